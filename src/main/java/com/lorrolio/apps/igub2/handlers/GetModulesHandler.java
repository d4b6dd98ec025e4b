/*
 * Builds a list of Module objects from a SAX response. The modules start tag creates the list and
 * each module start tag a new Module. Each child end tag writes its trimmed text into the current
 * module, parsed to int or long where the field needs it, and the module end tag appends the
 * module. The result_id, result_text and timeout elements give the error flag, message and
 * timeout. Text is collected across characters calls and cleared at every end tag.
 */
package com.lorrolio.apps.igub2.handlers;

import com.lorrolio.apps.igub2.objects.Module;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetModulesHandler extends DefaultHandler{
	private static final String TAG = "GetModulesHandler";

	StringBuffer buffer = null;
	Boolean buffering = false;
	private ArrayList<Module> modules;
	/**
	 * This is the module being filled. Field elements write into the last one created, so they
	 * must come after a module start tag.
	 */
	private Module module;
	private String message;
	private String timeout;
	private StringBuilder content = new StringBuilder();
	private boolean error = false;
	
	
	public ArrayList<Module> getData(){
		return modules;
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
		if (localName.equalsIgnoreCase("modules")) {
			modules = new ArrayList<Module>();
		}else if(localName.equalsIgnoreCase("module")){
			module = new Module();
		}
		
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if (localName.equalsIgnoreCase("result_id")) {
			// Only the exact text "0" sets the error, and any other value, including empty, clears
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
			module.id = Integer.parseInt(content.toString().trim());
		}  else if (localName.equalsIgnoreCase("identifier")) {
			module.identifier = content.toString().trim();
		}  else if (localName.equalsIgnoreCase("title")) {
			module.title = content.toString().trim();
		}  else if (localName.equalsIgnoreCase("description")) {
			module.description = content.toString().trim();
		}  else if (localName.equalsIgnoreCase("offer")) {
			// Numeric fields use Integer.parseInt or Long.parseLong, so an empty or non-numeric
			// value throws NumberFormatException and ends the parse with the module list only
			// partly built.
			module.offer = Integer.parseInt(content.toString().trim());
		}  else if (localName.equalsIgnoreCase("offer_title")) {
			module.setOffer_title(content.toString().trim());
		}  else if (localName.equalsIgnoreCase("offer_start_at")) {
			// The parsed value is scaled by 1000 in long arithmetic before it is stored, e.g. 90
			// becomes 90000. The same scaling applies to offer_expire_at and expired_at.
			module.setOffer_start_at(Long.parseLong(content.toString().trim())*1000);
		}else if (localName.equalsIgnoreCase("offer_expire_at")) {
			module.setOffer_expire_at(Long.parseLong(content.toString().trim())*1000);
		}else if (localName.equalsIgnoreCase("offer_duration")) {
			module.setOffer_months(Integer.parseInt(content.toString().trim()));
		}else if (localName.equalsIgnoreCase("icon")) {
			module.setIcon(content.toString().trim());
		}else if (localName.equalsIgnoreCase("image")) {
			module.setImage(content.toString().trim());
		}else if (localName.equalsIgnoreCase("price")) {
			module.price = content.toString().trim();
		}  else if (localName.equalsIgnoreCase("type")) {
			module.type = Integer.parseInt(content.toString().trim());
		}  else if (localName.equalsIgnoreCase("beta")) {
			module.beta = Integer.parseInt(content.toString().trim());
		} else if (localName.equalsIgnoreCase("book")) {
			module.book = Integer.parseInt(content.toString().trim());
		}  else if (localName.equalsIgnoreCase("audiobook")) {
			module.audiobook = Integer.parseInt(content.toString().trim());
		}  else if (localName.equalsIgnoreCase("enabled")) {
			module.enabled = Integer.parseInt(content.toString().trim());
		}  else if (localName.equalsIgnoreCase("content")) {
			// The content element is a module field, separate from the handler's own content
			// buffer it is read from.
			module.content = content.toString().trim();
		}  else if (localName.equalsIgnoreCase("expired_at")) {
			module.setExpired_at(Long.parseLong(content.toString().trim())*1000);
		}else if (localName.equalsIgnoreCase("module")) {
			// A module joins the list only once its closing tag is seen, after all its fields have
			// been written.
			modules.add(module);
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
