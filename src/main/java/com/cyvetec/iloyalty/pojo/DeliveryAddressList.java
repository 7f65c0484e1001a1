/*
 * Gson maps the JSON array under the key "addressList" to a list of DeliveryAddress objects.
 */
package com.cyvetec.iloyalty.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DeliveryAddressList extends BaseAPIObject implements Serializable {
    @SerializedName("addressList")
    public List<DeliveryAddress> addressList;
}
