/*
 * Carries four public strings, each mapped by Gson to a JSON key of the same name, and lists them
 * all in toString.
 */
package com.cyvetec.iloyalty.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Every field is a String, so default Java serialization covers it; a null field prints as null in
 * toString.
 */
public class VerifyPayment implements Serializable {
    @SerializedName("language")
    public String language;
    @SerializedName("systemType")
    public String systemType;
    @SerializedName("location")
    public String location;
    @SerializedName("paymentResponse")
    public String paymentResponse;

    @Override
    public String toString() {
        return "VerifyPayment{" +
                "language='" + language + '\'' +
                ", systemType='" + systemType + '\'' +
                ", location='" + location + '\'' +
                ", paymentResponse='" + paymentResponse + '\'' +
                '}';
    }
}
