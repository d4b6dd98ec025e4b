/*
 * Builds a Test from a SAX response. A questions element creates the Test, and each question
 * element creates a Question whose fields are filled as its child elements close. The closing
 * question tag adds that Question to the Test. Status elements set the error flag, message and
 * timeout alongside. Text accumulates in one builder across characters calls and is trimmed and
 * cleared at each end tag, so each field gets only its own element's text.
 */
package com.lorrolio.apps.igub2.handlers;

import android.text.TextUtils;
import android.util.Log;

import com.lorrolio.apps.igub2.objects.Answer;
import com.lorrolio.apps.igub2.objects.Question;
import com.lorrolio.apps.igub2.objects.Test;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GenerateTestHandler extends DefaultHandler {
	StringBuffer buffer = null;
	Boolean buffering = false;
	/**
	 * This is null until a questions element opens, and getData returns it as is, so a response
	 * without that element yields null.
	 */
	private Test test;
	/**
	 * This is the question being filled. Field elements write into whichever Question was created
	 * last, and before the first question start tag it is null.
	 */
	private Question question;
	
	private boolean inTest = false;
	private boolean inQuestion = false;
	
	private String message;
	private String timeout;
	private StringBuilder content = new StringBuilder();
	private boolean error = false;
	
	
	public Test getData(){
		return test;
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
		Log.e("GENERATE TEST", localName);
		if (localName.equalsIgnoreCase("questions")) {
			test = new Test();
		}else if(localName.equalsIgnoreCase("question")){
			question = new Question();
		}
		
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		Log.e("GENERATE TEST", localName);
		// The chain is order-sensitive: answer_order, correct_answer and random_answers are tested
		// exactly before the catch-all contains("answer") branch, which would otherwise take them
		// as answer text.
		if (localName.equalsIgnoreCase("result_id")) {
			if ("0".equals(content.toString().trim()))
				error = true;
			else
				error = false;
		} else if (localName.equalsIgnoreCase("result_text")) {
			message = content.toString().trim();
		}  else if (localName.equalsIgnoreCase("timeout")) {
			timeout = content.toString().trim();
		}
		
		else if (localName.equalsIgnoreCase("answer_order")) {
			question.order = content.toString().trim();
		}  else if (localName.equalsIgnoreCase("id")) {
			question.id = content.toString().trim();
		}  else if (localName.equalsIgnoreCase("title")) {
			question.title = content.toString().trim();
		}  else if (localName.equalsIgnoreCase("justification")) {
			question.justification = content.toString().trim();
		}  else if (localName.equalsIgnoreCase("type")) {
			question.setType(content.toString().trim());
		}else if (localName.equalsIgnoreCase("image_hash")) {
			question.setImage_hash(content.toString().trim());
		}else if (localName.equalsIgnoreCase("image0")) {
			question.setImage0(content.toString().trim());
		}else if (localName.equalsIgnoreCase("image1")) {
			question.setImage1(content.toString().trim());
		}else if (localName.equalsIgnoreCase("image2")) {
			question.setImage2(content.toString().trim());
		}else if (localName.equalsIgnoreCase("image3")) {
			question.setImage3(content.toString().trim());
		}else if (localName.equalsIgnoreCase("image4")) {
			question.setImage4(content.toString().trim());
		}else if (localName.equalsIgnoreCase("created_at")) {
			question.created_at= content.toString().trim();
		}else if (localName.equalsIgnoreCase("updated_at")) {
			question.updated_at= content.toString().trim();
		}else if (localName.equalsIgnoreCase("correct_answer")) {
			question.correct_answer = content.toString().trim();
		}else if (localName.equalsIgnoreCase("random_answers")) {
			question.random = content.toString().trim();
		}
		
		else if (localName.contains("answer")) {
			// Any remaining element whose name contains "answer" adds one Answer with its trimmed
			// text. Blank text is skipped, so an empty answer element adds nothing and the answer
			// count can be lower than the element count.
			if(!TextUtils.isEmpty(content.toString().trim()))
				question.addAnswer(new Answer(content.toString().trim()));
		}  else if (localName.equalsIgnoreCase("question")) {
			// The selection is set to 0 before the question joins the Test, so every parsed
			// question enters the Test with the same selection value.
			question.setSelected(0);
			test.addQuestion(question);
		}  else if (localName.equalsIgnoreCase("questions")) {
			//Aqui s'ha acabat
		} 
		
		
		content.setLength(0);
		
	}
	
	@Override
    public void characters(char[] ch, int start, int length) {
        content.append(ch, start, length);
        Log.e("GENERATE TEST", content.toString());
    }
	
	@Override
	public void endDocument() throws SAXException {
		
	}
}
