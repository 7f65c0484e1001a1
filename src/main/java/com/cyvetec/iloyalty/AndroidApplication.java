/*
 * Application object that publishes itself and a shared executor through static fields and sets up
 * libraries at startup. Firebase starts only when CommonValues.falseFlag is false; push keys, the
 * image loader and the preference and API helpers follow. Activities can override the context
 * handed out by getContext through setContext.
 */
package com.cyvetec.iloyalty;

import base.BaseApplication;

import app.resources.ColorIds;

import android.content.Context;
import android.content.pm.PackageManager;

import firebase.FirebaseHelper;

import com.cyvetec.iloyalty.helper.APICallHelper;
import com.cyvetec.iloyalty.helper.SharedPreferenceHelper;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.resources.CommonValues;

import push.PreferenceKeys;

/*
 * Application context
 */
public class AndroidApplication extends BaseApplication {
    public static Executor executor;
    private static Context context;
    public static AndroidApplication instance;

    /**
     * The constructor runs before onCreate, so static callers can use instance from the start.
     * Each construction replaces executor with a new fixed pool of two threads.
     */
    public AndroidApplication() {
        instance = this;
        executor = Executors.newFixedThreadPool(2);
    }

    public static Context getContext() {
        return context == null ? instance.getApplicationContext() : context;
    }

    public static void setContext(Context context) {
        AndroidApplication.context = context;
    }

    public String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        boolean z = CommonValues.falseFlag;
        if (!z) {
            FirebaseHelper.initialize(this);
        }
        PreferenceKeys.init(this);
        // Every image shows ColorIds.colorBorder while loading, for an empty URI and on failure,
        // and fades in over 300 ms.
        DisplayImageOptions build = new DisplayImageOptions.Builder().cacheOnDisc(true).cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY).showImageForEmptyUri(ColorIds.colorBorder).showImageOnFail(ColorIds.colorBorder).showImageOnLoading(ColorIds.colorBorder).displayer(new FadeInBitmapDisplayer(300)).build();
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(getApplicationContext());
        // The disc cache is capped at 104857600 bytes (100 MiB). The weak memory cache lets the
        // garbage collector reclaim decoded bitmaps.
        ImageLoaderConfiguration build2 = builder.defaultDisplayImageOptions(build).memoryCache(new WeakMemoryCache()).discCacheSize(104857600).build();
        // ImageLoader must be initialised before any display call, so this is done at application
        // start.
        ImageLoader.getInstance().init(build2);
        SharedPreferenceHelper.getInstance().init(instance);
        APICallHelper.getInstance().init(instance);
    }
}
