// Stand-in for the InfiniteViewPager library's wrapping adapter (not the vendor's code): written from the app's callers.
package com.antonyt.infiniteviewpager;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Repeats a wrapped adapter's pages many times over, so the pager can be swiped past either end.
 * Virtual position p shows the wrapped page p % getRealCount(). Wrapping starts at MIN_WRAP_COUNT
 * real pages: with fewer, two live virtual pages (current, neighbours and the one being added)
 * would need the same page object at once, so the wrapped pages are shown as they are.
 */
public class InfiniteStatePagerAdapter extends PagerAdapter {

    /** Fewest real pages that are repeated. */
    static final int MIN_WRAP_COUNT = 4;
    /** How many times the real pages are repeated. */
    static final int REPEAT = 2000;

    private final FragmentManager fragmentManager;
    private final PagerAdapter adapter;
    /**
     * Live virtual positions per page object. On a jump the pager keeps the old pages while it adds
     * the new ones, so two virtual positions can share one wrapped page (4 pages, jump by 2): the
     * page is destroyed only with the last of them, never twice.
     */
    private final java.util.Map<Object, Integer> live = new java.util.IdentityHashMap<>();

    public InfiniteStatePagerAdapter(FragmentManager fragmentManager, PagerAdapter adapter) {
        this.fragmentManager = fragmentManager;
        this.adapter = adapter;
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetChanged();
            }
        });
    }

    /** Number of pages of the wrapped adapter. */
    public int getRealCount() {
        return adapter.getCount();
    }

    /** Whether the real pages are repeated. */
    public boolean isWrapping() {
        return getRealCount() >= MIN_WRAP_COUNT;
    }

    /** The wrapped page shown at a virtual position. */
    public int toRealPosition(int position) {
        int real = getRealCount();
        if (real == 0) {
            return 0;
        }
        return isWrapping() ? position % real : position;
    }

    /** The virtual position where the pager starts: page 0 of the middle repetition. */
    public int getStartPosition() {
        return isWrapping() ? (REPEAT / 2) * getRealCount() : 0;
    }

    @Override
    public int getCount() {
        return isWrapping() ? getRealCount() * REPEAT : getRealCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = adapter.instantiateItem(container, toRealPosition(position));
        live.merge(item, 1, Integer::sum);
        return item;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Integer count = live.remove(object);
        if (count != null && count > 1) {
            live.put(object, count - 1);
            return;
        }
        adapter.destroyItem(container, toRealPosition(position), object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        adapter.setPrimaryItem(container, toRealPosition(position), object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        adapter.startUpdate(container);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        adapter.finishUpdate(container);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return adapter.isViewFromObject(view, object);
    }

    @Override
    public int getItemPosition(Object object) {
        return adapter.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return adapter.getPageTitle(toRealPosition(position));
    }

    @Override
    public float getPageWidth(int position) {
        return adapter.getPageWidth(toRealPosition(position));
    }

    @Override
    public Parcelable saveState() {
        return adapter.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        adapter.restoreState(state, loader);
    }
}
