/*
 * Gson-mapped entry for one store item, holding error fields, the item id, sequence values, status
 * text and code, and a boxed remaining quantity that can be null. The constructor is for building
 * items in code from just an id and a quantity. It fills every other field with 0 or an empty
 * string.
 */
package com.cyvetec.iloyalty.pojo;

import com.google.gson.annotations.SerializedName;

public class StoreItemListItem {
    @SerializedName("errorCode")
    public int errorCode;

    @SerializedName("errorMessage")
    public String errorMessage;

    @SerializedName("itemId")
    public int itemId;

    @SerializedName("itemDefaultSequence")
    public int itemDefaultSequence;

    @SerializedName("itemSortingSequence1")
    public int itemSortingSequence1;

    @SerializedName("itemSortingSequence2")
    public int itemSortingSequence2;

    @SerializedName("itemSortingSequence3")
    public int itemSortingSequence3;

    @SerializedName("itemStatus")
    public String itemStatus;

    @SerializedName("itemStatusCode")
    public String itemStatusCode;

    /**
     * Boxed so that a null quantity, whether absent from the JSON or passed in, can be kept apart
     * from zero.
     */
    @SerializedName("remainingQty")
    public Integer remainingQty;





    /**
     * Gson does not call a constructor that takes arguments, so objects it deserializes skip these
     * defaults and keep whatever the JSON provides.
     */
    public StoreItemListItem(int itemId, Integer remQty) {
        this.itemId = itemId;
        this.remainingQty = remQty;

        errorCode = 0;
        errorMessage = "";
        itemDefaultSequence = 0;
        itemSortingSequence1 = 0;
        itemSortingSequence2 = 0;
        itemSortingSequence3 = 0;
        itemStatus = "";
        itemStatusCode = "";
    }

    @Override
    public String toString() {
        return "StoreItemListItem{" +
                "errorCode=" + errorCode +
                ", errorMessage='" + errorMessage + '\'' +
                ", itemId=" + itemId +
                ", itemDefaultSequence=" + itemDefaultSequence +
                ", itemSortingSequence1=" + itemSortingSequence1 +
                ", itemSortingSequence2=" + itemSortingSequence2 +
                ", itemSortingSequence3=" + itemSortingSequence3 +
                ", itemStatus='" + itemStatus + '\'' +
                ", itemStatusCode='" + itemStatusCode + '\'' +
                ", remainingQty=" + remainingQty +
                '}';
    }
}
