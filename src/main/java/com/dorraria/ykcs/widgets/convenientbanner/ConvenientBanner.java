/*
 * Shows a list of items as swipeable pages in a ViewPager, with a row of indicator dots laid over
 * them, and can advance the pages on a timer. setPages installs the holder creator and the data
 * and sets a fresh adapter. setPageIndicator builds one dot per item as the list stands at that
 * call, so setPages runs it again once drawables are known. A page-change listener repaints the
 * dots, and turnTask reposts itself every turningTime milliseconds until stopTurning runs or the
 * last page is reached without looping.
 */
package com.dorraria.ykcs.widgets.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dorraria.ykcs.widgets.convenientbanner.holder.CBViewHolderCreator;
import com.dorraria.ykcs.widgets.convenientbanner.holder.Holder;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner: pages of data drawn by the holders a CBViewHolderCreator makes, a row of indicator
 * dots under them, and turning to the next page every few seconds (back to the first after the
 * last when it may loop).
 */
public class ConvenientBanner<T> extends FrameLayout {

    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final List<ImageView> dots = new ArrayList<>();
    /**
     * setPages replaces this list rather than copying it, turning null into an empty list; the
     * adapter and the dot loop both read whichever list is current.
     */
    private List<T> datas = new ArrayList<>();
    private CBViewHolderCreator holderCreator;
    /**
     * Kept so that a later setPages can rebuild the dots for the new item count.
     */
    private int[] indicatorIds;
    private boolean canLoop = true;
    private boolean turning;
    private long turningTime;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            // A run still queued after stopTurning, or a list of zero or one page, does nothing
            // and does not repost, which ends the cycle.
            if (!turning || datas.size() < 2) {
                return;
            }
            int next = viewPager.getCurrentItem() + 1;
            // With 3 pages and page 2 shown, next is 3, which wraps to 0 when looping; otherwise
            // turning is cleared and the cycle stops on the last page.
            if (next >= datas.size()) {
                if (!canLoop) {
                    turning = false;
                    return;
                }
                next = 0;
            }
            viewPager.setCurrentItem(next, true);
            // Reposting only after a move keeps a single pending turn at a time.
            postDelayed(this, turningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // 8 dp converted to pixels with the screen density, e.g. 16 px at density 2.
        params.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
        addView(indicator, params);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the highlighted dot in step with swipes as well as timed turns.
                showIndicator(position);
            }
        });
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        this.datas = datas == null ? new ArrayList<T>() : datas;
        // A new adapter is set each time, so every page is instantiated again from the new list.
        viewPager.setAdapter(new BannerPagerAdapter());
        if (indicatorIds != null) {
            setPageIndicator(indicatorIds);
        }
        return this;
    }

    /**
     * Two drawables: a dot, and the dot of the page shown.
     */
    public ConvenientBanner setPageIndicator(int[] pageIndicatorIds) {
        indicatorIds = pageIndicatorIds;
        // Old dots are dropped first so repeated calls never stack rows; because the count follows
        // datas.size() at this call, calling this before setPages builds no dots.
        indicator.removeAllViews();
        dots.clear();
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < datas.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(margin, 0, margin, 0);
            indicator.addView(dot);
            dots.add(dot);
        }
        // Paints the dots for the page already shown, which is 0 right after a new adapter.
        showIndicator(viewPager.getCurrentItem());
        return this;
    }

    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        // The cast relies on the indicator having been added with FrameLayout params in the
        // constructor.
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        int horizontal = align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? Gravity.LEFT
                : align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        params.gravity = Gravity.BOTTOM | horizontal;
        indicator.setLayoutParams(params);
        return this;
    }

    public ConvenientBanner setPageTransformer(ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(true, transformer);
        return this;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public boolean isTurning() {
        return turning;
    }

    public ConvenientBanner startTurning(long autoTurningTime) {
        // Clears any earlier post so that two timers never run at once.
        stopTurning();
        turning = true;
        turningTime = autoTurningTime;
        // The first turn happens one full interval after starting, not immediately.
        postDelayed(turnTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    private void showIndicator(int position) {
        // Index 0 is the normal drawable and index 1 the selected one; with fewer than two ids
        // nothing is painted.
        if (indicatorIds == null || indicatorIds.length < 2) {
            return;
        }
        for (int i = 0; i < dots.size(); i++) {
            // Only the dot at position gets drawable 1; every other dot gets drawable 0.
            dots.get(i).setImageResource(indicatorIds[i == position ? 1 : 0]);
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            // A new holder is made for each page, so holders are never shared between pages.
            Holder<T> holder = (Holder<T>) holderCreator.createHolder();
            View view = holder.createView(getContext());
            // The view is filled with its item before it is attached to the pager.
            holder.UpdateUI(getContext(), position, datas.get(position));
            container.addView(view);
            // The page view itself is the key object, which is why isViewFromObject compares by
            // identity.
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
