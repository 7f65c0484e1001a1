/*
 * Holds one line of a purchase as Gson reads it: item code, names under two keys, quantity and net
 * amount, with getters, setters and a log string.
 */
package com.cyvetec.iloyalty.pojo;

import com.google.gson.annotations.SerializedName;

public class PurchaseHistoryRecordItem {

    @SerializedName("itemCode")
    private String itemCode;

    /**
     * Names come under two keys, itemNameEng and itemNameChi, not the three-way En, Sc, Zh split
     * used by the promotion items.
     */
    @SerializedName("itemNameEng")
    private String itemNameEng;

    @SerializedName("itemNameChi")
    private String itemNameChi;

    /**
     * Quantity and amount are primitives, so a missing key reads as 0, and the amount is a float
     * approximation.
     */
    @SerializedName("itemQty")
    private int itemQty;

    @SerializedName("itemNetAmt")
    private float itemNetAmt;

    public String getItemCode() {
        return itemCode;
    }

    public String getItemNameChi() {
        return itemNameChi;
    }

    public String getItemNameEng() {
        return itemNameEng;
    }

    public float getItemNetAmt() {
        return itemNetAmt;
    }

    public int getItemQty() {
        return itemQty;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public void setItemNameChi(String itemNameChi) {
        this.itemNameChi = itemNameChi;
    }

    public void setItemNameEng(String itemNameEng) {
        this.itemNameEng = itemNameEng;
    }

    public void setItemNetAmt(float itemNetAmt) {
        this.itemNetAmt = itemNetAmt;
    }

    public void setItemQty(int itemQty) {
        this.itemQty = itemQty;
    }

    @Override
    public String toString() {
        // The text is labelled PurchaseHistoryRecord, the same tag as the wrapping list, so log
        // lines of the two types start alike.
        return "PurchaseHistoryRecord{" +
                "itemCode='" + itemCode + '\'' +
                ", itemNameEng='" + itemNameEng + '\'' +
                ", itemNameChi='" + itemNameChi + '\'' +
                ", itemQty=" + itemQty +
                ", itemNetAmt=" + itemNetAmt +
                '}';
    }

}
