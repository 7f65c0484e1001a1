/*
 * A request parameter backed by a File that can only be sent as a multipart file part.
 */
package com.galriro.library.impl;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.Part;

public class AndroidFileParam extends HttpParam {
	private String mKey;
	private File mValue;

	public AndroidFileParam(String key, File value) {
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
		try {
			return new FilePart(mKey, mValue);
		} catch (FileNotFoundException e) {
			return null;
		}
	}

	@Override
	public void writeToNormalRequest(StringBuilder sb, String paramsEncoding) {
		throw new UnsupportedOperationException();
	}
}
