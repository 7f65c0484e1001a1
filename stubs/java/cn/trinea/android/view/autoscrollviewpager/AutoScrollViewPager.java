// Stand-in for Trinea's AutoScrollViewPager (not the vendor's code): written from the app's callers.
package cn.trinea.android.view.autoscrollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * ViewPager that moves to the next page every interval, going back to the first page after the
 * last. Auto scrolling pauses while the user touches the pager and stops when it leaves the
 * window. The scroll duration factor stretches the page-change animation.
 */
public class AutoScrollViewPager extends ViewPager {

    private static final long DEFAULT_INTERVAL = 1500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval = DEFAULT_INTERVAL;
    private boolean autoScrolling;
    private boolean pausedByTouch;
    private FactorScroller scroller;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (!autoScrolling) {
                return;
            }
            showNextPage();
            handler.postDelayed(this, interval);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval > 0 ? interval : DEFAULT_INTERVAL;
    }

    /**
     * Page changes take factor times as long as a normal ViewPager change.
     */
    public void setScrollDurationFactor(double factor) {
        FactorScroller s = installScroller();
        if (s != null) {
            s.factor = factor > 0 ? factor : 1;
        }
    }

    public void startAutoScroll() {
        autoScrolling = true;
        handler.removeCallbacks(nextPage);
        handler.postDelayed(nextPage, interval);
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        pausedByTouch = false;
        handler.removeCallbacks(nextPage);
    }

    private void showNextPage() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        if (count <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        if (next >= count) {
            // Jumps back to the first page without sweeping over every page in between.
            setCurrentItem(0, false);
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && autoScrolling) {
            pausedByTouch = true;
            handler.removeCallbacks(nextPage);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pausedByTouch) {
            pausedByTouch = false;
            handler.removeCallbacks(nextPage);
            handler.postDelayed(nextPage, interval);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    /**
     * Puts a FactorScroller in place of ViewPager's own scroller, once; null if the field cannot
     * be reached, in which case page changes keep their normal speed.
     */
    private FactorScroller installScroller() {
        if (scroller != null) {
            return scroller;
        }
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);
            FactorScroller s = new FactorScroller(getContext(), pagerInterpolator());
            scrollerField.set(this, s);
            scroller = s;
        } catch (ReflectiveOperationException | RuntimeException e) {
            scroller = null;
        }
        return scroller;
    }

    /** ViewPager's own page-change interpolator, or null (the Scroller default) if unreachable. */
    private static Interpolator pagerInterpolator() {
        try {
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            return (Interpolator) interpolatorField.get(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    /** Scroller whose animations last factor times longer. */
    private static class FactorScroller extends Scroller {
        double factor = 1;

        FactorScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
