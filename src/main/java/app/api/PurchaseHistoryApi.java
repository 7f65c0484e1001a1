/*
 * Builds the Volley POST that fetches one purchase receipt, identified by purchase time, receipt
 * number and shop code, and has APICallHelper parse the reply into PurchaseHistoryReceipt.
 */
package app.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.cyvetec.iloyalty.helper.APICallHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.PurchaseHistoryReceipt;
import com.galriro.library.impl.AndroidHttpParamFactory;
import com.galriro.library.impl.HttpParam;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.resources.AppConfig;
import app.resources.DeviceInfo;

public class PurchaseHistoryApi {

  public static PurchaseHistoryApi getInstance() {
    return InstanceHolder.instance;
  }

  private PurchaseHistoryApi() {
  }

  public Request fetchPurchaseHistory(String memberId, Date date, String receiptNo, String shopCode, Response.Listener listener, Response.ErrorListener error) {
    String baseUrl = AppConfig.getServerUrl() + "api/member/purchaseHistoryReceipt.do";
    // A new formatter is made on each call because SimpleDateFormat holds mutable state. Locale.US
    // keeps the digits ASCII, and the device's default time zone applies. HH is the 24-hour field,
    // so 3:15:09 in the afternoon is written as "15:15:09" after the date part.
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    List<HttpParam> paramSet = new ArrayList<>();
    paramSet.add(AndroidHttpParamFactory.createHttpParam("cyvetecMemberId", memberId));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("uuid", DeviceInfo.getAndroidId()));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("language", LocaleHelper.getInstance().getCurrentLocaleAPIString()));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("systemType", "A"));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("location", AppConfig.getCountryCode()));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("purchaseDatetime", dateFormat.format(date)));
    // The receipt number goes out under the key salesMemo.
    paramSet.add(AndroidHttpParamFactory.createHttpParam("salesMemo", receiptNo));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("shopCode", shopCode));
    return APICallHelper.getInstance().normalJSONRequest(Request.Method.POST, PurchaseHistoryReceipt.class, baseUrl, paramSet, listener, error);
  }

  /**
   * The single instance is built when this holder is first initialized through getInstance.
   */
  private abstract static class InstanceHolder {
    public static PurchaseHistoryApi instance = new PurchaseHistoryApi();
  }
}
