/*
 * Holds one store order history item that Gson fills from JSON, each public field bound to the key
 * in its annotation; StoreOrderHistoryList keeps these under "items". Absent keys leave the String
 * fields null.
 */
package com.cyvetec.iloyalty.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * This class models the json fields of one store order history item
 */

public class StoreOrderHistoryListItem {
	
	/**
	 * A primitive int, so a missing or null errorCode decodes as 0.
	 */
	@SerializedName("errorCode")
	public int errorCode;

	@SerializedName("errorMessage")
	public String errorMessage;

	@SerializedName("deliveryNo")
	public String deliveryNo;

	@SerializedName("orderDate")
	public String orderDate;

	@SerializedName("deliveryStatus")
	public String deliveryStatus;

	@SerializedName("orderDelivery")
	public String orderDelivery;

	@SerializedName("deliveryStatusCode")
	public String deliveryStatusCode;

	@SerializedName("cancelInd")
	public String cancelInd;

	@Override
	public String toString() {
		// Null String fields print as 'null' inside the quotes.
		return "StoreOrderHistoryListItem{" +
				"errorCode=" + errorCode +
				", errorMessage='" + errorMessage + '\'' +
				", deliveryNo='" + deliveryNo + '\'' +
				", orderDate='" + orderDate + '\'' +
				", deliveryStatus='" + deliveryStatus + '\'' +
				", orderDelivery='" + orderDelivery + '\'' +
				", deliveryStatusCode='" + deliveryStatusCode + '\'' +
				", cancelInd='" + cancelInd + '\'' +
				'}';
	}
}
