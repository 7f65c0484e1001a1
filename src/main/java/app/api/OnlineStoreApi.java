/*
 * Builds and sends the online-store HTTP calls through the shared APICallHelper singleton, in
 * three request shapes. Form-parameter calls collect HttpParam pairs and pass them with a response
 * class to normalJSONRequest. Query-string calls append their pairs to the URL with
 * formatQueryParam and pass null parameters to the same method. JSON-body calls fill a request
 * object, serialize it with Gson and hand the string to jsonRequest. Locale, country code and
 * device id are read again on every call, so each request reflects the settings current at that
 * moment. This class holds no per-call state and requires no call order.
 */
package app.api;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.cyvetec.iloyalty.helper.APICallHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.BaseAPIObject;
import com.cyvetec.iloyalty.pojo.CancelOrder;
import com.cyvetec.iloyalty.pojo.DeliveryAddress;
import com.cyvetec.iloyalty.pojo.DeliveryAddressList;
import com.cyvetec.iloyalty.pojo.StoreDeliveryDate;
import com.cyvetec.iloyalty.pojo.StoreDeliveryTime;
import com.cyvetec.iloyalty.pojo.StoreItemList;
import com.cyvetec.iloyalty.pojo.StoreItemStatusList;
import com.cyvetec.iloyalty.pojo.StoreOrderDetailsList;
import com.cyvetec.iloyalty.pojo.StoreOrderHistoryList;
import com.cyvetec.iloyalty.pojo.StoreOrderReceipt;
import com.cyvetec.iloyalty.pojo.request.RequestAddDeliveryAddress;
import com.cyvetec.iloyalty.pojo.request.RequestEditDeliveryAddress;
import com.cyvetec.iloyalty.pojo.request.RequestRemoveDeliveryAddress;
import com.cyvetec.iloyalty.pojo.request.RequestSetDeliveryAddress;
import com.cyvetec.iloyalty.pojo.request.RequestStoreValidateOrder;
import com.cyvetec.iloyalty.pojo.request.RequestSubmitOrder;
import com.cyvetec.iloyalty.util.LogController;
import com.google.gson.Gson;
import com.galriro.library.impl.AndroidHttpParamFactory;
import com.galriro.library.impl.HttpParam;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

import app.resources.AppConfig;
import app.resources.DeviceInfo;

/**
 * Singleton client for the online store endpoints. Every request carries language, location and
 * systemType "A", and most also carry cyvetecMemberId. Results come back only through the listener
 * callbacks, never as return values.
 */
public class OnlineStoreApi {

	private StoreItemList storeItemList = new StoreItemList();
	
	/**
	 * Returns the one instance held by the nested holder class; that instance is created when the
	 * holder is first initialized, which happens on the first call here.
	 */
	public static OnlineStoreApi getInstance() {
		return OnlineStoreApiHolder.instance;
	}
	
	/**
	 * Private so the holder's static field is the only place an instance is created.
	 */
	private OnlineStoreApi() {
	}
	
	/**
	 * The JVM initializes this class once, on first use from getInstance, so the instance is built
	 * lazily and exactly once with no explicit locking.
	 */
	private static abstract class OnlineStoreApiHolder {
		public static OnlineStoreApi instance = new OnlineStoreApi();
	}
	
	// Builds one "key=value&" pair of a query string.
	private String formatQueryParam(String key, String value) {
		StringBuilder sb = new StringBuilder();
		// Key and value are appended as given with no percent-encoding, and a null value becomes
		// the text "null". For example, ("deliveryNo", "D1") gives "deliveryNo=D1&", and callers
		// keep the trailing ampersand.
		sb.append(key).append("=").append(value).append("&");
		return sb.toString();
	}
	
