/*
 * Parses a classifications XML response with SAX into a list of Classification entries, plus the
 * result flag, text and timeout. A new list starts when classifications opens and a new entry when
 * each classification opens. Text collected by characters is copied as trimmed strings into the
 * current entry when each field closes. The entry is appended when its classification closes, and
 * content is cleared after every closing tag.
 */
package com.lorrolio.apps.igub2.handlers;

import com.lorrolio.apps.igub2.objects.Classification;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetRankHandler extends DefaultHandler {

	/**
	 * Created only by a classifications element and not reset by startDocument.
	 */
	private ArrayList<Classification> ranks;
	/**
	 * The entry currently being filled. Each opening classification tag replaces it.
	 */
	private Classification rank;

	private String message;
	private String timeout;

	StringBuffer buffer = null;
	Boolean buffering = false;

	// Used to build the message contents when the characters() method is called,
	private StringBuilder content = new StringBuilder();;

	/**
	 * Changed only by result_id, so it stays false when that element is missing.
	 */
	private boolean error = false;

	// Accessor for the document object
	public ArrayList<Classification> getData() {
		return ranks;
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

		if (localName.equalsIgnoreCase("classifications")) {
			ranks = new ArrayList<Classification>();
		} else if (localName.equalsIgnoreCase("classification")) {
			rank = new Classification();
		}

	}

	public void endElement(String uri, String localName, String qName) throws SAXException {

		if (localName.equalsIgnoreCase("result_id")) {
			// The trimmed text must be exactly 0 for error to be true. For example, 1 or an empty
			// element leaves it false.
			if ("0".equals(content.toString().trim()))
				error = true;
			else
				error = false;
		} else if (localName.equalsIgnoreCase("result_text")) {
			message = content.toString().trim();
		} else if (localName.equalsIgnoreCase("timeout")) {
			timeout = content.toString().trim();
		} else if (localName.equalsIgnoreCase("alias")) {
			rank.alias = content.toString().trim();
		} else if (localName.equalsIgnoreCase("position")) {
			rank.position = content.toString().trim();
		} else if (localName.equalsIgnoreCase("avatar")) {
			rank.avatar = content.toString().trim();
		} else if (localName.equalsIgnoreCase("average_score")) {
			rank.average_score = content.toString().trim();
		} else if (localName.equalsIgnoreCase("points")) {
			rank.points = content.toString().trim();
		} else if (localName.equalsIgnoreCase("tests")) {
			// The tests element is stored in number_of_tests, and every value is kept as text
			// without parsing.
			rank.number_of_tests = content.toString().trim();
		} else if (localName.equalsIgnoreCase("me")) {
			rank.me = content.toString().trim();
		} else if (localName.equalsIgnoreCase("stealth")) {
			rank.stealth = content.toString().trim();
		} else if (localName.equalsIgnoreCase("classification")) {
			// Adds the same object that startElement created. Fields that closed after the last
			// classification tag opened belong to this entry.
			ranks.add(rank);
		}
		// Keeps each element's text separate, so a field never carries over whitespace or text
		// from an earlier sibling.
		content.setLength(0);
	}

	public void characters(char[] ch, int start, int length) {
		// Appending handles text that the parser splits across several calls.
		content.append(ch, start, length);
	}

}
