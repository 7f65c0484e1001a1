package app.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.cyvetec.iloyalty.helper.APICallHelper;
import com.cyvetec.iloyalty.helper.LocaleHelper;
import com.cyvetec.iloyalty.pojo.GPReward;
import com.cyvetec.iloyalty.pojo.PurchaseHistory;
import com.cyvetec.iloyalty.pojo.PurchaseHistoryRecord;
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

    public static MemberApi getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Uses the same member, device, locale, platform and country fields as the notification calls,
     * with the reply parsed as GPReward.
     */
    public Request getGpReward(String memberId, Response.Listener listener, Response.ErrorListener errorListener) {
        String url = AppConfig.getServerUrl() + "api/member/gpReward.do";

        List<HttpParam> params = new ArrayList<HttpParam>();
        params.add(AndroidHttpParamFactory.createHttpParam("cyvetecMemberId", memberId));
        params.add(AndroidHttpParamFactory.createHttpParam("uuid", DeviceInfo.getAndroidId()));
        params.add(AndroidHttpParamFactory.createHttpParam("language", LocaleHelper.getInstance().getCurrentLocaleAPIString()));
        params.add(AndroidHttpParamFactory.createHttpParam("systemType", "A"));
        params.add(AndroidHttpParamFactory.createHttpParam("location", AppConfig.getCountryCode()));

        return APICallHelper.getInstance().normalJSONRequest(Request.Method.POST, GPReward.class, url, params, listener, errorListener);
    }

    public Request getPurchaseHistory(String cyvetecMemberId, Response.Listener listener, Response.ErrorListener errorListener) {
        String url = AppConfig.getServerUrl() + "api/member/purchaseHistory.do";

        // These calls add the same fields as getGpReward in a different order, so the server
        // cannot depend on parameter order for them.
        List<HttpParam> params = new ArrayList<HttpParam>();
        params.add(AndroidHttpParamFactory.createHttpParam("systemType", "A"));
        params.add(AndroidHttpParamFactory.createHttpParam("location", AppConfig.getCountryCode()));
        params.add(AndroidHttpParamFactory.createHttpParam("language", LocaleHelper.getInstance().getCurrentLocaleAPIString()));
        params.add(AndroidHttpParamFactory.createHttpParam("cyvetecMemberId", cyvetecMemberId));
        params.add(AndroidHttpParamFactory.createHttpParam("uuid", DeviceInfo.getAndroidId()));

        return APICallHelper.getInstance().normalJSONRequest(Request.Method.POST, PurchaseHistory.class, url, params, listener, errorListener);
    }

    /**
     * The purchase date, sales memo and shop code together pick out one purchase record, parsed as
     * PurchaseHistoryRecord.
     */
    public Request getPurchaseHistoryItem(String cyvetecMemberId, Date purchaseDate, String salesMemo, String shopCode, Response.Listener listener, Response.ErrorListener errorListener) {
        String url = AppConfig.getServerUrl() + "api/member/purchaseHistoryItem.do";

        // The timestamp must be in this 24-hour, second-precision form, e.g. 2:05:09 PM on 3 Jan
        // 2020 becomes "2020-01-03 14:05:09". A new SimpleDateFormat is made per call because
        // instances are not thread-safe.
        final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
        // No time zone is set, so the date is printed in the device's default zone; a device in
        // another zone sends a different wall-clock time for the same instant.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.US);

        List<HttpParam> params = new ArrayList<HttpParam>();
        params.add(AndroidHttpParamFactory.createHttpParam("systemType", "A"));
        params.add(AndroidHttpParamFactory.createHttpParam("location", AppConfig.getCountryCode()));
        params.add(AndroidHttpParamFactory.createHttpParam("language", LocaleHelper.getInstance().getCurrentLocaleAPIString()));
        params.add(AndroidHttpParamFactory.createHttpParam("cyvetecMemberId", cyvetecMemberId));
        params.add(AndroidHttpParamFactory.createHttpParam("uuid", DeviceInfo.getAndroidId()));
        // A null purchaseDate makes format throw before any request is built.
        params.add(AndroidHttpParamFactory.createHttpParam("purchaseDatetime", sdf.format(purchaseDate)));
        params.add(AndroidHttpParamFactory.createHttpParam("salesMemo", salesMemo));
        params.add(AndroidHttpParamFactory.createHttpParam("shopCode", shopCode));

        return APICallHelper.getInstance().normalJSONRequest(Request.Method.POST, PurchaseHistoryRecord.class, url, params, listener, errorListener);
    }

    private MemberApi() {}

    /**
     * The instance is created when this holder is first touched, which the JVM does once and
     * thread-safely.
     */
    private static abstract class InstanceHolder {
        public static MemberApi instance = new MemberApi();
    }

}
