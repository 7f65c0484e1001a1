/*
 * Builds two Volley POSTs for a scanned QR code: one records the code in the member's QR history
 * and the other submits it as a promotion scan. Both send the same six fields, the five base
 * values plus qrCode. They differ only in endpoint and reply type, BaseAPIObject versus
 * PromotionQRScanItem. A lazily initialized holder supplies the one shared instance.
 */
package app.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.cyvetec.iloyalty.helper.APICallHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.BaseAPIObject;
import com.cyvetec.iloyalty.pojo.PromotionQRScanItem;
import com.galriro.library.impl.AndroidHttpParamFactory;
import com.galriro.library.impl.HttpParam;

import java.util.ArrayList;
import java.util.List;

import app.resources.AppConfig;
import app.resources.DeviceInfo;

public class QrCodeApi {

  public static QrCodeApi getInstance() {
    return InstanceHolder.instance;
  }

  private QrCodeApi() {
  }

  /**
   * Returns a request whose reply is parsed as the generic BaseAPIObject, with qrCode sent last
   * after the base fields.
   */
  public Request addQrCodeHistory(String memberId, String code, Response.Listener listener, Response.ErrorListener error) {
    String baseUrl = AppConfig.getServerUrl() + "api/member/memberAddQrcodeHistory.do";
    List<HttpParam> paramSet = new ArrayList<>();
    paramSet.add(AndroidHttpParamFactory.createHttpParam("cyvetecMemberId", memberId));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("uuid", DeviceInfo.getAndroidId()));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("language", LocaleHelper.getInstance().getCurrentLocaleAPIString()));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("systemType", "A"));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("location", AppConfig.getCountryCode()));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("qrCode", code));
    return APICallHelper.getInstance().normalJSONRequest(Request.Method.POST, BaseAPIObject.class, baseUrl, paramSet, listener, error);
  }

  /**
   * Sends the same fields as addQrCodeHistory, and the promotion endpoint's reply is parsed into
   * PromotionQRScanItem. Neither method calls the other, so a caller that needs both must build
   * two requests.
   */
  public Request scanQrCode(String memberId, String code, Response.Listener listener, Response.ErrorListener error) {
    String baseUrl = AppConfig.getServerUrl() + "api/promotion/qrCodeScan.do";
    List<HttpParam> paramSet = new ArrayList<>();
    paramSet.add(AndroidHttpParamFactory.createHttpParam("cyvetecMemberId", memberId));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("uuid", DeviceInfo.getAndroidId()));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("language", LocaleHelper.getInstance().getCurrentLocaleAPIString()));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("systemType", "A"));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("location", AppConfig.getCountryCode()));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("qrCode", code));
    return APICallHelper.getInstance().normalJSONRequest(Request.Method.POST, PromotionQRScanItem.class, baseUrl, paramSet, listener, error);
  }

  /**
   * The JVM initializes this holder, and so creates the instance, on the first getInstance call.
   */
  private abstract static class InstanceHolder {
    public static QrCodeApi instance = new QrCodeApi();
  }
}
