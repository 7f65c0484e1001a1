/*
 * Builds Volley POST requests for a member's personalized home screen and personalized content.
 * Each method sends the same five base fields: member id, device Android id, current locale
 * string, the fixed system type "A" and the configured country code. It may add a section, then
 * asks APICallHelper for a JSON request whose reply is parsed into the pojo class it names. The
 * single instance comes from a lazily initialized holder.
 */
package app.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.cyvetec.iloyalty.helper.APICallHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.MemberContentPersonalization;
import com.cyvetec.iloyalty.pojo.MemberPersonHome;
import com.galriro.library.impl.AndroidHttpParamFactory;
import com.galriro.library.impl.HttpParam;

import java.util.ArrayList;
import java.util.List;

import app.resources.AppConfig;
import app.resources.DeviceInfo;

public class MemberPersonalizationApi {

  public static MemberPersonalizationApi getInstance() {
    return InstanceHolder.instance;
  }

  private MemberPersonalizationApi() {
  }

  /**
   * Sends only the five base fields, and the reply is parsed as MemberPersonHome.
   */
  public Request getPersonHome(String memberId, Response.Listener listener, Response.ErrorListener error) {
    String baseUrl = AppConfig.getServerUrl() + "api/member/memberPersonHome.do";
    List<HttpParam> paramSet = new ArrayList<>();
    paramSet.add(AndroidHttpParamFactory.createHttpParam("cyvetecMemberId", memberId));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("uuid", DeviceInfo.getAndroidId()));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("language", LocaleHelper.getInstance().getCurrentLocaleAPIString()));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("systemType", "A"));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("location", AppConfig.getCountryCode()));
    return APICallHelper.getInstance().normalJSONRequest(Request.Method.POST, MemberPersonHome.class, baseUrl, paramSet, listener, error);
  }

  /**
   * Uses the same endpoint and fields as getPersonContentAll plus a trailing int sectionId, so the
   * two requests differ only in whether that field is present.
   */
  public Request getPersonContent(String memberId, int sectionId, Response.Listener listener, Response.ErrorListener error) {
    String baseUrl = AppConfig.getServerUrl() + "api/member/memberPersonContent.do";
    List<HttpParam> paramSet = new ArrayList<>();
    paramSet.add(AndroidHttpParamFactory.createHttpParam("cyvetecMemberId", memberId));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("uuid", DeviceInfo.getAndroidId()));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("language", LocaleHelper.getInstance().getCurrentLocaleAPIString()));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("systemType", "A"));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("location", AppConfig.getCountryCode()));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("sectionId", sectionId));
    return APICallHelper.getInstance().normalJSONRequest(Request.Method.POST, MemberContentPersonalization.class, baseUrl, paramSet, listener, error);
  }

  /**
   * Leaves sectionId out entirely rather than sending a value such as 0, and parses the reply into
   * the same MemberContentPersonalization type as getPersonContent.
   */
  public Request getPersonContentAll(String memberId, Response.Listener listener, Response.ErrorListener error) {
    String baseUrl = AppConfig.getServerUrl() + "api/member/memberPersonContent.do";
    List<HttpParam> paramSet = new ArrayList<>();
    paramSet.add(AndroidHttpParamFactory.createHttpParam("cyvetecMemberId", memberId));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("uuid", DeviceInfo.getAndroidId()));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("language", LocaleHelper.getInstance().getCurrentLocaleAPIString()));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("systemType", "A"));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("location", AppConfig.getCountryCode()));
    return APICallHelper.getInstance().normalJSONRequest(Request.Method.POST, MemberContentPersonalization.class, baseUrl, paramSet, listener, error);
  }

  /**
   * Class initialization runs once, on the first getInstance call, so exactly one instance is
   * created lazily.
   */
  private abstract static class InstanceHolder {
    public static MemberPersonalizationApi instance = new MemberPersonalizationApi();
  }
}
