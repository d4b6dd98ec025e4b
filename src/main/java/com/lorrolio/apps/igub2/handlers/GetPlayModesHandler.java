package com.lorrolio.apps.igub2.handlers;

import com.lorrolio.apps.igub2.objects.PlayMode;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Collects PlayMode entries from a play_modes response. Fields are kept as trimmed text and not
 * parsed.
 */
public class GetPlayModesHandler extends DefaultHandler {

	private ArrayList<PlayMode> playModes;
	private PlayMode playMode;

	private String message;

	private String timeout;

	StringBuffer buffer = null;
	Boolean buffering = false;

	// Used to build the message contents when the characters() method is called,
	private StringBuilder content = new StringBuilder();;

	private boolean error = false;

	// Accessor for the document object
	public ArrayList<PlayMode> getData() {
		return playModes;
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
		content = new StringBuilder();
		error = false;
	}

	// Called when file has be parsed and it's time to go home ^_*
	public void endDocument() throws SAXException {
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

		if (localName.equalsIgnoreCase("play_modes")) {
			playModes = new ArrayList<PlayMode>();
		} else if (localName.equalsIgnoreCase("play_mode")) {
			playMode = new PlayMode();
		}

	}

	public void endElement(String uri, String localName, String qName) throws SAXException {

		// Here the status tag is result, not result_id. A trimmed value of 0 sets error, and
		// anything else clears it.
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
			playMode.id = content.toString().trim();
		} else if (localName.equalsIgnoreCase("title")) {
			playMode.title = content.toString().trim();
		} else if (localName.equalsIgnoreCase("description")) {
			playMode.description = content.toString().trim();
		} else if (localName.equalsIgnoreCase("icon")) {
			playMode.icon = content.toString().trim();
		} else if (localName.equalsIgnoreCase("play_mode")) {
			// A play_mode that closes before play_modes has opened finds playModes still null.
			playModes.add(playMode);
		}
		// characters() may deliver one text node in several pieces, so text is appended until the
		// closing tag and reset only here.
		content.setLength(0);
	}

	public void characters(char[] ch, int start, int length) {
		content.append(ch, start, length);
	}

}
