/*
 * Turns a payments XML response, read by a SAX parser, into a list of Payment objects and the
 * response's result flag, text and timeout. startElement creates the list when payments opens and
 * a new Payment when each payment opens. characters collects text into content. endElement reads
 * that text when an element closes, stores it on the current Payment or on a status field, then
 * clears content. A Payment joins the list only when its closing payment tag arrives, and fields
 * are matched by local name, ignoring case, whatever element encloses them.
 */
package com.lorrolio.apps.igub2.handlers;

import com.lorrolio.apps.igub2.objects.Payment;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GetPaymentsHandler extends DefaultHandler {

	/**
	 * Null until a payments element opens. startDocument does not reset it, so a handler reused on
	 * a document without payments still returns the previous list.
	 */
	private ArrayList<Payment> payments;
	/**
	 * The Payment being filled. Each opening payment tag replaces it, so field values land on the
	 * most recently opened payment.
	 */
	private Payment payment;

	private String message;
	private String timeout;

	StringBuffer buffer = null;
	Boolean buffering = false;

	private static final String TAG = "GetPaymentsHandler";
	
	// Used to build the message contents when the characters() method is
	// called,
	private StringBuilder content = new StringBuilder();;

	/**
	 * Changed only by a result_id element, so it stays false when the response has none.
	 */
	private boolean error = false;

	// Accessor for the document object
	public ArrayList<Payment> getData() {
		return payments;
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

	/**
	 * A payments element must open before any payment closes, and each field must sit inside a
	 * payment. Otherwise payments or payment is still null when it is used.
	 */
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {

		if (localName.equalsIgnoreCase("payments")) {
			payments = new ArrayList<Payment>();
		}
		else if (localName.equalsIgnoreCase("payment")) {
			payment = new Payment();
		}

	}

	public void endElement(String uri, String localName, String qName) throws SAXException {

		if (localName.equalsIgnoreCase("result_id")) {
			// True only when the trimmed text of result_id is exactly 0. Any other value,
			// including an empty element, gives false.
			error = "0".equals(content.toString().trim()) ? true : false;
		}
		else if (localName.equalsIgnoreCase("result_text")) {
			message = content.toString().trim();
		}
		else if (localName.equalsIgnoreCase("timeout")) {
			timeout = content.toString().trim();
		}
		else if (localName.equalsIgnoreCase("id")) {
			// parseLong throws NumberFormatException on empty or non-numeric text, and that ends
			// the parse.
			payment.setId(Long.parseLong(content.toString().trim()));
		}
		else if (localName.equalsIgnoreCase("price")) {
			payment.setPrice(Float.parseFloat(content.toString().trim()));
		}
		else if (localName.equalsIgnoreCase("created_at")) {
			// The parsed value is multiplied by 1000 before it is stored, so 1700 is stored as
			// 1700000. start_at and expired_at below do the same.
			payment.setCreated_at((Long.parseLong(content.toString().trim()) * 1000L));
		}
		else if (localName.equalsIgnoreCase("start_at")) {
			payment.setStart_at((Long.parseLong(content.toString().trim()) * 1000L));
		}
		else if (localName.equalsIgnoreCase("expired_at")) {
			payment.setExpired_at((Long.parseLong(content.toString().trim()) * 1000L));
		}
		else if (localName.equalsIgnoreCase("module_id")) {
			payment.setModule_id(Integer.parseInt(content.toString().trim()));
		}
		else if (localName.equalsIgnoreCase("module_identifier")) {
			payment.setModule_identifier(content.toString().trim());
		}
		else if (localName.equalsIgnoreCase("module_title")) {
			payment.setModule_title(content.toString().trim());
		}
		else if (localName.equalsIgnoreCase("module_icon")) {
			payment.setModule_icon(content.toString().trim());
		}
		else if (localName.equalsIgnoreCase("enabled")) {
			// Only the exact text 1 gives true. 0, true or an empty element all give false.
			payment.setEnabled(content.toString().trim().equals("1") ? true : false);
		}
		else if (localName.equalsIgnoreCase("payment")) {
			payments.add(payment);
		}
		// Clearing after every closing tag means each element sees only the text since the
		// previous closing tag. Whitespace between tags also collects here, and trim removes it.
		content.setLength(0);
	}

	public void characters(char[] ch, int start, int length) {
		// SAX may deliver one text node over several calls, so each chunk is appended rather than
		// assigned.
		content.append(ch, start, length);
	}

}
