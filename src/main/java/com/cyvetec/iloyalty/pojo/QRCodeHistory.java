/*
 * Wraps a QR code history response, mapping the JSON item array into a list of QRCodeHistoryItem
 * beside the inherited BaseAPIObject fields.
 */
package com.cyvetec.iloyalty.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QRCodeHistory extends BaseAPIObject{

    /**
     * The list is left null when the item key is absent, since there is no initializer.
     */
    @SerializedName("item")
    private List<QRCodeHistoryItem> qrCodeHistoryItemList;

    public List<QRCodeHistoryItem> getQrCodeHistoryItemList() {
        return qrCodeHistoryItemList;
    }

    public void setQrCodeHistoryItemList(List<QRCodeHistoryItem> qrCodeHistoryItemList) {
        this.qrCodeHistoryItemList = qrCodeHistoryItemList;
    }

    @Override
    public String toString() {
        return "QRCodeHistory{" +
                "qrCodeHistoryItemList=" + qrCodeHistoryItemList +
                '}';
    }

}
