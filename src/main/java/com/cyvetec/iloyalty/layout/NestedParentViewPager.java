package com.cyvetec.iloyalty.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Special ViewPager which will determine if child components needs to handle the particular event or
 * needs to forward the events to it's parent by overriding default ViewPager behavior.
 */
public class NestedParentViewPager extends ViewPager {

    public NestedParentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Same rule as the infinite version: only a child pager with at least two pages keeps the
     * horizontal scroll.
     */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v != this && v instanceof ViewPager) {
            PagerAdapter adapter = ((ViewPager) v).getAdapter();
            return (adapter != null && adapter.getCount() > 1);
        } else {
            return super.canScroll(v, checkV, dx, x, y);
        }
    }
}
