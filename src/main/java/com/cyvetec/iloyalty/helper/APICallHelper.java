/*
 * Builds Volley HTTP requests and adds them to one shared request queue, with JSON bodies parsed
 * by Gson into BaseAPIObject subclasses. init must run before any request method, because
 * requestQueue stays null until then. The token builders read the stored auth token from
 * SharedPreferenceHelper when the request is built and send it as the Authorization header.
 * normalJSONRequest also saves a different token that the server returns. Each builder turns off
 * response caching, and the JSON and multipart builders allow zero retries.
 */
package com.cyvetec.iloyalty.helper;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.cyvetec.iloyalty.pojo.BaseAPIObject;
import com.cyvetec.iloyalty.pojo.DatabaseObject;
import com.cyvetec.iloyalty.request.DownloadDatabaseRequest;
import com.cyvetec.iloyalty.util.LogController;
import com.cyvetec.iloyalty.volley.CyvetecVolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.galriro.library.AndroidHurlStack;
import com.galriro.library.AndroidVolley;
import com.galriro.library.error.JSONParsingError;
import com.galriro.library.impl.HttpParam;
import com.galriro.library.request.AndroidMultiPartRequest;
import com.galriro.library.request.AndroidRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * 
 * this helper is use for making API calls.
 * 
 */
public class APICallHelper {
    /**
     * Simple XML persister, created once in the private constructor.
     */
    private Serializer                      xmlParser;

    /**
     * Set by init; every request builder adds to this queue, so it must not be used before init
     * runs.
     */
    private RequestQueue					requestQueue	= null;


    /**
     * URL suffixes checked with endsWith in normalJSONRequest's getHeaders; for example a URL
     * ending in "login.do" gets no Authorization header even when a token is stored. jsonRequest
     * and multiPartJSONRequest never consult this list.
     */
    private static final String				ignoreAuthorizationDomains[]	= { "login.do", "register.do", "resetPassword.do", "sendSMSVerify.do",
            "uuidValidate.do", "cardReplace.do", "validate.do", "changePassword.do" };


	/**
	 * Built once in the constructor with the date pattern "yyyy-MM-dd HH:mm:ss" and shared by
	 * every response parse.
	 */
	private Gson gson;

    private static final int MAX_RETRIES = 0;
    private static final int BACKOFF_MULT = 0;

	/**
	 * Holder idiom: the JVM creates the singleton on the first getInstance call, and class
	 * initialization makes that creation happen only once.
	 */
	private static class APICallHolder {
		public static APICallHelper apiCallHelperInstance = new APICallHelper();
	}

	public static APICallHelper getInstance() {
		return APICallHolder.apiCallHelperInstance;
	}

    /**
     * Parses a JSON body into the given type and maps it to a Volley result: malformed JSON gives
     * a JSONParsingError, a non-zero status gives a CyvetecVolleyError carrying the parsed object,
     * and only status 0 succeeds.
     */
    private <T extends BaseAPIObject> Response<T> parseJSONNetworkResponse(NetworkResponse response,
                                                                                  Class<T> type) {
        // Decodes the body with the platform default charset, not a charset from the response
        // headers.
        String json = new String(response.data);
        LogController.log("[parseJSONNetworkResponse]" + json.replace("\n", " "));

        T result = null;

        if (!TextUtils.isEmpty(json)) {
            try
            {
                result = gson.fromJson(json, type);
            }
            catch(JsonSyntaxException e)
            {
                LogController.log("JsonSyntaxException" + e);
                return Response.error(new JSONParsingError());
            }

        }

        // The error keeps the parsed object so error listeners can read its status and localized
        // messages; AccountManagerHelper logs the user out when that status is -2.
        if (result.getStatus() != 0) {
            return Response.error(new CyvetecVolleyError(result));
        }

        // A null cache entry matches setShouldCache(false) on every builder, so nothing is stored
        // for reuse.
        return Response.success(result, null);

    }

	/**
	 * Unlike the other builders, this one takes the token as an argument rather than reading it
	 * from preferences, and it sets no retry policy here. The request is already queued when it is
	 * returned.
	 */
	public AndroidRequest<DatabaseObject> databaseRequest(final int method, final String url, List<HttpParam> params, final String token, final Response.Listener<DatabaseObject> listener, Response.ErrorListener errorListener) {
		LogController.log(this.getClass().getSimpleName(), "URL:" + url);
		DownloadDatabaseRequest request = new DownloadDatabaseRequest(method, url, errorListener, token);
		request.setShouldCache(false);
		request.setResponseListener(listener);

        request.setObjectParams(params);
		requestQueue.add(request);
		
		return request;
	}

	/**
	 * A failure to create the TLS socket factory is only logged, and the stack is then built with
	 * a null factory. The cache is cleared so entries from an earlier run are never served.
	 */
	public void init(Context context) {
        TLSSocketFactory tlsSocketFactory = null;
        try{
             tlsSocketFactory = new TLSSocketFactory();
        }catch (Exception e)
        {
            LogController.log(e.getMessage());
        }
        requestQueue = AndroidVolley.newRequestQueue(context, new AndroidHurlStack(null, tlsSocketFactory, ""));

		Cache cache = requestQueue.getCache();
		if (cache != null) {
			cache.clear();
		}

	}

