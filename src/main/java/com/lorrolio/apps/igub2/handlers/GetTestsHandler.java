/*
 * Reads a tests XML response with SAX into a list of Test summaries, plus result flag, text and
 * timeout. tests opens a new list and test opens a new Test. Each field's trimmed text is stored
 * as a string on the current Test when the field closes. The Test is appended when its closing tag
 * arrives. content gathers characters since the last closing tag and is cleared after each one.
 */
package com.lorrolio.apps.igub2.handlers;

import com.lorrolio.apps.igub2.objects.Test;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetTestsHandler extends DefaultHandler{
	 
	  /**
	   * Exists only after a tests element opens. startDocument leaves it unchanged.
	   */
	  private ArrayList<Test> tests;
	  /**
	   * Replaced on each opening test tag, and target of every field that follows.
	   */
	  private Test test;
	  
	  private String message;
	  private String timeout;
	  
	  StringBuffer buffer = null;
	  Boolean buffering = false;
	  
	  // Used to build the message contents when the characters() method is called,
	  private StringBuilder  content = new StringBuilder();;
	 
	  /**
	   * Changed only by result_id, so it stays false without one.
	   */
	  private boolean error = false;

	  // Accessor for the document object
	  public ArrayList<Test> getData() {
		  return tests;
	  }
	  
	  public String getMessage(){
		  return message;
	  }
	  
	  public String getTimeout(){
		  return timeout;
	  }
	  
	  public boolean getError(){
		  return error;
	  }

	  // Called when file starts being processed:
	  public void startDocument() throws SAXException {
		    content = new StringBuilder();
		    error = false;
	  }
	  
	  // Called when file has be parsed and it's time to go home ^_*
	  public void endDocument() throws SAXException {}
	 
	  public void startElement(String uri, String localName, String qName, Attributes attributes) 
	  			throws SAXException {
	 	  
	 	  if (localName.equalsIgnoreCase("tests")) { 
	 		  tests = new ArrayList<Test>();
	 	  }
	 			  else if (localName.equalsIgnoreCase("test")){
	 		  test = new Test();
	 	  }
	
	  }
	  
	  public void endElement(String uri, String localName, String qName) throws SAXException {    
	  		if (localName.equalsIgnoreCase("result_id")){
	  			// error becomes true only for the exact trimmed text 0. Any other value, such as
	  			// 1, gives false.
	  			if ("0".equals(content.toString().trim()))
	  				error = true;
	  			else 
	  				error = false;
	  		} 
	  		else if (localName.equalsIgnoreCase("result_text")){
	  			message = content.toString().trim();
	  		}
	  		else if (localName.equalsIgnoreCase("timeout")){
	  			timeout = content.toString().trim();
	  		}
	  		else if (localName.equalsIgnoreCase("id")) {
	  			// Every id goes to the current Test, since this handler tracks no nesting.
	  			test.id = content.toString().trim();
	  		}
	  		else if (localName.equalsIgnoreCase("created_at")) {
	  			test.created_at = content.toString().trim();
	  		}
	  		else if (localName.equalsIgnoreCase("questions")) {
	  			test.number_of_questions = content.toString().trim();
	  		}
	  		else if (localName.equalsIgnoreCase("blanks")) {
	  			test.blanks = content.toString().trim();
	  		}
	  		else if (localName.equalsIgnoreCase("wrongs")) {
	  			test.wrongs = content.toString().trim();
	  		}
	  		else if (localName.equalsIgnoreCase("corrects")) {
	  			test.corrects = content.toString().trim();
	  		}
	  		else if (localName.equalsIgnoreCase("grade")) {
	  			test.grade = content.toString().trim();
	  		}
	  		else if (localName.equalsIgnoreCase("points")) {
	  			test.points = content.toString().trim();
	  		}
	  		else if (localName.equalsIgnoreCase("play_mode")) {
	  			// The play_mode element fills playmode_text. module and topic below fill the title
	  			// fields.
	  			test.playmode_text = content.toString().trim();
	  		}
	  		else if (localName.equalsIgnoreCase("purged")){
	  			test.purged = content.toString().trim();
	  		}
	  		else if (localName.equalsIgnoreCase("module")) {
	  			test.module_title = content.toString().trim();
	  		}
	  		else if (localName.equalsIgnoreCase("topic")) {
	  			test.topic_title = content.toString().trim();
	  		}
	  		else if (localName.equalsIgnoreCase("test")) {
	  			// Adds the same object that was filled since test opened. A test closing before
	  			// tests has opened finds the list null.
	  			tests.add(test);
	  		}
	  		// Clears text so each field reads only its own content plus surrounding whitespace,
	  		// which trim removes.
	  		content.setLength(0);
	  	}
	 
	  	public void characters(char[] ch, int start, int length) {
	  		// Appends, because one text node can arrive in several calls.
	  		content.append(ch, start, length);
	  	}

	}
