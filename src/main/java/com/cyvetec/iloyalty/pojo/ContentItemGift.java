package com.cyvetec.iloyalty.pojo;

import android.database.Cursor;

import java.util.Date;

/**
 * The Class ContentItemGift.
 *
 */
public class ContentItemGift extends ContentItem {

    /**
     * The id.
     */
    private int id;
    /**
     * The item id.
     */
    private int itemId;

    /**
     * The gift code.
     */
    private String giftCode;

    /**
     * The point need.
     */
    private String pointNeed;

    /**
     * The benefit zh.
     */
    private String benefitZH;

    /**
     * The benefit sc.
     */
    private String benefitSC;

    /**
     * The benefit en.
     */
    private String benefitEN;
    /**
     * The size zh.
     */
    private String sizeZH;

    /**
     * The size sc.
     */
    private String sizeSC;

    /**
     * The size en.
     */
    private String sizeEN;

    /**
     * The ingredient zh.
     */
    private String ingredientZH;

    /**
     * The ingredient sc.
     */
    private String ingredientSC;

    /**
     * The ingredient en.
     */
    private String ingredientEN;

    /**
     * The how to use zh.
     */
    private String howToUseZH;

    /**
     * The how to use sc.
     */
    private String howToUseSC;

    /**
     * The how to use en.
     */
    private String howToUseEN;

    /**
     * The custom zh.
     */
    private String customZH;

    /**
     * The custom sc.
     */
    private String customSC;

    /**
     * The custom en.
     */
    private String customEN;

    /**
     * The gift points balance.
     */
    private float giftPointsBalance;

    /**
     * The points expiry date.
     */
    private Date pointsExpiryDate;

    /**
     * Instantiates a new content item gift.
     *
     * @param cursor the cursor
     */
    public ContentItemGift(Cursor cursor) {
        // This form fills the inherited ContentItem fields from the same row first, then the gift
        // columns. The row must carry both sets of columns.
        super(cursor);
        // This id shadows the base-class id; getId and setId are overridden to use this field.
        this.id = cursor.getInt(cursor.getColumnIndex("ID"));
        this.itemId = cursor.getInt(cursor.getColumnIndex("ITEM_ID"));
        this.giftCode = cursor.getString(cursor.getColumnIndex("GIFT_CODE"));
        // Points needed are kept as the raw string from the column, not parsed into a number.
        this.pointNeed = cursor.getString(cursor.getColumnIndex("POINT_NEED"));
        this.benefitZH = cursor.getString(cursor.getColumnIndex("BENEFIT_ZH"));
        this.benefitSC = cursor.getString(cursor.getColumnIndex("BENEFIT_SC"));
        this.benefitEN = cursor.getString(cursor.getColumnIndex("BENEFIT_EN"));
        this.sizeZH = cursor.getString(cursor.getColumnIndex("SIZE_ZH"));
        this.sizeSC = cursor.getString(cursor.getColumnIndex("SIZE_SC"));
        this.sizeEN = cursor.getString(cursor.getColumnIndex("SIZE_EN"));
        this.ingredientZH = cursor.getString(cursor.getColumnIndex("INGREDIENT_ZH"));
        this.ingredientSC = cursor.getString(cursor.getColumnIndex("INGREDIENT_SC"));
        this.ingredientEN = cursor.getString(cursor.getColumnIndex("INGREDIENT_EN"));
        this.howToUseZH = cursor.getString(cursor.getColumnIndex("HOW_TO_USE_ZH"));
        this.howToUseSC = cursor.getString(cursor.getColumnIndex("HOW_TO_USE_SC"));
        this.howToUseEN = cursor.getString(cursor.getColumnIndex("HOW_TO_USE_EN"));
        this.customZH = cursor.getString(cursor.getColumnIndex("CUSTOM_ZH"));
        this.customSC = cursor.getString(cursor.getColumnIndex("CUSTOM_SC"));
        this.customEN = cursor.getString(cursor.getColumnIndex("CUSTOM_EN"));
    }

