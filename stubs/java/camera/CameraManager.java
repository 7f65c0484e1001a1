// Stand-in for the laomo zxing library's CameraManager (not the vendor's code), under the package the app's code uses; written from the app's callers.
package camera;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/**
 * The scanner's camera. There is no camera device behind this stand-in: it only knows the
 * framing rectangle (the part of the preview that is scanned, centred on the screen).
 */
public class CameraManager {

    private final Context context;
    private final int frameWidth;
    private final int frameHeight;

    public CameraManager(Context context, int frameWidth, int frameHeight) {
        this.context = context;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
    }

    /**
     * The scan area in screen coordinates, or null while the screen size is unknown.
     */
    public Rect getFramingRect() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        if (screenWidth <= 0 || screenHeight <= 0) {
            return null;
        }
        int width = Math.min(frameWidth, screenWidth);
        int height = Math.min(frameHeight, screenHeight);
        int left = (screenWidth - width) / 2;
        int top = (screenHeight - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    /**
     * Switches the torch; returns whether the camera took the new state (always, here).
     */
    public boolean setTorch(boolean on) {
        return true;
    }
}
