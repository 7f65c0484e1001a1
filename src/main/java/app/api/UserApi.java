/*
 * Builds the member-account requests: sign-in, registration, verification, password reset and
 * account settings. Each method fills a list of HttpParam entries for one endpoint under
 * getServerUrl(), usually the device Android ID as uuid plus systemType "A" and the country code
 * as location. It passes that list, with the expected response class, to
 * APICallHelper.normalJSONRequest as a POST and returns the Request. Two methods also read a
 * stored push token from the "FCM_SHARED_PREFERENCE" preferences. Outcomes reach the caller only
 * through the supplied success and error listeners.
 */
package app.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.cyvetec.iloyalty.AndroidApplication;
import com.cyvetec.iloyalty.helper.APICallHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.BaseAPIObject;
import com.cyvetec.iloyalty.pojo.ChangeLangage;
import com.cyvetec.iloyalty.pojo.Login;
import com.cyvetec.iloyalty.pojo.MemberSk;
import com.cyvetec.iloyalty.pojo.MemberValidate;
import com.cyvetec.iloyalty.pojo.TermsOfService;
import com.cyvetec.iloyalty.util.LogController;
import com.galriro.library.impl.AndroidHttpParamFactory;
import com.galriro.library.impl.HttpParam;

import java.util.ArrayList;
import java.util.List;

import push.PreferenceKeys;
import app.resources.AppConfig;
import app.resources.DeviceInfo;

public class UserApi {

    /**
     * Holder idiom: the instance is created lazily, and only once, when UserApiHolder is first
     * loaded by this call.
     */
    public static UserApi getInstance() {
        return UserApiHolder.instance;
    }

    /**
     * Requests a card replacement. A null or empty memberId (TextUtils.isEmpty covers both) is
     * replaced by the literal "new_member", so the cyvetecMemberId parameter is never empty.
     */
    public Request replaceCard(String memberId, Response.Listener<TermsOfService> successListener, Response.ErrorListener errorListener) {
        String apiUrl = AppConfig.getServerUrl() + "api/member/cardReplace.do";

        List<HttpParam> params = new ArrayList<HttpParam>();
        if (!TextUtils.isEmpty(memberId))
            params.add(AndroidHttpParamFactory.createHttpParam("cyvetecMemberId", memberId));
        else
            params.add(AndroidHttpParamFactory.createHttpParam("cyvetecMemberId", "new_member"));
        params.add(AndroidHttpParamFactory.createHttpParam("uuid", DeviceInfo.getAndroidId()));

        // Reads the user token from the private "FCM_SHARED_PREFERENCE" file under the key from
        // PreferenceKeys; if nothing is stored, an empty string is sent instead.
        SharedPreferences preferences = AndroidApplication.instance.getSharedPreferences("FCM_SHARED_PREFERENCE", Context.MODE_PRIVATE);
        String userToken = preferences.getString(PreferenceKeys.getUserTokenKey(), "");
        params.add(AndroidHttpParamFactory.createHttpParam("userToken", userToken));
        params.add(AndroidHttpParamFactory.createHttpParam("language", LocaleHelper.getInstance().getCurrentLocaleAPIString()));
        params.add(AndroidHttpParamFactory.createHttpParam("systemType", "A"));
        params.add(AndroidHttpParamFactory.createHttpParam("location", AppConfig.getCountryCode()));

        return APICallHelper.getInstance().normalJSONRequest(Request.Method.POST, TermsOfService.class, apiUrl, params, successListener, errorListener);
    }

    /**
     * Unlike most requests here, the LocaleHelper locale is not sent. The languages go only as
     * defaultLanguage and updateLanguage, both passed through unchanged, and memberId has no
     * "new_member" fallback.
     */
    public Request changeLanguage(String memberId, CharSequence defaultLanguage, CharSequence updateLanguage, Response.Listener<ChangeLangage> successListener, Response.ErrorListener errorListener) {
        String apiUrl = AppConfig.getServerUrl() + "api/member/changeLanguage.do";

        List<HttpParam> params = new ArrayList<HttpParam>();
        params.add(AndroidHttpParamFactory.createHttpParam("cyvetecMemberId", memberId));
        params.add(AndroidHttpParamFactory.createHttpParam("uuid", DeviceInfo.getAndroidId()));
        params.add(AndroidHttpParamFactory.createHttpParam("defaultLanguage", defaultLanguage));
        params.add(AndroidHttpParamFactory.createHttpParam("updateLanguage", updateLanguage));
        params.add(AndroidHttpParamFactory.createHttpParam("systemType", "A"));
        params.add(AndroidHttpParamFactory.createHttpParam("location", AppConfig.getCountryCode()));

        return APICallHelper.getInstance().normalJSONRequest(Request.Method.POST, ChangeLangage.class, apiUrl, params, successListener, errorListener);
    }

