/*
 * Describes one promotion as Gson reads it from JSON. Each field is bound to a fixed key by
 * SerializedName, and texts come in En, Sc and Zh variants. Timestamps become Date objects, while
 * the is-prefixed fields stay as raw strings. Callers read values through getters, and setters and
 * toString exist for building and logging items. Nothing here validates or converts a value after
 * parsing.
 */
package com.cyvetec.iloyalty.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class PromotionFullListItem {

    /**
     * Because SerializedName fixes each JSON key, a Java field can be renamed without breaking
     * parsing, but editing an annotation value changes which key is read.
     */
    @SerializedName("code")
    private String code;

    /**
     * Coupon serial number, status and status code are all kept as plain strings, so the status
     * code is compared as text, not as a number.
     */
    @SerializedName("couponSerialNumber")
    private String couponSerialNumber;

    @SerializedName("couponStatus")
    private String couponStatus;

    @SerializedName("couponStatusCode")
    private String couponStatusCode;

    /**
     * The JSON key createDatetime lands in createDateTime. Gson turns it into a Date using
     * whatever date handling its instance is set up with, and leaves null when the key is absent.
     */
    @SerializedName("createDatetime")
    private Date createDateTime;

    /**
     * Each language variant of the description is a separate key, so one can be null while the
     * others are set; picking a language is left to the caller.
     */
    @SerializedName("descriptionEn")
    private String descriptionEN;

    @SerializedName("descriptionSc")
    private String descriptionSC;

    @SerializedName("descriptionZh")
    private String descriptionZH;

    @SerializedName("gp")
    private String gp;

    /**
     * This is a primitive int, so a missing id key leaves 0, which cannot be told apart from a
     * real 0.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("image")
    private String image;

    /**
     * isLuckyDraw, isNew, isParticipated and isPublic are strings, not booleans. Tests must
     * compare against the exact text the server sends, and a missing key gives null rather than
     * false.
     */
    @SerializedName("isLuckyDraw")
    private String isLuckyDraw;

    @SerializedName("isNew")
    private String isNew;

    @SerializedName("isParticipated")
    private String isParticipated;

    @SerializedName("isPublic")
    private String isPublic;

    @SerializedName("luckyDrawType")
    private String luckyDrawType;

    /**
     * The JSON key endDatetime feeds promotionEndDatetime. Note the lower-case t in Datetime here
     * versus DateTime in the start field; the getter and setter names copy each spelling.
     */
    @SerializedName("endDatetime")
    private Date promotionEndDatetime;

    @SerializedName("startDatetime")
    private Date promotionStartDateTime;

    /**
     * Promotion type and publish status are raw strings; nothing here restricts them to a known
     * set.
     */
    @SerializedName("promotionType")
    private String promotionType;

    @SerializedName("publishStatus")
    private String publishStatus;

    /**
     * Short descriptions follow the same En, Sc, Zh split as the full descriptions and titles.
     */
    @SerializedName("shortDescriptionEn")
    private String shortDescriptionEN;

    @SerializedName("shortDescriptionSc")
    private String shortDescriptionSC;

    @SerializedName("shortDescriptionZh")
    private String shortDescriptionZH;

    @SerializedName("thumbnail")
    private String thumbnail;

    @SerializedName("titleEn")
    private String titleEN;

    @SerializedName("titleSc")
    private String titleSC;

    @SerializedName("titleZh")
    private String titleZH;

    /**
     * The URL is kept as a plain string; no parsing or checking happens on read.
     */
    @SerializedName("url")
    private String url;

    public String getCode() {
        return code;
    }

    public String getCouponSerialNumber() {
        return couponSerialNumber;
    }

    public String getCouponStatus() {
        return couponStatus;
    }

    public String getCouponStatusCode() {
        return couponStatusCode;
    }

    /**
     * Returns the stored Date itself, not a copy, so a caller that mutates it changes this item;
     * the other Date getters behave the same.
     */
    public Date getCreateDateTime() {
        return createDateTime;
    }

    public String getDescriptionEN() {
        return descriptionEN;
    }

    public String getDescriptionSC() {
        return descriptionSC;
    }

    public String getDescriptionZH() {
        return descriptionZH;
    }

    public String getGp() {
        return gp;
    }

    /**
     * Returns 0 when the response carried no id.
     */
    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getIsLuckyDraw() {
        return isLuckyDraw;
    }

    public String getIsNew() {
        return isNew;
    }

    public String getIsParticipated() {
        return isParticipated;
    }

    public String getIsPublic() {
        return isPublic;
    }

    public String getLuckyDrawType() {
        return luckyDrawType;
    }

    public Date getPromotionEndDatetime() {
        return promotionEndDatetime;
    }

    public Date getPromotionStartDateTime() {
        return promotionStartDateTime;
    }

    public String getPromotionType() {
        return promotionType;
    }

    public String getPublishStatus() {
        return publishStatus;
    }

    public String getShortDescriptionEN() {
        return shortDescriptionEN;
    }

    public String getShortDescriptionSC() {
        return shortDescriptionSC;
    }

    public String getShortDescriptionZH() {
        return shortDescriptionZH;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitleEN() {
        return titleEN;
    }

    public String getTitleSC() {
        return titleSC;
    }

    public String getTitleZH() {
        return titleZH;
    }

    public String getUrl() {
        return url;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCouponSerialNumber(String couponSerialNumber) {
        this.couponSerialNumber = couponSerialNumber;
    }

    public void setCouponStatus(String couponStatus) {
        this.couponStatus = couponStatus;
    }

    public void setCouponStatusCode(String couponStatusCode) {
        this.couponStatusCode = couponStatusCode;
    }

    /**
     * Stores the given Date reference, so later changes to that object show through here too.
     */
    public void setCreateDateTime(Date createDateTime) {
        this.createDateTime = createDateTime;
    }

    public void setDescriptionEN(String descriptionEN) {
        this.descriptionEN = descriptionEN;
    }

    public void setDescriptionSC(String descriptionSC) {
        this.descriptionSC = descriptionSC;
    }

    public void setDescriptionZH(String descriptionZH) {
        this.descriptionZH = descriptionZH;
    }

    public void setGp(String gp) {
        this.gp = gp;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIsLuckyDraw(String isLuckyDraw) {
        this.isLuckyDraw = isLuckyDraw;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public void setIsParticipated(String isParticipated) {
        this.isParticipated = isParticipated;
    }

    public void setIsPublic(String isPublic) {
        this.isPublic = isPublic;
    }

    public void setLuckyDrawType(String luckyDrawType) {
        this.luckyDrawType = luckyDrawType;
    }

    public void setPromotionEndDatetime(Date promotionEndDatetime) {
        this.promotionEndDatetime = promotionEndDatetime;
    }

    public void setPromotionStartDateTime(Date promotionStartDateTime) {
        this.promotionStartDateTime = promotionStartDateTime;
    }

    public void setPromotionType(String promotionType) {
        this.promotionType = promotionType;
    }

    public void setPublishStatus(String publishStatus) {
        this.publishStatus = publishStatus;
    }

    public void setShortDescriptionEN(String shortDescriptionEN) {
        this.shortDescriptionEN = shortDescriptionEN;
    }

    public void setShortDescriptionSC(String shortDescriptionSC) {
        this.shortDescriptionSC = shortDescriptionSC;
    }

    public void setShortDescriptionZH(String shortDescriptionZH) {
        this.shortDescriptionZH = shortDescriptionZH;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitleEN(String titleEN) {
        this.titleEN = titleEN;
    }

    public void setTitleSC(String titleSC) {
        this.titleSC = titleSC;
    }

    public void setTitleZH(String titleZH) {
        this.titleZH = titleZH;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Fields print in a different order from their declarations. String fields are quoted, while
     * the is-prefixed fields, gp and couponStatusCode are not. So a null there prints as null, and
     * an empty string prints nothing after the equals sign.
     */
    @Override
    public String toString() {
        return "PromotionFullListItem{" +
                "id=" + id +
                ", code='" + code + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", image='" + image + '\'' +
                ", titleZH='" + titleZH + '\'' +
                ", titleSC='" + titleSC + '\'' +
                ", titleEN='" + titleEN + '\'' +
                ", shortDescriptionZH='" + shortDescriptionZH + '\'' +
                ", shortDescriptionSC='" + shortDescriptionSC + '\'' +
                ", shortDescriptionEN='" + shortDescriptionEN + '\'' +
                ", descriptionZH='" + descriptionZH + '\'' +
                ", descriptionSC='" + descriptionSC + '\'' +
                ", descriptionEN='" + descriptionEN + '\'' +
                ", promotionStartDateTime=" + promotionStartDateTime +
                ", promotionEndDatetime=" + promotionEndDatetime +
                ", publishStatus='" + publishStatus + '\'' +
                ", promotionType='" + promotionType + '\'' +
                ", isLuckyDraw=" + isLuckyDraw +
                ", luckyDrawType='" + luckyDrawType + '\'' +
                ", isNew=" + isNew +
                ", isPublic=" + isPublic +
                ", gp=" + gp +
                ", url='" + url + '\'' +
                ", isParticipated=" + isParticipated +
                ", couponSerialNumber='" + couponSerialNumber + '\'' +
                ", couponStatus='" + couponStatus + '\'' +
                ", couponStatusCode=" + couponStatusCode +
                ", createDateTime=" + createDateTime +
                '}';
    }

}
