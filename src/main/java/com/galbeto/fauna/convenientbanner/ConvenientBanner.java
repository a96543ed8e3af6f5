/*
 * A ViewPager filled from a data list, with one indicator dot per item along the bottom. setPages
 * stores the creator and data and installs a fresh adapter; each page is built by a new holder
 * from the creator and filled with its item. The dot images come from the pair given to
 * setPageIndicator, which is kept so setPages and notifyDataSetChanged can rebuild the dots for
 * the current item count. Auto turning posts a runnable on this view that moves one page on and
 * posts itself again. The outer page listener gets every pager event, with selection forwarded
 * after the dots are updated.
 */
package com.galbeto.fauna.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galbeto.fauna.convenientbanner.holder.Holder;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner of pages made by holders, with a row of indicator dots and optional auto turning.
 */
public class ConvenientBanner extends RelativeLayout {

    /** Makes the holder of one page. */
    public interface CBViewHolderCreator<H> {
        H createHolder();
    }

    private final PageableViewPager viewPager;
    private final LinearLayout pointLayout;
    private final List<ImageView> points = new ArrayList<>();
    /**
     * Stored with wildcard types; the adapter casts each holder to Holder<Object> and passes it
     * items from datas, so creator and data must agree in type.
     */
    private CBViewHolderCreator<?> holderCreator;
    private List<?> datas = new ArrayList<>();
    private int[] pageIndicatorId;
    /**
     * With looping on, the default, auto turning wraps from the last page to the first; with it
     * off, turning stops at the last page.
     */
    private boolean canLoop = true;
    private long turningTime;
    private ViewPager.OnPageChangeListener onPageChangeListener;

    private final Runnable turningTask = new Runnable() {
        @Override
        public void run() {
            // With 3 pages on page 2, next is 3: looping jumps back to 0, otherwise the task ends
            // without posting again.
            int next = viewPager.getCurrentItem() + 1;
            if (next < datas.size() || canLoop) {
                viewPager.setCurrentItem(next < datas.size() ? next : 0);
                // Posting again keeps the cycle going at the interval from the last startTurning.
                postDelayed(turningTask, turningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new PageableViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pointLayout = new LinearLayout(context);
        pointLayout.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(pointLayout, params);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The dots are updated before the outer listener hears of the selection.
                updatePoints();
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    public <H> ConvenientBanner setPages(CBViewHolderCreator<H> holderCreator, List<?> datas) {
        this.holderCreator = holderCreator;
        this.datas = datas;
        // A new adapter on each call makes the pager rebuild all pages for the new list.
        viewPager.setAdapter(new BannerAdapter());
        // Dots are rebuilt here only if an indicator pair was set earlier; otherwise
        // setPageIndicator builds them when called.
        if (pageIndicatorId != null) {
            setPageIndicator(pageIndicatorId);
        }
        return this;
    }

    /**
     * page_indicator[0] marks the other pages, page_indicator[1] the current one.
     */
    public ConvenientBanner setPageIndicator(int[] pageIndicator) {
        pageIndicatorId = pageIndicator;
        // Dot views are recreated from scratch to match datas.size(), the list from setPages, or
        // none before it.
        pointLayout.removeAllViews();
        points.clear();
        for (int i = 0; i < datas.size(); i++) {
            ImageView point = new ImageView(getContext());
            point.setPadding(5, 0, 5, 0);
            points.add(point);
            pointLayout.addView(point);
        }
        // As soon as any dot exists, both entries of the pair are read, so the array needs at
        // least two.
        updatePoints();
        return this;
    }

    public ConvenientBanner setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        return this;
    }

    public void setPointViewVisible(boolean visible) {
        pointLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setManualPageable(boolean manualPageable) {
        // Only touch paging is blocked; setCurrentItem and auto turning still move pages.
        viewPager.pageable = manualPageable;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void setCurrentItem(int index) {
        viewPager.setCurrentItem(index);
    }

    public void notifyDataSetChanged() {
        // The adapter exists only after setPages; before that only the dots, if a pair was given,
        // are rebuilt.
        if (viewPager.getAdapter() != null) {
            viewPager.getAdapter().notifyDataSetChanged();
        }
        if (pageIndicatorId != null) {
            setPageIndicator(pageIndicatorId);
        }
    }

    public void startTurning(long autoTurningTime) {
        // Stopping first leaves only one task queued, so calling this twice does not turn pages
        // twice as often.
        stopTurning();
        turningTime = autoTurningTime;
        postDelayed(turningTask, autoTurningTime);
    }

    public void stopTurning() {
        // Removes any queued turn; turning resumes only through startTurning.
        removeCallbacks(turningTask);
    }

    private void updatePoints() {
        for (int i = 0; i < points.size(); i++) {
            // Image 1 for the current page and 0 for all others; on page 1 of 3, dots 0 and 2 get
            // entry 0.
            points.get(i).setImageResource(pageIndicatorId[i == viewPager.getCurrentItem() ? 1 : 0]);
        }
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            // Every instantiation makes a new holder; holders are not reused between pages.
            Holder<Object> holder = (Holder<Object>) holderCreator.createHolder();
            View view = holder.createView(container.getContext());
            holder.UpdateUI(container.getContext(), position, datas.get(position));
            // The page view itself is the key object, which isViewFromObject compares by identity
            // and destroyItem removes.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /** A ViewPager whose swiping can be turned off. */
    private static class PageableViewPager extends ViewPager {
        /**
         * When false, both touch handling and interception return false, so the pager never drags
         * and the events go back up to the parent.
         */
        boolean pageable = true;

        PageableViewPager(Context context) {
            super(context);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return pageable && super.onTouchEvent(ev);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return pageable && super.onInterceptTouchEvent(ev);
        }
    }
}
