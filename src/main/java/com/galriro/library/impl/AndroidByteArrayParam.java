/*
 * A request parameter that carries raw bytes from a part source. It exists only as a multipart
 * file part, and getValue returns null.
 */
package com.galriro.library.impl;

import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.PartSource;

public class AndroidByteArrayParam extends HttpParam {
	private String mKey;
	private PartSource mValue;

	public AndroidByteArrayParam(String key, PartSource value) {
		mKey = key;
		mValue = value;
	}

	@Override
	public String getKey() {
		return mKey;
	}

	@Override
	protected String getValue() {
		return null;
	}

	@Override
	public Part getPart(String paramsEncoding) {
		return new FilePart(mKey, mValue, "application/octet-stream", "UTF-8");
	}

	@Override
	public void writeToNormalRequest(StringBuilder sb, String paramsEncoding) {
		throw new UnsupportedOperationException();
	}
}
