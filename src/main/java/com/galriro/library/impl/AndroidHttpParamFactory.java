package com.galriro.library.impl;

import java.io.File;

import org.apache.commons.httpclient.methods.multipart.ByteArrayPartSource;

/**
 * Chooses the parameter subclass from the value's type. Text, numbers and booleans become string
 * parameters, numbers and booleans through String.valueOf, so 42 becomes "42" and true becomes
 * "true". Byte arrays are wrapped in a part source named after the key, and files become file
 * parameters.
 */
public class AndroidHttpParamFactory {
	public static HttpParam createHttpParam(String key, CharSequence value) {
		return new AndroidStringParam(key, value);
	}

	public static HttpParam createHttpParam(String key, Number value) {
		return new AndroidStringParam(key, value);
	}

	public static HttpParam createHttpParam(String key, boolean value) {
		return new AndroidStringParam(key, value);
	}

	public static HttpParam createHttpParam(String key, byte[] value) {
		return new AndroidByteArrayParam(key, new ByteArrayPartSource(key, value));
	}

	public static HttpParam createHttpParam(String key, File value) {
		return new AndroidFileParam(key, value);
	}
}
