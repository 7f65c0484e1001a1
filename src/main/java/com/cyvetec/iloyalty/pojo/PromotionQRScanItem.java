/*
 * Receives a QR scan result: besides the inherited BaseAPIObject fields, Gson fills pmtId and
 * contentId from JSON keys of the same names.
 */
package com.cyvetec.iloyalty.pojo;

import com.google.gson.annotations.SerializedName;

public class PromotionQRScanItem extends BaseAPIObject{

    /**
     * Both ids are strings, so they are compared as text; either is null if its key is missing.
     */
    @SerializedName("pmtId")
    private String pmtId;

    @SerializedName("contentId")
    private String contentId;

    public String getContentId() {
        return contentId;
    }

    public String getPmtId() {
        return pmtId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setPmtId(String pmtId) {
        this.pmtId = pmtId;
    }

    @Override
    public String toString() {
        return "PromotionQRScanItem{" +
                "pmtId='" + pmtId + '\'' +
                ", contentId='" + contentId + '\'' +
                '}';
    }

}
