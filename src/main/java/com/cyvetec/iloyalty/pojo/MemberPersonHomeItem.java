/*
 * Describes one entry Gson reads from JSON: an item id, how it is displayed, its sequence number
 * and a delivery number.
 */
package com.cyvetec.iloyalty.pojo;

import com.google.gson.annotations.SerializedName;

public class MemberPersonHomeItem {

    @SerializedName("itemId")
    private int itemId;
    /**
     * Gson matches the JSON string to a ContentItem.ItemDisplayType constant; a value with no
     * matching constant leaves this field null.
     */
    @SerializedName("itemDisplayType")
    private ContentItem.ItemDisplayType itemDisplayType;
    @SerializedName("sequence")
    private int sequence;
    @SerializedName("deliveryNo")
    private String deliveryNo;

    public String getDeliveryNo() {
        return deliveryNo;
    }

    public ContentItem.ItemDisplayType getItemDisplayType() {
        return itemDisplayType;
    }

    public int getItemId() {
        return itemId;
    }

    public int getSequence() {
        return sequence;
    }

    public void setDeliveryNo(String deliveryNo) {
        this.deliveryNo = deliveryNo;
    }

    public void setItemDisplayType(ContentItem.ItemDisplayType itemDisplayType) {
        this.itemDisplayType = itemDisplayType;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * deliveryNo is left out, so two items that differ only in delivery number print the same.
     */
    @Override
    public String toString() {
        return "MemberPersonHomeItem{" +
                "itemId=" + itemId +
                ", itemDisplayType=" + itemDisplayType +
                ", sequence=" + sequence +
                '}';
    }
}
