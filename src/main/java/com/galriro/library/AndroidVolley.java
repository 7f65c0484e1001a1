/*
 * newRequestQueue wires a DiskBasedCache and a BasicNetwork on the caller's stack into a new
 * RequestQueue. It starts the queue before returning it, so callers can add requests at once.
 */
package com.galriro.library;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

/**
 * Builds a started request queue on the given stack, with Volley's disk cache in the app cache
 * directory.
 */
public class AndroidVolley {
	/**
	 * Folder under the app cache directory for Volley's response cache.
	 */
	private static final String DEFAULT_CACHE_DIR = "volley";

	public static RequestQueue newRequestQueue(Context context, BaseHttpStack stack) {
		File cacheDir = new File(context.getCacheDir(), DEFAULT_CACHE_DIR);
		RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(stack));
		// start() launches the queue's cache and network dispatcher threads, so each call to
		// newRequestQueue creates a new set of threads.
		queue.start();
		return queue;
	}
}
