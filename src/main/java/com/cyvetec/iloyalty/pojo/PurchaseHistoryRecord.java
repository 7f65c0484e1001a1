/*
 * Wraps a purchase detail response: BaseAPIObject holds the shared result fields, and the item
 * array becomes a list of PurchaseHistoryRecordItem lines.
 */
package com.cyvetec.iloyalty.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PurchaseHistoryRecord extends BaseAPIObject{

    /**
     * There is no initializer, so the list is null when the item key is absent.
     */
    @SerializedName("item")
    private List<PurchaseHistoryRecordItem> purchaseHistoryRecordItemList;

    public List<PurchaseHistoryRecordItem> getPurchaseHistoryRecordItemList() {
        return purchaseHistoryRecordItemList;
    }

    public void setPurchaseHistoryRecordItemList(List<PurchaseHistoryRecordItem> purchaseHistoryRecordItemList) {
        this.purchaseHistoryRecordItemList = purchaseHistoryRecordItemList;
    }

    @Override
    public String toString() {
        return "PurchaseHistoryRecord{" +
                "purchaseHistoryRecordItemList=" + purchaseHistoryRecordItemList +
                '}';
    }

}
