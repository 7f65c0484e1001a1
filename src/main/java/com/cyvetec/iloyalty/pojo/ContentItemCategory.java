package com.cyvetec.iloyalty.pojo;

import android.database.Cursor;

/**
 * The Class ContentItemCategory.
 */
public class ContentItemCategory {
    /**
     * The id.
     */
    private int id;

    /**
     * The item id.
     */
    private int itemId;

    /**
     * The section id.
     */
    private int sectionId;

    /**
     * The category id.
     */
    private Integer categoryId;

    /**
     * The main category ind.
     */
    private boolean mainCategoryInd;

    /**
     * The item display type.
     */
    private int itemDisplayType;

    /**
     * The ranking.
     */
    private Integer ranking;

    /**
     * Defaults to -1 when the cursor has no SEQUENCE column, like the other int fields.
     */
    private int sequence;


    /**
     * Instantiates a new content item category.
     */
    public ContentItemCategory() {
    }

    /**
     * Gets the category id.
     *
     * @return the category id
     */
    public Integer getCategoryId() {
        return categoryId;
    }

    /**
     * Gets the id.
     *
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * Gets the item display type.
     *
     * @return the item display type
     */
    public int getItemDisplayType() {
        return itemDisplayType;
    }

    /**
     * Gets the item id.
     *
     * @return the item id
     */
    public int getItemId() {
        return itemId;
    }

    /**
     * Gets the ranking.
     *
     * @return the ranking
     */
    public Integer getRanking() {
        return ranking;
    }

    /**
     * Gets the section id.
     *
     * @return the section id
     */
    public int getSectionId() {
        return sectionId;
    }

    /**
     * Debug text listing every field; sequence is the last entry and the bracket is left open.
     */
    public String getString() {
        return "ContentItemCategory[" + "id:" + id + ", itemId:" + itemId + ", sectionId:" + sectionId + ", " +
                "categoryId:" + categoryId + ", mainCategoryInd:" + mainCategoryInd + ", itemDisplayType:" + itemDisplayType + ", " +
                "ranking:" + ranking + ", sequence:" + sequence;
    }

    /**
     * Checks if is main category ind.
     *
     * @return true, if is main category ind
     */
    public boolean isMainCategoryInd() {
        return mainCategoryInd;
    }

    /**
     * Sets the category id.
     *
     * @param categoryId the new category id
     */
    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Sets the id.
     *
     * @param id the new id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Sets the item display type.
     *
     * @param itemDisplayType the new item display type
     */
    public void setItemDisplayType(int itemDisplayType) {
        this.itemDisplayType = itemDisplayType;
    }

    /**
     * Sets the item id.
     *
     * @param itemId the new item id
     */
    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    /**
     * Sets the main category ind.
     *
     * @param mainCategoryInd the new main category ind
     */
    public void setMainCategoryInd(boolean mainCategoryInd) {
        this.mainCategoryInd = mainCategoryInd;
    }

    /**
     * Sets the ranking.
     *
     * @param ranking the new ranking
     */
    public void setRanking(Integer ranking) {
        this.ranking = ranking;
    }

    /**
     * Sets the section id.
     *
     * @param sectionId the new section id
     */
    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getSequence() {
        return sequence;
    }

    /**
     * Instantiates a new content item category.
     *
     * @param cursor the cursor
     */
    public ContentItemCategory(Cursor cursor) {
        // Each column is looked up by name, so a query may omit any of them. A missing int column
        // yields -1, and a missing nullable one leaves the field null.
        int index = cursor.getColumnIndex("ID");
        this.id = index != -1 ? cursor.getInt(index) : -1;

        index = cursor.getColumnIndex("ITEM_ID");
        this.itemId = index != -1 ? cursor.getInt(index) : -1;

        index = cursor.getColumnIndex("SECTION_ID");
        this.sectionId = index != -1 ? cursor.getInt(index) : -1;

        index = cursor.getColumnIndex("CATEGORY_ID");
        // categoryId stays null without the column. When the column is present, a SQL NULL comes
        // back from getInt as whatever the cursor gives.
        if (index >= 0) {
            this.categoryId = cursor.getInt(index);
        }

        index = cursor.getColumnIndex("MAIN_CATEGORY_IND");
        // True only when the MAIN_CATEGORY_IND column holds exactly "Y". Any other value gives false, as does a
        // missing column.
        this.mainCategoryInd = (index != -1) && "Y".equals(cursor.getString(index));

        index = cursor.getColumnIndex("ITEM_DISPLAY_TYPE");
        // Read from the ITEM_DISPLAY_TYPE column.
        this.itemDisplayType = index != -1 ? cursor.getInt(index) : -1;

        index = cursor.getColumnIndex("RANKING");
        // ranking stays null when the query has no RANKING column.
        if (index >= 0) {
            this.ranking = cursor.getInt(index);
        }

        index = cursor.getColumnIndex("SEQUENCE");
        this.sequence = index != -1 ? cursor.getInt(index) : -1;

    }
}
