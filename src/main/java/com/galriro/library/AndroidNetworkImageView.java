/*
 * Extends Volley's NetworkImageView so that each bitmap passed to setImageBitmap is first shown by
 * the parent view and then reported to one optional callback. The callback lives in a single field
 * set by setDownloadImageCallback. Setting it again replaces the earlier callback, and setting
 * null stops the reports.
 */
package com.galriro.library;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * NetworkImageView that hands every bitmap it is given to a callback, so the caller can use the
 * downloaded image as well. The bitmap may be null when the view is cleared.
 */
public class AndroidNetworkImageView extends NetworkImageView {
	private DownloadImageCallback mDownloadImageCallback;

	public AndroidNetworkImageView(Context context) {
		super(context);
	}

	public AndroidNetworkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AndroidNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDownloadImageCallback(DownloadImageCallback callback) {
		mDownloadImageCallback = callback;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// Bitmaps set before a callback is registered are never reported later.
		if (mDownloadImageCallback != null) {
			mDownloadImageCallback.downloadImageCallback(this, bm);
		}
	}

	public interface DownloadImageCallback {
		void downloadImageCallback(AndroidNetworkImageView androidNetworkImageView, Bitmap bitmap);
	}
}
