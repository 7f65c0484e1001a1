/*
 * Request body that asks for a set of store items to be validated before ordering, serialized to
 * JSON by Gson under the keys in each SerializedName. The outer class holds the member and client
 * context plus a list of item lines. Each line, a nested ValidateStoreItemDetail, names a store
 * item, its quantity and its category, payment option and pickup group ids. The outer toString
 * prints the list through each line's own toString.
 */
package com.cyvetec.iloyalty.pojo.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RequestStoreValidateOrder implements Serializable {

    @SerializedName("cyvetecMemberId")
    public String cyvetecMemberId;

    @SerializedName("language")
    public String language;

    @SerializedName("location")
    public String location;

    @SerializedName("systemType")
    public String systemType;

    @SerializedName("validateStoreItemDetails")
    public List<ValidateStoreItemDetail> validateStoreItemDetails;


    @Override
    public String toString() {
        return "RequestStoreValidateOrder{" +
                "cyvetecMemberId='" + cyvetecMemberId + '\'' +
                ", language='" + language + '\'' +
                ", location='" + location + '\'' +
                ", systemType='" + systemType + '\'' +
                ", validateStoreItemDetails=" + validateStoreItemDetails +
                '}';
    }

    /**
     * Static nested class, so it is built without an outer instance. It shares its simple name
     * with the line class in the submit-order request but is a separate type with fewer fields.
     */
    public static class ValidateStoreItemDetail {

        @SerializedName("topCategoryId")
        public Integer topCategoryId;

        @SerializedName("paymentOptionId")
        public Integer paymentOptionId;

        @SerializedName("pickupGroupId")
        public Integer pickupGroupId;

        @SerializedName("qty")
        public Integer qty;

        @SerializedName("storeItemId")
        public Integer storeItemId;

        /**
         * Leaves every field null, for callers that fill the fields one by one.
         */
        public ValidateStoreItemDetail() {
        }

        @Override
        public String toString() {
            return "ValidateStoreItemDetail{" +
                    "topCategoryId=" + topCategoryId +
                    ", paymentOptionId=" + paymentOptionId +
                    ", pickupGroupId=" + pickupGroupId +
                    ", qty=" + qty +
                    ", storeItemId=" + storeItemId +
                    '}';
        }

        public ValidateStoreItemDetail(Integer topCategoryId, Integer paymentOptionId, Integer pickupGroupId, Integer qty, Integer storeItemId) {
            this.topCategoryId = topCategoryId;
            this.paymentOptionId = paymentOptionId;
            this.pickupGroupId = pickupGroupId;
            this.qty = qty;
            this.storeItemId = storeItemId;
        }
    }

}
