/*
 * Gson reply holding the base status fields and the receipt HTML as a single string under the key
 * item.
 */
package com.cyvetec.iloyalty.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * The receipt of one purchase as an HTML page, shown in a WebView.
 */
public class PurchaseHistoryReceipt extends BaseAPIObject {

    @SerializedName("item")
    private String item;

    public String getItem() {
        return item;
    }
}
