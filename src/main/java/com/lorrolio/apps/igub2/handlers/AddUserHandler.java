/*
 * Reads a SAX response for adding a user and keeps four results for the getters: an error flag set
 * when result_id holds "0", the result_text message, a key and a timeout. Character data collects
 * in one builder. At each end tag endElement trims that text, stores it by element name and then
 * clears the builder.
 */
package com.lorrolio.apps.igub2.handlers;

import android.util.Log;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AddUserHandler  extends DefaultHandler {
	StringBuffer buffer = null;
	Boolean buffering = false;
	private String message;
	private String key;
	private String timeout;
	private StringBuilder content = new StringBuilder();
	private boolean error = false;
	
	
	public String getMessage() {
		return message;
	}
	
	public String getKey(){
		return key;
	}
	
	public String getTimeout(){
		return timeout;
	}
	
	public boolean getError(){
		return error;
	}
	
	@Override
	public void startDocument() throws SAXException {
		// This is reset for each parse, so a reused handler starts with no leftover text and no
		// error. Message, key and timeout are not reset here, so they keep earlier values if a new
		// document lacks those elements.
		content = new StringBuilder();
		error = false;
		
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		Log.v("startElement", localName);		
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase("result_id")) {
			if ("0".equals(content.toString().trim()))
				error = true;
			else
				error = false;
		} else if (localName.equalsIgnoreCase("result_text")) {
			message = content.toString().trim();
		} else if (localName.equalsIgnoreCase("key")) {
			key = content.toString().trim();
		}else if (localName.equalsIgnoreCase("timeout")) {
			timeout = content.toString().trim();
		}
		
		content.setLength(0);
		
	}
	
	@Override
    public void characters(char[] ch, int start, int length) {
        content.append(ch, start, length);
    }
	
	@Override
	public void endDocument() throws SAXException {
		
	}
}
