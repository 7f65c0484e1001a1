/*
 * Holds the fields of a request to add a delivery address for a member, for conversion to JSON by
 * Gson. Each public field carries a SerializedName equal to its own name, so the JSON keys match
 * the Java names, and renaming a field alone leaves its key unchanged. toString joins every field
 * into one line for logging.
 */
package com.cyvetec.iloyalty.pojo.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RequestAddDeliveryAddress implements Serializable {

    @SerializedName("cyvetecMemberId")
    public String cyvetecMemberId;

    @SerializedName("language")
    public String language;

    @SerializedName("systemType")
    public String systemType;

    @SerializedName("location")
    public String location;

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
     * Boxed Integer, so it stays null when never set instead of defaulting to 0 as a primitive
     * would.
     */
    @SerializedName("deliveryOptionId")
    public Integer deliveryOptionId;


    /**
     * Null fields print as the text null inside the quotes, e.g. name='null'.
     */
    @Override
    public String toString() {
        return "RequestAddDeliveryAddress{" +
                "cyvetecMemberId='" + cyvetecMemberId + '\'' +
                ", language='" + language + '\'' +
                ", systemType='" + systemType + '\'' +
                ", location='" + location + '\'' +
                ", area='" + area + '\'' +
                ", city='" + city + '\'' +
                ", name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", province='" + province + '\'' +
                ", street='" + street + '\'' +
                ", addressLine1='" + addressLine1 + '\'' +
                ", addressLine2='" + addressLine2 + '\'' +
                ", deliveryOptionId='" + deliveryOptionId + '\'' +
                '}';
    }
}
