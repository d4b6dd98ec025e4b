/*
 * Reads an update-check response from a SAX stream into one Update object, plus a result flag, a
 * message and a timeout. Opening an app tag creates the Update, and characters appends text to a
 * shared buffer. endElement copies the trimmed text into the Update or a handler field by tag
 * name, then empties the buffer. Update fields can only be set after an app element has opened,
 * since update starts null.
 */
package com.lorrolio.apps.igub2.handlers;

import com.lorrolio.apps.igub2.objects.Update;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetUpdateHandler extends DefaultHandler {
	
	private static final String TAG = "GetUpdateHandler";
	private Update update;
	
	private String message;
	private String timeout;
	
	StringBuffer buffer = null;
	
	Boolean buffering = false;
	
    //===========================================================
    // Getters
    //===========================================================
    
	public Update getData(){
		return update;
	}
	
	public String getMessage(){
		return message;
	}
	
	public String getTimeout(){
		return timeout;
	}
	
	public boolean getError(){
		return error;
	}
	
	
    //===========================================================
    // Methods
    //===========================================================
	
	
	private StringBuilder content = new StringBuilder();
	/**
	 * True only when the trimmed result_id text is exactly 0; false otherwise, or when no
	 * result_id appears.
	 */
	private boolean error = false;
	
    @Override
    public void startDocument() throws SAXException {

    	// A new buffer and a cleared flag for each parse; update is replaced only when another app
    	// element opens.
    	this.content = new StringBuilder();
    	error = false;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
    	
        if (localName.equalsIgnoreCase("app")) {

        	this.update = new Update();
        	
        }
       
    }
   

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (localName.equalsIgnoreCase("result_id")) {
        	
        	// Only a trimmed "0" sets error; "00" or blank text clears it.
        	if("0".equals(this.content.toString().trim())) error = true;
        	else error = false;
        	
        }  else if (localName.equalsIgnoreCase("result_text")) {
        	
        	this.message = this.content.toString().trim();   
            
        } else if (localName.equalsIgnoreCase("timeout")) {
        	
            this.timeout = this.content.toString().trim();
            
        } else if (localName.equalsIgnoreCase("update_available")) {
        	
        	// Both flags are true only for exactly "1" after trimming; "true", "2" or empty text
        	// give false.
        	this.update.setUpdate_available(this.content.toString().trim().equals("1"));
        	
        } else if (localName.equalsIgnoreCase("android_update_express")) {
        	
            this.update.setAndroid_update_express(this.content.toString().trim().equals("1"));
        	
        } else if (localName.equalsIgnoreCase("last_version")) {
        	
        	// Version, URL and update text are stored as raw trimmed strings, with no parsing
        	// here.
        	this.update.setLast_version(this.content.toString().trim());
        	
        } else if (localName.equalsIgnoreCase("app_url")) {
        	
        	this.update.setApp_url(this.content.toString().trim());
        	
        } else if (localName.equalsIgnoreCase("app_update")) {
        	
        	this.update.setApp_update(this.content.toString().trim());
         	
        }
        
        // Clearing after each close means the next element starts from an empty buffer, apart from
        // whitespace that arrives between tags.
        this.content.setLength(0); 
    }
   

    @Override
    public void characters(char[] ch, int start, int length){
            // Appends rather than replaces, because SAX can deliver one text node in several
            // pieces.
            content.append(ch, start, length);
    }

    @Override
    public void endDocument() throws SAXException {}

	
}
