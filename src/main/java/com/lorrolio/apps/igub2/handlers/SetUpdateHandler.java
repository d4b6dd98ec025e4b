/*
 * A SAX handler that logs each element name and collects each element's character data, emptying
 * the buffer at every closing tag. Starting a new parse resets the buffer and sets the error flag
 * to false.
 */
package com.lorrolio.apps.igub2.handlers;

import android.util.Log;

import com.lorrolio.apps.igub2.objects.Update;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SetUpdateHandler extends DefaultHandler {
    private static final String TAG = "SetUpdateHandler";
    private Update update;

    private String message;
    private String timeout;
    private boolean error;

    public Update getData() { return update; }

    public String getMessage() { return message; }

    public String getTimeout() { return timeout; }

    public boolean getError() { return error; }


    StringBuffer buffer = null;
    Boolean buffering = false;

    /**
     * SAX may split one element's text across several characters() calls, so the calls append to
     * this buffer.
     */
    private StringBuilder content = new StringBuilder();

    public void startDocument() throws SAXException {
        content = new StringBuilder();
        error = false;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        Log.v("startElement", localName);
    }

    public void endElement(String uri, String localName, String qName) throws SAXException {
        Log.v("endElement", localName);
        // Clearing the buffer here stops one element's text from running into the next element's.
        content.setLength(0);
    }

    public void characters(char[] ch,  int start,  int length) {
        content.append(ch, start, length);
        Log.e(TAG, content.toString());
    }

    public void endDocument() throws SAXException {
    }
}
