/*
 * Holds one QR code history entry as Gson reads it: the code text, an item id and a creation time.
 */
package com.cyvetec.iloyalty.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class QRCodeHistoryItem {

    /**
     * The JSON key is all lower-case qrcode, unlike the camel-case qrCode field in
     * PurchaseOnlineObject.
     */
    @SerializedName("qrcode")
    private String qrcode;

    /**
     * A missing itemId reads as 0.
     */
    @SerializedName("itemId")
    private int itemId;

    /**
     * Gson parses this into a Date; it is null when absent.
     */
    @SerializedName("createDatetime")
    private Date createDatetime;

    public Date getCreateDatetime() {
        return createDatetime;
    }

    public int getItemId() {
        return itemId;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setCreateDatetime(Date createDatetime) {
        this.createDatetime = createDatetime;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    @Override
    public String toString() {
        return "QRCodeHistoryItem{" +
                "qrcode='" + qrcode + '\'' +
                ", itemId=" + itemId +
                ", createDatetime=" + createDatetime +
                '}';
    }

}
