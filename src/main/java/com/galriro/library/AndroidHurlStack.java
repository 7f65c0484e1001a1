/*
 * Extends HurlStack in two steps for multipart requests. executeRequest puts the formatted
 * Content-Type with a fresh random boundary into the headers, and createOutputStream later reads
 * that boundary back from the connection and writes the parts with it. The two steps share the
 * boundary only through the connection's Content-Type property. Other requests pass through
 * unchanged apart from the optional User-Agent.
 */
package com.galriro.library;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.HurlStack;
import com.galriro.library.impl.HttpParam;
import com.galriro.library.request.AndroidMultiPartRequest;

import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.util.EncodingUtil;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLSocketFactory;

/**
 * HurlStack that also sends AndroidMultiPartRequest bodies as multipart/form-data built from the
 * commons-httpclient parts of the request's parameters, and sets a User-Agent when one is given.
 */
public class AndroidHurlStack extends HurlStack {
	private static final String HEADER_CONTENT_TYPE = "Content-Type";
	private static final String HEADER_USER_AGENT = "User-Agent";
	/**
	 * Marker searched for in the Content-Type value; the boundary is everything after it.
	 */
	private static final String BOUNDARY_KEY = "boundary=";

	private final String mUserAgent;

	/**
	 * @param urlRewriter may be null, as in HurlStack
	 * @param sslSocketFactory used for https connections; null keeps the platform default
	 * @param userAgent sent as User-Agent on every request; null or empty sends none
	 */
	public AndroidHurlStack(UrlRewriter urlRewriter, SSLSocketFactory sslSocketFactory, String userAgent) {
		super(urlRewriter, sslSocketFactory);
		mUserAgent = userAgent;
	}

	@Override
	public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
			throws IOException, AuthFailureError {
		// Copies the map so that the caller's additionalHeaders is never changed.
		Map<String, String> headers = new HashMap<String, String>(additionalHeaders);
		if (!TextUtils.isEmpty(mUserAgent)) {
			// This replaces any User-Agent already present in additionalHeaders.
			headers.put(HEADER_USER_AGENT, mUserAgent);
		}
		if (request instanceof AndroidMultiPartRequest) {
			// The request's content type is a format string with charset and boundary slots.
			// Setting it here as a header keeps HurlStack from writing the unformatted one.
			AndroidMultiPartRequest<?> multiPartRequest = (AndroidMultiPartRequest<?>) request;
			// A new UUID for each request, so the boundary text is very unlikely to appear inside
			// a part.
			String boundary = UUID.randomUUID().toString();
			// The format takes the encoding first and the boundary second. Example: a format of
			// multipart/form-data; charset=%s; boundary=%s with UTF-8 and boundary abc gives
			// multipart/form-data; charset=UTF-8; boundary=abc.
			headers.put(HEADER_CONTENT_TYPE, String.format(multiPartRequest.getBodyContentType(),
					multiPartRequest.getParamsEncoding(), boundary));
		}
		// HurlStack sets these headers on the connection before it asks for the body stream, and
		// createOutputStream depends on that order.
		return super.executeRequest(request, headers);
	}

	/**
	 * HurlStack asks for the stream only when getBody() is not null, that is when the request has
	 * parameters. For a multipart request the parts are written here, and the url-encoded body
	 * that HurlStack writes into the returned stream afterwards is dropped.
	 */
	@Override
	protected OutputStream createOutputStream(Request<?> request, HttpURLConnection connection, int length)
			throws IOException {
		OutputStream out = super.createOutputStream(request, connection, length);
		if (!(request instanceof AndroidMultiPartRequest)) {
			return out;
		}

		AndroidMultiPartRequest<?> multiPartRequest = (AndroidMultiPartRequest<?>) request;
		// Reads back the header that executeRequest set; if it is absent, contentType is null and
		// the substring call below throws.
		String contentType = connection.getRequestProperty(HEADER_CONTENT_TYPE);
		// Example: for a value ending in boundary=abc, indexOf finds the marker and the substring
		// is abc.
		byte[] boundary = EncodingUtil.getAsciiBytes(
				contentType.substring(contentType.indexOf(BOUNDARY_KEY) + BOUNDARY_KEY.length()));
		// sendParts writes every part and then the closing boundary line.
		Part.sendParts(out, getParts(multiPartRequest), boundary);

		// Both write methods discard their bytes, so HurlStack's later write of getBody adds
		// nothing. Flush and close still pass through to the real stream.
		return new FilterOutputStream(out) {
			@Override
			public void write(int b) {
			}

			@Override
			public void write(byte[] b, int off, int len) {
			}
		};
	}

	/**
	 * A file parameter whose file is missing gives no part and is left out.
	 */
	private Part[] getParts(AndroidMultiPartRequest<?> request) {
		List<Part> parts = new ArrayList<Part>();
		List<HttpParam> params = request.getObjectParams();
		// Null params give an empty array, so only the closing boundary is written.
		if (params != null) {
			for (HttpParam param : params) {
				// Each parameter builds its own Part using the request's encoding, and parts keep
				// the order of getObjectParams.
				Part part = param.getPart(request.getParamsEncoding());
				if (part != null) {
					parts.add(part);
				}
			}
		}
		return parts.toArray(new Part[parts.size()]);
	}
}
