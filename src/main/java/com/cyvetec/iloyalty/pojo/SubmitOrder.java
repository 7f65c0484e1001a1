/*
 * Holds the response of an order submission. Gson fills the delivery number, the payment gateway
 * and redirect URLs and the payment transaction id, while the status and messages come from
 * BaseAPIObject.
 */
package com.cyvetec.iloyalty.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubmitOrder extends BaseAPIObject implements Serializable {

    @SerializedName("deliveryNo")
    public String deliveryNo ;

    @SerializedName("paymentGatewayUrl")
    public String paymentGatewayUrl ;

    @SerializedName("redirectUrl")
    public String redirectUrl ;

    @SerializedName("paymentTxnId")
    public String paymentTxnId ;


    @Override
    public String toString() {
        // Reads the status and messages through the inherited getters, because those fields live
        // in BaseAPIObject.
        return "BaseAPIObject{" +
                "deliveryNo=" + deliveryNo + "'" +
                "paymentGatewayUrl=" + paymentGatewayUrl + "'" +
                "redirectUrl=" + redirectUrl + "'" +
                "paymentTxnId=" + paymentTxnId +  "'" +
                "status=" + getStatus() +
                ", errMsgZh='" + getErrMsgZh() + '\'' +
                ", errMsgSc='" + getErrMsgSc() + '\'' +
                ", errMsgEn='" + getErrMsgEn() + '\'' +
                '}';
    }
}
