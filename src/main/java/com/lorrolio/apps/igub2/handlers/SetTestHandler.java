/*
 * Parses a test-result XML reply with SAX. characters() gathers an element's text, and
 * endElement() stores the trimmed text according to the element's name, either in this handler's
 * message, timeout and error fields or in the Results object that a test_result start tag creates.
 * The buffer is then emptied. Read the getters after parsing ends.
 */
package com.lorrolio.apps.igub2.handlers;

import android.util.Log;

import com.lorrolio.apps.igub2.objects.Results;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SetTestHandler extends DefaultHandler {
	private Results results;

    private String message;
    private String timeout;
    private boolean error;

    public Results getData() { return results; }

    public String getMessage() { return message; }

    public String getTimeout() { return timeout; }

    public boolean getError() { return error; }


    StringBuffer buffer = null;
	Boolean buffering = false;

    /**
     * Holds the text of the element being closed. It is cleared at every end tag, so an element
     * that contains child elements keeps only the text after its last child.
     */
    private StringBuilder content = new StringBuilder();

	/**
	 * Only the buffer and the error flag are reset, so results, message and timeout keep the
	 * values from an earlier parse until new tags overwrite them.
	 */
	public void startDocument() throws SAXException {
        content = new StringBuilder();
        error = false;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		Log.v("startElement", localName);
		// Names are matched without regard to case. The id, points, corrects, blanks, wrongs and
		// grade branches write into this object, so test_result must open before any of those
		// tags.
		if (localName.equalsIgnoreCase("test_result")){
            results = new Results();
		}
	}

	public void endElement(String uri, String localName, String qName) throws SAXException {
		Log.v("endElement", localName);
		if (localName.equalsIgnoreCase("result_id")) {
            // A trimmed result_id of "0" sets error to true. Any other text, such as "1" or an
            // empty string, sets it to false.
            if ("0".equals(content.toString().trim()))
                error = true;
            else
                error = false;
        } else if (localName.equalsIgnoreCase("result_text")) {
            message = content.toString().trim();
        } else if (localName.equalsIgnoreCase("timeout")) {
            timeout = content.toString().trim();
        } else if (localName.equalsIgnoreCase("id")){
            results.id = content.toString().trim();
		} else if (localName.equalsIgnoreCase("points")){
			results.points = content.toString().trim();
		} else if (localName.equalsIgnoreCase("corrects")){
			results.corrects = content.toString().trim();
		} else if (localName.equalsIgnoreCase("blanks")){
			results.blanks = content.toString().trim();
		} else if (localName.equalsIgnoreCase("wrongs")){
			results.wrongs = content.toString().trim();
		} else if (localName.equalsIgnoreCase("grade")){
			results.grade = content.toString().trim();
		}
		content.setLength(0);
	}

	/**
	 * SAX can deliver one element's text in several chunks, so each chunk is appended rather than
	 * assigned.
	 */
	public void characters(char[] ch,  int start,  int length) {
        content.append(ch, start, length);
		Log.e("CHARS", content.toString());
	}

	public void endDocument() throws SAXException {
	}
}
