/*
 * A holder with no setters, built from values already read rather than from a cursor. Only the
 * three message texts have getters, and the caller chooses which language to read.
 */
package com.cyvetec.iloyalty.pojo;

/**
 * One LANGUAGE_SHEET row: a UI text in three languages, found by its MESSAGE_ID key in the
 * language map.
 */
public class LanguageObject {
    private int id;
    private String sectionName;
    private String itemName;
    private String messageZH;
    private String messageSC;
    private String messageEN;

    /**
     * Values are stored as given with no checks, so any text may be null.
     */
    public LanguageObject(int id, String sectionName, String itemName, String messageZH, String messageSC, String messageEN) {
        this.id = id;
        this.sectionName = sectionName;
        this.itemName = itemName;
        this.messageZH = messageZH;
        this.messageSC = messageSC;
        this.messageEN = messageEN;
    }

    public String getMessageEN() {
        return messageEN;
    }

    public String getMessageZH() {
        return messageZH;
    }

    public String getMessageSC() {
        return messageSC;
    }
}
