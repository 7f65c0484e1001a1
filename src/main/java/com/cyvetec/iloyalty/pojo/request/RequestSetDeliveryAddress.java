/*
 * Request body that chooses the delivery address and delivery slot for a member, converted to JSON
 * by Gson under the keys given in each SerializedName. Besides the member and client context it
 * carries a uuid, the chosen addressId and three strings for the delivery date and time.
 */
package com.cyvetec.iloyalty.pojo.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RequestSetDeliveryAddress implements Serializable {

    @SerializedName("cyvetecMemberId")
    public String cyvetecMemberId;

    @SerializedName("uuid")
    public String uuid;

    @SerializedName("language")
    public String language;

    @SerializedName("systemType")
    public String systemType;

    @SerializedName("location")
    public String location;

    /**
     * Primitive int, unlike the Integer ids in the other address requests: it can never be null
     * and is 0 until assigned, so a forgotten id is sent as 0.
     */
    @SerializedName("addressId")
    public int addressId;

    @SerializedName("deliveryDateValue")
    public String deliveryDateValue;

    @SerializedName("deliveryTimeValue")
    public String deliveryTimeValue;

    @SerializedName("deliveryTimeDesc")
    public String deliveryTimeDesc;

    @Override
    public String toString() {
        return "RequestSetDeliveryAddress{" +
                "cyvetecMemberId='" + cyvetecMemberId + '\'' +
                ", uuid='" + uuid + '\'' +
                ", language='" + language + '\'' +
                ", systemType='" + systemType + '\'' +
                ", location='" + location + '\'' +
                ", addressId=" + addressId +
                ", deliveryDateValue='" + deliveryDateValue + '\'' +
                ", deliveryTimeValue='" + deliveryTimeValue + '\'' +
                ", deliveryTimeDesc='" + deliveryTimeDesc + '\'' +
                '}';
    }
}
