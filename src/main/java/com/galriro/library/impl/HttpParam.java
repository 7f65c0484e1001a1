package com.galriro.library.impl;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * Base class for request parameters. Subclasses supply the key, the value and a multipart Part,
 * and the default writer turns the key and value into a url-encoded pair.
 */
public abstract class HttpParam {
	/**
	 * Appends key=value& using URLEncoder. For key "q" and value "a b" this adds "q=a+b&", so each
	 * pair, including the last, ends with an ampersand.
	 */
	public void writeToNormalRequest(StringBuilder sb, String paramsEncoding) throws UnsupportedEncodingException{
		sb.append(URLEncoder.encode(getKey(), paramsEncoding));
		sb.append('=');
		sb.append(URLEncoder.encode(getValue(), paramsEncoding));
		sb.append('&');
	}
	protected abstract String getKey();
	protected abstract String getValue();
	public abstract Part getPart(String paramsEncoding);
}