    /**
     * Sends loginName and password as given, with the device uuid and the same stored push token
     * that replaceCard reads. If no token is stored, userToken goes out empty.
     */
    public Request login(CharSequence loginName, CharSequence password, Response.Listener<Login> successListener, Response.ErrorListener errorListener) {
        String apiUrl = AppConfig.getServerUrl() + "api/member/login.do";

        List<HttpParam> params = new ArrayList<HttpParam>();
        params.add(AndroidHttpParamFactory.createHttpParam("loginName", loginName));
        params.add(AndroidHttpParamFactory.createHttpParam("password", password));
        params.add(AndroidHttpParamFactory.createHttpParam("uuid", DeviceInfo.getAndroidId()));
        SharedPreferences preferences = AndroidApplication.instance.getSharedPreferences("FCM_SHARED_PREFERENCE", Context.MODE_PRIVATE);
        String userToken = preferences.getString(PreferenceKeys.getUserTokenKey(), "");
        params.add(AndroidHttpParamFactory.createHttpParam("userToken", userToken));
        params.add(AndroidHttpParamFactory.createHttpParam("language", LocaleHelper.getInstance().getCurrentLocaleAPIString()));
        params.add(AndroidHttpParamFactory.createHttpParam("systemType", "A"));
        params.add(AndroidHttpParamFactory.createHttpParam("location", AppConfig.getCountryCode()));
        return APICallHelper.getInstance().normalJSONRequest(Request.Method.POST, Login.class, apiUrl, params, successListener, errorListener);
    }

    /**
     * Validates a member id. userToken is sent as a literal empty string instead of being read
     * from preferences, and memberId is passed without the "new_member" fallback that replaceCard
     * and registerMember use.
     */
    public Request validateMember(CharSequence memberId, Response.Listener<MemberValidate> successListener, Response.ErrorListener errorListener) {
        String apiUrl = AppConfig.getServerUrl() + "api/member/validate.do";

        List<HttpParam> params = new ArrayList<HttpParam>();
        params.add(AndroidHttpParamFactory.createHttpParam("systemType", "A"));
        params.add(AndroidHttpParamFactory.createHttpParam("location", AppConfig.getCountryCode()));
        params.add(AndroidHttpParamFactory.createHttpParam("language", LocaleHelper.getInstance().getCurrentLocaleAPIString()));
        params.add(AndroidHttpParamFactory.createHttpParam("cyvetecMemberId", memberId));
        params.add(AndroidHttpParamFactory.createHttpParam("uuid", DeviceInfo.getAndroidId()));
        params.add(AndroidHttpParamFactory.createHttpParam("userToken", ""));

        return APICallHelper.getInstance().normalJSONRequest(Request.Method.POST, MemberValidate.class, apiUrl, params, successListener, errorListener);
    }

    /**
     * All profile fields are forwarded unchanged. This method does not check that email matches
     * retypeEmail or that password matches retypePassword, and it does not check the birth month
     * or year.
     */
    public Request registerMember(String memberId, CharSequence lastName, CharSequence firstName, CharSequence mobile, CharSequence email, CharSequence retypeEmail, CharSequence gender, CharSequence password, CharSequence retypePassword, String skinType, String country, CharSequence city, String monthOfBirth, String yearOfBirth, String referralCode, String smsCode, Response.Listener<BaseAPIObject> successListener, Response.ErrorListener errorListener) {
        String apiUrl = AppConfig.getServerUrl() + "api/member/register.do";

        List<HttpParam> params = new ArrayList<HttpParam>();
        // Same fallback as replaceCard: a null or empty memberId is sent as "new_member".
        if (!TextUtils.isEmpty(memberId))
            params.add(AndroidHttpParamFactory.createHttpParam("cyvetecMemberId", memberId));
        else
            params.add(AndroidHttpParamFactory.createHttpParam("cyvetecMemberId", "new_member"));
        // Logs the raw argument rather than the value sent, so a null id shows as "null" even
        // though "new_member" went into the request.
        LogController.log("memeberId "+ memberId );
        params.add(AndroidHttpParamFactory.createHttpParam("uuid", DeviceInfo.getAndroidId()));
        params.add(AndroidHttpParamFactory.createHttpParam("lastName", lastName));
        params.add(AndroidHttpParamFactory.createHttpParam("firstName", firstName));
        params.add(AndroidHttpParamFactory.createHttpParam("mobile", mobile));
        params.add(AndroidHttpParamFactory.createHttpParam("email", email));
        params.add(AndroidHttpParamFactory.createHttpParam("retypeEmail", retypeEmail));
        params.add(AndroidHttpParamFactory.createHttpParam("gender", gender));
        params.add(AndroidHttpParamFactory.createHttpParam("password", password));
        params.add(AndroidHttpParamFactory.createHttpParam("retypePassword", retypePassword));
        params.add(AndroidHttpParamFactory.createHttpParam("skinType", skinType));
        params.add(AndroidHttpParamFactory.createHttpParam("country", country));
        params.add(AndroidHttpParamFactory.createHttpParam("city", city));
        params.add(AndroidHttpParamFactory.createHttpParam("monthOfBirth", monthOfBirth));
        params.add(AndroidHttpParamFactory.createHttpParam("yearOfBirth", yearOfBirth));
        params.add(AndroidHttpParamFactory.createHttpParam("referralCode", referralCode));
        params.add(AndroidHttpParamFactory.createHttpParam("language", LocaleHelper.getInstance().getCurrentLocaleAPIString()));
        params.add(AndroidHttpParamFactory.createHttpParam("systemType", "A"));
        params.add(AndroidHttpParamFactory.createHttpParam("location", AppConfig.getCountryCode()));
        params.add(AndroidHttpParamFactory.createHttpParam("smsCode", smsCode));
        return APICallHelper.getInstance().normalJSONRequest(Request.Method.POST, BaseAPIObject.class, apiUrl, params, successListener, errorListener);
    }

