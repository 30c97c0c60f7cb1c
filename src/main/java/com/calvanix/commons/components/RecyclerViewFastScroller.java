/*
 * Keeps a drag handle and a text bubble in step with a RecyclerView in both directions.
 * setViewsToUse must run first to inflate the layout and find the bubble and handle.
 * setRecyclerView then hooks a scroll listener that moves the handle as the list scrolls. Touches
 * on this view move the handle to the finger, jump the list to the matching row through its
 * LinearLayoutManager and show that row's bubble text. The handle's selected state marks a drag in
 * progress and stops the scroll listener from moving the handle under the finger.
 */
package com.calvanix.commons.components;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A handle beside a RecyclerView: dragging it scrolls the list and shows a bubble with the text
 * the adapter (a BubbleTextGetter) gives for the row reached; list scrolls move the handle.
 */
public class RecyclerViewFastScroller extends LinearLayout {

    /**
     * An adapter that implements this supplies the bubble text; otherwise the bubble keeps
     * whatever text it had.
     */
    public interface BubbleTextGetter {
        String getTextToShowInBubble(int pos);
    }

    private RecyclerView recyclerView;
    private TextView bubble;
    private View handle;

    public RecyclerViewFastScroller(Context context) {
        this(context, null);
    }

    public RecyclerViewFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Horizontal so the bubble sits beside the handle; children are not clipped, so the bubble
        // can be drawn beyond its own slot.
        setOrientation(HORIZONTAL);
        setClipChildren(false);
    }

    public void setViewsToUse(int layoutResId, int bubbleResId, int handleResId) {
        LayoutInflater.from(getContext()).inflate(layoutResId, this, true);
        bubble = (TextView) findViewById(bubbleResId);
        // The bubble starts hidden and is shown only during a drag.
        bubble.setVisibility(INVISIBLE);
        handle = findViewById(handleResId);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Skipped while the handle is being dragged, or before the views have been set.
                if (handle == null || handle.isSelected()) {
                    return;
                }
                int range = rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent();
                // The scroll offset as a share of the scrollable range, times this view's height,
                // gives the y that setPosition turns back into a share: offset 500 of range 1000
                // in a 300 px view gives y 150.
                setPosition(range <= 0 ? 0 : getHeight() * (float) rv.computeVerticalScrollOffset() / range);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (handle == null || recyclerView == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press left of the handle is not taken, so it can go to views underneath.
                if (event.getX() < handle.getX()) {
                    return false;
                }
                handle.setSelected(true);
                bubble.setVisibility(VISIBLE);
                // fall through: the row under the finger is shown at once
            case MotionEvent.ACTION_MOVE:
                setPosition(event.getY());
                scrollRecyclerTo(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handle.setSelected(false);
                bubble.setVisibility(INVISIBLE);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void scrollRecyclerTo(float y) {
        int count = recyclerView.getAdapter().getItemCount();
        if (count == 0) {
            return;
        }
        // With height 300 and y 150 the proportion is 0.5, and 40 rows give row 20; at y 300 the
        // product is 40, which is capped at the last row, 39.
        float proportion = clamp(y / getHeight(), 1);
        int position = Math.max(0, Math.min(count - 1, (int) (proportion * count)));
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        if (recyclerView.getAdapter() instanceof BubbleTextGetter) {
            bubble.setText(((BubbleTextGetter) recyclerView.getAdapter()).getTextToShowInBubble(position));
        }
    }

    private void setPosition(float y) {
        float proportion = getHeight() == 0 ? 0 : y / getHeight();
        // With height 300 and a 50 px handle, y 150 puts the handle's top at 0.5 × 250 = 125, and
        // y 300 at 250, the lowest it can go.
        handle.setY(clamp(proportion * (getHeight() - handle.getHeight()), getHeight() - handle.getHeight()));
        // The bubble is centred on the handle, then kept within this view's height.
        bubble.setY(clamp(handle.getY() + (handle.getHeight() - bubble.getHeight()) / 2f, getHeight() - bubble.getHeight()));
    }

    private static float clamp(float value, float max) {
        return Math.max(0, Math.min(max, value));
    }
}
