/*
 * Request body that submits an order from a checkout, serialized to JSON by Gson under the keys in
 * each SerializedName. Besides the member and client context it carries the checkoutId, two
 * e-invoice strings and a list of item lines. Each line is a nested ValidateStoreItemDetail, built
 * in one step through its twelve-argument constructor. It adds shop, address, delivery date and
 * time, contact and pickup point values to the fields of the validation line. toString prints the
 * list through each line's own toString.
 */
package com.cyvetec.iloyalty.pojo.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RequestSubmitOrder implements Serializable {

    @SerializedName("cyvetecMemberId")
    public String cyvetecMemberId;

    @SerializedName("language")
    public String language;

    @SerializedName("systemType")
    public String systemType;

    @SerializedName("location")
    public String location;

    @SerializedName("checkoutId")
    public Integer checkoutId;

    @SerializedName("einvoiceType")
    public String einvoiceType;

    @SerializedName("einvoiceCustom")
    public String einvoiceCustom;

    /**
     * The JSON key is storeItemDetails, not the field name, so code reading the JSON must use that
     * key while Java callers use validateStoreItemDetails.
     */
    @SerializedName("storeItemDetails")
    public List<ValidateStoreItemDetail> validateStoreItemDetails;


    @Override
    public String toString() {
        return "RequestSubmitOrder{" +
                "cyvetecMemberId='" + cyvetecMemberId + '\'' +
                ", language='" + language + '\'' +
                ", systemType='" + systemType + '\'' +
                ", location='" + location + '\'' +
                ", checkoutId=" + checkoutId +
                ", einvoiceType='" + einvoiceType + '\'' +
                ", einvoiceCustom='" + einvoiceCustom + '\'' +
                ", validateStoreItemDetails=" + validateStoreItemDetails +
                '}';
    }

    /**
     * This type is distinct from RequestStoreValidateOrder.ValidateStoreItemDetail despite the
     * shared name. Imports must pick the right one, because the two are not interchangeable in
     * these lists.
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

        @SerializedName("shopId")
        public Integer shopId;

        @SerializedName("addressId")
        public Integer addressId;

        @SerializedName("deliveryDate")
        public String deliveryDate;

        @SerializedName("deliveryTime")
        public String deliveryTime;

        @SerializedName("contactName")
        public String contactName;

        @SerializedName("contactPhone")
        public String contactPhone;

        @SerializedName("pickupPoint")
        public String pickupPoint;

        /**
         * Arguments are positional and several share a type; for example, topCategoryId,
         * paymentOptionId, pickupGroupId, qty and storeItemId are all Integer. Swapping two of
         * them compiles without error and sends wrong values.
         */
        public ValidateStoreItemDetail(Integer topCategoryId, Integer paymentOptionId, Integer pickupGroupId, Integer qty, Integer storeItemId, Integer shopId, Integer addressId, String deliveryDate, String deliveryTime, String contactName, String contactPhone, String pickupPoint) {
            this.topCategoryId = topCategoryId;
            this.paymentOptionId = paymentOptionId;
            this.pickupGroupId = pickupGroupId;
            this.qty = qty;
            this.storeItemId = storeItemId;
            this.shopId = shopId;
            this.addressId = addressId;
            this.deliveryDate = deliveryDate;
            this.deliveryTime = deliveryTime;
            this.contactName = contactName;
            this.contactPhone = contactPhone;
            this.pickupPoint = pickupPoint;
        }


        /**
         * Numbers print bare while strings print quoted, e.g. qty=2 and deliveryDate='null' when
         * unset.
         */
        @Override
        public String toString() {
            return "ValidateStoreItemDetail{" +
                    "topCategoryId=" + topCategoryId +
                    ", paymentOptionId=" + paymentOptionId +
                    ", pickupGroupId=" + pickupGroupId +
                    ", qty=" + qty +
                    ", storeItemId=" + storeItemId +
                    ", shopId=" + shopId +
                    ", addressId=" + addressId +
                    ", deliveryDate='" + deliveryDate + '\'' +
                    ", deliveryTime='" + deliveryTime + '\'' +
                    ", contactName='" + contactName + '\'' +
                    ", contactPhone='" + contactPhone + '\'' +
                    ", pickupPoint='" + pickupPoint + '\'' +
                    '}';
        }
    }

}
