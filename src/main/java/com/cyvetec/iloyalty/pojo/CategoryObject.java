/*
 * Groups a content category, a sub-category and a store item id into one value object, with only
 * accessors and toString. storeItemId is a boxed Integer, so it can hold null, which toString
 * prints as null. The nested categories are printed through their own toString.
 */
package com.cyvetec.iloyalty.pojo;

public class CategoryObject {
    private ContentCategory contentCategory;
    private Integer storeItemId;
    private ContentCategory subContentCategory;

    public CategoryObject(ContentCategory contentCategory, ContentCategory subContentCategory, Integer storeItemId) {
        this.contentCategory = contentCategory;
        this.subContentCategory = subContentCategory;
        this.storeItemId = storeItemId;
    }

    public ContentCategory getContentCategory() {
        return this.contentCategory;
    }

    public Integer getStoreItemId() {
        return this.storeItemId;
    }

    public ContentCategory getSubContentCategory() {
        return this.subContentCategory;
    }

    public void setContentCategory(ContentCategory contentCategory) {
        this.contentCategory = contentCategory;
    }

    public void setStoreItemId(Integer num) {
        this.storeItemId = num;
    }

    public void setSubContentCategory(ContentCategory subContentCategory) {
        this.subContentCategory = subContentCategory;
    }

    public String toString() {
        return "CategoryObject{contentCategory=" + this.contentCategory + ", subContentCategory=" + this.subContentCategory + ", storeItemId=" + this.storeItemId + '}';
    }
}
