/*
 * Holds one promotion question built from a cursor row, with three language texts, a type string,
 * a sequence value and a list for its answer objects. The constructor fills neither the answer
 * list nor the step number. Callers add answers to the list returned by the getter or replace it
 * with the setter, and set the step number separately. toString prints every field, including each
 * answer through its own toString.
 */
package com.cyvetec.iloyalty.pojo;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class ContentItemPromotionQuestion {
    private int id;
    private int itemId;
    private String questionZH;
    private String questionSC;
    private String questionEN;
    private String questionType;
    private int sequence;

    /**
     * Not read from the cursor, so it stays 0 until setStepNumber is called.
     */
    private int stepNumber;

    /**
     * Starts as an empty list so a freshly built question can take answers without a null check.
     */
    private List<ContentItemPromotionAnswer> contentItemPromotionAnswerList = new ArrayList<>();


    /**
     * Reads only the row the cursor currently points at and leaves its position unchanged.
     */
    public ContentItemPromotionQuestion(Cursor cur) {

        this.id = cur.getInt(cur.getColumnIndex("ID"));
        this.itemId = cur.getInt(cur.getColumnIndex("ITEM_ID"));
        this.questionZH = cur.getString(cur.getColumnIndex("QUESTION_ZH"));
        this.questionSC = cur.getString(cur.getColumnIndex("QUESTION_SC"));
        this.questionEN = cur.getString(cur.getColumnIndex("QUESTION_EN"));
        this.questionType = cur.getString(cur.getColumnIndex("QUESTION_TYPE"));
        this.sequence = cur.getInt(cur.getColumnIndex("SEQUENCE"));

    }


    /**
     * Returns the live list rather than a copy, so adding to the result changes this question's
     * answers.
     */
    public List<ContentItemPromotionAnswer> getContentItemPromotionAnswerList() {
        return contentItemPromotionAnswerList;
    }

    public int getId() {
        return id;
    }

    public int getItemId() {
        return itemId;
    }

    public String getQuestionEN() {
        return questionEN;
    }

    public String getQuestionSC() {
        return questionSC;
    }

    public String getQuestionType() {
        return questionType;
    }

    public String getQuestionZH() {
        return questionZH;
    }

    public int getSequence() {
        return sequence;
    }

    public int getStepNumber() {
        return stepNumber;
    }

    /**
     * Replaces the list reference; passing null here makes the getter return null afterwards.
     */
    public void setContentItemPromotionAnswerList(List<ContentItemPromotionAnswer> contentItemPromotionAnswerList) {
        this.contentItemPromotionAnswerList = contentItemPromotionAnswerList;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setQuestionEN(String questionEN) {
        this.questionEN = questionEN;
    }

    public void setQuestionSC(String questionSC) {
        this.questionSC = questionSC;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public void setQuestionZH(String questionZH) {
        this.questionZH = questionZH;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setStepNumber(int stepNumber) {
        this.stepNumber = stepNumber;
    }

    @Override
    public String toString() {
        return "ContentItemPromotionQuestion{" +
                "id=" + id +
                ", itemId=" + itemId +
                ", questionZH='" + questionZH + '\'' +
                ", questionSC='" + questionSC + '\'' +
                ", questionEN='" + questionEN + '\'' +
                ", questionType='" + questionType + '\'' +
                ", sequence=" + sequence +
                ", stepNumber=" + stepNumber +
                ", contentItemPromotionAnswerList=" + contentItemPromotionAnswerList +
                '}';
    }
}
