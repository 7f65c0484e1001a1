/*
 * Response object for a shop redemption, carrying BaseAPIObject's fields plus a delivery number
 * that Gson fills from the JSON key "deliveryNo".
 */
package com.cyvetec.iloyalty.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ShopRedeem extends BaseAPIObject implements Serializable
{
    
    
    @SerializedName("deliveryNo")
    public String deliveryNo;
}
