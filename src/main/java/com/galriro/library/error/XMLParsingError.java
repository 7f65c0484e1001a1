/*
 * A VolleyError subtype, with or without a wrapped cause.
 */
package com.galriro.library.error;

import com.android.volley.VolleyError;

public class XMLParsingError extends VolleyError {
	public XMLParsingError() {
	}

	public XMLParsingError(final Throwable cause) {
		super(cause);
	}
}
