/*
 * Keeps image bitmaps in memory and as PNG files on disk, keyed by URL. addBitmapToCache writes
 * both levels, while reads go one level at a time through getBitmapFromMemCache and
 * getBitmapFromDiskCache. A disk hit is not copied back into memory; the caller has to add it. All
 * disk work, including the lazy folder creation, runs under mDiskCacheLock, so no two threads of
 * this class touch the disk at once.
 */
package com.galriro.library.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Two-level bitmap cache: an LruCache in memory, sized in kilobytes, and one PNG file per key in a
 * folder of the app cache directory. Keys are image URLs; file names are their MD5 hex.
 */
public class BasicImageCache {
	private final LruCache<String, BitmapDrawable> mMemoryCache;
	private final File mDiskCacheDir;
	private final Object mDiskCacheLock = new Object();
	/**
	 * True only once the folder exists or was made. After a failed mkdirs it stays false, and
	 * every later disk call retries the creation.
	 */
	private boolean mDiskCacheReady = false;

	public BasicImageCache(ImageCacheParams cacheParams) {
		// The LruCache limit uses the same unit as sizeOf below (kilobytes), so memCacheSize 5120
		// holds about 5 MB of bitmap bytes.
		mMemoryCache = new LruCache<String, BitmapDrawable>(cacheParams.memCacheSize) {
			@Override
			protected int sizeOf(String key, BitmapDrawable value) {
				// Size in kilobytes, at least 1 so that empty bitmaps still count.
				int size = value.getBitmap().getByteCount() / 1024;
				// Example: a 100x100 ARGB_8888 bitmap is 40000 bytes, and 40000 / 1024 gives 39
				// KB.
				return size == 0 ? 1 : size;
			}
		};
		mDiskCacheDir = cacheParams.diskCacheDir;
		if (cacheParams.initDiskCacheOnCreate) {
			initDiskCache();
		}
	}

	/**
	 * Creates the cache folder. Without initDiskCacheOnCreate this happens on the first disk
	 * access instead.
	 */
	private void initDiskCache() {
		synchronized (mDiskCacheLock) {
			if (!mDiskCacheReady) {
				mDiskCacheReady = mDiskCacheDir.isDirectory() || mDiskCacheDir.mkdirs();
			}
		}
	}

	/**
	 * Puts the bitmap in memory and, when not there yet, on disk. Null keys or values are ignored.
	 */
	public void addBitmapToCache(String data, BitmapDrawable value) {
		if (data == null || value == null || value.getBitmap() == null) {
			return;
		}
		// Memory is updated even when the disk write below is skipped or fails.
		mMemoryCache.put(data, value);

		initDiskCache();
		synchronized (mDiskCacheLock) {
			if (!mDiskCacheReady) {
				return;
			}
			File file = new File(mDiskCacheDir, hashKeyForDisk(data));
			// An existing file is kept as it is, so a new bitmap under the same URL replaces only
			// the memory copy.
			if (file.exists()) {
				return;
			}
			OutputStream out = null;
			try {
				out = new FileOutputStream(file);
				// PNG is lossless, so the quality argument does not change the output.
				value.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (IOException e) {
				file.delete();
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}

	public BitmapDrawable getBitmapFromMemCache(String data) {
		return data == null ? null : mMemoryCache.get(data);
	}

	/**
	 * Returns null when the file is missing or cannot be decoded.
	 */
	public Bitmap getBitmapFromDiskCache(String data) {
		if (data == null) {
			return null;
		}
		initDiskCache();
		synchronized (mDiskCacheLock) {
			if (!mDiskCacheReady) {
				return null;
			}
			File file = new File(mDiskCacheDir, hashKeyForDisk(data));
			if (!file.exists()) {
				return null;
			}
			// Decodes the whole file at full size on every call and does not put the result into
			// the memory cache.
			return BitmapFactory.decodeFile(file.getPath());
		}
	}

	private static String hashKeyForDisk(String key) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// Each of the 16 digest bytes becomes two hex digits. For example, byte 0x0A gives
			// "a", which is padded to "0a", so MD5 names are always 32 characters long.
			byte[] bytes = digest.digest(key.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bytes) {
				String hex = Integer.toHexString(0xFF & b);
				if (hex.length() == 1) {
					sb.append('0');
				}
				sb.append(hex);
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Falls back to the decimal String hashCode, which may be negative and can be the same
			// for two URLs.
			return String.valueOf(key.hashCode());
		} catch (IOException e) {
			return String.valueOf(key.hashCode());
		}
	}

	/**
	 * Settings for a BasicImageCache. The memory cache defaults to 5 MB.
	 */
	public static class ImageCacheParams {
		/**
		 * Memory cache size in kilobytes.
		 */
		public int memCacheSize = 5 * 1024;
		public File diskCacheDir;
		public boolean initDiskCacheOnCreate = false;

		public ImageCacheParams(Context context, String diskCacheDirectoryName) {
			diskCacheDir = new File(context.getCacheDir(), diskCacheDirectoryName);
		}

		/**
		 * Sets the memory cache to this share of the VM's maximum memory, e.g. 0.05f for 5%.
		 */
		public void setMemCacheSizePercent(float percent) {
			// Example: 0.05f with a 268435456-byte heap gives 0.05 × 262144 = 13107.2 KB, which
			// rounds to 13107.
			memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
		}
	}
}
