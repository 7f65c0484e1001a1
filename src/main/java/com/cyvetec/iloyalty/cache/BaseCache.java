package com.cyvetec.iloyalty.cache;

import app.resources.AppState;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.android.volley.toolbox.ImageLoader;
import com.cyvetec.iloyalty.AndroidApplication;
import com.galriro.library.NetworkingConstants;
import com.galriro.library.cache.BasicImageCache;

/**
 * Image cache for {@link ImageLoader}, backed by the shared memory and disk image cache.
 */
public class BaseCache implements ImageLoader.ImageCache {

    /**
     *  Protected Constructor, creates the shared image cache if it does not exist yet
     */
    protected BaseCache(){
        // Only the first instance builds the shared cache; later calls reuse whatever AppState
        // already holds.
        if(AppState.getInstance().getImageCache()==null) {

            BasicImageCache.ImageCacheParams cacheParams = new BasicImageCache.ImageCacheParams(
                    AndroidApplication.instance, NetworkingConstants.IMAGE_CACHE_IMAGE_DIR);

            // Limits the memory cache to 5% of the available memory budget, leaving the disk cache
            // to hold the rest.
            cacheParams.setMemCacheSizePercent(0.05F);
            cacheParams.initDiskCacheOnCreate = true;
            AppState.getInstance().setImageCache(new BasicImageCache(cacheParams));
        }
    }

    /**
     * BaseCache Holder
     */
    private static class BaseCacheHolder {
        /**
         * Holder idiom: the instance is created on first call to getInstance, and class loading
         * makes that creation happen once.
         */
        public static final BaseCache baseCacheInstance = new BaseCache();
    }


    /**
     * Function to getInstance of BaseCache Singleton
     * @return BaseCache class Instance
     */
    public static BaseCache getInstance() {
        return BaseCacheHolder.baseCacheInstance;
    }




    /**
     * Function to Retieve Bitmap from cache , if not exist in memory cache ,
     * Search BitmapFromDiskCache
     *
     * @param url The URL of the bitmap
     */
    @Override
    public Bitmap getBitmap(String url) {
        // Looks up by the URL with its timestamp suffix removed, matching the key putBitmap stores
        // under.
        return getCachedBitmap(splitUrl(url));
    }


    /**
     * Get and return the cached bitmap
     * @param url
     * @return Bitmap
     */
    protected Bitmap getCachedBitmap(String url){
        BitmapDrawable cachedBitmapDrawable =AppState.getInstance().getImageCache().getBitmapFromMemCache(url);
        Bitmap cachedBitmap =null;
        if(cachedBitmapDrawable!=null) {
            //return bitmap from mem cache
            cachedBitmap = cachedBitmapDrawable.getBitmap();
        } else {
            //may be bitmap is cached in disk cache
            cachedBitmap = AppState.getInstance().getImageCache().getBitmapFromDiskCache(url);
            // A disk hit is copied into the memory cache so the next lookup skips the disk.
            if (cachedBitmap!=null) {
                AppState.getInstance().getImageCache().addBitmapToCache(url, new BitmapDrawable (cachedBitmap));
            }

        }
        return cachedBitmap;
    }


    /**
     * Function to PUT Bitmap
     * @param url The URL of the bitmap
     * @param bitmap The bitmap
     */
    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        // Stored under the stripped key so the same image requested with a different timestamp
        // hits the cache.
        String cacheUrl =splitUrl(url);
        AppState.getInstance().getImageCache().addBitmapToCache(cacheUrl, new BitmapDrawable (bitmap));
    }

    /**
     * Remove Unnecessary String From Url
     * @param url raw url
     * @return stripped cache url
     */
    protected String splitUrl(String url){
        // Everything from the first "&timestamp" onward is dropped, including any parameters after
        // it. Example: "a?id=1&timestamp=9&w=2" becomes "a?id=1".
        if(url.contains("&timestamp")){
            return url.split("&timestamp")[0];
        }

        return url;
    }

}
