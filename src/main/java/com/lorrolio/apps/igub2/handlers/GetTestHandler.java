/*
 * Builds one Test, with its Question items, from a single test XML response read by SAX. Three
 * flags track position. inTest is set while test is open, inItems while items is open, and
 * inResponse once test has closed. These flags decide where the shared names result and id go.
 * Test-level fields go onto the Test and item fields onto the current Question. Each Question is
 * added to the Test when its item closes. content holds text since the last closing tag. Every
 * callback also logs through Log.e.
 */
package com.lorrolio.apps.igub2.handlers;

import android.util.Log;

import com.lorrolio.apps.igub2.objects.Answer;
import com.lorrolio.apps.igub2.objects.Question;
import com.lorrolio.apps.igub2.objects.Test;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetTestHandler extends DefaultHandler{
 
  /**
   * Created when test opens. Fields such as created_at or grade closing before that find it null.
   */
  private Test test;
  /**
   * Replaced on each opening item tag, and receives every question-level field until the next item
   * opens.
   */
  private Question question;
  
  private String message;
  private String timeout;
 
  /**
   * Set when test closes and never cleared, not even by startDocument. A result element is read as
   * the response status only after that.
   */
  private boolean inResponse = false;
  /**
   * True between the opening and closing test tags. It routes id to the Test only when inItems is
   * false.
   */
  private boolean inTest = false;
  /**
   * True inside items. It sends id and result to the current Question.
   */
  private boolean inItems = false;
  
  StringBuffer buffer = null;
  Boolean buffering = false;
  
  // Used to build the message contents when the characters() method is called,
  private StringBuilder  content = new StringBuilder();;
 
  private boolean error = false;

  // Accessor for the document object
  public Test getData() {
	  return test;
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
 	  
  		// Logs every element name at error level. characters logs the growing buffer on every
  		// call.
  		Log.e("startElement", localName);
 	  
  		if (localName.equalsIgnoreCase("test")) { 
  			test = new Test();
  			inTest = true;
  		} else if (localName.equalsIgnoreCase("items")){
  			// Only marks the region. Questions are created per item, not here.
  			inItems = true;
  		}
  		else if (localName.equalsIgnoreCase("item")){
  			question = new Question();
  		}
 
  	}
  
  	public void endElement(String uri, String localName, String qName) throws SAXException {    

  		Log.e("endElement", localName);
  		
  		// Closing test ends test-level id handling and enables status reading for later result
  		// elements.
  		if (localName.equalsIgnoreCase("test")){
  			inResponse = true;
  			inTest = false;
  		}
  		else if (localName.equalsIgnoreCase("items")){
  			inItems = false;
  		}
  		else if (localName.equalsIgnoreCase("result") && inResponse){
  			// Here the exact text 1 sets error. Any other value clears it.
  			if ("1".equals(content.toString().trim()))
  				error = true;
  			else 
  				error = false;
  		} 
  		else if (localName.equalsIgnoreCase("timeout")){
  			timeout = content.toString().trim();
  		}
  		else if (localName.equalsIgnoreCase("id") && inTest && !inItems) {
  			test.id = content.toString().trim();
  		}
  		else if (localName.equalsIgnoreCase("created_at")) {
  			// This and the following test fields have no inTest check, so they are stored wherever
  			// the element appears.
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
  		else if (localName.equalsIgnoreCase("total_time")) {
  			test.total_time = content.toString().trim();
  		}
  		else if (localName.equalsIgnoreCase("used_time")) {
  			test.used_time = content.toString().trim();
  		}
  		else if (localName.equalsIgnoreCase("enabled")) {
  			test.enabled = content.toString().trim();
  		}
  		else if (localName.equalsIgnoreCase("play_mode")) {
  			// play_mode is stored as text in playmode_text, and playmode_id is kept separately
  			// below.
  			test.playmode_text = content.toString().trim();
  		}
  		else if (localName.equalsIgnoreCase("playmode_id")) {
  			test.playmode_id = content.toString().trim();
  		}
  		else if (localName.equalsIgnoreCase("purged")){
  			test.purged = content.toString().trim();
  		}
  		else if (localName.equalsIgnoreCase("module_id")) {
  			test.module_id = content.toString().trim();
  		}
  		else if (localName.equalsIgnoreCase("module")) {
  			test.module_title = content.toString().trim();
  		}
  		else if (localName.equalsIgnoreCase("module_image")) {
  			test.module_image = content.toString().trim();
  		}
  		else if (localName.equalsIgnoreCase("topic_id")) {
  			test.topic_id = content.toString().trim();
  		}
  		else if (localName.equalsIgnoreCase("topic")) {
  			test.topic_title = content.toString().trim();
  		}
  		else if (localName.equalsIgnoreCase("topic_description")) {
  			test.topic_description = content.toString().trim();
  		}
  		else if (localName.equalsIgnoreCase("question")) {
  			question.title = content.toString().trim();
  		}
  		else if (localName.equalsIgnoreCase("justification")) {
  			question.justification = content.toString().trim();
  		}
  		else if (localName.contains("answer")) {
  			question.addAnswer(new Answer(content.toString().trim()));
  		}
  		else if (localName.equalsIgnoreCase("type")) {
  			question.setType(content.toString().trim());
  		}
  		else if (localName.equalsIgnoreCase("image_hash")) {
  			question.setImage_hash(content.toString().trim());
  		}
  		else if (localName.equalsIgnoreCase("image0")) {
  			question.setImage0(content.toString().trim());
  		}
  		else if (localName.equalsIgnoreCase("image1")) {
  			question.setImage1(content.toString().trim());
  		}
  		else if (localName.equalsIgnoreCase("image2")) {
  			question.setImage2(content.toString().trim());
  		}
  		else if (localName.equalsIgnoreCase("image3")) {
  			question.setImage3(content.toString().trim());
  		}
  		else if (localName.equalsIgnoreCase("image4")) {
  			question.setImage4(content.toString().trim());
  		}
  		else if (localName.equalsIgnoreCase("order")) {
  			question.order = content.toString().trim();
  		}
  		else if (localName.equalsIgnoreCase("correct")) {
  			question.correct_answer = content.toString().trim();
  		}
  		else if (localName.equalsIgnoreCase("select")) {
  			// parseInt throws NumberFormatException on empty or non-numeric text, and that stops
  			// the parse.
  			question.setSelected(Integer.parseInt(content.toString().trim()));
  		}
  		else if (localName.equalsIgnoreCase("result") && inItems) {
  			question.result = content.toString().trim();
  		}
  		else if (localName.equalsIgnoreCase("id") && inItems) {
  			question.id = content.toString().trim();
  		}
  		else if (localName.equalsIgnoreCase("item")) {
  			// The Question is added only when item closes, so fields after that closing tag and
  			// before the next item opens would still change this same object.
  			test.addQuestion(question);
  		}
  		// Resets the buffer so the next element starts from empty text.
  		content.setLength(0);
  	}

  	public void characters(char[] ch, int start, int length) {
  		content.append(ch, start, length);
  		// Logs the whole buffer so far, so a split text node shows up as several growing log
  		// lines.
  		Log.e("characters", content.toString());
  	}

}
