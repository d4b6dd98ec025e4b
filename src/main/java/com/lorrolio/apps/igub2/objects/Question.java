/*
 * One quiz question: the server's text fields, five image slots, a list of answers, and the id of
 * the chosen answer. Test.checkAnswers compares that chosen id with correct_answer. Each answer
 * added gets the next id in sequence, starting at 1.
 */
package com.lorrolio.apps.igub2.objects;

import java.io.Serializable;
import java.util.ArrayList;

public class Question implements Serializable {
	public int n;
	public String id;
    public String title;
	public String result;
	public String order;

	public String justification;

    // 0 = no selected
    private int selected = 0;
	public String correct_answer;
    public String difficulty;
    public String random;

    public String created_at;
    public String updated_at;

    /**
     * Ids start at 1 because 0 in selected means no answer was chosen.
     */
    private int my_answer_id = 1;
    private String type;

	private ArrayList<Answer> answers = null;

	private String image0;
	private String image1;
	private String image2;
	private String image3;
	private String image4;
	private String image_hash;

	public Question(){
		answers = new ArrayList<Answer>();
	}

    public String getImage0() {
        return image0;
    }

    public void setImage0(String image0) {
        this.image0 = image0;
    }

    public String getImage1() {
        return image1;
    }

    public void setImage1(String image1) {
        this.image1 = image1;
    }

    public String getImage2() {
        return image2;
    }

    public void setImage2(String image2) {
        this.image2 = image2;
    }

    public String getImage3() {
        return image3;
    }

    public void setImage3(String image3) {
        this.image3 = image3;
    }

    public String getImage4() {
        return image4;
    }

    public void setImage4(String image4) {
        this.image4 = image4;
    }

    public String getImage_hash() {
        return image_hash;
    }

    public void setImage_hash(String image_hash) {
        this.image_hash = image_hash;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * For example, the first answer added gets id 1 and the second gets id 2. getAnswer(0) returns
     * the one with id 1.
     */
    public void addAnswer(Answer a){
        a.setMyId(my_answer_id);
		answers.add(a);
        my_answer_id++;
	}

	public int getSelected(){
		return selected;
	}

    public void setSelected(int selected) {
        this.selected = selected;
    }

	/**
	 * Parses correct_answer on every call. A null or non-numeric value throws
	 * NumberFormatException.
	 */
	public int getCorrectAnswer(){
		return Integer.parseInt(correct_answer);
	}

	public int getAnswersSize(){
		return answers.size();
	}

	/**
	 * The index is zero-based, so it is one less than the answer's id. An index out of range
	 * throws IndexOutOfBoundsException.
	 */
	public Answer getAnswer(int i){
		return answers.get(i);
	}

	public String getOrder(){
		return order;
	}

    @Override
    public String toString() {
        return "Question{" +
                "n=" + n +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", result='" + result + '\'' +
                ", order='" + order + '\'' +
                ", selected=" + selected +
                ", correct_answer='" + correct_answer + '\'' +
                ", difficulty='" + difficulty + '\'' +
                ", random='" + random + '\'' +
                ", my_answer_id=" + my_answer_id +
                ", type=" + type +
                ", answers=" + answers +
                '}';
    }
}
