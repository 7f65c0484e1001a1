/*
 * Wraps a view's context in a theme overlay taken from its layout attributes. wrapContext reads a
 * themeOverlay style from the attributes and the default style. If that style is set and the
 * context is not already themed with it, wrapContext builds a ContextThemeWrapper over the style.
 * It then force-applies any android:theme, or the fallback attribute, from the same attributes on
 * top.
 */
package app.ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import app.ids.AttrIds;

public abstract class ThemeOverlayHelper {

    private static final int[] themeAttrs = {
            android.R.attr.theme, AttrIds.attrAlt
    };

    private static final int[] styleAttrs = {
            AttrIds.themeOverlay
    };

    private static int readThemeAttr(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, themeAttrs);
        try {
            int theme = a.getResourceId(0, 0);
            int mainTheme = a.getResourceId(1, 0);
            // android:theme wins, and the second attribute is used only when the first is unset.
            // For example, theme 0 with attrAlt X gives X, and both 0 gives 0.
            return theme != 0 ? theme : mainTheme;
        } finally {
            a.recycle();
        }
    }

    private static int readStyleAttr(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        TypedArray a = context.obtainStyledAttributes(attrs, styleAttrs, defStyleAttr, defStyleRes);
        try {
            int style = a.getResourceId(0, 0);
            return style;
        } finally {
            a.recycle();
        }
    }

    public static Context wrapContext(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        int style = readStyleAttr(context, attrs, defStyleAttr, defStyleRes);
        boolean wrapped = false;
        if (context instanceof ContextThemeWrapper) {
            // Only the appcompat ContextThemeWrapper is recognised. A context already wrapped with
            // this exact style is returned unchanged, so the same overlay is not stacked twice.
            wrapped = ((ContextThemeWrapper) context).getThemeResId() == style;
        }

        if (style != 0 && !wrapped) {
            ContextThemeWrapper newContext = new ContextThemeWrapper(context, style);
            // Read from the attributes alone, with no default style, and applied with force=true
            // so its values override the overlay's.
            int theme = readThemeAttr(context, attrs);
            if (theme != 0) {
                newContext.getTheme().applyStyle(theme, true);
            }
            return newContext;
        } else {
            return context;
        }
    }
}
