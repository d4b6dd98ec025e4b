/*
 * Collects background URLs from a SAX response into an InfoApp, alongside the result_id error
 * flag, the result_text message and the timeout. Every url element, wherever it sits, is trimmed
 * and passed to addBg in document order, while startElement only logs. Text from characters builds
 * up in one builder that each end tag reads and clears.
 */
package com.lorrolio.apps.igub2.handlers;

import android.util.Log;

import com.lorrolio.apps.igub2.objects.InfoApp;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetAppHandler extends DefaultHandler {
	private static final String TAG = "GetAppHandler";
	StringBuffer buffer = null;
	Boolean buffering = false;
	private InfoApp infoApp;
	private String message;
	private String timeout;
	private StringBuilder content = new StringBuilder();
	private boolean error = false;
	
	
	/**
	 * The InfoApp is created once here rather than in startDocument, so parsing a second document
	 * with the same handler adds its URLs to those already held.
	 */
	public GetAppHandler(){
		infoApp = new InfoApp();
	}
	
	
	public InfoApp getData(){
		return infoApp;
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
		Log.e(TAG, localName);
		if (localName.equalsIgnoreCase("bgs")) {
			
		}else if (localName.equalsIgnoreCase("module")) {}
		
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		Log.e(TAG, localName);
		if (localName.equalsIgnoreCase("result_id")) {
			if ("0".equals(content.toString().trim()))
				error = true;
			else
				error = false;
		} else if (localName.equalsIgnoreCase("result_text")) {
			message = content.toString().trim();
		}  else if (localName.equalsIgnoreCase("timeout")) {
			timeout = content.toString().trim();
		}else if (localName.equalsIgnoreCase("url")) {
			// An empty url element still adds an empty string, since no blank check is made before
			// addBg.
			infoApp.addBg(content.toString().trim());
			Log.e(TAG, "Insertem "+content.toString().trim());
			
		}
		
		content.setLength(0);
		
	}
	
	@Override
    public void characters(char[] ch, int start, int length) {
        content.append(ch, start, length);
        Log.e(TAG, content.toString());
    }
	
	@Override
	public void endDocument() throws SAXException {
		
	}

}
