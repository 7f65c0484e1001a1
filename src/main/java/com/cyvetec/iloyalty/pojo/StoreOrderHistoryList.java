package com.cyvetec.iloyalty.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * This class models the StoreOrderHistory list json field and getter/setter
 */

public class StoreOrderHistoryList extends BaseAPIObject {


	
	@SerializedName("items")
	private List<StoreOrderHistoryListItem> storeOrderHistoryListItems;


	/**
	 * Returns null when the response had no "items" key.
	 */
	public List<StoreOrderHistoryListItem> getStoreOrderHistoryListItems() {
		return storeOrderHistoryListItems;
	}

	public void setStoreOrderHistoryListItems(List<StoreOrderHistoryListItem> storeOrderHistoryListItems) {
		this.storeOrderHistoryListItems = storeOrderHistoryListItems;
	}

	@Override
	public String toString() {
		// Prints null for the items if "items" was absent from the response.
		return "StoreOrderHistoryList[" +
				"status=" + getStatus() +
				", errMsgZh='" + getErrMsgZh() +
				", errMsgSc='" + getErrMsgSc() +
				", errMsgEn='" + getErrMsgEn() +
				", StoreOrderHistoryListItem=" + storeOrderHistoryListItems +
				 ']';
	}
}
