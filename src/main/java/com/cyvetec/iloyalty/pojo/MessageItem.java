/*
 * Holds one message read from JSON by Gson: id, send time, body text, a read flag and the content
 * it points to. The content type is stored as the raw string and turned into a
 * ContentSection.ContentType only when it is read.
 */
package com.cyvetec.iloyalty.pojo;

import com.cyvetec.iloyalty.util.DatabaseUtil;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class MessageItem {

    @SerializedName("messageId")
    private int messageId;
    @SerializedName("sendDateTime")
    private Date sendDateTime;
    @SerializedName("messageBody")
    private String messageBody;
    /**
     * Kept as the raw JSON string; setContentType takes a String while getContentType returns the
     * mapped enum, so a value cannot be passed straight from the getter back to the setter.
     */
    @SerializedName("contentType")
    private String contentType;
    @SerializedName("contentId")
    private int contentId;
    @SerializedName("readInd")
    private String readInd;

    public MessageItem(int messageId, Date sendDateTime, String messageBody, String contentType, int contentId, String readInd) {
        this.messageId = messageId;
        this.sendDateTime = sendDateTime;
        this.messageBody = messageBody;
        this.contentType = contentType;
        this.contentId = contentId;
        this.readInd = readInd;
    }

    public int getContentId() {
        return contentId;
    }

    /**
     * Maps the stored string through DatabaseUtil.contentTypeMapping on every call; the result is
     * not cached.
     */
    public ContentSection.ContentType getContentType() {
        return DatabaseUtil.contentTypeMapping(this.contentType);
    }

    public String getMessageBody() {
        return messageBody;
    }

    public int getMessageId() {
        return messageId;
    }

    public String getReadInd() {
        return readInd;
    }

    public Date getSendDateTime() {
        return sendDateTime;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public void setReadInd(String readInd) {
        this.readInd = readInd;
    }

    public void setSendDateTime(Date sendDateTime) {
        this.sendDateTime = sendDateTime;
    }

    @Override
    public String toString() {
        // Shows contentType as the raw string, not the mapped enum, and puts contentId in quotes
        // even though it is an int.
        return "MessageItem{" +
                "messageId=" + messageId +
                ", sendDateTime=" + sendDateTime +
                ", messageBody='" + messageBody + '\'' +
                ", contentType='" + contentType + '\'' +
                ", contentId='" + contentId + '\'' +
                ", readInd='" + readInd + '\'' +
                '}';
    }
}
