/*
 * Gson reply with the base status fields and one count. An absent messageCount parses as 0.
 */
package com.cyvetec.iloyalty.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Unread message count, returned by both the unread-count and the mark-as-read calls.
 */
public class NotificationRead extends BaseAPIObject {

    @SerializedName("messageCount")
    private int messageCount;

    public int getMessageCount() {
        return messageCount;
    }
}
