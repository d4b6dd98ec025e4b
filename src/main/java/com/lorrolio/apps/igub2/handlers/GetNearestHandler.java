/*
 * Parses a SAX list of nearby users into NearestUser objects. The users start tag creates the list
 * and each user start tag a new NearestUser. Child end tags set its fields through setters, and
 * the user end tag appends it. The result_id, result_text and timeout elements fill the error
 * flag, message and timeout. Every field, including coordinates and counts, is passed on as
 * trimmed text with no numeric parsing here.
 */
package com.lorrolio.apps.igub2.handlers;

import com.lorrolio.apps.igub2.objects.NearestUser;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetNearestHandler extends DefaultHandler {
	StringBuffer buffer = null;
	Boolean buffering = false;
	/**
	 * This is null until a users element opens, after which getData returns the users in document
	 * order.
	 */
	private ArrayList<NearestUser> nearestUsers;
	/**
	 * This is the user being filled. Its setters receive the text of each field element, so those
	 * elements must come after a user start tag.
	 */
	private NearestUser nearestUser;
	private String message;
	private String timeout;
	private StringBuilder content = new StringBuilder();
	private boolean error = false;
	
	
	public ArrayList<NearestUser> getData(){
		return nearestUsers;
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
		if (localName.equalsIgnoreCase("users")) {
			nearestUsers = new ArrayList<NearestUser>();
		}else if(localName.equalsIgnoreCase("user")){
			nearestUser = new NearestUser();
		}
		
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		
		if (localName.equalsIgnoreCase("result_id")) {
			// Only the exact text "0" sets the error, and any other value, empty included, clears
			// it.
			if ("0".equals(content.toString().trim()))
				error = true;
			else
				error = false;
		} else if (localName.equalsIgnoreCase("result_text")) {
			message = content.toString().trim();
		}  else if (localName.equalsIgnoreCase("timeout")) {
			timeout = content.toString().trim();
		}  else if (localName.equalsIgnoreCase("id")) {
			// Each setter gets the raw trimmed string, e.g. " 41.38 " arrives as "41.38".
			nearestUser.setId(content.toString().trim());
		}  else if (localName.equalsIgnoreCase("alias")) {
			nearestUser.setAlias(content.toString().trim());
		}  else if (localName.equalsIgnoreCase("avatar")) {
			nearestUser.setAvatar(content.toString().trim());
		}  else if (localName.equalsIgnoreCase("number_of_tests")) {
			nearestUser.setNumber_of_tests(content.toString().trim());
		}  else if (localName.equalsIgnoreCase("points")) {
			nearestUser.setPoints(content.toString().trim());
		}  else if (localName.equalsIgnoreCase("average_score")) {
			nearestUser.setAverage_score(content.toString().trim());
		}  else if (localName.equalsIgnoreCase("last_lat")) {
			nearestUser.setLast_lat(content.toString().trim());
		}else if (localName.equalsIgnoreCase("last_lon")) {
			nearestUser.setLast_lon(content.toString().trim());
		}else if (localName.equalsIgnoreCase("online_from")) {
			nearestUser.setOnline_from(content.toString().trim());
		}else if (localName.equalsIgnoreCase("last_connection")) {
			nearestUser.setLast_connection(content.toString().trim());
		}  else if (localName.equalsIgnoreCase("user")) {
			nearestUsers.add(nearestUser);
		}
		
		// The buffer is cleared after every end tag, so whitespace between elements and the text
		// of a closed field never prefix the next value.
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
