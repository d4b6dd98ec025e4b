/*
 * Turns a SAX response into a list of MyMedia. The medias start tag creates the list, each media
 * start tag creates a MyMedia, child end tags fill its fields, and the media end tag appends it.
 * The result element sets the error flag, and result_text and timeout are kept for the getters.
 * Text is collected across characters calls and cleared at every end tag.
 */
package com.lorrolio.apps.igub2.handlers;

import com.lorrolio.apps.igub2.objects.MyMedia;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetMediasPreHandler extends DefaultHandler {
	private static final String TAG = "G.T.Play.";

	StringBuffer buffer = null;
	Boolean buffering = false;
	private ArrayList<MyMedia> medias;
	private MyMedia media;
	private String message;
	private String timeout;
	private StringBuilder content = new StringBuilder();
	private boolean error = false;

	/**
	 * This is null when the response has no medias element, and the list is created anew at each
	 * medias start tag.
	 */
	public ArrayList<MyMedia> getData() {
		return medias;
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

	@Override
	public void startDocument() throws SAXException {
		content = new StringBuilder();
		error = false;

	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (localName.equalsIgnoreCase("medias")) {
			medias = new ArrayList<MyMedia>();
		} else if (localName.equalsIgnoreCase("media")) {
			media = new MyMedia();
		}

	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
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
			// The id and duration fields go through Integer.parseInt, so empty or non-numeric text
			// throws NumberFormatException and stops the parse. The other fields keep the trimmed
			// text as is.
			media.id = Integer.parseInt(content.toString().trim());
		} else if (localName.equalsIgnoreCase("title")) {
			media.title = content.toString().trim();
		} else if (localName.equalsIgnoreCase("theme")) {
			media.theme = content.toString().trim();
		} else if (localName.equalsIgnoreCase("description")) {
			media.description = content.toString().trim();
		} else if (localName.equalsIgnoreCase("type")) {
			media.type = content.toString().trim();
		} else if (localName.equalsIgnoreCase("state")) {
			media.state = content.toString().trim();
		} else if (localName.equalsIgnoreCase("duration")) {
			media.duration = Integer.parseInt(content.toString().trim());
		}
		
		else if (localName.equalsIgnoreCase("media")) {
			// This adds the same object the field elements just filled. A fresh MyMedia is made
			// only at the next media start tag, so field elements outside a media element write
			// into the previous one.
			medias.add(media);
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
