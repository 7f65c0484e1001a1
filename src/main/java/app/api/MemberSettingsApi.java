/*
 * Builds Volley requests for member settings: reading and writing receipt preferences, registering
 * a push token, deleting the member account and fetching a socket port setting. Every method
 * except getSocketPort starts from member id, device Android id, locale string, system type "A"
 * and country code, then adds its own fields. getSocketPort sends no parameter list. Each method
 * asks APICallHelper for a POST whose JSON reply maps to the pojo class it names. All calls share
 * one lazily created instance.
 */
package app.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.cyvetec.iloyalty.helper.APICallHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.AccountDeletionResponse;
import com.cyvetec.iloyalty.pojo.BaseAPIObject;
import com.cyvetec.iloyalty.pojo.GetReceiptPreference;
import com.cyvetec.iloyalty.pojo.SocketPort;
import com.galriro.library.impl.AndroidHttpParamFactory;
import com.galriro.library.impl.HttpParam;

import java.util.ArrayList;
import java.util.List;

import app.resources.AppConfig;
import app.resources.DeviceInfo;

public class MemberSettingsApi {

  public static MemberSettingsApi getInstance() {
    return InstanceHolder.instance;
  }

  private MemberSettingsApi() {
  }

  /**
   * Reads the stored preferences with only the five base fields, and the reply is parsed as
   * GetReceiptPreference.
   */
  public Request getReceiptPreference(String memberId, Response.Listener listener, Response.ErrorListener error) {
    String baseUrl = AppConfig.getServerUrl() + "api/member/getReceipt.do";
    List<HttpParam> paramSet = new ArrayList<>();
    paramSet.add(AndroidHttpParamFactory.createHttpParam("cyvetecMemberId", memberId));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("uuid", DeviceInfo.getAndroidId()));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("language", LocaleHelper.getInstance().getCurrentLocaleAPIString()));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("systemType", "A"));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("location", AppConfig.getCountryCode()));
    return APICallHelper.getInstance().normalJSONRequest(Request.Method.POST, GetReceiptPreference.class, baseUrl, paramSet, listener, error);
  }

  /**
   * Passes null instead of a parameter list, so no member, device or locale fields go with this
   * POST. The reply maps to SocketPort.
   */
  public Request getSocketPort(Response.Listener listener, Response.ErrorListener error) {
    String baseUrl = AppConfig.getServerUrl() + "api/setting/getSocketPort.do";
    return APICallHelper.getInstance().normalJSONRequest(Request.Method.POST, SocketPort.class, baseUrl,null, listener, error);
  }

  /**
   * Sends only the five base fields with no extra confirmation value, and the reply maps to
   * AccountDeletionResponse.
   */
  public Request deleteAccount(String memberId, Response.Listener listener, Response.ErrorListener error) {
    String baseUrl = AppConfig.getServerUrl() + "api/member/memberAccountDeletion.do";
    List<HttpParam> paramSet = new ArrayList<>();
    paramSet.add(AndroidHttpParamFactory.createHttpParam("cyvetecMemberId", memberId));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("uuid", DeviceInfo.getAndroidId()));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("language", LocaleHelper.getInstance().getCurrentLocaleAPIString()));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("systemType", "A"));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("location", AppConfig.getCountryCode()));
    return APICallHelper.getInstance().normalJSONRequest(Request.Method.POST, AccountDeletionResponse.class, baseUrl, paramSet, listener, error);
  }

  /**
   * Each boolean becomes "Y" or "N": printReceipt true and emailReceipt false send printReceipt=Y
   * and emailReceipt=N. Both flags go out on every call, so a call that changes one preference
   * still sends a value for the other.
   */
  public Request setReceiptPreference(String memberId, boolean printReceipt, boolean emailReceipt, Response.Listener listener, Response.ErrorListener error) {
    String baseUrl = AppConfig.getServerUrl() + "api/member/setReceipt.do";
    List<HttpParam> paramSet = new ArrayList<>();
    paramSet.add(AndroidHttpParamFactory.createHttpParam("cyvetecMemberId", memberId));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("uuid", DeviceInfo.getAndroidId()));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("printReceipt", printReceipt ? "Y" : "N"));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("emailReceipt", emailReceipt ?  "Y" : "N"));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("language", LocaleHelper.getInstance().getCurrentLocaleAPIString()));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("systemType", "A"));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("location", AppConfig.getCountryCode()));
    return APICallHelper.getInstance().normalJSONRequest(Request.Method.POST, BaseAPIObject.class, baseUrl, paramSet, listener, error);
  }

  public Request setPushToken(String memberId,String token, Response.Listener listener, Response.ErrorListener error) {
    String baseUrl = AppConfig.getServerUrl() + "api/push/setToken.do";
    List<HttpParam> paramSet = new ArrayList<>();
    paramSet.add(AndroidHttpParamFactory.createHttpParam("cyvetecMemberId", memberId));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("uuid", DeviceInfo.getAndroidId()));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("language", LocaleHelper.getInstance().getCurrentLocaleAPIString()));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("systemType", "A"));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("location", AppConfig.getCountryCode()));
    // A null token leaves the token field out instead of sending an empty value, and the request
    // then carries only the base fields.
    if(token != null) {
      paramSet.add(AndroidHttpParamFactory.createHttpParam("token", token));
    }
    return APICallHelper.getInstance().normalJSONRequest(Request.Method.POST, BaseAPIObject.class, baseUrl, paramSet, listener, error);
  }

  /**
   * The holder's static field is set when the class is first initialized, which happens on the
   * first getInstance call, giving one shared instance.
   */
  private abstract static class InstanceHolder {
    public static MemberSettingsApi instance = new MemberSettingsApi();
  }
}
