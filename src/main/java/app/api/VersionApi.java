/*
 * Requests version descriptors and database files from the server. The version methods POST with a
 * null parameter list to fixed JSON paths under getServerUrl() and parse the reply as
 * CheckVersion. requestDatabase hands its work to APICallHelper.databaseRequest. Access goes
 * through the lazily created singleton.
 */
package app.api;

import com.android.volley.Request;
import com.android.volley.Response;
import com.cyvetec.iloyalty.helper.APICallHelper;
import com.cyvetec.iloyalty.pojo.CheckVersion;

import app.resources.AppConfig;

public class VersionApi {

    public static VersionApi getInstance() {
        return VersionApiHolder.instance;
    }

    /**
     * getVersion and getLatestVersion hit the same version.json URL with the same arguments, so
     * they build identical requests.
     */
    public Request getVersion(Response.Listener<CheckVersion> successListener, Response.ErrorListener errorListener) {
        String apiUrl = AppConfig.getServerUrl() + "version/version.json";

        return APICallHelper.getInstance().normalJSONRequest(Request.Method.POST, CheckVersion.class, apiUrl, null, successListener, errorListener);
    }

    public Request getTillidVersion(Response.Listener<CheckVersion> successListener, Response.ErrorListener errorListener) {
        String apiUrl =
                AppConfig.getServerUrl() + "version/version_tillid.json";

        return APICallHelper.getInstance().normalJSONRequest(Request.Method.POST, CheckVersion.class, apiUrl, null, successListener, errorListener);
    }

    public Request getLatestVersion(Response.Listener<CheckVersion> successListener, Response.ErrorListener errorListener) {
        String apiUrl = AppConfig.getServerUrl() + "version/version.json";
        return APICallHelper.getInstance().normalJSONRequest(Request.Method.POST, CheckVersion.class, apiUrl, null, successListener, errorListener);
    }

    /**
     * Passes the filename and timestamp through with a null third argument. The listener is raw,
     * so the response type is whatever databaseRequest delivers.
     */
    public Request requestDatabase(String filename, String timeStamp, Response.Listener successListener, Response.ErrorListener errorListener) {
        return APICallHelper.getInstance().databaseRequest(Request.Method.POST, filename, null, timeStamp, successListener, errorListener);
    }

    private VersionApi() {
    }

    private static abstract class VersionApiHolder {
        public static final VersionApi instance = new VersionApi();
    }

}
