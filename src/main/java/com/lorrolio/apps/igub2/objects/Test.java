/*
 * A test run: its questions in order, the current position, the time left, and the server's result
 * fields stored as strings. Questions are added one by one. After answering, checkAnswers() marks
 * each question as blank, correct or wrong and builds the string of answers. MODE lists the
 * numeric play modes.
 */
package com.lorrolio.apps.igub2.objects;

import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class Test implements Serializable{
	/**
	 * position and millisUntilFinished let a test resume at the same question with the same time
	 * left.
	 */
	private ArrayList<Question> questions = new ArrayList<>();
	private int position = 0;
	private long millisUntilFinished = 0;
	public String id;
    public String topic_id;
    public String topic_title;
    public String topic_description;
    public String module_image;
    public String module_title;
	public boolean nou = true;
	public boolean wantToRepeat = false;
	public String created_at;
	public String number_of_questions;
	public String points;
	public String corrects;
	public String blanks;
	public String wrongs;
	public String total_time;
	public String used_time;
	public String grade;
	public String purged;
    public String playmode_id;
    public String playmode_text;
    public String module_id;
    public String enabled;



    /**
     * Play-mode codes from 1 to 9.
     */
    public static class MODE {
		public static final int NORMAL = 1;
		public static final int TRAINING = 2;
		public static final int DEATH = 3;
		public static final int DIFFICULT = 4;
		public static final int SIMULACRE = 5;
		public static final int RECENTS = 6;
        public static final int LESS_VIEW = 7;
        public static final int CRIPTO = 8;
        public static final int NO_TIME = 9;
	}
	
	public void setPosition(int position){
        this.position = position;
    }
	
	public int getPosition(){
        return position;
    }

    public long getMillisUntilFinished() {
        return millisUntilFinished;
    }

    public void setMillisUntilFinished(long millisUntilFinished) {
        this.millisUntilFinished = millisUntilFinished;
    }

    public void addQuestion(Question q){
		questions.add(q);
	}
	
	public ArrayList<Question> getQuestions() {
		return questions;
	}

    /**
     * Marks each question as blank, correct or wrong and builds the answer string.
     * @return entries "id,0,selected,order" joined by '#', or null when there are no questions
     */
    public String checkAnswers(){
        StringBuilder data = new StringBuilder();
        // Returning null here also guards the substring at the end, which would fail on an empty
        // buffer because length minus 1 would be -1.
        if (questions == null || questions.size() <= 0) return null;
        Iterator<Question> iterator = questions.iterator();
        while (iterator.hasNext()){
            Question question = iterator.next();
            // 0 = no selected
            if (question.getSelected() == 0){
                question.result="blank"; // no contestada
            }else{
                if (question.getSelected() == question.getCorrectAnswer()){ // bien
                    question.result="correct";
                }else{ // mal
                    question.result="wrong";
                }
            }

            //DEBUG
            if (question.getSelected() == 0) {
                // This log parses correct_answer even for unanswered questions, so a non-numeric
                // value throws here as well.
                Log.e("Pregunta", question.title+", correcta:"+question.getCorrectAnswer()+") "+question.result);
            } else {
                Log.e("Pregunta", question.title+" ("+question.getSelected()+" - "+question.getCorrectAnswer()+") "+question.result);
            }
            for (int i = 0; i < question.getAnswersSize(); i++){
                Log.e("q"+(i+1), question.getAnswer(i).toString());
            }
            // For example, a question with id "12", selected 2 and order "1" adds "12,0,2,1#". The
            // second field is always the literal 0.
            data.append(question.id);
            data.append(",");
            data.append("0");
            data.append(",");
            data.append(question.getSelected());
            data.append(",");
            data.append(question.getOrder());
            data.append("#");
        }


		// Removes the final '#', so two questions give "12,0,2,1#15,0,0,2".
		return data.substring(0, data.length()-1);
    }
    
    /**
     * Puts one question per line, for use by toString.
     */
    private String showQuestions(){
    	StringBuilder sb = new StringBuilder();
    	for (Question q : questions){
    		sb.append(q.toString());
    		sb.append("\n");
    	}
    	return sb.toString();
    }

	@Override
	public String toString() {
		return "Test{" +
			"nou=" + nou +
			", id='" + id + '\'' +
			", created_at='" + created_at + '\'' +
			", number_of_questions='" + number_of_questions + '\'' +
			", points='" + points + '\'' +
			", corrects='" + corrects + '\'' +
			", blanks='" + blanks + '\'' +
			", wrongs='" + wrongs + '\'' +
			", total_time='" + total_time + '\'' +
			", used_time='" + used_time + '\'' +
			", grade='" + grade + '\'' +
			", playmode_text='" + playmode_text + '\'' +
            ", topic_text='" + topic_title + '\'' +
            ", module_text='" + module_title + '\'' +
			", purged='" + purged + '\'' +
			", questions=" + showQuestions() +
			'}';
	}
}
