/*
 * Base Volley request that holds a response class, an optional response listener, a parameter list
 * and a request id. Parameters are written as a url-encoded body for methods other than GET and
 * DELETE. Parsing goes to the two-argument parseNetworkResponse, which returns null here, so
 * subclasses override it or the one-argument form.
 */
package com.galriro.library.request;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.gson.Gson;
import com.galriro.library.RequestProgressListener;
import com.galriro.library.impl.HttpParam;

import java.io.UnsupportedEncodingException;
import java.util.List;

public abstract class AndroidRequest<T> extends Request<T> {
    protected final Class<T> clazz;
    private Gson gson;
    private Response.Listener<T> responseListener = null;
    private List<HttpParam> mObjectParams = null;
    private int requestId;
    private String mUrl;
    /**
     * A 90000 ms timeout with 0 retries and a multiplier of 0 means a single attempt that can wait
     * up to 90 seconds.
     */
    private static final int TIMEOUT_MS = 90000;
    private static final int MAX_RETRIES = 0;
    private static final int BACKOFF_MULT = 0;
    private RequestProgressListener mRequestProgressListener;

    public AndroidRequest(final int method, final String url, final Class<T> clazz, final Response.ErrorListener listener) {
        this(method, url, clazz, listener, null);
    }

	public AndroidRequest(final int method, final String url, final Class<T> clazz, final Response.ErrorListener listener,
                          final RequestProgressListener progressListener) {
        super(method, url, listener);
        setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, MAX_RETRIES,
                BACKOFF_MULT));
        this.clazz = clazz;
        this.mRequestProgressListener = progressListener;
        this.mUrl = url;
    }

    /**
     * Builds the body string, then converts it to bytes in the same charset used for url-encoding.
     * An unknown charset turns into a RuntimeException.
     */
    private byte[] encodeHttpParameters(List<HttpParam> params, String paramsEncoding) {
        String encodedParams = getHttpEncodedParameterString(params, paramsEncoding);
        try {
            return encodedParams.getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // If no listener has been set, the parsed response is dropped.
        if (responseListener != null) {
            responseListener.onResponse(response);
        }
    }

    @Override
    public byte[] getBody() {
        // GET and DELETE must carry their parameters in the url, so asking them for a body throws.
        if (getMethod() == Method.GET || getMethod() == Method.DELETE) {
            throw new IllegalStateException("Add the body for GET or DELETE methods in the url");
        }
        // A null or empty parameter list gives a null body.
        if (mObjectParams != null && mObjectParams.size() > 0) {
            return encodeHttpParameters(mObjectParams, getParamsEncoding());
        } else {
            return null;
        }
    }

    /**
     * Joins each parameter's key=value& pair in list order. For example, a=1 followed by b="x y"
     * gives "a=1&b=x+y&". File and byte-array parameters throw UnsupportedOperationException and
     * are left out. UnsupportedEncodingException is swallowed as well.
     */
    protected String getHttpEncodedParameterString(final List<HttpParam> httpParams, final String encodingType) {
        StringBuilder sb = new StringBuilder();
        for (HttpParam param : httpParams) {
            try {
                param.writeToNormalRequest(sb, encodingType);
            } catch (UnsupportedEncodingException uee) {
            } catch (UnsupportedOperationException use) {
                //ignore attemp to write part using writeToNormalRequest
            }
        }
        return sb.toString();
    }

    public List<HttpParam> getObjectParams() {
        return mObjectParams;
    }

    public int getRequestId() {
        return requestId;
    }

    public RequestProgressListener getRequestProgressListener() {
        return mRequestProgressListener;
    }

    public Response.Listener<T> getResponseListener() {
        return responseListener;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    /**
     * Returns null by default, and typed subclasses override it to parse into clazz.
     */
    protected Response<T> parseNetworkResponse(final NetworkResponse response, final Class<T> clazz) {
        return null;
    }

    public void setObjectParams(final List<HttpParam> httpParams) {
        this.mObjectParams = httpParams;
    }

    public void setRequestId(final int requestId) {
        this.requestId = requestId;
    }

    public void setRequestProgressListener(final RequestProgressListener listener) {
        this.mRequestProgressListener = listener;
    }

    public void setResponseListener(final Response.Listener<T> responseListener) {
        this.responseListener = responseListener;
    }

    @Override
    protected Response<T> parseNetworkResponse(final NetworkResponse response) {
        return parseNetworkResponse(response, clazz);
    }
}
