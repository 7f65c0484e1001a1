/*
 * Holds one store order details item decoded from JSON, with Gson filling each public field from
 * the key named in its @SerializedName annotation. StoreOrderDetailsList keeps these items under
 * its "items" key, so this class parses nothing itself. Keys missing from the response leave a
 * String field null and errorCode at 0, and toString reports every field for logging.
 */
package com.cyvetec.iloyalty.pojo;

import com.google.gson.annotations.SerializedName;

/**
 *this class models the json fields of one store order details item
 */

public class StoreOrderDetailsListItem {

    @SerializedName("errorMessage")
    public String errorMessage;

    @SerializedName("deliveryStatusCode")
    public String deliveryStatusCode;

    @SerializedName("infoLine")
    public String infoLine;

    @SerializedName("deliveryLocation")
    public String deliveryLocation;

    @SerializedName("invoiceText")
    public String invoiceText;

    @SerializedName("deliveryNo")
    public String deliveryNo;

    /**
     * A primitive int, so an absent or null errorCode decodes as 0 and cannot be told apart from a
     * real 0.
     */
    @SerializedName("errorCode")
    public int errorCode;

    /**
     * The JSON key is spelled "ireceiptInd" with a lowercase r, and Gson matches keys exactly, so
     * a response using any other spelling leaves this field null.
     */
    @SerializedName("ireceiptInd")
    public String iReceiptInd;

    @SerializedName("deliveryStatus")
    public String deliveryStatus;

    @SerializedName("einvoiceHeading")
    public String einvoiceHeading;

    @SerializedName("einvoiceName")
    public String einvoiceName;

    @SerializedName("einvoiceContent")
    public String einvoiceContent;

    @SerializedName("createInvoiceInd")
    public String createInvoiceInd;

    @SerializedName("changeInvoiceInd")
    public String changeInvoiceInd;

    @SerializedName("einvoiceUrl")
    public String einvoiceUrl;

    @SerializedName("einvoiceLine")
    public String einvoiceLine;

    @Override
    public String toString() {
        // Built by plain concatenation, so null fields appear as the word null.
        return "StoreOrderDetailsListItem{" +
                "errorMessage='" + errorMessage + '\'' +
                ", deliveryStatusCode='" + deliveryStatusCode + '\'' +
                ", infoLine='" + infoLine + '\'' +
                ", deliveryLocation='" + deliveryLocation + '\'' +
                ", invoiceText='" + invoiceText + '\'' +
                ", deliveryNo='" + deliveryNo + '\'' +
                ", errorCode=" + errorCode +
                ", iReceiptInd='" + iReceiptInd + '\'' +
                ", deliveryStatus='" + deliveryStatus + '\'' +
                ", einvoiceHeading='" + einvoiceHeading + '\'' +
                ", einvoiceName=" + einvoiceName +
                ", einvoiceContent='" + einvoiceContent + '\'' +
                ", createInvoiceInd='" + createInvoiceInd + '\'' +
                ", changeInvoiceInd=" + changeInvoiceInd +
                ", einvoiceUrl='" + einvoiceUrl + '\'' +
                ", einvoiceLine='" + einvoiceLine + '\'' +
                '}';
    }
}
