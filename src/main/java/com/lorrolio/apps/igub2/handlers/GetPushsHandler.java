package com.lorrolio.apps.igub2.handlers;

import com.lorrolio.apps.igub2.objects.Push;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Collects Push entries from a pushs response. Every field element must appear inside a push,
 * where push has been created.
 */
public class GetPushsHandler extends DefaultHandler {

	private ArrayList<Push> pushes;
	private Push push;

	private String message;
	private String timeout;

	StringBuffer buffer = null;
	Boolean buffering = false;

	// Used to build the message contents when the characters() method is called,
	private StringBuilder content = new StringBuilder();;

	private boolean error = false;

	// Accessor for the document object
	public ArrayList<Push> getData() {
		return pushes;
	}

	public String getMessage() {
		return message;
	}

	public String getTimeout() {
		return timeout;
	}

	public boolean getError() {
		return error;
	}

	// Called when file starts being processed:
	public void startDocument() throws SAXException {
		// Resets only the text buffer and the error flag. The list, message and timeout keep
		// values from an earlier parse with this handler until the document sets them again.
		content = new StringBuilder();
		error = false;
	}

	// Called when file has be parsed and it's time to go home ^_*
	public void endDocument() throws SAXException {
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

		if (localName.equalsIgnoreCase("pushs")) {
			pushes = new ArrayList<Push>();
		} else if (localName.equalsIgnoreCase("push")) {
			push = new Push();
		}

	}

	public void endElement(String uri, String localName, String qName) throws SAXException {

		if (localName.equalsIgnoreCase("result")) {
			if ("0".equals(content.toString().trim()))
				error = true;
			else
				error = false;
		} else if (localName.equalsIgnoreCase("result_text")) {
			message = content.toString().trim();
		} else if (localName.equalsIgnoreCase("timeout")) {
			timeout = content.toString().trim();
		} else if (localName.equalsIgnoreCase("id")) {
			// id must be a whole number. Empty text throws NumberFormatException and ends the
			// parse.
			push.setId(Long.parseLong(content.toString().trim()));
		} else if (localName.equalsIgnoreCase("title")) {
			push.setTitle(content.toString().trim());
		} else if (localName.equalsIgnoreCase("message")) {
			push.setMessage(content.toString().trim());
		} else if (localName.equalsIgnoreCase("json_message")) {
			push.setJson_message(content.toString().trim());
		} else if (localName.equalsIgnoreCase("created_at")) {
			// created_at is stored as raw text, with no seconds-to-milliseconds scaling as in
			// GetPaymentsHandler.
			push.setCreated_at(content.toString().trim());
		} else if (localName.equalsIgnoreCase("push")) {
			pushes.add(push);
		}
		content.setLength(0);
	}

	public void characters(char[] ch, int start, int length) {
		content.append(ch, start, length);
	}

}