    /**
     * Fetches the member's MemberSk record. Like changeLanguage, it sends the caller's
     * defaultLanguage instead of the LocaleHelper locale.
     */
    public Request getMemberSk(String memberId, CharSequence defaultLanguage, Response.Listener<MemberSk> successListener, Response.ErrorListener errorListener) {
        String apiUrl = AppConfig.getServerUrl() + "api/member/getMemberSk.do";

        List<HttpParam> params = new ArrayList<HttpParam>();
        params.add(AndroidHttpParamFactory.createHttpParam("cyvetecMemberId", memberId));
        params.add(AndroidHttpParamFactory.createHttpParam("uuid", DeviceInfo.getAndroidId()));
        params.add(AndroidHttpParamFactory.createHttpParam("defaultLanguage", defaultLanguage));
        params.add(AndroidHttpParamFactory.createHttpParam("systemType", "A"));
        params.add(AndroidHttpParamFactory.createHttpParam("location", AppConfig.getCountryCode()));

        return APICallHelper.getInstance().normalJSONRequest(Request.Method.POST, MemberSk.class, apiUrl, params, successListener, errorListener);
    }

    /**
     * Needs no member id or device uuid; only the identifier and email pair goes with the common
     * language, systemType and location fields.
     */
    public Request resetPassword(CharSequence identifier, CharSequence email, Response.Listener<BaseAPIObject> successListener, Response.ErrorListener errorListener) {
        String apiUrl = AppConfig.getServerUrl() + "api/member/resetPassword.do";

        List<HttpParam> params = new ArrayList<HttpParam>();
        params.add(AndroidHttpParamFactory.createHttpParam("identifier", identifier));
        params.add(AndroidHttpParamFactory.createHttpParam("email", email));
        params.add(AndroidHttpParamFactory.createHttpParam("language", LocaleHelper.getInstance().getCurrentLocaleAPIString()));
        params.add(AndroidHttpParamFactory.createHttpParam("systemType", "A"));
        params.add(AndroidHttpParamFactory.createHttpParam("location", AppConfig.getCountryCode()));

        return APICallHelper.getInstance().normalJSONRequest(Request.Method.POST, BaseAPIObject.class, apiUrl, params, successListener, errorListener);
    }

    /**
     * Sends only the mobile number and the common fields. No member id or uuid is included, so a
     * caller needs no member record to use it.
     */
    public Request sendSmsVerify(String mobile, Response.Listener<BaseAPIObject> successListener, Response.ErrorListener errorListener) {
        String apiUrl = AppConfig.getServerUrl() + "api/member/sendSMSVerify.do";

        List<HttpParam> params = new ArrayList<HttpParam>();
        params.add(AndroidHttpParamFactory.createHttpParam("mobile", mobile));
        params.add(AndroidHttpParamFactory.createHttpParam("systemType", "A"));
        params.add(AndroidHttpParamFactory.createHttpParam("location", AppConfig.getCountryCode()));
        params.add(AndroidHttpParamFactory.createHttpParam("language", LocaleHelper.getInstance().getCurrentLocaleAPIString()));


        return APICallHelper.getInstance().normalJSONRequest(Request.Method.POST, BaseAPIObject.class, apiUrl, params, successListener, errorListener);
    }

    /**
     * Sends just the device uuid and the common fields, with nothing specific to a member.
     */
    public Request validateUuid(Response.Listener<BaseAPIObject> successListener, Response.ErrorListener errorListener) {
        String apiUrl = AppConfig.getServerUrl() + "api/member/uuidValidate.do";

        List<HttpParam> params = new ArrayList<HttpParam>();

        params.add(AndroidHttpParamFactory.createHttpParam("uuid", DeviceInfo.getAndroidId()));
        params.add(AndroidHttpParamFactory.createHttpParam("language", LocaleHelper.getInstance().getCurrentLocaleAPIString()));
        params.add(AndroidHttpParamFactory.createHttpParam("systemType", "A"));
        params.add(AndroidHttpParamFactory.createHttpParam("location", AppConfig.getCountryCode()));
        return APICallHelper.getInstance().normalJSONRequest(Request.Method.POST, BaseAPIObject.class, apiUrl, params, successListener, errorListener);
    }

    /**
     * Abstract holder that is never instantiated; its static field is initialised on first access.
     */
    private static abstract class UserApiHolder {
        public static UserApi instance = new UserApi();
    }

    /**
     * Private constructor, so getInstance is the only source of an instance.
     */
    private UserApi() {
    }
}
