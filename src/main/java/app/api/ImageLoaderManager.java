/*
 * Loads images for the whole process. A single Volley request queue, built over an HTTP stack that
 * uses a TLS socket factory, feeds an ImageLoader that caches through BaseCache. loadImage then
 * binds a URL to a NetworkImageView through that loader.
 */
package app.api;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.cyvetec.iloyalty.AndroidApplication;
import com.cyvetec.iloyalty.cache.BaseCache;
import com.cyvetec.iloyalty.helper.TLSSocketFactory;
import com.cyvetec.iloyalty.util.LogController;
import com.galriro.library.AndroidHurlStack;
import com.galriro.library.AndroidVolley;

public class ImageLoaderManager {

    private RequestQueue requestQueue;

    private ImageLoader imageLoader;

    public static ImageLoaderManager getInstance() {
        return ImageLoaderManagerHolder.instance;
    }

    public void loadImage(NetworkImageView imageView, String image) {
        imageView.setImageUrl(image, imageLoader);
    }

    private static abstract class ImageLoaderManagerHolder {
        public static final ImageLoaderManager instance = new ImageLoaderManager();
    }

    private ImageLoaderManager() {
        // If constructing TLSSocketFactory throws, only the message is logged and sf stays null;
        // that null is then passed to AndroidHurlStack unchanged.
        TLSSocketFactory sf = null;
        try {
            sf = new TLSSocketFactory();
        } catch(Exception e) {
            LogController.log(e.getMessage());
        }

        requestQueue = AndroidVolley.newRequestQueue(
                AndroidApplication.instance,
                new AndroidHurlStack(null, sf, ""));

        // Created once, in the singleton's constructor, so every loadImage call shares this loader
        // and its cache.
        imageLoader = new ImageLoader(requestQueue, BaseCache.getInstance());

    }
}
