/*
 * Static helpers that resolve color state lists through ContextCompat and drawables through
 * AppCompatResources, so callers have one entry point for both.
 */
package app.resources;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

public abstract class ResourceCompat {
    public static ColorStateList getColorStateList(Context context, int resId) {
        return ContextCompat.getColorStateList(context, resId);
    }
    public static Drawable getDrawable(Context context, int resId) {
        // Drawables are resolved through AppCompat rather than ContextCompat.
        return AppCompatResources.getDrawable(context, resId);
    }
}