    /**
     * Sends a raw string body and hands the raw string to the listener, with no Gson parsing and
     * no status check. The token is read once here and captured by the anonymous request.
     */
    public void jsonRequest(final int method, final String url, final String body,
                                  Response.Listener<String> listener, Response.ErrorListener errorListener) throws org.json.JSONException {
        LogController.log(this.getClass().getSimpleName(), "URL:" + url);

        String authToken = SharedPreferenceHelper.getInstance().getAuthToken();

        StringRequest request = new StringRequest(method ,
                url , listener, errorListener) {
            @Override
            public byte[] getBody() {
                return body.getBytes();
            }
            @Override
            public String getBodyContentType() {
                return "application/json";
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                // Without a stored token the request fails in getHeaders instead of going out
                // without authorization, and Volley reports this AuthFailureError to the error
                // listener.
                if(StringUtils.isEmpty(authToken)){
                    throw new AuthFailureError();
                }

                params.put("Authorization", authToken);
                return params;
            }
        };


        request.setShouldCache(false);
        // Fixed 30000 ms timeout, zero retries, backoff multiplier 1. The other builders read
        // their timeout from preferences instead.
        RetryPolicy reTryPolicy = new DefaultRetryPolicy(30000, 0,
                1);
        request.setRetryPolicy(reTryPolicy);
        requestQueue.add(request);

    }

    /**
     * Parses like normalJSONRequest and requires a token like jsonRequest, but it never stores a
     * token that the response returns.
     */
    public <T extends BaseAPIObject> AndroidRequest<T> multiPartJSONRequest(int method, Class<T> type, String url,
                                                                            List<HttpParam> params,
                                                                            Response.Listener<T> listener,
                                                                            Response.ErrorListener errorListener) {


        LogController.log(this.getClass().getSimpleName(), "URL:" + url);
        String authToken = SharedPreferenceHelper.getInstance().getAuthToken();

        AndroidMultiPartRequest<T> request = new AndroidMultiPartRequest<T>(

                method, url, type, errorListener) {
            @Override
            protected Response<T> parseNetworkResponse(
                    NetworkResponse response, Class<T> type) {
                // Delegates to the shared parser, so a non-zero status reaches the error listener
                // as a CyvetecVolleyError.
                return APICallHelper.this.parseJSONNetworkResponse(response,
                        type);
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();

                if(StringUtils.isEmpty(authToken)){
                    throw new AuthFailureError();
                }

                params.put("Authorization", authToken);
                return params;
            }

        };

        request.setShouldCache(false);
        // Timeout in ms from preferences, zero retries and a zero backoff multiplier, so a
        // timed-out upload is never resent.
        RetryPolicy reTryPolicy = new DefaultRetryPolicy(SharedPreferenceHelper.getInstance().getConnectTimeOut(), 0, (float) 0.0);
        request.setRetryPolicy(reTryPolicy);
        request.setResponseListener(listener);

        request.setObjectParams(params);
        requestQueue.add(request);

        return request;

    }

    /**
     * The only builder where the token is optional and where a new token from the server is saved.
     * The shared setup and enqueueing are done by the private overload below.
     */
    public <T extends BaseAPIObject> AndroidRequest<T> normalJSONRequest(final int method, final Class<T> type,
                                                                         final String url, List<HttpParam> params,
                                                   Response.Listener<T> listener, Response.ErrorListener errorListener) {

        String authToken = SharedPreferenceHelper.getInstance().getAuthToken();
        AndroidRequest<T> request = new AndroidRequest<T>(
                method, url, type, errorListener) {

            @Override
            protected Response<T> parseNetworkResponse(
                    NetworkResponse response, Class<T> clazz) {

                // store a new token sent back by the server
                String responseToken = response.headers.get("Authorization");
                // Compares against the token captured when the request was built. Example: stored
                // "A" and response "B" saves "B"; an empty stored token and response "B" saves
                // "B"; a missing response header keeps "A".
                if(StringUtils.isNotEmpty(responseToken) && (StringUtils.isEmpty(authToken) || !authToken.equals(responseToken))) {
                    SharedPreferenceHelper.getInstance().setAuthToken(responseToken);
                }
                return APICallHelper.this.parseJSONNetworkResponse(response, clazz);
            }


            @Override
            public Map<String, String> getHeaders() {

                Map<String, String> params = new HashMap<String, String>();

                // getUrl returns the URL given to the constructor, so the suffix check uses the
                // full request address.
                String reqUrl = getUrl();
                boolean shouldAddAuth = true;
                for (String ignorePath : ignoreAuthorizationDomains) {
                    if (reqUrl.endsWith(ignorePath)) {
                        shouldAddAuth = false;
                        break;
                    }
                }

                // An empty token or an ignored path sends no header at all, rather than failing as
                // the other token builders do.
                if (StringUtils.isNotEmpty(authToken) && shouldAddAuth) {
                    params.put("Authorization", authToken);
                }
                return params;
            }
        };


        return normalJSONRequest(url, listener, params, request);

    }


    /**
     * Private so getInstance is the only way to obtain the helper.
     */
    private APICallHelper() {
		GsonBuilder builder = new GsonBuilder();
		builder.setDateFormat("yyyy-MM-dd HH:mm:ss");
		gson = builder.create();
        xmlParser = new Persister();

	}

    /**
     * Applies the timeout, zero retries and no caching, then attaches the listener and params
     * before queueing, because a queued request may be dispatched at once.
     */
    private <T extends BaseAPIObject> AndroidRequest<T> normalJSONRequest(String url,
                                                                             Response.Listener<T> listener, List<HttpParam> params,
                                                                             AndroidRequest<T> request) {
        LogController.log(this.getClass().getSimpleName(), "URL:" + url);
        request.setShouldCache(false);
        RetryPolicy reTryPolicy = new DefaultRetryPolicy(SharedPreferenceHelper.getInstance().getConnectTimeOut(), 0, (float) 0.0);
        request.setRetryPolicy(reTryPolicy);

        request.setResponseListener(listener);
        request.setObjectParams(params);

        requestQueue.add(request);

        return request;

    }


	/**
	 * Callback that receives an integer upload percentage.
	 */
	public interface UploadProgressListener {
		public void onUploadProgressChange(int percentage);
	}
}
