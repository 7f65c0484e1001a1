/*
 * Holds the decoded response for a validated order, which Gson fills from JSON through the
 * @SerializedName keys. Unlike the other responses, it declares status and the three error
 * messages itself instead of inheriting them. It also carries a checkout id, two totals, an
 * einvoiceInd value and a list of per-item results in the inner Item class. Both classes implement
 * Serializable, so a whole instance can be passed on with Java serialization, and toString renders
 * every field for logging.
 */
package com.cyvetec.iloyalty.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * ClassName: StoreValidateOrder.java
 * Function: A pojo class for storing validate order data
 */
public class StoreValidateOrder implements Serializable {

    @SerializedName("status")
    private int status;

    @SerializedName("errMsgZh")
    private String errMsgZh;

    @SerializedName("errMsgSc")
    private String errMsgSc;

    @SerializedName("errMsgEn")
    private String errMsgEn;

    /**
     * A primitive int, so an absent checkoutId reads as 0. The boxed Double totals below stay null
     * when their keys are missing, and unboxing a null throws NullPointerException, so check them
     * for null first.
     */
    @SerializedName("checkoutId")
    public int checkoutId;

    @SerializedName("totalAmount")
    public Double totalAmount;

    @SerializedName("einvoiceInd")
    public String einvoiceInd;

    @SerializedName("totalGp")
    public Double totalGp;

    /**
     * Null when the response has no "items" key; otherwise Gson creates a list, which is empty for
     * [].
     */
    @SerializedName("items")
    public List<Item> itemList;

    public StoreValidateOrder() {
    }

    /**
     * Only status, the three messages and einvoiceInd have accessors; the other fields are public
     * and are read directly.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getErrMsgZh() {
        return this.errMsgZh;
    }

    public void setErrMsgZh(String errMsgZh) {
        this.errMsgZh = errMsgZh;
    }

    public String getErrMsgSc() {
        return this.errMsgSc;
    }

    public void setErrMsgSc(String errMsgSc) {
        this.errMsgSc = errMsgSc;
    }

    public String getErrMsgEn() {
        return this.errMsgEn;
    }

    public void setErrMsgEn(String errMsgEn) {
        this.errMsgEn = errMsgEn;
    }

    public String getEinvoiceInd() {
        return this.einvoiceInd;
    }

    public void setEinvoiceInd(String einvoiceInd) {
        this.einvoiceInd = einvoiceInd;
    }

    public String toString() {
        StringBuilder errBuilder = new StringBuilder();
        errBuilder.append("StoreValidateOrder{status=");
        errBuilder.append(this.status);
        errBuilder.append(", errMsgZh=\'");
        errBuilder.append(this.errMsgZh);
        errBuilder.append('\'');
        errBuilder.append(", errMsgSc=\'");
        errBuilder.append(this.errMsgSc);
        errBuilder.append('\'');
        errBuilder.append(", errMsgEn=\'");
        errBuilder.append(this.errMsgEn);
        errBuilder.append('\'');
        errBuilder.append(", checkoutId=");
        errBuilder.append(this.checkoutId);
        errBuilder.append(", totalAmount=");
        errBuilder.append(this.totalAmount);
        errBuilder.append(", einvoiceInd=\'");
        errBuilder.append(this.einvoiceInd);
        errBuilder.append('\'');
        errBuilder.append(", totalGp=");
        errBuilder.append(this.totalGp);
        errBuilder.append(", itemList=");
        errBuilder.append(this.itemList);
        errBuilder.append('}');
        return errBuilder.toString();
    }

    /**
     * As a non-static inner class, each Item keeps a hidden reference to its enclosing
     * StoreValidateOrder. Serializing an Item therefore writes the outer object too, which works
     * because the outer class is also Serializable.
     */
    public class Item implements Serializable {

        @SerializedName("errorItem")
        public String errorItem;

        @SerializedName("topCategoryId")
        public int topCategoryId;

        @SerializedName("pickupGroupId")
        public int pickupGroupId;

        @SerializedName("priceText")
        public String priceText;

        @SerializedName("invoiceText")
        public String invoiceText;

        public Item() {
        }

        /**
         * Reports only the five item fields, not the enclosing order.
         */
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("Item{errorItem=\'");
            builder.append(this.errorItem);
            builder.append('\'');
            builder.append(", topCategoryId=");
            builder.append(this.topCategoryId);
            builder.append(", pickupGroupId=");
            builder.append(this.pickupGroupId);
            builder.append(", priceText=\'");
            builder.append(this.priceText);
            builder.append('\'');
            builder.append(", invoiceText=\'");
            builder.append(this.invoiceText);
            builder.append('\'');
            builder.append('}');
            return builder.toString();
        }
    }
}
