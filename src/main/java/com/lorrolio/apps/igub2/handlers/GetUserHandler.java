/*
 * Collects a flat response from a SAX stream into separate string fields, one per known tag, plus
 * a result flag, a message and a timeout. startElement only logs. characters builds up text in a
 * shared buffer, and endElement stores the trimmed buffer in the field that matches the closing
 * tag, then clears it. No tag creates an object, so a tag that appears twice keeps only its last
 * value and tags not listed are ignored. Each getter returns null for a tag the document did not
 * contain.
 */
package com.lorrolio.apps.igub2.handlers;

import android.util.Log;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetUserHandler extends DefaultHandler {
	
	private static final String TAG = "GetUserHandler";
	
	private String message;
	private String timeout;
	private String number_of_tests;
	private String points;
	private String average_score;
	
	private String plus;
	private String stealth;
	private String all;
	private String mailing_accept;
	private String alias;
	private String face_mask;
	private String avatar;
	
	
	StringBuffer buffer = null;
	
	Boolean buffering = false;
	
    //===========================================================
    // Getters
    //===========================================================
	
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
	
	
	public String getPlus(){
		return plus;
	}
	
	public String getStealth(){
		return stealth;
	}
	
	public String getAll(){
		return all;
	}
	
	public String getMailing_accept(){
		return mailing_accept;
	}
	
	public String getAlias(){
		return alias;
	}
	
	public String getFace_mask(){
		return face_mask;
	}
	
	public String getAvatar(){
		return avatar;
	}
	
    //===========================================================
    // Methods
    //===========================================================
	
	
	private StringBuilder content = new StringBuilder();
	/**
	 * Set when result_id closes with the trimmed text 0; any other text clears it, and it stays
	 * false if result_id never appears.
	 */
	private boolean error = false;
	
    @Override
    public void startDocument() throws SAXException {

    	// Only the buffer and the flag are reset; every string field keeps its value from an
    	// earlier parse unless the new document sends that tag.
    	this.content = new StringBuilder();
    	error = false;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
    	
    	// No state changes on opening tags; every value is taken when its tag closes.
    	Log.v("startElement", localName);
       
    }
   

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
    	Log.e(TAG, localName);
        // Example: "0" gives error true; "1" or "" gives false.
        if (localName.equalsIgnoreCase("result_id")) {
        	
        	if("0".equals(this.content.toString().trim())) error = true;
        	else error = false;
        	
        }  else if (localName.equalsIgnoreCase("result_text")) {
        	
        	this.message = this.content.toString().trim();
            
        } else if (localName.equalsIgnoreCase("timeout")) {
        	
            this.timeout = this.content.toString().trim();
            
        } else if (localName.equalsIgnoreCase("number_of_tests")) {
        	
            this.number_of_tests = this.content.toString().trim();
            
        } else if (localName.equalsIgnoreCase("points")) {
        	
            this.points = this.content.toString().trim(); 
            
        } else if (localName.equalsIgnoreCase("average_score")) {
        	
            this.average_score = this.content.toString().trim(); 
            
        } else if (localName.equalsIgnoreCase("premium")) {
        	
            // A premium element fills the plus field, which getPlus returns.
            this.plus = this.content.toString().trim(); 
            
        } else if (localName.equalsIgnoreCase("stealth")) {
        	
            this.stealth = this.content.toString().trim(); 
            
        } else if (localName.equalsIgnoreCase("mailing_accept")) {
        	
            this.mailing_accept = this.content.toString().trim(); 
            
        } else if (localName.equalsIgnoreCase("alias")) {
        	
            this.alias = this.content.toString().trim(); 
            
        } else if (localName.equalsIgnoreCase("face_mask")) {
        	
            this.face_mask = this.content.toString().trim(); 
            
        } else if (localName.equalsIgnoreCase("avatar")) {
        	
            this.avatar = this.content.toString().trim(); 
            
        } else if (localName.equalsIgnoreCase("all")) {
        	
            // all is kept as raw text like the other fields; nothing here turns it into a number
            // or a flag.
            this.all = this.content.toString().trim(); 
            
        }
        
        // Empties the buffer after every closing tag, so the next field starts without this
        // element's text.
        this.content.setLength(0); 
    }
   

    @Override
    public void characters(char[] ch, int start, int length){
            content.append(ch, start, length);
            // Logs the buffer so far at error level on every chunk of text.
            Log.e("GetUserHandler", content.toString());
    }

    @Override
    public void endDocument() throws SAXException {}

	
}
