/*
 * A VolleyError subtype, created either bare or around a cause.
 */
package com.galriro.library.error;

import com.android.volley.VolleyError;

public class EncryptionError extends VolleyError {
	public EncryptionError() {
	}

	public EncryptionError(final Throwable cause) {
		super(cause);
	}
}
