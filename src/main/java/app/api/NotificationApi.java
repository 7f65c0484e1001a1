/*
 * Builds Volley POST requests for the member's notifications: listing them, deleting one, counting
 * unread ones and marking one as read. Each method appends a fixed path to
 * AppConfig.getServerUrl(). It adds a shared block of member id, Android ID, locale string,
 * systemType and country code, plus its own extra fields, and then makes one call to
 * APICallHelper.normalJSONRequest with an expected result class. The list, unread-count and
 * mark-read calls differ in path and in the readInd they send: empty, "N" and "Y". The single
 * instance holds no fields.
 */
package app.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.cyvetec.iloyalty.helper.APICallHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.BaseAPIObject;
import com.cyvetec.iloyalty.pojo.Message;
import com.cyvetec.iloyalty.pojo.NotificationRead;
import com.galriro.library.impl.AndroidHttpParamFactory;
import com.galriro.library.impl.HttpParam;

import app.resources.AppConfig;
import app.resources.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class NotificationApi {

    /**
     * Returns the lazily created single instance held by InstanceHolder.
     */
    public static NotificationApi getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Retrieves the member's notifications, parsed against Message.class.
     */
    public Request getNotificationList(String memberId, Response.Listener listener, Response.ErrorListener errorListener) {
        String url = AppConfig.getServerUrl() + "api/notification/list.do";

        List<HttpParam> params = new ArrayList<HttpParam>();
        params.add(AndroidHttpParamFactory.createHttpParam("cyvetecMemberId", memberId));
        params.add(AndroidHttpParamFactory.createHttpParam("uuid", DeviceInfo.getAndroidId()));
        params.add(AndroidHttpParamFactory.createHttpParam("language", LocaleHelper.getInstance().getCurrentLocaleAPIString()));
        params.add(AndroidHttpParamFactory.createHttpParam("systemType", "A"));
        params.add(AndroidHttpParamFactory.createHttpParam("location", AppConfig.getCountryCode()));
        // readInd is sent with an empty value rather than left out, unlike the "N" and "Y" in
        // getUnreadCount and markNotificationRead.
        params.add(AndroidHttpParamFactory.createHttpParam("readInd", ""));

        return APICallHelper.getInstance().normalJSONRequest(Request.Method.POST, Message.class, url, params, listener, errorListener);
    }

    /**
     * Deletes one notification; messageId is a String here but an int in markNotificationRead. It
     * also comes before memberId, the reverse of markNotificationRead, so arguments must not be
     * swapped at call sites.
     */
    public Request deleteNotification(String messageId, String memberId, Response.Listener listener, Response.ErrorListener errorListener) {
        String url = AppConfig.getServerUrl() + "api/notification/delete.do";

        List<HttpParam> params = new ArrayList<HttpParam>();
        params.add(AndroidHttpParamFactory.createHttpParam("cyvetecMemberId", memberId));
        params.add(AndroidHttpParamFactory.createHttpParam("uuid", DeviceInfo.getAndroidId()));
        params.add(AndroidHttpParamFactory.createHttpParam("language", LocaleHelper.getInstance().getCurrentLocaleAPIString()));
        params.add(AndroidHttpParamFactory.createHttpParam("systemType", "A"));
        params.add(AndroidHttpParamFactory.createHttpParam("location", AppConfig.getCountryCode()));
        params.add(AndroidHttpParamFactory.createHttpParam("messageId", messageId));

        return APICallHelper.getInstance().normalJSONRequest(Request.Method.POST, BaseAPIObject.class, url, params, listener, errorListener);
    }

    /**
     * Asks for the unread count and expects a NotificationRead, the same result class used by
     * markNotificationRead.
     */
    public Request getUnreadCount(String memberId, Response.Listener listener, Response.ErrorListener errorListener) {
        String url = AppConfig.getServerUrl() + "api/notification/getUnreadCount.do";

        List<HttpParam> params = new ArrayList<HttpParam>();
        params.add(AndroidHttpParamFactory.createHttpParam("cyvetecMemberId", memberId));
        params.add(AndroidHttpParamFactory.createHttpParam("uuid", DeviceInfo.getAndroidId()));
        params.add(AndroidHttpParamFactory.createHttpParam("language", LocaleHelper.getInstance().getCurrentLocaleAPIString()));
        params.add(AndroidHttpParamFactory.createHttpParam("systemType", "A"));
        params.add(AndroidHttpParamFactory.createHttpParam("location", AppConfig.getCountryCode()));
        params.add(AndroidHttpParamFactory.createHttpParam("readInd", "N"));

        return APICallHelper.getInstance().normalJSONRequest(Request.Method.POST, NotificationRead.class, url, params, listener, errorListener);
    }

    /**
     * Marks one notification as read and expects a NotificationRead in reply.
     */
    public Request markNotificationRead(String memberId, int messageId, Response.Listener listener, Response.ErrorListener errorListener) {
        String url = AppConfig.getServerUrl() + "api/notification/read.do";

        List<HttpParam> params = new ArrayList<HttpParam>();
        params.add(AndroidHttpParamFactory.createHttpParam("cyvetecMemberId", memberId));
        params.add(AndroidHttpParamFactory.createHttpParam("uuid", DeviceInfo.getAndroidId()));
        params.add(AndroidHttpParamFactory.createHttpParam("language", LocaleHelper.getInstance().getCurrentLocaleAPIString()));
        params.add(AndroidHttpParamFactory.createHttpParam("systemType", "A"));
        params.add(AndroidHttpParamFactory.createHttpParam("location", AppConfig.getCountryCode()));
        // The int id is boxed to Integer before it is handed to createHttpParam, whereas
        // deleteNotification passes its id as a String.
        params.add(AndroidHttpParamFactory.createHttpParam("messageId", Integer.valueOf(messageId)));
        params.add(AndroidHttpParamFactory.createHttpParam("readInd", "Y"));

        return APICallHelper.getInstance().normalJSONRequest(Request.Method.POST, NotificationRead.class, url, params, listener, errorListener);
    }

    private NotificationApi() {}

    /**
     * Its static field is assigned once, on the first getInstance() call, by JVM class
     * initialization.
     */
    private static abstract class InstanceHolder {
        public static NotificationApi instance = new NotificationApi();
    }

}
