/*
 * Describes one personalized entry Gson reads from JSON. It records where the entry sits (section,
 * category, item, sequence, ranking) and how it is shown, plus flags such as new and clicked, and
 * promotion, coupon, date and delivery fields. Every field other than the four ints and the
 * display type is a raw string, so any conversion is left to callers. getInternalId is the only
 * method that derives a value; the rest are plain accessors and a toString that prints every
 * field.
 */
package com.cyvetec.iloyalty.pojo;

import com.google.gson.annotations.SerializedName;

public class PersonalizationSequence {

    /**
     * The class has only the implicit no-argument constructor, so an int key missing from the JSON
     * leaves its field at 0 and a missing string key leaves its field null.
     */
    @SerializedName("sectionId")
    private int sectionId;
    @SerializedName("categoryId")
    private int categoryId;
    @SerializedName("itemId")
    private int itemId;
    /**
     * A display type string from JSON that matches no constant gives null rather than an error.
     */
    @SerializedName("itemDisplayType")
    private ContentItem.ItemDisplayType itemDisplayType;
    /**
     * Kept as a string even though sequence is an int; no numeric ordering is applied here.
     */
    @SerializedName("ranking")
    private String ranking;
    @SerializedName("sequence")
    private int sequence;
    /**
     * Indicator values are stored exactly as sent; nothing here turns them into booleans.
     */
    @SerializedName("newInd")
    private String newInd;
    @SerializedName("clickInd")
    private String clickInd;
    @SerializedName("pmtId")
    private String pmtId;
    @SerializedName("pmtType")
    private String pmtType;
    @SerializedName("couponNo")
    private String couponNo;
    @SerializedName("couponStatus")
    private String couponStatus;
    @SerializedName("couponStatusCode")
    private String couponStatusCode;
    /**
     * The JSON keys spell Datetime while the fields spell DateTime, and the annotations bridge
     * that, so the quoted keys must stay as they are for the dates to be read. Both dates are kept
     * as unparsed strings.
     */
    @SerializedName("startDatetime")
    private String startDateTime;
    @SerializedName("endDatetime")
    private String endDateTime;
    /**
     * These are raw strings as well, gp included, so gp must be parsed before any arithmetic.
     */
    @SerializedName("isPointGift")
    private String isPointGift;
    @SerializedName("gp")
    private String gp;
    @SerializedName("isNew")
    private String isNew;
    @SerializedName("deliveryNo")
    private String deliveryNo;

    public int getCategoryId() {
        return categoryId;
    }

    public String getClickInd() {
        return clickInd;
    }

    public String getCouponNo() {
        return couponNo;
    }

    public String getCouponStatus() {
        return couponStatus;
    }

    public String getCouponStatusCode() {
        return couponStatusCode;
    }

    public String getDeliveryNo() {
        return deliveryNo;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public String getGp() {
        return gp;
    }

    /**
     * Builds a label from pmtId and couponNo on each call; String.format prints null as null, so
     * pmtId P1 with no coupon gives [P1] [null].
     */
    public String getInternalId() {
        return String.format("[%s] [%s]", pmtId, couponNo);
    }

    public String getIsNew() {
        return isNew;
    }

    public String getIsPointGift() {
        return isPointGift;
    }

    public ContentItem.ItemDisplayType getItemDisplayType() {
        return itemDisplayType;
    }

    public int getItemId() {
        return itemId;
    }

    public String getNewInd() {
        return newInd;
    }

    public String getPmtId() {
        return pmtId;
    }

    public String getPmtType() {
        return pmtType;
    }

    public String getRanking() {
        return ranking;
    }

    public int getSectionId() {
        return sectionId;
    }

    public int getSequence() {
        return sequence;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    /**
     * Setters store values as given, with no range or format checks.
     */
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setClickInd(String clickInd) {
        this.clickInd = clickInd;
    }

    public void setCouponNo(String couponNo) {
        this.couponNo = couponNo;
    }

    public void setCouponStatus(String couponStatus) {
        this.couponStatus = couponStatus;
    }

    public void setCouponStatusCode(String couponStatusCode) {
        this.couponStatusCode = couponStatusCode;
    }

    public void setDeliveryNo(String deliveryNo) {
        this.deliveryNo = deliveryNo;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public void setGp(String gp) {
        this.gp = gp;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public void setIsPointGift(String isPointGift) {
        this.isPointGift = isPointGift;
    }

    public void setItemDisplayType(ContentItem.ItemDisplayType itemDisplayType) {
        this.itemDisplayType = itemDisplayType;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setNewInd(String newInd) {
        this.newInd = newInd;
    }

    public void setPmtId(String pmtId) {
        this.pmtId = pmtId;
    }

    public void setPmtType(String pmtType) {
        this.pmtType = pmtType;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    /**
     * Prints every field and quotes the string ones; dates and flags appear exactly as received.
     */
    @Override
    public String toString() {
        return "PersonalizationSequence{" +
                "sectionId=" + sectionId +
                ", categoryId=" + categoryId +
                ", itemId=" + itemId +
                ", itemDisplayType=" + itemDisplayType +
                ", ranking='" + ranking + '\'' +
                ", sequence=" + sequence +
                ", newInd='" + newInd + '\'' +
                ", clickInd='" + clickInd + '\'' +
                ", pmtId='" + pmtId + '\'' +
                ", pmtType='" + pmtType + '\'' +
                ", couponNo='" + couponNo + '\'' +
                ", couponStatus='" + couponStatus + '\'' +
                ", couponStatusCode='" + couponStatusCode + '\'' +
                ", startDateTime='" + startDateTime + '\'' +
                ", endDateTime='" + endDateTime + '\'' +
                ", isPointGift='" + isPointGift + '\'' +
                ", gp='" + gp + '\'' +
                ", isNew='" + isNew + '\'' +
                ", deliveryNo='" + deliveryNo + '\'' +
                '}';
    }
}
