/*
 * Gson reply of inbox messages: the base status fields plus MessageItem objects taken from the
 * JSON item array.
 */
package com.cyvetec.iloyalty.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Holds the JSON "item" array of inbox messages; null when the key is absent.
 */
public class Message extends BaseAPIObject {

    @SerializedName("item")
    private List<MessageItem> messageItemList;

    public List<MessageItem> getMessageItemList() {
        return messageItemList;
    }
}
