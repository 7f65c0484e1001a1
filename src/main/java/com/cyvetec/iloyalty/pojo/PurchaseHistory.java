/*
 * Wraps a purchase history response: BaseAPIObject carries the result and error fields, and the
 * item array becomes a list of PurchaseHistoryItem.
 */
package com.cyvetec.iloyalty.pojo;

import android.os.Parcel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Purchase History displays the purchase history of the member
 */
public class PurchaseHistory extends BaseAPIObject {

    /**
     * Both constructors overwrite this empty default with their argument, so the list can still
     * end up null if null is passed.
     */
    @SerializedName("item")
    private List<PurchaseHistoryItem> purchaseHistoryItemList = new ArrayList<>();

    public PurchaseHistory(
            int resultCode,
            String status,
            String errorCode,
            String errorMessage,
            List<PurchaseHistoryItem> purchaseHistoryItemList) {
        super(resultCode,status,errorCode,errorMessage);
        this.purchaseHistoryItemList = purchaseHistoryItemList;
    }


    public List<PurchaseHistoryItem> getPurchaseHistoryItemList() {
        return purchaseHistoryItemList;
    }

    public void setPurchaseHistoryItemList(List<PurchaseHistoryItem> purchaseHistoryItemList) {
        this.purchaseHistoryItemList = purchaseHistoryItemList;
    }

    @Override
    public String toString() {
        return "PurchaseHistory{" +
                "purchaseHistoryItemList=" + purchaseHistoryItemList +
                '}';
    }

    /**
     * super(parcel) is the only parcel read here. The list comes from the argument, so the caller
     * supplies items decoded separately.
     */
    public PurchaseHistory(Parcel parcel,List<PurchaseHistoryItem> purchaseHistoryItemList) {
        super(parcel);
        this.purchaseHistoryItemList = purchaseHistoryItemList;
    }
}