    /**
     * Same gift columns as the other cursor constructor, but super(cursor) is not called, so the
     * inherited ContentItem fields keep their defaults. The isUserLoggedIn flag is not read.
     */
    public ContentItemGift (Cursor cursor,boolean isUserLoggedIn){
        // Every column is required. A missing column name gives index -1, and the read then fails.
        this.id = cursor.getInt(cursor.getColumnIndex("ID"));
        this.itemId = cursor.getInt(cursor.getColumnIndex("ITEM_ID"));
        this.giftCode = cursor.getString(cursor.getColumnIndex("GIFT_CODE"));
        this.pointNeed = cursor.getString(cursor.getColumnIndex("POINT_NEED"));
        this.benefitZH = cursor.getString(cursor.getColumnIndex("BENEFIT_ZH"));
        this.benefitSC = cursor.getString(cursor.getColumnIndex("BENEFIT_SC"));
        this.benefitEN = cursor.getString(cursor.getColumnIndex("BENEFIT_EN"));
        this.sizeZH = cursor.getString(cursor.getColumnIndex("SIZE_ZH"));
        this.sizeSC = cursor.getString(cursor.getColumnIndex("SIZE_SC"));
        this.sizeEN = cursor.getString(cursor.getColumnIndex("SIZE_EN"));
        this.ingredientZH = cursor.getString(cursor.getColumnIndex("INGREDIENT_ZH"));
        this.ingredientSC = cursor.getString(cursor.getColumnIndex("INGREDIENT_SC"));
        this.ingredientEN = cursor.getString(cursor.getColumnIndex("INGREDIENT_EN"));
        this.howToUseZH = cursor.getString(cursor.getColumnIndex("HOW_TO_USE_ZH"));
        this.howToUseSC = cursor.getString(cursor.getColumnIndex("HOW_TO_USE_SC"));
        this.howToUseEN = cursor.getString(cursor.getColumnIndex("HOW_TO_USE_EN"));
        this.customZH = cursor.getString(cursor.getColumnIndex("CUSTOM_ZH"));
        this.customSC = cursor.getString(cursor.getColumnIndex("CUSTOM_SC"));
        this.customEN = cursor.getString(cursor.getColumnIndex("CUSTOM_EN"));
    }

    /**
     * Instantiates a new content item gift.
     */
    public ContentItemGift() {

    }

    /**
     * Gets the benefit en.
     *
     * @return the benefit en
     */
    public String getBenefitEN() {
        return benefitEN;
    }

    /**
     * Gets the benefit sc.
     *
     * @return the benefit sc
     */
    public String getBenefitSC() {
        return benefitSC;
    }

    /**
     * Gets the benefit zh.
     *
     * @return the benefit zh
     */
    public String getBenefitZH() {
        return benefitZH;
    }

    /**
     * Gets the custom en.
     *
     * @return the custom en
     */
    public String getCustomEN() {
        return customEN;
    }

    /**
     * Gets the custom sc.
     *
     * @return the custom sc
     */
    public String getCustomSC() {
        return customSC;
    }

    /**
     * Gets the custom zh.
     *
     * @return the custom zh
     */
    public String getCustomZH() {
        return customZH;
    }

    /**
     * Gets the gift code.
     *
     * @return the gift code
     */
    public String getGiftCode() {
        return giftCode;
    }

    /**
     * Gets the gift points balance.
     *
     * @return the gift points balance
     */
    public float getGiftPointsBalance() {
        return giftPointsBalance;
    }

    /**
     * Gets the how to use en.
     *
     * @return the how to use en
     */
    public String getHowToUseEN() {
        return howToUseEN;
    }

    /**
     * Gets the how to use sc.
     *
     * @return the how to use sc
     */
    public String getHowToUseSC() {
        return howToUseSC;
    }

    /**
     * Gets the how to use zh.
     *
     * @return the how to use zh
     */
    public String getHowToUseZH() {
        return howToUseZH;
    }

    /* (non-Javadoc)
     * @see com.cyvetec.iloyalty.pojo.ContentItem#getId()
     */
    @Override
    public int getId() {
        return id;
    }

    /**
     * Gets the ingredient en.
     *
     * @return the ingredient en
     */
    public String getIngredientEN() {
        return ingredientEN;
    }

    /**
     * Gets the ingredient sc.
     *
     * @return the ingredient sc
     */
    public String getIngredientSC() {
        return ingredientSC;
    }

