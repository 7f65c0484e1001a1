/*
 * Gson reply carrying the base status fields and the user's email and print receipt flags. Both
 * flags are returned as the raw strings, with no conversion to boolean.
 */
package com.cyvetec.iloyalty.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * The two receipt flags, "Y" or "N", under the same names setReceipt.do takes. Either stays null
 * when its key is absent.
 */
public class GetReceiptPreference extends BaseAPIObject {

    @SerializedName("emailReceipt")
    private String emailReceipt;
    @SerializedName("printReceipt")
    private String printReceipt;

    public String getEmailReceipt() {
        return emailReceipt;
    }

    public String getPrintReceipt() {
        return printReceipt;
    }
}
