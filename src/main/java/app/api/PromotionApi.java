/*
 * Builds Volley requests for promotion actions: selecting a coupon, submitting answers, recording
 * a section visit and redeeming at a shop. Three of them send POSTs with an HttpParam list through
 * APICallHelper. redeemShop instead writes its fields into the URL query string with the private
 * buildQueryPair helper and sends a GET with no parameter list. Replies map to BaseAPIObject,
 * except shop redemption, which maps to ShopRedeem. One instance is shared through a lazily
 * initialized holder.
 */
package app.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.cyvetec.iloyalty.helper.APICallHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.BaseAPIObject;
import com.cyvetec.iloyalty.pojo.ShopRedeem;
import com.galriro.library.impl.AndroidHttpParamFactory;
import com.galriro.library.impl.HttpParam;

import java.util.ArrayList;
import java.util.List;

import app.resources.AppConfig;
import app.resources.DeviceInfo;

public class PromotionApi {

  public static PromotionApi getInstance() {
    return InstanceHolder.instance;
  }

  private PromotionApi() {
  }

  /**
   * Formats one query pair with a trailing separator so pairs can be appended back to back:
   * buildQueryPair("systemType", "A") gives "systemType=A&". Key and value are joined as given,
   * and a null value becomes the text "null" through string concatenation.
   */
  private String buildQueryPair(String k, String v) {
    return k + "=" + v +  "&";
  }

  /**
   * Sends the promotion id and coupon number along with the base fields, and the reply is parsed
   * only as the generic BaseAPIObject.
   */
  public Request selectCoupon(String memberId, String promotionId, String couponNo,Response.Listener listener, Response.ErrorListener error) {
    String baseUrl = AppConfig.getServerUrl() +  "api/promotion/couponSelect.do";
    List<HttpParam> paramSet = new ArrayList<>();
    paramSet.add(AndroidHttpParamFactory.createHttpParam("cyvetecMemberId", memberId));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("uuid", DeviceInfo.getAndroidId()));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("promotionId", promotionId));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("couponNo", couponNo));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("language", LocaleHelper.getInstance().getCurrentLocaleAPIString()));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("systemType", "A"));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("location", AppConfig.getCountryCode()));
    return APICallHelper.getInstance().normalJSONRequest(Request.Method.POST, BaseAPIObject.class, baseUrl, paramSet, listener, error);
  }

  // The third argument is not sent to the server.
  public Request submitAnswer(String memberId, String promotionId, String sectionId,String answers, Response.Listener listener, Response.ErrorListener error) {
    // answers travels as a single string field, so any structure inside it is set by the caller.
    String baseUrl = AppConfig.getServerUrl() + "api/promotion/answer.do";
    List<HttpParam> paramSet = new ArrayList<>();
    paramSet.add(AndroidHttpParamFactory.createHttpParam("cyvetecMemberId", memberId));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("uuid", DeviceInfo.getAndroidId()));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("promotionId", promotionId));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("answers", answers));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("language", LocaleHelper.getInstance().getCurrentLocaleAPIString()));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("systemType", "A"));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("location", AppConfig.getCountryCode()));
    return APICallHelper.getInstance().normalJSONRequest(Request.Method.POST, BaseAPIObject.class, baseUrl, paramSet, listener, error);
  }

  /**
   * Carries the same base fields as the other calls, but as a GET. shopCode goes out under the key
   * shopId, and the pairs are appended in the fixed order shown.
   */
  public Request redeemShop(String memberId, String promotionId, String shopCode,Response.Listener listener, Response.ErrorListener error) {
    String baseUrl = AppConfig.getServerUrl() + "api/promotion/shopRedeem.do";
    // Each appended pair already ends in "&", so no separator handling is needed between appends.
    StringBuffer param = new StringBuffer();
    param.append(buildQueryPair("cyvetecMemberId", memberId));
    param.append(buildQueryPair("uuid", DeviceInfo.getAndroidId()));
    param.append(buildQueryPair("language", LocaleHelper.getInstance().getCurrentLocaleAPIString()));
    param.append(buildQueryPair("systemType", "A"));
    param.append(buildQueryPair("location", AppConfig.getCountryCode()));
    param.append(buildQueryPair("promotionId", promotionId));
    param.append(buildQueryPair("shopId", shopCode));
    // The result has the form ".../shopRedeem.do?cyvetecMemberId=...&...&shopId=...&", ending in "&"
    // because of buildQueryPair.
    baseUrl = baseUrl + "?" + param.toString();
    // The parameter list is null because every field already sits in the URL.
    return APICallHelper.getInstance().normalJSONRequest(Request.Method.GET, ShopRedeem.class, baseUrl,null, listener, error);
  }

  /**
   * sectionId is sent as an int after the base fields, together with the promotion id, and the
   * reply maps to BaseAPIObject.
   */
  public Request recordVisit(String memberId, String promotionId,int sectionId, Response.Listener listener, Response.ErrorListener error) {
    String baseUrl = AppConfig.getServerUrl() +  "api/promotion/visit.do";
    List<HttpParam> paramSet = new ArrayList<>();
    paramSet.add(AndroidHttpParamFactory.createHttpParam("cyvetecMemberId", memberId));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("uuid", DeviceInfo.getAndroidId()));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("promotionId", promotionId));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("language", LocaleHelper.getInstance().getCurrentLocaleAPIString()));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("systemType", "A"));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("location", AppConfig.getCountryCode()));
    paramSet.add(AndroidHttpParamFactory.createHttpParam("sectionId", sectionId));
    return APICallHelper.getInstance().normalJSONRequest(Request.Method.POST, BaseAPIObject.class, baseUrl, paramSet, listener, error);
  }

  /**
   * Class initialization of this holder creates the one instance the first time getInstance is
   * called.
   */
  private abstract static class InstanceHolder {
    public static PromotionApi instance = new PromotionApi();
  }
}
