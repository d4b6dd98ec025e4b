/*
 * Builds a list of New items from a SAX response. The news start tag creates the list and each new
 * start tag a fresh New. The title, text, link, date and id end tags set its string fields, and
 * the new end tag appends it. The result element sets the error flag, and result_text and timeout
 * are kept for the getters. Text collects across characters calls and is cleared at every end tag.
 */
package com.lorrolio.apps.igub2.handlers;

import com.lorrolio.apps.igub2.objects.New;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetNewsHandler extends DefaultHandler {
	StringBuffer buffer = null;
	Boolean buffering = false;
	private ArrayList<New> news;
	private New aNew;
	
	private String message;
	private String timeout;
	private StringBuilder content = new StringBuilder();
	private boolean error = false;
	
	
	public ArrayList<New> getData(){
		return news;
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
		
		// The equalsIgnoreCase comparison is exact, so news and new never match each other's
		// branch despite sharing a prefix.
		if (localName.equalsIgnoreCase("news")) {
			news = new ArrayList<New>();
		}else if(localName.equalsIgnoreCase("new")){
			aNew = new New();
		}
		
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		
		// This is keyed on result rather than result_id: "0" sets the error and anything else
		// clears it.
		if (localName.equalsIgnoreCase("result")) {
			if ("0".equals(content.toString().trim()))
				error = true;
			else
				error = false;
		} else if (localName.equalsIgnoreCase("result_text")) {
			message = content.toString().trim();
		}  else if (localName.equalsIgnoreCase("timeout")) {
			timeout = content.toString().trim();
		}else if (localName.equalsIgnoreCase("title")) {
			aNew.title = content.toString().trim();
		}
		else if (localName.equalsIgnoreCase("text")) {
			aNew.text = content.toString().trim();
		}
		else if (localName.equalsIgnoreCase("link")) {
			aNew.link= content.toString().trim();
		}
		else if (localName.equalsIgnoreCase("date")) {
			aNew.date= content.toString().trim();
		}
		else if (localName.equalsIgnoreCase("id")) {
			aNew.id = content.toString().trim();
		} else if (localName.equalsIgnoreCase("new")) {
			// An item is added only to the list made by the last news start tag, so a news element
			// must open before any new element closes.
			news.add(aNew);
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
