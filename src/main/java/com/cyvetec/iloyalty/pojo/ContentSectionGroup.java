/*
 * Groups content sections and content items under one three-language title, with a sort sequence
 * and an expandable flag. It is a plain holder whose lists start empty and are replaced or filled
 * by callers.
 */
package com.cyvetec.iloyalty.pojo;

import java.util.ArrayList;
import java.util.List;

public class ContentSectionGroup {
    private int id;
    private String titleZH;
    private String titleSC;
    private String titleEN;
    private int sequence;
    /**
     * Set by the constructor and changeable through setExpandable.
     */
    private boolean isExpandable;

    public boolean isExpandable() {
        return isExpandable;
    }

    public void setExpandable(boolean expandable) {
        isExpandable = expandable;
    }

    /**
     * Both lists start empty, so their getters return non-null unless a setter is passed null.
     */
    private List<ContentSection> contentSectionList = new ArrayList<>();
    private List<ContentItem> contentItemList = new ArrayList<>();

    /**
     * Set only through setIsNewCount, so it stays 0 otherwise.
     */
    private int isNewCount;

    public int getIsNewCount() {
        return isNewCount;
    }

    public void setIsNewCount(int value) {
        isNewCount = value;
    }

    /**
     * UI selection state, kept apart from the selection flags of the contained sections.
     */
    private boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * The lists are not taken here; callers fill them through the getters or setters.
     */
    public ContentSectionGroup(int id, String titleZH, String titleSC, String titleEN, int sequence, boolean isExpandable) {
        this.id = id;
        this.titleZH = titleZH;
        this.titleSC = titleSC;
        this.titleEN = titleEN;
        this.sequence = sequence;
        this.isExpandable = isExpandable;
    }

    public List<ContentItem> getContentItemList() {
        return contentItemList;
    }

    public void setContentItemList(List<ContentItem> contentItemList) {
        this.contentItemList = contentItemList;
    }

    public List<ContentSection> getContentSectionList() {
        return contentSectionList;
    }

    public void setContentSectionList(List<ContentSection> contentSectionList) {
        this.contentSectionList = contentSectionList;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getTitleEN() {
        return titleEN;
    }

    public void setTitleEN(String titleEN) {
        this.titleEN = titleEN;
    }

    public String getTitleSC() {
        return titleSC;
    }

    public void setTitleSC(String titleSC) {
        this.titleSC = titleSC;
    }

    public String getTitleZH() {
        return titleZH;
    }

    public void setTitleZH(String titleZH) {
        this.titleZH = titleZH;
    }

    /**
     * Includes contentSectionList, which prints each ContentSection through its own toString; it
     * leaves out contentItemList, isNewCount and isSelected.
     */
    @Override
    public String toString() {
        return "ContentSectionGroup{" +
                "id=" + id +
                ", titleZH='" + titleZH + '\'' +
                ", titleSC='" + titleSC + '\'' +
                ", titleEN='" + titleEN + '\'' +
                ", sequence=" + sequence +
                ", isExpandable=" + isExpandable +
                ", contentSectionList=" + contentSectionList +
                '}';
    }
}
