/*
 * Holds an inflated arrow-tip layout and plays an animation on it that keeps its final state.
 */
package com.cyvetec.iloyalty.layout;

import app.resources.AttrIds;
import app.resources.SecondaryResourceIds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

/**
 * Inflates the arrow tip layout. Nothing animates until startAnimation() is called.
 */
public class SliderArrowTipView extends RelativeLayout {
    Context context;

    public SliderArrowTipView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(SecondaryResourceIds.slider_arrow_tip_view, this, true);
    }

    /**
     * This no-argument overload loads the animation resource and hands it to View.startAnimation;
     * setFillAfter keeps the view in the animation's final state instead of snapping back when it
     * ends.
     */
    public void startAnimation() {
        Animation loadAnimation = AnimationUtils.loadAnimation(getContext(), AttrIds.shadow);
        loadAnimation.setFillAfter(true);
        startAnimation(loadAnimation);
    }
}
