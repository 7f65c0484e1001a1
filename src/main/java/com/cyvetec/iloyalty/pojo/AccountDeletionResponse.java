/*
 * Holds the server's reply to an account deletion request: the BaseAPIObject fields plus a msgText
 * string that Gson maps from the msgText key.
 */
package com.cyvetec.iloyalty.pojo;

import com.google.gson.annotations.SerializedName;

public class AccountDeletionResponse extends BaseAPIObject {
    @SerializedName("msgText")
    private String msgText;

    public String getMsgText() {
        return msgText;
    }

    public void setMsgText(String msgText) {
        this.msgText = msgText;
    }
}
