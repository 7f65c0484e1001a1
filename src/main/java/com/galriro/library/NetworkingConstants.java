package com.galriro.library;

/**
 * Names shared by the networking and image cache classes.
 */
public class NetworkingConstants {
	/**
	 * Folder under the app cache directory that holds the disk image cache.
	 */
	public static final String IMAGE_CACHE_IMAGE_DIR = "images";
}