    /**
     * Gets the ingredient zh.
     *
     * @return the ingredient zh
     */
    public String getIngredientZH() {
        return ingredientZH;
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
     * Gets the point need.
     *
     * @return the point need
     */
    public String getPointNeed() {
        return pointNeed;
    }

    /**
     * Gets the points expiry date.
     *
     * @return the points expiry date
     */
    public Date getPointsExpiryDate() {
        return pointsExpiryDate;
    }


    /**
     * Gets the size en.
     *
     * @return the size en
     */
    public String getSizeEN() {
        return sizeEN;
    }

    /**
     * Gets the size sc.
     *
     * @return the size sc
     */
    public String getSizeSC() {
        return sizeSC;
    }

    /**
     * Gets the size zh.
     *
     * @return the size zh
     */
    public String getSizeZH() {
        return sizeZH;
    }

    /**
     * Sets the benefit en.
     *
     * @param benefitEN the new benefit en
     */
    public void setBenefitEN(String benefitEN) {
        this.benefitEN = benefitEN;
    }

    /**
     * Sets the benefit sc.
     *
     * @param benefitSC the new benefit sc
     */
    public void setBenefitSC(String benefitSC) {
        this.benefitSC = benefitSC;
    }

    /**
     * Sets the benefit zh.
     *
     * @param benefitZH the new benefit zh
     */
    public void setBenefitZH(String benefitZH) {
        this.benefitZH = benefitZH;
    }

    /**
     * Sets the custom en.
     *
     * @param customEN the new custom en
     */
    public void setCustomEN(String customEN) {
        this.customEN = customEN;
    }

    /**
     * Sets the custom sc.
     *
     * @param customSC the new custom sc
     */
    public void setCustomSC(String customSC) {
        this.customSC = customSC;
    }

    /**
     * Sets the custom zh.
     *
     * @param customZH the new custom zh
     */
    public void setCustomZH(String customZH) {
        this.customZH = customZH;
    }

    /**
     * Sets the gift code.
     *
     * @param giftCode the new gift code
     */
    public void setGiftCode(String giftCode) {
        this.giftCode = giftCode;
    }

    /**
     * Sets the gift points balance.
     *
     * @param giftPointsBalance the new gift points balance
     */
    public void setGiftPointsBalance(float giftPointsBalance) {
        this.giftPointsBalance = giftPointsBalance;
    }

    /**
     * Sets the how to use en.
     *
     * @param howToUseEN the new how to use en
     */
    public void setHowToUseEN(String howToUseEN) {
        this.howToUseEN = howToUseEN;
    }

    /**
     * Sets the how to use sc.
     *
     * @param howToUseSC the new how to use sc
     */
    public void setHowToUseSC(String howToUseSC) {
        this.howToUseSC = howToUseSC;
    }

    /**
     * Sets the how to use zh.
     *
     * @param howToUseZH the new how to use zh
     */
    public void setHowToUseZH(String howToUseZH) {
        this.howToUseZH = howToUseZH;
    }

    /* (non-Javadoc)
     * @see com.cyvetec.iloyalty.pojo.ContentItem#setId(int)
     */
    @Override
    public void setId(int id) {
        this.id = id;
    }

    /**
     * Sets the ingredient en.
     *
     * @param ingredientEN the new ingredient en
     */
    public void setIngredientEN(String ingredientEN) {
        this.ingredientEN = ingredientEN;
    }

    /**
     * Sets the ingredient sc.
     *
     * @param ingredientSC the new ingredient sc
     */
    public void setIngredientSC(String ingredientSC) {
        this.ingredientSC = ingredientSC;
    }

    /**
     * Sets the ingredient zh.
     *
     * @param ingredientZH the new ingredient zh
     */
    public void setIngredientZH(String ingredientZH) {
        this.ingredientZH = ingredientZH;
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
     * Sets the point need.
     *
     * @param pointNeed the new point need
     */
    public void setPointNeed(String pointNeed) {
        this.pointNeed = pointNeed;
    }

    /**
     * Sets the points expiry date.
     *
     * @param pointsExpiryDate the new points expiry date
     */
    public void setPointsExpiryDate(Date pointsExpiryDate) {
        this.pointsExpiryDate = pointsExpiryDate;
    }

    /**
     * Sets the size en.
     *
     * @param sizeEN the new size en
     */
    public void setSizeEN(String sizeEN) {
        this.sizeEN = sizeEN;
    }

    /**
     * Sets the size sc.
     *
     * @param sizeSC the new size sc
     */
    public void setSizeSC(String sizeSC) {
        this.sizeSC = sizeSC;
    }

    /**
     * Sets the size zh.
     *
     * @param sizeZH the new size zh
     */
    public void setSizeZH(String sizeZH) {
        this.sizeZH = sizeZH;
    }

    /* (non-Javadoc)
     * @see com.cyvetec.iloyalty.pojo.ContentItem#toString()
     */
    @Override
    public String toString() {
        // giftPointsBalance and pointsExpiryDate are never set from the cursor, so they show 0.0
        // and null unless a setter was called.
        return "ContentItemGift{" +
                "id=" + id +
                ", itemId=" + itemId +
                ", giftCode='" + giftCode + '\'' +
                ", pointNeed=" + pointNeed +
                ", benefitZH='" + benefitZH + '\'' +
                ", benefitSC='" + benefitSC + '\'' +
                ", benefitEN='" + benefitEN + '\'' +
                ", sizeZH='" + sizeZH + '\'' +
                ", sizeSC='" + sizeSC + '\'' +
                ", sizeEN='" + sizeEN + '\'' +
                ", ingredientZH='" + ingredientZH + '\'' +
                ", ingredientSC='" + ingredientSC + '\'' +
                ", ingredientEN='" + ingredientEN + '\'' +
                ", howToUseZH='" + howToUseZH + '\'' +
                ", howToUseSC='" + howToUseSC + '\'' +
                ", howToUseEN='" + howToUseEN + '\'' +
                ", customZH='" + customZH + '\'' +
                ", customSC='" + customSC + '\'' +
                ", customEN='" + customEN + '\'' +
                ", giftPointsBalance='" + giftPointsBalance + '\'' +
                ", pointsExpiryDate=" + pointsExpiryDate +
                '}';
    }


}
