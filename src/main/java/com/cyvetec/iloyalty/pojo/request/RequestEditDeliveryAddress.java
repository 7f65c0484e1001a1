/*
 * Carries the fields of a request that edits one delivery address, picked out by addressId,
 * together with the member and client context. Gson maps each public field to the JSON key named
 * in its SerializedName. It has the same fields as the add-address request except that it adds
 * addressId and has no delivery option field. toString joins all fields for logs.
 */
package com.cyvetec.iloyalty.pojo.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RequestEditDeliveryAddress implements Serializable {

    @SerializedName("cyvetecMemberId")
    public String cyvetecMemberId;

    @SerializedName("language")
    public String language;

    @SerializedName("systemType")
    public String systemType;

    @SerializedName("location")
    public String location;

    /**
     * Integer rather than int, so an unset id stays null instead of quietly becoming 0.
     */
    @SerializedName("addressId")
    public Integer addressId;

    @SerializedName("area")
    public String area;

    @SerializedName("city")
    public String city;

    @SerializedName("name")
    public String name;

    @SerializedName("phone")
    public String phone;

    @SerializedName("province")
    public String province;

    @SerializedName("street")
    public String street;

    @SerializedName("addressLine1")
    public String addressLine1;

    @SerializedName("addressLine2")
    public String addressLine2;


    /**
     * Every value is quoted, including addressId, so a missing id prints as addressId='null'.
     */
    @Override
    public String toString() {
        return "RequestEditDeliveryAddress{" +
                "cyvetecMemberId='" + cyvetecMemberId + '\'' +
                ", language='" + language + '\'' +
                ", systemType='" + systemType + '\'' +
                ", location='" + location + '\'' +
                ", addressId='" + addressId + '\'' +
                ", area='" + area + '\'' +
                ", city='" + city + '\'' +
                ", name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", province='" + province + '\'' +
                ", street='" + street + '\'' +
                ", addressLine1='" + addressLine1 + '\'' +
                ", addressLine2='" + addressLine2 + '\'' +
                '}';
    }
}
