/*
 * Turns a SAX stream of topics into a list of Topic objects, plus a result flag, a message and a
 * timeout. startElement creates the list and each new Topic, and characters gathers text into a
 * shared buffer. endElement stores the trimmed text in the field its closing tag names, adds the
 * Topic to the list when a topic closes, and clears the buffer. A topics element must open before
 * any topic closes, and a topic must open before its child fields close, because both references
 * start out null.
 */
package com.lorrolio.apps.igub2.handlers;

import android.util.Log;

import com.lorrolio.apps.igub2.objects.Topic;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetTopicsHandler extends DefaultHandler {
	
	private static final String TAG = "GetTopicsH";
	private ArrayList<Topic> topics;
	
	private String message;
	private String timeout;
	
	private Topic topic;
	
	
	StringBuffer buffer = null;
	
	Boolean buffering = false;
	
    //===========================================================
    // Getters
    //===========================================================
    
	public ArrayList<Topic> getData(){
		return topics;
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
	 * Set from an element named result, not result_id; the text 0 sets it, any other text clears
	 * it, and it stays false if no result arrives.
	 */
	private boolean error = false;
	
    @Override
    public void startDocument() throws SAXException {

    	// Resets only the buffer and the flag; the topics list is replaced only when a new topics
    	// element opens.
    	this.content = new StringBuilder();
    	error = false;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
    	
    	Log.e(TAG, "startElement: "+localName);
        if (localName.equalsIgnoreCase("topics")) {

        	this.topics = new ArrayList<Topic>();
        	
        } else if (localName.equalsIgnoreCase("topic")) {
        	
        	this.topic = new Topic();
        	
        }
       
    }
   

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
    	Log.e(TAG, "endElement: "+localName);
        if (localName.equalsIgnoreCase("result")) {
        	
        	// Example: "0" after trimming gives error true, while "1" or "" gives false.
        	if("0".equals(this.content.toString().trim())) error = true;
        	else error = false;
        	
        }  else if (localName.equalsIgnoreCase("result_text")) {
        	
        	this.message = this.content.toString().trim();   
            
        } else if (localName.equalsIgnoreCase("timeout")) {
        	
            this.timeout = this.content.toString().trim();
            
        }  else if (localName.equalsIgnoreCase("id")) {
        	
            // Every id element closes into the current topic, so an id outside a topic overwrites
            // the last topic's id, or throws NullPointerException if no topic has opened yet.
            this.topic.id =  this.content.toString().trim();
            
        } else if (localName.equalsIgnoreCase("title")) {
        	
            this.topic.title =  this.content.toString().trim();
            
        } else if (localName.equalsIgnoreCase("description")) {
        	
            this.topic.description =  this.content.toString().trim();
            
        } else if (localName.equalsIgnoreCase("exam")) {
        	
            this.topic.exam =  this.content.toString().trim();
            
        } else if (localName.equalsIgnoreCase("simulation")) {
        	
            this.topic.simulation =  this.content.toString().trim();
            
        } else if (localName.equalsIgnoreCase("new_questions")) {
        	
            this.topic.new_questions =  this.content.toString().trim();
            
        } else if (localName.equalsIgnoreCase("topic")) {

        	// Adds the topic created by the most recent topic opening; if topics never opened, the
        	// list is null and this throws.
        	this.topics.add(this.topic);
        	
        }
        
        // Clearing after every close means each read sees only the text that came after the
        // previous closing tag.
        this.content.setLength(0); 
    }
   

    @Override
    public void characters(char[] ch, int start, int length){
            content.append(ch, start, length);
            // Logs the whole buffer at error level on every chunk, so text split across calls is
            // logged once for each partial state.
            Log.e(TAG, this.content.toString());
    }

    @Override
    public void endDocument() throws SAXException {}

	
}
