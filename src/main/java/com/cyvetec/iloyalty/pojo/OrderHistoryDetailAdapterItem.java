/*
 * Gathers one delivery's details for an adapter: six header strings set through the constructor,
 * plus seven lists that start empty and are grown by callers. Getters hand back the live lists, so
 * code that adds an item id, quantity, amount, payment option, coupon number or message changes
 * this object directly. The class does not tie an entry in one list to the entry at the same index
 * in another, and it does not check that the lists have equal length.
 */
package com.cyvetec.iloyalty.pojo;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * OrderHistoryDetail Adapter item
 *
 */
public class OrderHistoryDetailAdapterItem {

    /**
     * Dates and statuses are kept as plain strings; nothing here parses or validates them.
     */
    private String deliveryNo;
    private String expiryDate;
    private String expectDate;
    private String deliveryStatus;
    private String deliveryStatusCode;

    private String shopCode;

    /**
     * These lists are non-null after construction unless a setter is given null.
     */
    private List<Integer> itemId;
    private List<Integer> qty;
    private List<Integer> gpAmt;
    private List<Integer> cashAmt;
    private List<Integer> paymentOption;
    private List<String> couponNoList;
    private List<String> message;

    /**
     * Creates a fresh ArrayList for each list so that no two items share one; the header strings
     * are stored as given, including null.
     */
    public OrderHistoryDetailAdapterItem(String deliveryNo, String expiryDate, String expectDate, String deliveryStatus, String deliveryStatusCode, String shopCode) {
        this.deliveryNo = deliveryNo;
        this.expiryDate = expiryDate;
        this.expectDate = expectDate;
        this.deliveryStatus = deliveryStatus;
        this.deliveryStatusCode = deliveryStatusCode;
        this.shopCode = shopCode;
        this.itemId = new ArrayList<>();
        this.qty = new ArrayList<>();
        this.gpAmt = new ArrayList<>();
        this.cashAmt = new ArrayList<>();
        this.paymentOption = new ArrayList<>();
        this.couponNoList = new ArrayList<>();
        this.message = new ArrayList<>();
    }

    /**
     * Returns the stored list itself, not a copy, so calling add or clear on the result changes
     * this item.
     */
    public List<Integer> getCashAmt() {
        return cashAmt;
    }

    public List<String> getCouponNoList() {
        return couponNoList;
    }

    public String getDeliveryNo() {
        return deliveryNo;
    }

    public String getDeliveryStatus() {
        return deliveryStatus;
    }

    public String getDeliveryStatusCode() {
        return deliveryStatusCode;
    }

    public String getExpectDate() {
        return expectDate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public List<Integer> getGpAmt() {
        return gpAmt;
    }

    public List<Integer> getItemId() {
        return itemId;
    }

    public List<String> getMessage() {
        return message;
    }

    public List<Integer> getPaymentOption() {
        return paymentOption;
    }

    public List<Integer> getQty() {
        return qty;
    }

    public String getShopCode() {
        return shopCode;
    }

    /**
     * Replaces the list reference with the caller's list; changes the caller makes to it later
     * show here.
     */
    public void setCashAmt(List<Integer> cashAmt) {
        this.cashAmt = cashAmt;
    }

    public void setCouponNoList(List<String> couponNoList) {
        this.couponNoList = couponNoList;
    }

    public void setDeliveryNo(String deliveryNo) {
        this.deliveryNo = deliveryNo;
    }

    public void setDeliveryStatus(String deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    public void setDeliveryStatusCode(String deliveryStatusCode) {
        this.deliveryStatusCode = deliveryStatusCode;
    }

    public void setExpectDate(String expectDate) {
        this.expectDate = expectDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setGpAmt(List<Integer> gpAmt) {
        this.gpAmt = gpAmt;
    }

    public void setItemId(List<Integer> itemId) {
        this.itemId = itemId;
    }

    public void setMessage(List<String> message) {
        this.message = message;
    }

    public void setPaymentOption(List<Integer> paymentOption) {
        this.paymentOption = paymentOption;
    }

    public void setQty(List<Integer> qty) {
        this.qty = qty;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    @Override
    public String toString() {
        // The number and coupon lists are joined with commas through StringUtils.join, so an
        // itemId list holding 3 and 7 prints itemId:[3,7] and an empty list prints itemId:[]. The
        // message list uses List.toString instead and prints as [a, b].
        return "OrderHistoryDetailAdapterItem[" +
                "deliveryNo:" + deliveryNo +
                ", expiryDate:" + expiryDate +
                ", expectDate:" + expectDate +
                ", deliveryStatus:" + deliveryStatus +
                ", deliveryStatusCode:" + deliveryStatusCode +
                ", messsage:" + message +
                ", shopCode:" + shopCode +
                ", itemId:[" + StringUtils.join(itemId, ",") + "]" +
                ", qty:[" + StringUtils.join(qty, ",") + "]" +
                ", gpAmt:[" + StringUtils.join(gpAmt, ",") + "]" +
                ", cashAmt:[" + StringUtils.join(cashAmt, ",") + "]" +
                ", paymentOption:[" + StringUtils.join(paymentOption, ",") + "]" +
                ", couponNoList:[" + StringUtils.join(couponNoList, ",") + "]" +
                "]";
    }
}
