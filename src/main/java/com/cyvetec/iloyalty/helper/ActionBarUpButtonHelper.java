/*
 * Finds the image view beside the action bar's home icon once, in the constructor, and then lets
 * callers set or clear its picture from either a drawable resource id or a Drawable.
 */
package com.cyvetec.iloyalty.helper;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.reflect.Method;

public class ActionBarUpButtonHelper {
    private Activity activity;
    public ImageView upIndicatorView;

    //==========================================================================
    // ActionBar hack: locate the up indicator view next to the home icon
    //==========================================================================
    public ActionBarUpButtonHelper(Activity inActivity) {
        activity = inActivity;

        View homeIcon = activity.findViewById(android.R.id.home);

        if (homeIcon != null) {
            ViewGroup parent = (ViewGroup) homeIcon.getParent();


            // Only a parent with exactly two children is searched: the child whose id is not
            // android.R.id.home is taken as the up indicator, and in any other layout
            // upIndicatorView stays null.
            if (parent.getChildCount() == 2) {
                View v1 = parent.getChildAt(0);
                View v2 = parent.getChildAt(1);
                View upView = v1.getId() == android.R.id.home ? v2 : v1;

                if (upView instanceof ImageView) {
                    upIndicatorView = (ImageView) upView;
                }
            }
        }
    }

    public Method setHomeAsUpIndicator;
    public Method setHomeActionContentDescription;

    /**
     * Both setters write to upIndicatorView directly, so they rely on the constructor having found
     * it; a resource id of 0 or a null Drawable clears both the image and the background.
     */
    public void setHomeAsUpIndicator(int upDrawable) {
        if (upDrawable != 0) {
            upIndicatorView.setImageDrawable(activity.getResources().getDrawable(upDrawable));
        } else {
            upIndicatorView.setImageDrawable(null);
            upIndicatorView.setBackgroundResource(0);
        }
    }

    public void setHomeAsUpIndicator(Drawable upDrawable) {
        if (upDrawable != null) {
            upIndicatorView.setImageDrawable(upDrawable);
        } else {
            upIndicatorView.setImageDrawable(null);
            upIndicatorView.setBackgroundResource(0);
        }
    }

}
