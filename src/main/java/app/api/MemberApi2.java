package app.api;

import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.cyvetec.iloyalty.helper.APICallHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.BaseAPIObject;
import com.cyvetec.iloyalty.pojo.UserProfile;
import com.galriro.library.impl.AndroidHttpParamFactory;
import com.galriro.library.impl.HttpParam;

import java.util.ArrayList;
import java.util.List;

import app.resources.AppConfig;
import app.resources.DeviceInfo;

/**
 * Singleton client for member account endpoints. All calls are form-parameter POSTs that return
 * the Volley Request so the caller can cancel it.
 */
public class MemberApi2 {
    
    public static MemberApi2 getInstance() {
        return MemberApiHolder.instance;
    }
    
    private MemberApi2() {
    }
    
    /**
     * Lazy holder initialization: the instance is created on the first getInstance call, with
     * thread safety provided by class loading.
     */
    private static abstract class MemberApiHolder {
        public static MemberApi2 instance = new MemberApi2();
    }
    
    /**
     * The three password values are sent as given. Any check that newPassword matches
     * retypeNewPassword is left to the server, since none is made here.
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
     * CharSequence parameters are accepted so that text from editable fields can be passed in
     * directly. country and city are added after location, and since these are named form fields
     * their order does not matter to the server.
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
        params.add(AndroidHttpParamFactory.createHttpParam("country", country));
        params.add(AndroidHttpParamFactory.createHttpParam("city", city));
        params.add(AndroidHttpParamFactory.createHttpParam("smsCode", smsCode));
        
        return APICallHelper.getInstance().normalJSONRequest(Method.POST, BaseAPIObject.class, url, params, listener, errorListener);
        
    }
    
    /**
     * A POST rather than a GET, even though it only reads data. The response is parsed into
     * UserProfile.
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
