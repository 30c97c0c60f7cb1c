/*
 * Builds a horizontally scrolling row of equal-width text tabs from a ViewPager's adapter and
 * keeps it in step with paging. setViewPager creates one tab per page and registers a page-change
 * listener. While the pager scrolls, that listener passes the page index and fraction to the inner
 * strip, which stores them and redraws its underline, and it also scrolls this view toward the
 * tab. Tapping a tab calls setCurrentItem, which in turn produces those scroll callbacks.
 */
package com.calvanix.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A strip of tabs over a ViewPager: one tab per page, titled with the page title. Tapping a tab
 * shows its page, and the underline follows the page shown.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private final TabStrip tabStrip;
    private ViewPager viewPager;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * The pager must already have its adapter. Titles and page count are read once here, so a
     * later adapter change needs another call.
     */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        tabStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // 12 dp turned into pixels, for example 24 px at density 2.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.WHITE);
            tab.setTypeface(Typeface.DEFAULT_BOLD);
            tab.setAllCaps(true);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SlidingTabLayout.this.viewPager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 gives every tab the same share of the strip, which fills the
            // viewport because of setFillViewport.
            tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tabStrip.onPageScrolled(position, positionOffset);
                View tab = tabStrip.getChildAt(position);
                if (tab != null) {
                    // Scrolls so the left edge moves from the current tab toward the next one as
                    // the fraction grows.
                    scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()), 0);
                }
            }
        });
        // Draws the underline under the current page right away instead of waiting for the first
        // scroll.
        tabStrip.onPageScrolled(viewPager.getCurrentItem(), 0);
    }

    /**
     * The row of tabs; draws the underline below the selected tab.
     */
    private static class TabStrip extends LinearLayout {

        private final Paint paint = new Paint();
        private int position;
        private float offset;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw unless this flag is cleared, and the underline is drawn
            // there.
            setWillNotDraw(false);
            paint.setColor(Color.WHITE);
        }

        void onPageScrolled(int position, float offset) {
            this.position = position;
            this.offset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            View tab = getChildAt(position);
            if (tab == null) {
                return;
            }
            float left = tab.getLeft();
            float right = tab.getRight();
            View next = getChildAt(position + 1);
            if (next != null && offset > 0) {
                // Moves both edges part of the way toward the next tab. For example, a tab at 100
                // to 200 with the next at 200 to 300 and offset 0.5 gives 150 to 250.
                left += offset * (next.getLeft() - left);
                right += offset * (next.getRight() - right);
            }
            // The bar is 3 dp tall and drawn along the bottom edge.
            float height = 3 * getResources().getDisplayMetrics().density;
            canvas.drawRect(left, getHeight() - height, right, getHeight(), paint);
        }
    }
}
