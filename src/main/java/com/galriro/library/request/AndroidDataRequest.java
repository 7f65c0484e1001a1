/*
 * A request that skips parsing and delivers the raw NetworkResponse. It passes no response class
 * to the base constructor.
 */
package com.galriro.library.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.galriro.library.RequestProgressListener;

public class AndroidDataRequest extends AndroidRequest<NetworkResponse> {

	public AndroidDataRequest(final int method, final String url, final Response.ErrorListener listener) {
		super(method, url, null, listener);
	}

	public AndroidDataRequest(final int method, final String url, final Response.ErrorListener listener,
							  final RequestProgressListener progressListener) {
		super(method, url, null, listener, progressListener);
	}

	@Override
	protected Response<NetworkResponse> parseNetworkResponse(final NetworkResponse response) {
		return Response.success(response, null);
	}
}
