/*
 * Holds a store product read from one cursor row: ids, a pickup group id, two flag strings, and
 * price, advertising and short advertising texts. Each text arrives as EN, ZH and SC columns, but
 * only the one string returned by LocaleHelper is kept. The language is therefore fixed when the
 * object is built, and a later locale change does not alter it. There are no setters, so only
 * subclasses or same-package classes can change the protected fields.
 */
package com.cyvetec.iloyalty.pojo;

import android.database.Cursor;

import com.cyvetec.iloyalty.helper.LocaleHelper;

public class ContentItemStoreProduct {

    protected int id;
    protected int itemId;
    protected int pickupGroupId;
    protected String itemFlag;
    protected String itemFlagWord;
    protected String adLine;
    protected String shortAdLine;
    protected String priceText;

    /**
     * Reads the row the cursor currently points at without moving it. All nine language columns
     * must exist even though only three results are stored.
     */
    public ContentItemStoreProduct(Cursor cur) {


        this.id = cur.getInt(cur.getColumnIndex("ID"));
        this.itemId = cur.getInt(cur.getColumnIndex("ITEM_ID"));
        this.pickupGroupId = cur.getInt(cur.getColumnIndex("PICKUP_GROUP_ID"));
        // The variants are passed in EN, ZH, SC order, unlike the ZH, SC, EN field order used
        // elsewhere in this package; all three calls keep this same order.
        this.priceText = LocaleHelper.getInstance().getLocaleText(
                cur.getString(cur.getColumnIndex("PRICE_TEXT_EN")),
                cur.getString(cur.getColumnIndex("PRICE_TEXT_ZH")),
                cur.getString(cur.getColumnIndex("PRICE_TEXT_SC"))
        );
        this.itemFlag = cur.getString(cur.getColumnIndex("ITEM_FLAG"));
        this.itemFlagWord = cur.getString(cur.getColumnIndex("ITEM_FLAG_WORD"));
        this.adLine = LocaleHelper.getInstance().getLocaleText(
                cur.getString(cur.getColumnIndex("AD_LINE_EN")),
                cur.getString(cur.getColumnIndex("AD_LINE_ZH")),
                cur.getString(cur.getColumnIndex("AD_LINE_SC"))
        );
        this.shortAdLine = LocaleHelper.getInstance().getLocaleText(
                cur.getString(cur.getColumnIndex("SHORT_AD_LINE_EN")),
                cur.getString(cur.getColumnIndex("SHORT_AD_LINE_ZH")),
                cur.getString(cur.getColumnIndex("SHORT_AD_LINE_SC"))
        );

    }

    public String getAdLine() {
        return adLine;
    }

    public int getId() {
        return id;
    }

    public String getItemFlag() {
        return itemFlag;
    }

    public String getItemFlagWord() {
        return itemFlagWord;
    }

    public int getItemId() {
        return itemId;
    }

    public int getPickupGroupId() {
        return pickupGroupId;
    }

    public String getPriceText() {
        return priceText;
    }

    public String getShortAdLine() {
        return shortAdLine;
    }

    @Override
    public String toString() {
        return "ContentItemStoreProduct{" +
                "id=" + id +
                ", itemId=" + itemId +
                ", pickupGroupId=" + pickupGroupId +
                ", itemFlag='" + itemFlag + '\'' +
                ", itemFlagWord='" + itemFlagWord + '\'' +
                ", adLine='" + adLine + '\'' +
                ", shortAdLine='" + shortAdLine + '\'' +
                ", priceText='" + priceText + '\'' +
                '}';
    }
}
