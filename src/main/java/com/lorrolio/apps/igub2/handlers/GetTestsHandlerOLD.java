/*
 * Builds a list of Test objects, each holding its Question and Answer children, from a SAX event
 * stream, along with a result flag, a message and a timeout. startElement creates the list and the
 * current test or question, and characters gathers text into one shared buffer. endElement copies
 * the trimmed buffer into whichever object the closing tag names, then empties the buffer. A
 * closing question tag attaches the current question to the current test, and a closing test tag
 * adds that test to the list, so tests, test and question must exist before their children close.
 * Callers read the results through the getters once the parse ends.
 */
package com.lorrolio.apps.igub2.handlers;

import android.util.Log;

import com.lorrolio.apps.igub2.objects.Answer;
import com.lorrolio.apps.igub2.objects.Question;
import com.lorrolio.apps.igub2.objects.Test;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetTestsHandlerOLD extends DefaultHandler {
	
	/**
	 * Created only when a tests element opens; if the document has none, it stays null and getData
	 * returns null.
	 */
	private ArrayList<Test> tests;
	
	private String message;
	private String timeout;
	private String number_of_tests;
	private String points;
	private String average_score;
	private String premium;
	
	private Test test;
	private Question question;
	
	/**
	 * Mark that the next id closing tag belongs to the newest test or question; each flag is
	 * cleared as soon as that id is stored.
	 */
	private boolean inTest=false;
	private boolean inQuestion = false;
	
	StringBuffer buffer = null;
	
	Boolean buffering = false;
	
    //===========================================================
    // Getters
    //===========================================================
    
	public ArrayList<Test> getData(){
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
	
	public String getNumber_of_tests(){
		return number_of_tests;
	}
	
	public String getPoints(){
		return points;
	}
	
	public String getAverage_score(){
		return average_score;
	}
	
	public String getPremium(){
		return premium;
	}
	
	
    //===========================================================
    // Methods
    //===========================================================
	
	
	private StringBuilder content = new StringBuilder();
	/**
	 * True only when the last result_id read was 0; any other value, blank text, or no result_id
	 * at all leaves it false.
	 */
	private boolean error = false;
	
    @Override
    public void startDocument() throws SAXException {

    	// A fresh buffer and a cleared flag at the start of each parse let a reused handler start
    	// clean on these two; tests, message, timeout and the other fields keep earlier values
    	// until the new document overwrites them.
    	this.content = new StringBuilder();
    	error = false;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
    	
    	Log.v("startElement", localName);
        // Tags are matched by localName without regard to case, so the parser must report local
        // names, which SAX does when namespace processing is on.
        if (localName.equalsIgnoreCase("tests")) {

        	this.tests = new ArrayList<Test>();
        	
        } else if (localName.equalsIgnoreCase("questions")) {
        	
        } else if (localName.equalsIgnoreCase("test")) {

        	inTest	 = true;
        	inQuestion = false;
        	this.test  = new Test();
        	
        } else if (localName.equalsIgnoreCase("question")) {

        	// Opening a question turns off the test flag, so an id that follows a question tag is
        	// never taken as the test's id.
        	inTest 		= false;
        	inQuestion = true;
        	this.question = new Question();
        	
        }
       
    }
   

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
    	Log.v("endElement", localName);
        if (localName.equalsIgnoreCase("result_id")) {
        	
        	// Example: text " 0 " trims to "0" and sets error; "1" or an empty element clears it.
        	if("0".equals(this.content.toString().trim())) error = true;
        	else error = false;
        	
        }  else if (localName.equalsIgnoreCase("result_text")) {
        	
        	this.message = this.content.toString().trim();
            
        } else if (localName.equalsIgnoreCase("timeout")) {
        	
            this.timeout = this.content.toString().trim();
            
        } else if (localName.equalsIgnoreCase("test")) {
        	
        	// Adds the Test object that its nested question closes have been filling in; a later
        	// test opening replaces the reference, not this list entry.
        	this.tests.add(this.test);
        	
        } else if (localName.equalsIgnoreCase("id")) {
        	
        	// The first id after an opening tag belongs to that test or question
        	if(inTest){
        		// The buffer holds everything since the last closing tag, for example the line
        		// break and indent after the test tag plus "12", so trim leaves "12"; clearing the
        		// flag makes any later id in the same test fall through until another test or
        		// question opens.
        		this.test.id = this.content.toString().trim();
        		inTest	 = false;
        	}
        	
        	if(inQuestion){
        		this.question.id = this.content.toString().trim();
        		inQuestion = false;
        	}
            
        } else if (localName.equalsIgnoreCase("created_at")) {
        	
            // These test fields need a current test; if one of these tags closes before any test
            // has opened, test is still null and the call throws NullPointerException.
            this.test.created_at = this.content.toString().trim();
            
        } else if (localName.equalsIgnoreCase("number_of_questions")) {
        	
            this.test.number_of_questions = this.content.toString().trim();
            
        } else if (localName.equalsIgnoreCase("blanks")) {
        	
            this.test.blanks = this.content.toString().trim();
            
        } else if (localName.equalsIgnoreCase("wrongs")) {
        	
            this.test.wrongs = this.content.toString().trim(); 
            
        } else if (localName.equalsIgnoreCase("corrects")) {
        	
            this.test.corrects = this.content.toString().trim(); 
            
        } else if (localName.equalsIgnoreCase("grade")) {
        	
            this.test.grade = this.content.toString().trim(); 
            
        } else if (localName.equalsIgnoreCase("points")) {
        	
            this.test.points = this.content.toString().trim(); 
            
        } else if (localName.equalsIgnoreCase("total_time")) {
        	
            this.test.total_time = this.content.toString().trim(); 
            
        } else if (localName.equalsIgnoreCase("used_time")) {
        	
            this.test.used_time = this.content.toString().trim(); 
            
        } else if (localName.equalsIgnoreCase("playmode_id")) {
        	
            this.test.playmode_id = this.content.toString().trim(); 
            
        } else if (localName.equalsIgnoreCase("playmode_text")) {
        	
            this.test.playmode_text = this.content.toString().trim();
            
        } else if (localName.equalsIgnoreCase("purged")) {
        	
            this.test.purged = this.content.toString().trim();
            
        } else if (localName.equalsIgnoreCase("module_id")) {
        	
            this.test.module_id = this.content.toString().trim();
            
        } else if (localName.equalsIgnoreCase("module_text")) {
        	
            this.test.module_title = this.content.toString().trim();
            
        } else if (localName.equalsIgnoreCase("topic_id")) {
        	
            this.test.topic_id = this.content.toString().trim();
            
        } else if (localName.equalsIgnoreCase("topic_text")) {
        	
            this.test.topic_title = this.content.toString().trim();
                     
        } else if (localName.equalsIgnoreCase("selected")) {
        	
            // Integer.valueOf throws NumberFormatException on empty or non-numeric text, and that
            // exception ends the parse.
            this.question.setSelected(Integer.valueOf(this.content.toString().trim()));
            
        } else if (localName.equalsIgnoreCase("order")) {
        	
            this.question.order = this.content.toString().trim();
            
        } else if (localName.equalsIgnoreCase("title")) {
        	
            this.question.title = this.content.toString().trim();
            
        } else if (localName.equalsIgnoreCase("correct_answer")) {
        	
            // This check must stay before the contains test below, or correct_answer would also be
            // added as an answer choice.
            this.question.correct_answer = this.content.toString().trim(); 
                       
        } else if (localName.equalsIgnoreCase("difficulty")) {
        	
            this.question.difficulty = this.content.toString().trim(); 
            
        } else if (localName.contains("answer")) {
        	
            // Catches any other tag whose name contains answer, for example one named answer1;
            // each such tag adds one Answer in document order.
            this.question.addAnswer(new Answer(this.content.toString().trim())); 
            
        } else if (localName.equalsIgnoreCase("question")) {
        	
        	// Attaches the question to whichever test was opened last.
        	this.test.addQuestion(this.question);
        	
        }
        
        // Emptying the buffer after every closing tag keeps one element's text out of the next;
        // whitespace between tags still collects until the next close, which is why every read
        // trims.
        this.content.setLength(0); 
    }
   

    @Override
    public void characters(char[] ch, int start, int length){
            // SAX may split one text node across several calls, so chunks are appended rather than
            // assigned.
            content.append(ch, start, length);
    }

    @Override
    public void endDocument() throws SAXException {}

	
}
