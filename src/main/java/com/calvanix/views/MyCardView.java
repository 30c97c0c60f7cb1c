/*
 * CardView whose two constructors share one setup. API 21 and up enables compat padding, which
 * reserves shadow space inside the bounds. Older versions turn off the padding that keeps content
 * off the rounded corners.
 */
package com.calvanix.views;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;

public class MyCardView extends CardView {

    public MyCardView(Context context) {
        super(context);
        init();
    }

    public MyCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setUseCompatPadding(true);
        } else {
            setPreventCornerOverlap(false);
        }
    }
}
