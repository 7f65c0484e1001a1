/*
 * A VolleyError subtype that can wrap an underlying cause.
 */
package com.galriro.library.error;

import com.android.volley.VolleyError;

public class JSONParsingError extends VolleyError {
	public JSONParsingError() {
	}

	public JSONParsingError(final Throwable cause) {
		super(cause);
	}
}
