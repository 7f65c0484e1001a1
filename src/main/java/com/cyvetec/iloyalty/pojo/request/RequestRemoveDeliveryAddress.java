/*
 * Request body for removing delivery addresses of a member, serialized by Gson under the JSON keys
 * given in each SerializedName. The addressIds list lets one request remove several addresses at
 * once.
 */
package com.cyvetec.iloyalty.pojo.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RequestRemoveDeliveryAddress implements Serializable {

    @SerializedName("cyvetecMemberId")
    public String cyvetecMemberId;

    @SerializedName("language")
    public String language;

    @SerializedName("systemType")
    public String systemType;

    @SerializedName("location")
    public String location;

    /**
     * Gson writes this list as a JSON array of numbers, e.g. [3, 7].
     */
    @SerializedName("addressIds")
    public List<Integer> addressIds;


    @Override
    public String toString() {
        return "RequestRemoveDeliveryAddress{" +
                "cyvetecMemberId='" + cyvetecMemberId + '\'' +
                ", language='" + language + '\'' +
                ", systemType='" + systemType + '\'' +
                ", location='" + location + '\'' +
                ", addressId='" + addressIds + '\'' +
                '}';
    }
}
