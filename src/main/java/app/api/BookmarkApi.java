/*
 * Builds the member bookmark and QR-code history requests against the configured server. Each
 * method makes a POST parameter list that starts with the same five fields: member id, device
 * Android ID as uuid, current locale string, systemType "A", and country code as location. It then
 * appends any endpoint-specific ids and passes the list, with the expected response class, to
 * APICallHelper.normalJSONRequest, returning the Request it builds. Results and failures reach the
 * caller only through the supplied listeners. The single instance comes from getInstance.
 */
package app.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.cyvetec.iloyalty.helper.APICallHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.BookmarkAdd;
import com.cyvetec.iloyalty.pojo.BookmarkRemove;
import com.cyvetec.iloyalty.pojo.MemberBookmark;
import com.cyvetec.iloyalty.pojo.QRCodeHistory;
import com.galriro.library.impl.AndroidHttpParamFactory;
import com.galriro.library.impl.HttpParam;

import java.util.ArrayList;
import java.util.List;

import app.resources.AppConfig;
import app.resources.DeviceInfo;

public class BookmarkApi {

    /**
     * Holder idiom: the instance is created when BookmarkApiHolder is first loaded, which happens
     * on the first call here, and JVM class initialisation makes that creation happen once.
     */
    public static BookmarkApi getInstance() {
        return BookmarkApiHolder.instance;
    }

    /**
     * Adds itemId to the member's bookmarks. The endpoint path is appended to getServerUrl() with
     * no separator, so the base URL must end with a slash for the path to form correctly.
     */
    public Request addBookmark(String memberId, int itemId, Response.Listener<BookmarkAdd> successListener, Response.ErrorListener errorListener) {
        String apiUrl = AppConfig.getServerUrl() + "api/member/memberAddBookmark.do";

        List<HttpParam> params = new ArrayList<HttpParam>();
        params.add(AndroidHttpParamFactory.createHttpParam("cyvetecMemberId", memberId));
        params.add(AndroidHttpParamFactory.createHttpParam("uuid", DeviceInfo.getAndroidId()));
        params.add(AndroidHttpParamFactory.createHttpParam("language", LocaleHelper.getInstance().getCurrentLocaleAPIString()));
        params.add(AndroidHttpParamFactory.createHttpParam("systemType", "A"));
        params.add(AndroidHttpParamFactory.createHttpParam("location", AppConfig.getCountryCode()));
        params.add(AndroidHttpParamFactory.createHttpParam("itemId", Integer.valueOf(itemId)));

        return APICallHelper.getInstance().normalJSONRequest(Request.Method.POST, BookmarkAdd.class, apiUrl, params, successListener, errorListener);
    }

    /**
     * Fetches the member's bookmarks; only the five common fields are sent, with no paging or
     * filter parameters.
     */
    public Request getBookmarks(String memberId, Response.Listener<MemberBookmark> successListener, Response.ErrorListener errorListener) {
        String apiUrl = AppConfig.getServerUrl() + "api/member/memberGetBookmark.do";

        List<HttpParam> params = new ArrayList<HttpParam>();
        params.add(AndroidHttpParamFactory.createHttpParam("cyvetecMemberId", memberId));
        params.add(AndroidHttpParamFactory.createHttpParam("uuid", DeviceInfo.getAndroidId()));
        params.add(AndroidHttpParamFactory.createHttpParam("language", LocaleHelper.getInstance().getCurrentLocaleAPIString()));
        params.add(AndroidHttpParamFactory.createHttpParam("systemType", "A"));
        params.add(AndroidHttpParamFactory.createHttpParam("location", AppConfig.getCountryCode()));

        return APICallHelper.getInstance().normalJSONRequest(Request.Method.POST, MemberBookmark.class, apiUrl, params, successListener, errorListener);
    }

    /**
     * Removal names the entry by both bookmarkId and itemId, so the caller has to supply both
     * values.
     */
    public Request removeBookmark(String memberId, int bookmarkId, int itemId, Response.Listener<BookmarkRemove> successListener, Response.ErrorListener errorListener) {
        String apiUrl = AppConfig.getServerUrl() + "api/member/memberRemoveBookmark_v2.do";

        List<HttpParam> params = new ArrayList<HttpParam>();
        params.add(AndroidHttpParamFactory.createHttpParam("cyvetecMemberId", memberId));
        params.add(AndroidHttpParamFactory.createHttpParam("uuid", DeviceInfo.getAndroidId()));
        params.add(AndroidHttpParamFactory.createHttpParam("language", LocaleHelper.getInstance().getCurrentLocaleAPIString()));
        params.add(AndroidHttpParamFactory.createHttpParam("systemType", "A"));
        params.add(AndroidHttpParamFactory.createHttpParam("location", AppConfig.getCountryCode()));
        params.add(AndroidHttpParamFactory.createHttpParam("bookmarkId", Integer.valueOf(bookmarkId)));
        params.add(AndroidHttpParamFactory.createHttpParam("itemId", Integer.valueOf(itemId)));

        return APICallHelper.getInstance().normalJSONRequest(Request.Method.POST, BookmarkRemove.class, apiUrl, params, successListener, errorListener);
    }

    /**
     * Fetches the member's QR-code history with the same five common fields and no extra
     * parameters.
     */
    public Request getQrCodeHistory(String memberId, Response.Listener<QRCodeHistory> successListener, Response.ErrorListener errorListener) {
        String apiUrl = AppConfig.getServerUrl() + "api/member/memberGetQrcodeHistory.do";

        List<HttpParam> params = new ArrayList<HttpParam>();
        params.add(AndroidHttpParamFactory.createHttpParam("cyvetecMemberId", memberId));
        params.add(AndroidHttpParamFactory.createHttpParam("uuid", DeviceInfo.getAndroidId()));
        params.add(AndroidHttpParamFactory.createHttpParam("language", LocaleHelper.getInstance().getCurrentLocaleAPIString()));
        params.add(AndroidHttpParamFactory.createHttpParam("systemType", "A"));
        params.add(AndroidHttpParamFactory.createHttpParam("location", AppConfig.getCountryCode()));

        return APICallHelper.getInstance().normalJSONRequest(Request.Method.POST, QRCodeHistory.class, apiUrl, params, successListener, errorListener);
    }

    /**
     * Abstract and never instantiated; it exists only to hold the static singleton field.
     */
    private static abstract class BookmarkApiHolder {
        public static BookmarkApi instance = new BookmarkApi();
    }

    /**
     * Private, so getInstance is the only way to get an instance.
     */
    private BookmarkApi() {
    }
}
