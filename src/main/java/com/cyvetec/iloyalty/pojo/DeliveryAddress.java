/*
 * Delivery address mapped to and from JSON by Gson, and Serializable so it can be passed as a
 * whole object. Each annotated field maps to a JSON key with the same name. The selected flag
 * marks the address the user picked.
 */
package com.cyvetec.iloyalty.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeliveryAddress implements Serializable {
    /**
     * Each SerializedName matches its field name, so renaming a field in Java keeps the JSON key
     * unchanged.
     */
    @SerializedName("addressID")
    public Integer addressID;
    @SerializedName("defaultAddressIndicator")
    public String defaultAddressIndicator;
    @SerializedName("name")
    public String name;
    @SerializedName("phone")
    public String phone;
    @SerializedName("province")
    public String province;
    @SerializedName("city")
    public String city;
    @SerializedName("area")
    public String area;
    @SerializedName("street")
    public String street;
    @SerializedName("addressLine1")
    public String addressLine1;
    @SerializedName("addressLine2")
    public String addressLine2;
    @SerializedName("selectedDeliveryDate")
    public String selectedDeliveryDate;
    @SerializedName("selectedDeliveryTime")
    public String selectedDeliveryTime;
    /**
     * With no annotation, Gson maps this under the field name "selected" by default.
     */
    public boolean selected;

    /**
     * Sets every field at once, including the chosen delivery date and time strings.
     */
    public DeliveryAddress(Integer addressID, String defaultAddressIndicator, String name, String phone, String province, String city, String area, String street, String addressLine1, String addressLine2, String selectedDeliveryDate, String selectedDeliveryTime, boolean selected) {
        this.addressID = addressID;
        this.defaultAddressIndicator = defaultAddressIndicator;
        this.name = name;
        this.phone = phone;
        this.province = province;
        this.city = city;
        this.area = area;
        this.street = street;
        this.addressLine1 = addressLine1;
        this.addressLine2 = addressLine2;
        this.selectedDeliveryDate = selectedDeliveryDate;
        this.selectedDeliveryTime = selectedDeliveryTime;
        this.selected = selected;
    }

    /**
     * No-argument constructor, which Gson can use to create the object before filling the fields
     * from JSON.
     */
    public DeliveryAddress(){

    }

    /**
     * Prints every field, including the name and phone, so the output holds the full address.
     */
    @Override
    public String toString() {
        return "DeliveryAddress{" +
                "addressID=" + addressID +
                ", defaultAddressIndicator='" + defaultAddressIndicator + '\'' +
                ", name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", area='" + area + '\'' +
                ", street='" + street + '\'' +
                ", addressLine1='" + addressLine1 + '\'' +
                ", addressLine2='" + addressLine2 + '\'' +
                ", selectedDeliveryDate='" + selectedDeliveryDate + '\'' +
                ", selectedDeliveryTime='" + selectedDeliveryTime + '\'' +
                ", selected=" + selected +
                '}';
    }
}
