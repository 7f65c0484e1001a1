/*
 * API response holding a list of item statuses, mapped by Gson from the JSON key "itemStatusList".
 * Each status carries an id, a status code and text, and a remaining quantity. Both classes are
 * Serializable and print their fields through toString.
 */
package com.cyvetec.iloyalty.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StoreItemStatusList extends BaseAPIObject implements Serializable
{
    
    @SerializedName("itemStatusList")
    public List<StoreItemStatus> items;


    @Override
    public String toString()
    {
        return "StoreItemStatusList{" +
            ", items=" + items +
            '}';
    }
    
    /**
     * A non-static inner class, so each instance keeps a reference to its enclosing list object.
     */
    public class StoreItemStatus implements Serializable
    {
        
        @SerializedName("itemId")
        public Integer itemId;
    
        @SerializedName("itemStatusCode")
        public String itemStatusCode;
    
    
        @SerializedName("itemStatus")
        public String itemStatus;
    
        /**
         * The JSON key here is "remainQty", while StoreItemListItem reads "remainingQty", so the
         * two classes cannot share one payload shape for this field.
         */
        @SerializedName("remainQty")
        public Integer remainQty;
        
        
    
        @Override
        public String toString()
        {
            return "StoreItemStatus{" +
                "itemId=" + itemId +
                ", itemStatusCode='" + itemStatusCode + '\'' +
                ", itemStatus='" + itemStatus + '\'' +
                ", remainQty=" + remainQty +
                '}';
        }
    }
}
