/*
 * Holds one answer option for a promotion question, filled from the current row of a database
 * cursor with a key, three language texts and the id of the question it belongs to. The selection
 * flag is never read from the row. It starts false and changes only through setSelected, so it
 * records a choice made after loading.
 */
package com.cyvetec.iloyalty.pojo;

import android.database.Cursor;

public class ContentItemPromotionAnswer {

    private int id;
    private int promotionQuestionId;
    private String key;
    private String answerZH;
    private String answerSC;
    private String answerEN;
    /**
     * Defaults to false on construction and is left out of the toString output.
     */
    private boolean isSelected;


    /**
     * Reads the row the cursor already points at and neither moves nor closes the cursor.
     * getColumnIndex returns -1 for an absent column, so the query must supply all six column
     * names.
     */
    public ContentItemPromotionAnswer(Cursor cur) {

        this.id = cur.getInt(cur.getColumnIndex("ID"));
        this.promotionQuestionId = cur.getInt(cur.getColumnIndex("PROMOTION_QUESTION_ID"));
        this.key = cur.getString(cur.getColumnIndex("KEY"));
        this.answerZH = cur.getString(cur.getColumnIndex("ANSWER_ZH"));
        this.answerSC = cur.getString(cur.getColumnIndex("ANSWER_SC"));
        this.answerEN = cur.getString(cur.getColumnIndex("ANSWER_EN"));
    }


    public String getAnswerEN() {
        return answerEN;
    }

    public String getAnswerSC() {
        return answerSC;
    }

    public String getAnswerZH() {
        return answerZH;
    }

    public int getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public int getPromotionQuestionId() {
        return promotionQuestionId;
    }

    public boolean isSelected() {
        return isSelected;
    }


    public void setAnswerEN(String answerEN) {
        this.answerEN = answerEN;
    }

    public void setAnswerSC(String answerSC) {
        this.answerSC = answerSC;
    }

    public void setAnswerZH(String answerZH) {
        this.answerZH = answerZH;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPromotionQuestionId(int promotionQuestionId) {
        this.promotionQuestionId = promotionQuestionId;
    }


    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public String toString() {
        return "ContentItemPromotionAnswer{" +
                "id=" + id +
                ", promotionQuestionId=" + promotionQuestionId +
                ", key='" + key + '\'' +
                ", answerZH='" + answerZH + '\'' +
                ", answerSC='" + answerSC + '\'' +
                ", answerEN='" + answerEN + '\'' +
                '}';
    }
}
