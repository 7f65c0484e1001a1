package com.cyvetec.iloyalty.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.antonyt.infiniteviewpager.InfiniteViewPager;

/**
 * Special ViewPager which will determine if child components needs to handle the particular event or
 * needs to forward the events to it's parent by overriding default ViewPager behavior.
 */
public class NestedParentInfiniteViewPager extends InfiniteViewPager {

    public NestedParentInfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A nested ViewPager with more than one page takes the drag. One with a single page, or with
     * no adapter, lets this pager swipe instead.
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
