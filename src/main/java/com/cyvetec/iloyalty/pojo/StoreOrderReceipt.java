/*
 * Carries the single iReceiptText value of a receipt response, on top of the status and messages
 * that BaseAPIObject supplies.
 */
package com.cyvetec.iloyalty.pojo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * This class models the iReceiptText json field
 */

public class StoreOrderReceipt extends BaseAPIObject implements Serializable {

	
	@SerializedName("iReceiptText")
	public String iReceiptText;

	@Override
	public String toString() {
		return "StoreOrderReceipt{" +
				"iReceiptText='" + iReceiptText + '\'' +
				'}';
	}
}
