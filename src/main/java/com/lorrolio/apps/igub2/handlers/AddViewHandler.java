/*
 * Parses a SAX response for adding a view and records only whether its result element held "0",
 * which sets the error flag. Message and timeout have getters, but nothing in this handler assigns
 * them, so they stay null.
 */
package com.lorrolio.apps.igub2.handlers;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AddViewHandler extends DefaultHandler {

	StringBuffer buffer = null;
	Boolean buffering = false;
	private String message;
	private String timeout;
	private StringBuilder content = new StringBuilder();
	private boolean error = false;

	public String getMessage() {
		return message;
	}

	public String getTimeout() {
		return timeout;
	}

	public boolean getError() {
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

		// The match on result is exact, unlike the handlers keyed on result_id. Any text other
		// than "0", including empty text, clears the error.
		if (localName.equalsIgnoreCase("result")) {
			if ("0".equals(content.toString().trim()))
				error = true;
			else
				error = false;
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
	
	public int getData() {
		return 1;
	}

}
