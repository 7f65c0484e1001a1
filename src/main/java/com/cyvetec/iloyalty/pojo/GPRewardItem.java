/*
 * Gson fills the JSON fields of one ledger row. The three shop name fields have no serialized name
 * and are filled afterwards through their setters. The getters return values as parsed, with no
 * conversion of the action letters or Y/N flags.
 */
package com.cyvetec.iloyalty.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * One gift point ledger entry. actionCode is E (earned), I (redeemed), C (balance), A (adjustment)
 * or O (new member); receiptInd and giftInd are "Y" or "N". The shop names are not in the JSON:
 * the app fills them from the shop list by shopCode.
 */
public class GPRewardItem {

    @SerializedName("actionCode")
    private String actionCode;
    /**
     * Gson turns the text into a Date using the date format of the Gson instance that parses the
     * reply; text that format cannot read makes the whole parse fail.
     */
    @SerializedName("transactionDatetime")
    private Date transactionDateTime;
    /**
     * This is a primitive, so an absent pointAmount reads as 0.
     */
    @SerializedName("pointAmount")
    private int pointAmount;
    @SerializedName("receiptInd")
    private String receiptInd;
    @SerializedName("giftInd")
    private String giftInd;
    @SerializedName("itemCode")
    private String itemCode;
    @SerializedName("salesMemo")
    private String salesMemo;
    @SerializedName("shopCode")
    private String shopCode;
    /**
     * Without SerializedName, Gson still maps these fields by their own names if the JSON has such
     * keys; otherwise they stay null until set.
     */
    private String shopNameEN;
    private String shopNameZH;
    private String shopNameSC;

    public String getActionCode() {
        return actionCode;
    }

    public Date getTransactionDateTime() {
        return transactionDateTime;
    }

    public int getPointAmount() {
        return pointAmount;
    }

    public String getReceiptInd() {
        return receiptInd;
    }

    /**
     * Returns the raw "Y"/"N" text despite the name.
     */
    public String isGiftInd() {
        return giftInd;
    }

    public String getItemCode() {
        return itemCode;
    }

    public String getSalesMemo() {
        return salesMemo;
    }

    public String getShopCode() {
        return shopCode;
    }

    public String getShopNameEN() {
        return shopNameEN;
    }

    public String getShopNameZH() {
        return shopNameZH;
    }

    public String getShopNameSC() {
        return shopNameSC;
    }

    /**
     * Each language has its own setter, so a shop lookup needs three calls to fill all the names.
     */
    public void setShopNameEN(String shopNameEN) {
        this.shopNameEN = shopNameEN;
    }

    public void setShopNameZH(String shopNameZH) {
        this.shopNameZH = shopNameZH;
    }

    public void setShopNameSC(String shopNameSC) {
        this.shopNameSC = shopNameSC;
    }
}
