// Stand-in for the InfiniteViewPager library (not the vendor's code): written from the app's callers.
package com.antonyt.infiniteviewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that wraps around when given an InfiniteStatePagerAdapter: it starts on page 0 in the
 * middle of the adapter's virtual pages, and setCurrentItem with a real page index (0 until the
 * real count) moves to that page within the current repetition. Page-change listeners receive
 * virtual positions; the real page is position % real count.
 */
public class InfiniteViewPager extends ViewPager {

    public InfiniteViewPager(Context context) {
        super(context);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof InfiniteStatePagerAdapter) {
            super.setCurrentItem(((InfiniteStatePagerAdapter) adapter).getStartPosition(), false);
        }
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(toVirtualPosition(item));
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(toVirtualPosition(item), smoothScroll);
    }

    /**
     * A real page index becomes the virtual position of that page nearest the current one, in
     * either direction; other values are taken as virtual positions already (the pager's own
     * page-left/page-right calls pass those).
     */
    private int toVirtualPosition(int item) {
        PagerAdapter adapter = getAdapter();
        if (!(adapter instanceof InfiniteStatePagerAdapter)) {
            return item;
        }
        InfiniteStatePagerAdapter infinite = (InfiniteStatePagerAdapter) adapter;
        int real = infinite.getRealCount();
        if (!infinite.isWrapping() || item < 0 || item >= real) {
            return item;
        }
        int current = getCurrentItem();
        int target = current - current % real + item;
        // Choose the copy of the page that is the shortest way from the current one.
        if (target - current > real / 2 && target - real >= 0) {
            target -= real;
        } else if (current - target > real / 2 && target + real < infinite.getCount()) {
            target += real;
        }
        return target;
    }
}
