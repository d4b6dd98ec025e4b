package com.lorrolio.apps.igub2.objects;

import java.io.Serializable;

/**
 * One answer of a Question. The id is handed out by Question.addAnswer, from 1 in the order the
 * answers are added, so it can be compared with the question's correct answer.
 */
public class Answer implements Serializable {
    private String title;
    private int myId;

    public Answer() { }

    public Answer(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public int getMyId() {
        return myId;
    }

    public void setMyId(int myId) {
        this.myId = myId;
    }

    @Override
    public String toString() {
        return "Answer{" +
                "myId=" + myId +
                ", title='" + title + '\'' +
                '}';
    }
}