	/**
	 * Sends a new address as a JSON POST to the same address.do path that getDeliveryAddressList
	 * reads with GET; only the HTTP method tells the two apart.
	 */
	public void addDeliveryAddress(String cyvetecMemberId, DeliveryAddress address, int deliveryOption, Response.Listener listener, Response.ErrorListener errorListener) {
        String url = AppConfig.getServerUrl() + "api/online_store/member/address.do";
		
		Gson gson = new Gson();
		RequestAddDeliveryAddress RequestAddDeliveryAddress = new RequestAddDeliveryAddress();
		RequestAddDeliveryAddress.cyvetecMemberId = cyvetecMemberId;
		RequestAddDeliveryAddress.language = LocaleHelper.getInstance().getCurrentLocaleAPIString();
        RequestAddDeliveryAddress.location = AppConfig.getCountryCode();
        RequestAddDeliveryAddress.systemType = "A";
		// Only contact and location fields are copied from the address; its addressID is not sent
		// here, and deliveryOptionId comes from the separate int argument.
		RequestAddDeliveryAddress.area = address.area;
		RequestAddDeliveryAddress.city = address.city;
		RequestAddDeliveryAddress.name = address.name;
		RequestAddDeliveryAddress.phone = address.phone;
		RequestAddDeliveryAddress.province = address.province;
		RequestAddDeliveryAddress.street = address.street;
		RequestAddDeliveryAddress.addressLine1 = address.addressLine1;
		RequestAddDeliveryAddress.addressLine2 = address.addressLine2;
		RequestAddDeliveryAddress.deliveryOptionId = deliveryOption;
		
		// A default Gson instance leaves fields that are null out of the JSON, so an address with
		// no addressLine2, for instance, sends no addressLine2 key at all.
		String addAddressJsonString = gson.toJson(RequestAddDeliveryAddress, RequestAddDeliveryAddress.class);
		
		try {
			APICallHelper.getInstance().jsonRequest(Method.POST, url, addAddressJsonString, listener, errorListener);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Posts form parameters and hands back the Request that normalJSONRequest returns, with the
	 * response parsed as CancelOrder.
	 */
	public Request cancelOrder(String cyvetecMemberId, String deliveryNo, Response.Listener listener, Response.ErrorListener errorListener) {
        String url = AppConfig.getServerUrl() + "api/online_store/v2/cancelOrder.do";
        
		List<HttpParam> params = new ArrayList<HttpParam>();
		params.add(AndroidHttpParamFactory.createHttpParam("cyvetecMemberId", cyvetecMemberId));
		params.add(AndroidHttpParamFactory.createHttpParam("uuid", DeviceInfo.getAndroidId()));
		params.add(AndroidHttpParamFactory.createHttpParam("language", LocaleHelper.getInstance().getCurrentLocaleAPIString()));
        params.add(AndroidHttpParamFactory.createHttpParam("systemType", "A"));
        params.add(AndroidHttpParamFactory.createHttpParam("location", AppConfig.getCountryCode()));
		params.add(AndroidHttpParamFactory.createHttpParam("deliveryNo", deliveryNo));
				
		return APICallHelper.getInstance().normalJSONRequest(Method.POST, CancelOrder.class, url, params, listener, errorListener);
	}
	
	/**
	 * A GET whose Request handle is dropped, because this method returns void; itemIds is sent as
	 * one string exactly as the caller formatted it.
	 */
	public void getItemStatus(String cyvetecMemberId, String itemIds, Response.Listener listener, Response.ErrorListener errorListener) {
        String url = AppConfig.getServerUrl() + "api/online_store/itemStatus.do";
		
		String queryString = "";
		queryString += formatQueryParam("cyvetecMemberId", cyvetecMemberId);
		queryString += formatQueryParam("uuid", DeviceInfo.getAndroidId());
		queryString += formatQueryParam("language", LocaleHelper.getInstance().getCurrentLocaleAPIString());
        queryString += formatQueryParam("systemType", "A");
        queryString += formatQueryParam("location", AppConfig.getCountryCode());
		queryString += formatQueryParam("itemIds", itemIds);
		
		// With member 7 and items "1,2", the URL ends in
		// "...itemStatus.do?cyvetecMemberId=7&uuid=<id>&language=...&systemType=A&location=...&itemIds=1,2&",
		// trailing ampersand included.
		url = url + "?" + queryString;
		
		APICallHelper.getInstance().normalJSONRequest(Method.GET, StoreItemStatusList.class, url, null, listener, errorListener);
	}
	
	/**
	 * Same JSON shape as addDeliveryAddress, except that it sends addressId to pick the stored
	 * address and sends no deliveryOptionId; it targets editAddress.do.
	 */
	public void editDeliveryAddress(String cyvetecMemberId, DeliveryAddress address, Response.Listener listener, Response.ErrorListener errorListener) {
        String url = AppConfig.getServerUrl() + "api/online_store/member/editAddress.do";
		
		Gson gson = new Gson();
		RequestEditDeliveryAddress RequestEditDeliveryAddress = new RequestEditDeliveryAddress();
		RequestEditDeliveryAddress.cyvetecMemberId = cyvetecMemberId;
		RequestEditDeliveryAddress.language = LocaleHelper.getInstance().getCurrentLocaleAPIString();
        RequestEditDeliveryAddress.location = AppConfig.getCountryCode();
        RequestEditDeliveryAddress.systemType = "A";
		RequestEditDeliveryAddress.addressId = address.addressID;
		RequestEditDeliveryAddress.area = address.area;
		RequestEditDeliveryAddress.city = address.city;
		RequestEditDeliveryAddress.name = address.name;
		RequestEditDeliveryAddress.phone = address.phone;
		RequestEditDeliveryAddress.province = address.province;
		RequestEditDeliveryAddress.street = address.street;
		RequestEditDeliveryAddress.addressLine1 = address.addressLine1;
		RequestEditDeliveryAddress.addressLine2 = address.addressLine2;
		
		String addAddressJsonString = gson.toJson(RequestEditDeliveryAddress, RequestEditDeliveryAddress.class);
		// The logged JSON holds every field that was sent, including name and phone.
		LogController.log("[editAddress]jsonString:" + addAddressJsonString);
		try {
			APICallHelper.getInstance().jsonRequest(Method.POST, url, addAddressJsonString, listener, errorListener);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The three einvoice strings are posted as separate form fields next to deliveryNo; the reply
	 * is parsed only as BaseAPIObject.
	 */
	public Request generateEinvoice(String cyvetecMemberId, String deliveryNo, String einvoiceHeading, String einvoiceName, String einvoiceContent, Response.Listener listener, Response.ErrorListener errorListener) {
        String url = AppConfig.getServerUrl() + "api/online_store/v2/generateEinvoice.do";
        
		List<HttpParam> params = new ArrayList<HttpParam>();
		params.add(AndroidHttpParamFactory.createHttpParam("cyvetecMemberId", cyvetecMemberId));
		params.add(AndroidHttpParamFactory.createHttpParam("uuid", DeviceInfo.getAndroidId()));
		params.add(AndroidHttpParamFactory.createHttpParam("language", LocaleHelper.getInstance().getCurrentLocaleAPIString()));
        params.add(AndroidHttpParamFactory.createHttpParam("systemType", "A"));
        params.add(AndroidHttpParamFactory.createHttpParam("location", AppConfig.getCountryCode()));
		params.add(AndroidHttpParamFactory.createHttpParam("deliveryNo", deliveryNo));
		params.add(AndroidHttpParamFactory.createHttpParam("einvoiceHeading", einvoiceHeading));
		params.add(AndroidHttpParamFactory.createHttpParam("einvoiceName", einvoiceName));
		params.add(AndroidHttpParamFactory.createHttpParam("einvoiceContent", einvoiceContent));
				
		return APICallHelper.getInstance().normalJSONRequest(Method.POST, BaseAPIObject.class, url, params, listener, errorListener);
	}
	
	/**
	 * Unlike the form-parameter calls, this query sends no uuid. The int option is turned into
	 * text, so 2 becomes "deliveryOptionId=2&".
	 */
	public Request getDeliveryAddressList(String cyvetecMemberId, int deliveryOption, Response.Listener listener, Response.ErrorListener errorListener) {
        String url = AppConfig.getServerUrl() + "api/online_store/member/address.do";
		
		String queryString = "";
		queryString += formatQueryParam("cyvetecMemberId", cyvetecMemberId);
		queryString += formatQueryParam("language", LocaleHelper.getInstance().getCurrentLocaleAPIString());
        queryString += formatQueryParam("systemType", "A");
        queryString += formatQueryParam("location", AppConfig.getCountryCode());
		queryString += formatQueryParam("deliveryOptionId", Integer.toString(deliveryOption));
		
		url = url + "?" + queryString;
		
		return APICallHelper.getInstance().normalJSONRequest(Method.GET, DeliveryAddressList.class, url, null, listener, errorListener);
	}
	
	/**
	 * Posts deliveryNo as a form field and parses the reply as StoreOrderDetailsList.
	 */
	public Request getOrderDetail(String cyvetecMemberId, String deliveryNo, Response.Listener listener, Response.ErrorListener errorListener) {
        String url = AppConfig.getServerUrl() + "api/online_store/v2/orderDetail.do";
    
		List<HttpParam> params = new ArrayList<HttpParam>();
		params.add(AndroidHttpParamFactory.createHttpParam("cyvetecMemberId", cyvetecMemberId));
		params.add(AndroidHttpParamFactory.createHttpParam("uuid", DeviceInfo.getAndroidId()));
		params.add(AndroidHttpParamFactory.createHttpParam("language", LocaleHelper.getInstance().getCurrentLocaleAPIString()));
        params.add(AndroidHttpParamFactory.createHttpParam("systemType", "A"));
        params.add(AndroidHttpParamFactory.createHttpParam("location", AppConfig.getCountryCode()));
		params.add(AndroidHttpParamFactory.createHttpParam("deliveryNo", deliveryNo));
				
		return APICallHelper.getInstance().normalJSONRequest(Method.POST, StoreOrderDetailsList.class, url, params, listener, errorListener);
	}
	
	/**
	 * Sends no order key, so the reply covers whatever history the server keeps for the member and
	 * device.
	 */
	public Request getOrderHistory(String cyvetecMemberId, Response.Listener listener, Response.ErrorListener errorListener) {
        String url = AppConfig.getServerUrl() + "api/online_store/v2/orderHistory.do";
        
		List<HttpParam> params = new ArrayList<HttpParam>();
		params.add(AndroidHttpParamFactory.createHttpParam("cyvetecMemberId", cyvetecMemberId));
		params.add(AndroidHttpParamFactory.createHttpParam("uuid", DeviceInfo.getAndroidId()));
		params.add(AndroidHttpParamFactory.createHttpParam("language", LocaleHelper.getInstance().getCurrentLocaleAPIString()));
        params.add(AndroidHttpParamFactory.createHttpParam("systemType", "A"));
        params.add(AndroidHttpParamFactory.createHttpParam("location", AppConfig.getCountryCode()));
				
		return APICallHelper.getInstance().normalJSONRequest(Method.POST, StoreOrderHistoryList.class, url, params, listener, errorListener);
	}
	
	public Request getOrderReceipt(String cyvetecMemberId, String deliveryNo, Response.Listener listener, Response.ErrorListener errorListener, boolean isIReceipt) {
        
		// isIReceipt, which comes last after the listeners, picks between two endpoints; both take
		// the same query parameters and both replies are parsed as StoreOrderReceipt.
		String url = isIReceipt ? AppConfig.getServerUrl() + "api/online_store/orderIReceipt.do" : 
			AppConfig.getServerUrl() + "api/online_store/orderReceipt.do";
        
		String queryString = "";
        
		queryString += formatQueryParam("cyvetecMemberId", cyvetecMemberId);
		queryString += formatQueryParam("language", LocaleHelper.getInstance().getCurrentLocaleAPIString());
        queryString += formatQueryParam("systemType", "A");
        queryString += formatQueryParam("location", AppConfig.getCountryCode());
		queryString += formatQueryParam("deliveryNo", deliveryNo);
        
		url = url + "?" + queryString;
		
		return APICallHelper.getInstance().normalJSONRequest(Method.GET, StoreOrderReceipt.class, url, null, listener, errorListener);
    }
    
    /**
     * A GET that sends no uuid; the reply is parsed only as BaseAPIObject.
     */
    public Request checkAccessibility(String cyvetecMemberId, Response.Listener listener, Response.ErrorListener errorListener) {
        
        String url = AppConfig.getServerUrl() + "api/online_store/accessibility.do";
        
        String queryString = "";
        
        queryString += formatQueryParam("cyvetecMemberId", cyvetecMemberId);
        queryString += formatQueryParam("language", LocaleHelper.getInstance().getCurrentLocaleAPIString());
        queryString += formatQueryParam("systemType", "A");
        queryString += formatQueryParam("location", AppConfig.getCountryCode());
        // The version value is a literal, so it changes only when this line is edited.
        queryString += formatQueryParam("version", "2.7.2");
        
        url = url + "?" + queryString;
        
        return APICallHelper.getInstance().normalJSONRequest(Method.GET, BaseAPIObject.class, url, null, listener, errorListener);
    }
	
	/**
	 * Posts the category filter as form parameters and parses the reply as StoreItemList.
	 */
	public Request getStoreItemList(String cyvetecMemberId, String categoryId, String purchaseItemInd, Response.Listener listener, Response.ErrorListener errorListener) {
        String url = AppConfig.getServerUrl() + "api/online_store/v2/list.do";
		
		List<HttpParam> params = new ArrayList<HttpParam>();
		params.add(AndroidHttpParamFactory.createHttpParam("cyvetecMemberId", cyvetecMemberId));
		params.add(AndroidHttpParamFactory.createHttpParam("uuid", DeviceInfo.getAndroidId()));
		params.add(AndroidHttpParamFactory.createHttpParam("language", LocaleHelper.getInstance().getCurrentLocaleAPIString()));
        params.add(AndroidHttpParamFactory.createHttpParam("systemType", "A"));
        params.add(AndroidHttpParamFactory.createHttpParam("location", AppConfig.getCountryCode()));
		params.add(AndroidHttpParamFactory.createHttpParam("categoryId", categoryId));
		// TextUtils.isEmpty is true for both null and "", so in either case the purchaseItemInd
		// key is left out of the request entirely.
		if (!TextUtils.isEmpty(purchaseItemInd)) {
			params.add(AndroidHttpParamFactory.createHttpParam("purchaseItemInd", purchaseItemInd));
		}
		
		// These log lines read the device id and locale again on their own and print
		// purchaseItemInd even when it was left out, in which case a null shows as "null".
		LogController.log("getStoreItemList", "cyvetecMemberId : " + cyvetecMemberId);
		LogController.log("getStoreItemList", "uuid : " + DeviceInfo.getAndroidId());
		LogController.log("getStoreItemList", "language : " + LocaleHelper.getInstance().getCurrentLocaleAPIString());
        LogController.log("getStoreItemList", "systemType : A");
        LogController.log("getStoreItemList", "location : " + AppConfig.getCountryCode());
		LogController.log("getStoreItemList", "categoryId : " + categoryId);
		LogController.log("getStoreItemList", "purchaseItemInd : " + purchaseItemInd);
		
		return APICallHelper.getInstance().normalJSONRequest(Method.POST, StoreItemList.class, url, params, listener, errorListener);
	}
	
	/**
	 * Sends a list of address ids in one JSON POST so that several addresses can be deleted in a
	 * single call.
	 */
	public void removeDeliveryAddress(String cyvetecMemberId, List addressIds, Response.Listener listener, Response.ErrorListener errorListener) {
		LogController.log("[OnlineStoreApiManager]removeAddress");
        String url = AppConfig.getServerUrl() + "api/online_store/member/deleteAddress.do";
		
		Gson gson = new Gson();
		RequestRemoveDeliveryAddress RequestRemoveDeliveryAddress = new RequestRemoveDeliveryAddress();
		RequestRemoveDeliveryAddress.cyvetecMemberId = cyvetecMemberId;
		RequestRemoveDeliveryAddress.language = LocaleHelper.getInstance().getCurrentLocaleAPIString();
        RequestRemoveDeliveryAddress.location = AppConfig.getCountryCode();
        RequestRemoveDeliveryAddress.systemType = "A";
		// The raw List is serialized by Gson from its elements' runtime types; an empty list is
		// sent as [], and a null list drops the addressIds key.
		RequestRemoveDeliveryAddress.addressIds = addressIds;
		
		String deleteAddressJsonString = gson.toJson(RequestRemoveDeliveryAddress, RequestRemoveDeliveryAddress.class);
		LogController.log("[OnlineStoreApiManager]removeAddress jsonString:"+deleteAddressJsonString);
		
		try {
			APICallHelper.getInstance().jsonRequest(Method.POST, url, deleteAddressJsonString, listener, errorListener);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Uses snake_case keys (member_sk, item_id) unlike the other calls, and cyvetecMemberId is sent
	 * under member_sk.
	 */
	public Request sendUserLog(String cyvetecMemberId, String action, String itemId, String sectionId, String categoryId, String remarks, Response.Listener listener, Response.ErrorListener errorListener) {
        // Unlike the other form calls, no uuid is added, and the endpoint sits outside the
        // online_store path.
        String url = AppConfig.getServerUrl() + "api/singleDataUploadV2.do";
        
		List<HttpParam> params = new ArrayList<HttpParam>();
        params.add(AndroidHttpParamFactory.createHttpParam("systemType", "A"));
        params.add(AndroidHttpParamFactory.createHttpParam("location", AppConfig.getCountryCode()));
		params.add(AndroidHttpParamFactory.createHttpParam("language", LocaleHelper.getInstance().getCurrentLocaleAPIString()));
		params.add(AndroidHttpParamFactory.createHttpParam("member_sk", cyvetecMemberId));
		params.add(AndroidHttpParamFactory.createHttpParam("action", action));
		params.add(AndroidHttpParamFactory.createHttpParam("item_id", itemId));
		params.add(AndroidHttpParamFactory.createHttpParam("section_id", sectionId));
		params.add(AndroidHttpParamFactory.createHttpParam("category_id", categoryId));
		params.add(AndroidHttpParamFactory.createHttpParam("remarks", remarks));
		// The timestamp is formatted in the device's default time zone with ASCII digits, with no
		// zone marker, e.g. "2024-01-05 13:07:09".
		params.add(AndroidHttpParamFactory.createHttpParam("log_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())));
		
		// Only the member and item fields are logged; language, location and log_date are not.
		LogController.log("OnlineStoreApiManager", "[sendUserLog]member_sk:" + cyvetecMemberId + ",\n" +
				"action:" + action + ",\n" +
						"item_id:" + itemId + ",\n" +
								"section_id:" + sectionId + ",\n" +
										"category_id:" + categoryId + ",\n" +
												"remarks:" + remarks);
		
		return APICallHelper.getInstance().normalJSONRequest(Method.POST, BaseAPIObject.class, url, params, listener, errorListener);
	}
	
	/**
	 * Dereferences all three model objects while building the body, so passing null for any of
	 * them throws a NullPointerException before a request is made.
	 */
	public void setDeliveryAddress(String cyvetecMemberId, DeliveryAddress deliveryAddress, StoreDeliveryDate deliveryDate, StoreDeliveryTime deliveryTime, Response.Listener listener, Response.ErrorListener errorListener) {
        String url = AppConfig.getServerUrl() + "api/online_store/member/setAddress.do";
		
		Gson gson = new Gson();
		RequestSetDeliveryAddress RequestSetDeliveryAddress = new RequestSetDeliveryAddress();
		RequestSetDeliveryAddress.cyvetecMemberId = cyvetecMemberId;
		RequestSetDeliveryAddress.language = LocaleHelper.getInstance().getCurrentLocaleAPIString();
        RequestSetDeliveryAddress.location = AppConfig.getCountryCode();
        RequestSetDeliveryAddress.systemType = "A";
		RequestSetDeliveryAddress.addressId = deliveryAddress.addressID;
		// The date object supplies deliveryDate, while the time object supplies two fields: its
		// value becomes deliveryTimeValue and its deliveryTime text becomes deliveryTimeDesc.
		RequestSetDeliveryAddress.deliveryDateValue = deliveryDate.deliveryDate;
		RequestSetDeliveryAddress.deliveryTimeValue = deliveryTime.value;
		RequestSetDeliveryAddress.deliveryTimeDesc = deliveryTime.deliveryTime;
		
		String addAddressJsonString = gson.toJson(RequestSetDeliveryAddress, RequestSetDeliveryAddress.class);
		// This log line uses the same "[editAddress]" prefix as editDeliveryAddress, so the two
		// can only be told apart in logs by the JSON itself.
		LogController.log("[editAddress]jsonString:" + addAddressJsonString);
		try {
			APICallHelper.getInstance().jsonRequest(Method.POST, url, addAddressJsonString, listener, errorListener);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Posts the checkout id, the einvoice choice and the item list as one JSON body to the v2
	 * submitOrder.do path. The einvoice argument is mapped to einvoiceType and custom to
	 * einvoiceCustom.
	 */
	public void submitOrder(String cyvetecMemberId, Integer checkoutId, List validateStoreitemList, String einvoice, String custom, Response.Listener listener, Response.ErrorListener errorListener) {
        String url = AppConfig.getServerUrl() + "api/online_store/v2/submitOrder.do";
		
		Gson gson = new Gson();
		RequestSubmitOrder RequestSubmitOrder = new RequestSubmitOrder();
		RequestSubmitOrder.cyvetecMemberId = cyvetecMemberId;
        RequestSubmitOrder.language = LocaleHelper.getInstance().getCurrentLocaleAPIString();
        RequestSubmitOrder.location = AppConfig.getCountryCode();
        RequestSubmitOrder.systemType = "A";
		// checkoutId is an Integer rather than an int, so a null value leaves the checkoutId key
		// out of the JSON under Gson's default settings.
		RequestSubmitOrder.checkoutId = checkoutId;
		RequestSubmitOrder.einvoiceType = einvoice;
		RequestSubmitOrder.einvoiceCustom = custom;
		// The items go under validateStoreItemDetails, the same field name that validateOrder uses
		// for its list.
		RequestSubmitOrder.validateStoreItemDetails = validateStoreitemList;
		
		String submitOrderJsonString = gson.toJson(RequestSubmitOrder, RequestSubmitOrder.class);
		LogController.log("[submitOrder]jsonString:" + submitOrderJsonString);
		try {
			APICallHelper.getInstance().jsonRequest(Method.POST, url, submitOrderJsonString, listener, errorListener);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sends only the item list and the common fields to the non-v2 validateOrder.do path; it
	 * carries no checkout id or einvoice data.
	 */
	public void validateOrder(String cyvetecMemberId, List items, Response.Listener listener, Response.ErrorListener errorListener) {
        String url = AppConfig.getServerUrl() + "api/online_store/validateOrder.do";
		
		Gson gson = new Gson();
		RequestStoreValidateOrder RequestStoreValidateOrder = new RequestStoreValidateOrder();
		RequestStoreValidateOrder.cyvetecMemberId = cyvetecMemberId;
        RequestStoreValidateOrder.language = LocaleHelper.getInstance().getCurrentLocaleAPIString();
        RequestStoreValidateOrder.location = AppConfig.getCountryCode();
        RequestStoreValidateOrder.systemType = "A";
		RequestStoreValidateOrder.validateStoreItemDetails = items;
		
		String submitOrderJsonString = gson.toJson(RequestStoreValidateOrder, RequestStoreValidateOrder.class);
		LogController.log("[OnlineStoreApiManager]jsonString:" + submitOrderJsonString);
		try {
			APICallHelper.getInstance().jsonRequest(Method.POST, url, submitOrderJsonString, listener, errorListener);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
