/*
 * Sets up an activity window to draw behind the status and navigation bars, then keeps chosen
 * views clear of those bars. enableEdgeToEdge makes the bars transparent and stops the decor view
 * from fitting system windows. Each apply method installs a window-insets listener that copies the
 * system-bar insets into a view's padding or margins whenever insets are dispatched. Every method
 * acts only on API level 35 and above and does nothing on older devices. A view holds one insets
 * listener, so calling two apply methods on the same view leaves only the second in effect.
 */
package com.cyvetec.iloyalty.helper;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

public class EdgeToEdgeHelper {

    // Apply WindowInsets as padding to a View
    public static void applyWindowInsets(View view) {
        if (Build.VERSION.SDK_INT >= 35) {  // Android 15+
            // The insets are returned unconsumed so child views still receive them. All four
            // padding values are replaced, so any padding set in the layout is lost.
            ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
                return insets;
            });
        }
    }


    public static void applyWindowInsetsAsMargin(View view) {
        if (Build.VERSION.SDK_INT >= 35) {  // Android 15+
            ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

                // The cast needs the parent to have given this view MarginLayoutParams. The
                // setLayoutParams call afterwards requests a new layout with the updated margins.
                ViewGroup.MarginLayoutParams mlp =
                        (ViewGroup.MarginLayoutParams) v.getLayoutParams();

                mlp.leftMargin = systemBars.left;
                mlp.topMargin = systemBars.top;
                mlp.rightMargin = systemBars.right;
                mlp.bottomMargin = systemBars.bottom;

                v.setLayoutParams(mlp);
                return insets;
            });
        }
    }

    public static void applyBottomMarginInsets(View view) {
        if (Build.VERSION.SDK_INT >= 35) {  // Android 15+
            ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

                // Get the current MarginLayoutParams
                ViewGroup.MarginLayoutParams lp =
                        (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                // Only the bottom margin changes; the other margins keep their layout values.
                if (lp != null) {
                    lp.bottomMargin = systemBars.bottom;
                    v.setLayoutParams(lp);
                }

                return insets;
            });
        }
    }

    public static void applyBottomPaddingInsets(View view) {
        if (Build.VERSION.SDK_INT >= 35) {  // Android 15+
            ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());

                // Left, top and right padding are read back from the view, so only the bottom
                // changes. For a 48 px navigation bar the bottom padding becomes 48, whatever it
                // was before.
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), systemBars.bottom);
                return insets;
            });
        }
    }

    public static void applyWindowInsets(View view, boolean applyTop, boolean applyBottom) {
        if (Build.VERSION.SDK_INT >= 35) {  // Android 15+
            ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
                Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                // Example: applyTop false and applyBottom true on a view with 16 px top padding
                // keeps 16 on top and takes bottom, left and right from the bars.
                int topPadding = applyTop ? systemBars.top : v.getPaddingTop();
                int bottomPadding = applyBottom ? systemBars.bottom : v.getPaddingBottom();
                v.setPadding(systemBars.left, topPadding, systemBars.right, bottomPadding);
                return insets;
            });
        }
    }

    // Enable edge-to-edge for the activity
    public static void enableEdgeToEdge(Activity activity) {
        if (Build.VERSION.SDK_INT >= 35) {  // Android 15+
            Window window = activity.getWindow();

            // Lets content lay out behind the bars; the apply methods then pad or shift views out
            // of the bars' area.
            WindowCompat.setDecorFitsSystemWindows(window, false);

            // Set status bar and navigation bar to transparent
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);

            // Passing false asks for light icons and text on both bars, suited to dark content
            // behind them.
            WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(false);
            WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightNavigationBars(false);
        }
    }

    // Change status bar and navigation bar content color (light or dark)
    public static void setStatusBarTextColor(Activity activity, boolean isLightColor) {
        if (Build.VERSION.SDK_INT >= 35) {  // Android 15+
            Window window = activity.getWindow();
            // The flag is inverted before use: isLightColor true sets light appearance to false,
            // which gives light icons.
            WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(!isLightColor); // isLightColor = light text on dark background
            WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightNavigationBars(!isLightColor);
        }
    }
}
