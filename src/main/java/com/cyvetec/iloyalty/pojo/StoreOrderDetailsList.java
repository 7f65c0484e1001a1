package com.cyvetec.iloyalty.pojo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 *this class models the store order details items json field and getter/setter
 */

public class StoreOrderDetailsList extends BaseAPIObject {



	@SerializedName("items")
	private List<StoreOrderDetailsListItem> storeOrderDetailsListItems;


	/**
	 * Returns null when the response had no "items" key, since Gson leaves the field unset.
	 */
	public List<StoreOrderDetailsListItem> getStoreOrderDetailsListItems() {
		return storeOrderDetailsListItems;
	}

	public void setStoreOrderDetailsListItems(List<StoreOrderDetailsListItem> storeOrderDetailsListItems) {
		this.storeOrderDetailsListItems = storeOrderDetailsListItems;
	}

	@Override
	public String toString() {
		// Prints "null" for the list if "items" was absent.
		return "StoreOrderDetailsList[" +
				"status=" + getStatus() +
				", errMsgZh='" + getErrMsgZh() +
				", errMsgSc='" + getErrMsgSc() +
				", errMsgEn='" + getErrMsgEn() +
				", StoreOrderHistoryListItem=" + storeOrderDetailsListItems +
				 ']';
	}
}
