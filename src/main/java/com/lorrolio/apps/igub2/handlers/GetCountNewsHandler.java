/*
 * Reads a single number from the count element of a SAX response and exposes it through getData.
 * Only count is handled: no branch assigns message, timeout or error, so those getters return
 * null, null and false.
 */
package com.lorrolio.apps.igub2.handlers;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetCountNewsHandler extends DefaultHandler {
	StringBuffer buffer = null;
	Boolean buffering = false;
	private int count;
	private String message;
	private String timeout;
	private StringBuilder content = new StringBuilder();
	private boolean error = false;
	
	
	public int getData(){
		return count;
	}
	
	public String getMessage() {
		return message;
	}
	
	public String getTimeout(){
		return timeout;
	}
	
	public boolean getError(){
		return error;
	}
	
	@Override
	public void startDocument() throws SAXException {
		content = new StringBuilder();
		error = false;
		
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase("count")) {
			// Integer.valueOf is unboxed into the int field, so trimmed text such as " 12 "
			// becomes 12. Empty or non-numeric text throws NumberFormatException out of the parse.
			// Without a count element the field stays 0.
			count = Integer.valueOf(content.toString().trim());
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
