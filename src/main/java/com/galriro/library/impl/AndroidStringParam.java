package com.galriro.library.impl;

import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;

/**
 * A text parameter that can be written either as a url-encoded pair or as a UTF-8 multipart string
 * part.
 */
public class AndroidStringParam extends HttpParam {
	private String mKey;
	private CharSequence mValue;

	public AndroidStringParam(String key, CharSequence value) {
		// Rejects a null key or a null value with IllegalArgumentException.
		if (key == null || value == null) {
			throw new IllegalArgumentException();
		}
		mKey = key;
		mValue = value;
	}

	public AndroidStringParam(String key, Number value) {
		// A null Number still gets past the null check, because String.valueOf turns it into the
		// text "null".
		this(key, String.valueOf(value));
	}

	public AndroidStringParam(String key, boolean value) {
		this(key, String.valueOf(value));
	}

	@Override
	protected String getKey() {
		return mKey;
	}

	@Override
	protected String getValue() {
		return mValue.toString();
	}

	@Override
	public Part getPart(String paramsEncoding) {
		return new StringPart(mKey, mValue.toString(), "UTF-8");
	}
}
