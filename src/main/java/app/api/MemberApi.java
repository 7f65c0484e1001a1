/*
 * Builds Volley POST requests for the member endpoints: reward points, the purchase history list
 * and one history record, password change, profile update and profile fetch. Each method appends a
 * fixed path to AppConfig.getServerUrl() and fills a list of HttpParam with the caller's
 * arguments. It also adds the device Android ID, the current locale string, the country code and a
 * constant systemType. It then passes the list, an expected result class and the caller's
 * listeners to APICallHelper.normalJSONRequest and returns that Request. The single instance holds
 * no fields, so the methods can be called in any order.
 */
package app.api;

import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.cyvetec.iloyalty.helper.APICallHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.BaseAPIObject;
import com.cyvetec.iloyalty.pojo.GPReward;
import com.cyvetec.iloyalty.pojo.PurchaseHistory;
import com.cyvetec.iloyalty.pojo.PurchaseHistoryRecord;
import com.cyvetec.iloyalty.pojo.UserProfile;
import com.galriro.library.impl.AndroidHttpParamFactory;
import com.galriro.library.impl.HttpParam;

import app.resources.AppConfig;
import app.resources.DeviceInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MemberApi {

    /**
     * Returns the one instance created when InstanceHolder is first initialized; the JVM
     * initializes a class once, so concurrent first calls still get the same object.
     */
    public static MemberApi getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Requests the member's reward data with GPReward.class as the expected result type.
     */
    public Request getGpReward(String memberId, Response.Listener listener, Response.ErrorListener errorListener) {
        // The path has no leading slash, so getServerUrl() must end with one: a base ending in "/"
        // plus "api/member/gpReward.do" gives the endpoint, while a base without it would run the
        // host and path together.
        String url = AppConfig.getServerUrl() + "api/member/gpReward.do";

        List<HttpParam> params = new ArrayList<HttpParam>();
        params.add(AndroidHttpParamFactory.createHttpParam("cyvetecMemberId", memberId));
        // uuid is the device's Android ID, read again on every call; every method in this class
        // sends it alongside the member id.
        params.add(AndroidHttpParamFactory.createHttpParam("uuid", DeviceInfo.getAndroidId()));
        params.add(AndroidHttpParamFactory.createHttpParam("language", LocaleHelper.getInstance().getCurrentLocaleAPIString()));
        params.add(AndroidHttpParamFactory.createHttpParam("systemType", "A"));
        params.add(AndroidHttpParamFactory.createHttpParam("location", AppConfig.getCountryCode()));

        // The built Request is returned to the caller, which can keep it as a handle; results and
        // failures arrive only through the two listeners passed in.
        return APICallHelper.getInstance().normalJSONRequest(Request.Method.POST, GPReward.class, url, params, listener, errorListener);
    }

    /**
     * Lists the member's purchases; it sends the same five parameters as getGpReward, only in a
     * different order, and expects a PurchaseHistory.
     */
    public Request getPurchaseHistory(String cyvetecMemberId, Response.Listener listener, Response.ErrorListener errorListener) {
        String url = AppConfig.getServerUrl() + "api/member/purchaseHistory.do";

        List<HttpParam> params = new ArrayList<HttpParam>();
        params.add(AndroidHttpParamFactory.createHttpParam("systemType", "A"));
        params.add(AndroidHttpParamFactory.createHttpParam("location", AppConfig.getCountryCode()));
        params.add(AndroidHttpParamFactory.createHttpParam("language", LocaleHelper.getInstance().getCurrentLocaleAPIString()));
        params.add(AndroidHttpParamFactory.createHttpParam("cyvetecMemberId", cyvetecMemberId));
        params.add(AndroidHttpParamFactory.createHttpParam("uuid", DeviceInfo.getAndroidId()));

        return APICallHelper.getInstance().normalJSONRequest(Request.Method.POST, PurchaseHistory.class, url, params, listener, errorListener);
    }

    /**
     * Fetches one PurchaseHistoryRecord, selected by purchase time, sales memo and shop code
     * together with the member id.
     */
    public Request getPurchaseHistoryItem(String cyvetecMemberId, Date purchaseDate, String salesMemo, String shopCode, Response.Listener listener, Response.ErrorListener errorListener) {
        String url = AppConfig.getServerUrl() + "api/member/purchaseHistoryItem.do";

        // The pattern uses a 24-hour clock with zero padding, so 3:05:07 pm renders its time part
        // as 15:05:07.
        final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
        // Locale.US keeps the digits and separators ASCII whatever the device locale. The
        // formatter is built on each call and uses the device's default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.US);

        List<HttpParam> params = new ArrayList<HttpParam>();
        params.add(AndroidHttpParamFactory.createHttpParam("systemType", "A"));
        params.add(AndroidHttpParamFactory.createHttpParam("location", AppConfig.getCountryCode()));
        params.add(AndroidHttpParamFactory.createHttpParam("language", LocaleHelper.getInstance().getCurrentLocaleAPIString()));
        params.add(AndroidHttpParamFactory.createHttpParam("cyvetecMemberId", cyvetecMemberId));
        params.add(AndroidHttpParamFactory.createHttpParam("uuid", DeviceInfo.getAndroidId()));
        // The Date goes to the server as text in the pattern above, not as epoch milliseconds.
        params.add(AndroidHttpParamFactory.createHttpParam("purchaseDatetime", sdf.format(purchaseDate)));
        params.add(AndroidHttpParamFactory.createHttpParam("salesMemo", salesMemo));
        params.add(AndroidHttpParamFactory.createHttpParam("shopCode", shopCode));

        return APICallHelper.getInstance().normalJSONRequest(Request.Method.POST, PurchaseHistoryRecord.class, url, params, listener, errorListener);
    }

    private MemberApi() {}

    /**
     * Holder class whose static field is assigned during its initialization, which first happens
     * inside getInstance(), so creation is lazy and done once without explicit locking.
     */
    private static abstract class InstanceHolder {
        public static MemberApi instance = new MemberApi();
    }

    /**
     * Forwards the old, new and retyped passwords unchanged; nothing here compares newPassword
     * with retypeNewPassword, so any match check happens outside this method. The reply is
     * expected as a BaseAPIObject.
     */
    public Request changePassword(String cyvetecMemberId, CharSequence oldPassword, CharSequence newPassword, CharSequence retypeNewPassword, Response.Listener listener, Response.ErrorListener errorListener) {
        
        String url = AppConfig.getServerUrl() + "api/member/changePassword.do";
        
        List<HttpParam> params = new ArrayList<HttpParam>();
        params.add(AndroidHttpParamFactory.createHttpParam("cyvetecMemberId", cyvetecMemberId));
        params.add(AndroidHttpParamFactory.createHttpParam("uuid", DeviceInfo.getAndroidId()));
        params.add(AndroidHttpParamFactory.createHttpParam("oldPassword", oldPassword));
        params.add(AndroidHttpParamFactory.createHttpParam("newPassword", newPassword));
        params.add(AndroidHttpParamFactory.createHttpParam("retypeNewPassword", retypeNewPassword));
        params.add(AndroidHttpParamFactory.createHttpParam("language", LocaleHelper.getInstance().getCurrentLocaleAPIString()));
        params.add(AndroidHttpParamFactory.createHttpParam("systemType", "A"));
        params.add(AndroidHttpParamFactory.createHttpParam("location", AppConfig.getCountryCode()));
        
        return APICallHelper.getInstance().normalJSONRequest(Method.POST, BaseAPIObject.class, url, params, listener, errorListener);
    }
    
    /**
     * Sends every profile field in one request: text fields arrive as CharSequence and choice
     * fields as String, all forwarded as given. The smsCode travels with the update, and the reply
     * is read as a plain BaseAPIObject.
     */
    public Request updateProfile(String cyvetecMemberId, CharSequence firstName, CharSequence lastName, CharSequence mobile, CharSequence email, String skinType, String gender, 
            String country, CharSequence city, String monthOfBirth, String yearOfBirth, String smsCode, Response.Listener listener, Response.ErrorListener errorListener) {
        String url = AppConfig.getServerUrl() + "api/member/updateProfile.do";
        
        List<HttpParam> params = new ArrayList<HttpParam>();
        params.add(AndroidHttpParamFactory.createHttpParam("cyvetecMemberId", cyvetecMemberId));
        params.add(AndroidHttpParamFactory.createHttpParam("uuid", DeviceInfo.getAndroidId()));
        params.add(AndroidHttpParamFactory.createHttpParam("firstName", firstName));
        params.add(AndroidHttpParamFactory.createHttpParam("lastName", lastName));
        params.add(AndroidHttpParamFactory.createHttpParam("mobile", mobile));
        params.add(AndroidHttpParamFactory.createHttpParam("email", email));
        params.add(AndroidHttpParamFactory.createHttpParam("skinType", skinType));
        params.add(AndroidHttpParamFactory.createHttpParam("gender", gender));
        params.add(AndroidHttpParamFactory.createHttpParam("monthOfBirth", monthOfBirth));
        params.add(AndroidHttpParamFactory.createHttpParam("yearOfBirth", yearOfBirth));
        params.add(AndroidHttpParamFactory.createHttpParam("language", LocaleHelper.getInstance().getCurrentLocaleAPIString()));
        params.add(AndroidHttpParamFactory.createHttpParam("systemType", "A"));
        params.add(AndroidHttpParamFactory.createHttpParam("location", AppConfig.getCountryCode()));
        // country and city are added after the shared locale and location block, although they sit
        // before it in the method signature.
        params.add(AndroidHttpParamFactory.createHttpParam("country", country));
        params.add(AndroidHttpParamFactory.createHttpParam("city", city));
        params.add(AndroidHttpParamFactory.createHttpParam("smsCode", smsCode));
        
        return APICallHelper.getInstance().normalJSONRequest(Method.POST, BaseAPIObject.class, url, params, listener, errorListener);
        
    }
    
    /**
     * Loads the profile as a UserProfile; its parameter set is the same as getGpReward's, and only
     * the path and result class differ.
     */
    public Request getProfile(String cyvetecMemberId, Response.Listener listener, Response.ErrorListener errorListener) {
        String url = AppConfig.getServerUrl() + "api/member/profile.do";
        
        List<HttpParam> params = new ArrayList<HttpParam>();
        params.add(AndroidHttpParamFactory.createHttpParam("cyvetecMemberId", cyvetecMemberId));
        params.add(AndroidHttpParamFactory.createHttpParam("uuid", DeviceInfo.getAndroidId()));
        params.add(AndroidHttpParamFactory.createHttpParam("language", LocaleHelper.getInstance().getCurrentLocaleAPIString()));
        params.add(AndroidHttpParamFactory.createHttpParam("systemType", "A"));
        params.add(AndroidHttpParamFactory.createHttpParam("location", AppConfig.getCountryCode()));
        
        return APICallHelper.getInstance().normalJSONRequest(Method.POST, UserProfile.class, url, params, listener, errorListener);
    }
    
}
