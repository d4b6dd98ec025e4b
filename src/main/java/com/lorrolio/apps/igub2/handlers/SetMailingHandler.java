/*
 * Reads the reply to a mailing-preference request from a SAX stream and sets two opposite flags
 * from result_id. Text goes into a shared buffer through characters, endElement reads it only when
 * result_id closes, and the buffer is emptied after every closing tag. Every other element is only
 * logged.
 */
package com.lorrolio.apps.igub2.handlers;

import android.util.Log;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SetMailingHandler extends DefaultHandler {
	
	private static final String TAG = "SetMailingHandler";
	
	/**
	 * Mirrors error inverted once result_id closes; with no result_id both remain false.
	 */
	private	boolean success;
	private String message;
	private String timeout;
		
	StringBuffer buffer = null;
	
	Boolean buffering = false;
	
    //===========================================================
    // Getters
    //===========================================================
    
	public Boolean getData(){
		return success;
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
	
	
    //===========================================================
    // Methods
    //===========================================================
	
	
	private StringBuilder content = new StringBuilder();
	private boolean error = false;
	
    @Override
    public void startDocument() throws SAXException {

    	this.content = new StringBuilder();
    	error = false;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
    	
    	Log.v("startElement", localName);
       
    }
   

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
    	Log.v("endElement", localName);
        if (localName.equalsIgnoreCase("result_id")) {
        	
        	// Example: " 0 " trims to "0", so error is true and success false; anything else, such
        	// as "1" or "", gives success true.
        	if("0".equals(this.content.toString().trim())){
        		error = true;
        		this.success = false;
        	}else{
        		error = false;
        		this.success = true;
        	}
        	
        }
        
        // Resetting after every close means result_id sees only the text written since the
        // previous closing tag.
        this.content.setLength(0); 
    }
   

    @Override
    public void characters(char[] ch, int start, int length){
            content.append(ch, start, length);
            // Logs the cumulative buffer at error level for every chunk.
            Log.e("SetMailingHandler", content.toString());
    }

    @Override
    public void endDocument() throws SAXException {}

	
}
