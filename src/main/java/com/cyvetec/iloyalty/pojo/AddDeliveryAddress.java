/*
 * Holds the response to adding a delivery address: BaseAPIObject's status and error messages, plus
 * the new addressId, which Gson fills from the addressId key and which stays null when that key is
 * absent.
 */
package com.cyvetec.iloyalty.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddDeliveryAddress extends BaseAPIObject implements Serializable{

    @Override
    public String toString() {
        return "AddDeliveryAddress{" +
                "status=" + getStatus() +
                ", errMsgEn='" + getErrMsgEn() + '\'' +
                ", errMsgZh='" + getErrMsgZh() + '\'' +
                ", errMsgSc='" + getErrMsgSc() + '\'' +
                "addressId=" + addressId +
                '}';
    }

    @SerializedName("addressId")
    public Integer addressId;

}
