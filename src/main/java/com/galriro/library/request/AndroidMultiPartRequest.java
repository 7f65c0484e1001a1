/*
 * Abstract generic request that forwards both constructors to AndroidRequest and reports a
 * multipart/form-data body content type. Parsing is left to subclasses.
 */
package com.galriro.library.request;

import com.android.volley.Response;
import com.galriro.library.RequestProgressListener;

public abstract class AndroidMultiPartRequest<T> extends AndroidRequest<T> {

	public AndroidMultiPartRequest(final int method, final String url, final Class<T> clazz,
								   final Response.ErrorListener listener) {
		super(method, url, clazz, listener);
	}

    public AndroidMultiPartRequest(final int method, final String url, final Class<T> clazz,
                                   final Response.ErrorListener listener, final RequestProgressListener progressListener) {
        super(method, url, clazz, listener, progressListener);
    }

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; charset=%s; boundary=%s";
	}

	@Override
	public String getParamsEncoding() {
		return super.getParamsEncoding();
	}
}
