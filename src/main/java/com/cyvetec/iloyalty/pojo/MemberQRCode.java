/*
 * Response wrapper that adds one string, read by Gson from the "qrcodeText" key, to the
 * BaseAPIObject fields.
 */
package com.cyvetec.iloyalty.pojo;

import com.google.gson.annotations.SerializedName;

public class MemberQRCode extends BaseAPIObject {

    @SerializedName("qrcodeText")
    private String qrcodeText;

    public String getQrcodeText() {
        return qrcodeText;
    }

    public void setQrcodeText(String qrcodeText) {
        this.qrcodeText = qrcodeText;
    }

    /**
     * Prints only qrcodeText, not the inherited fields.
     */
    @Override
    public String toString() {
        return "MemberQRCode{" +
                "qrcodeText='" + qrcodeText + '\'' +
                '}';
    }
}
