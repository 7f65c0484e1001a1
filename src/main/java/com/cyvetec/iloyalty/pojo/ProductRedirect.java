/*
 * Holds a category count together with one content section and one content category. All three are
 * set through the constructor and can be changed afterwards through setters; nothing here parses
 * or serialises the object.
 */
package com.cyvetec.iloyalty.pojo;

public class ProductRedirect {

    private ContentCategory contentCategory;

    private ContentSection contentSection;

    private int countCategory;

    /**
     * Arguments come count first, then section, then category, which is the reverse of the field
     * order, so check positions when calling.
     */
    public ProductRedirect(int countCategory, ContentSection contentSection, ContentCategory contentCategory) {
        this.countCategory = countCategory;
        this.contentSection = contentSection;
        this.contentCategory = contentCategory;
    }

    public ContentCategory getContentCategory() {
        return contentCategory;
    }

    public ContentSection getContentSection() {
        return contentSection;
    }

    public int getCountCategory() {
        return countCategory;
    }

    public void setContentCategory(ContentCategory contentCategory) {
        this.contentCategory = contentCategory;
    }

    public void setContentSection(ContentSection contentSection) {
        this.contentSection = contentSection;
    }

    public void setCountCategory(int countCategory) {
        this.countCategory = countCategory;
    }

    @Override
    public String toString() {
        // The text is labelled QuickRedirect rather than ProductRedirect, so log searches must use
        // that label.
        return "QuickRedirect{" +
                "countCategory=" + countCategory +
                ", contentSection=" + contentSection +
                ", contentCategory=" + contentCategory +
                '}';
    }
}
