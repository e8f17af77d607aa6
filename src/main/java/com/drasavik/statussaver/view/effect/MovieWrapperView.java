/*
 * A FrameLayout that keeps the measured width from its normal measure pass and forces a 4:3 height
 * derived from it.
 */
package com.drasavik.statussaver.view.effect;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MovieWrapperView extends FrameLayout {

    public MovieWrapperView(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(final int widthSpec, final int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        final int width = getMeasuredWidth();
        // Division runs before multiplication, so a width of 1080 gives 270*3 = 810, and a width
        // of 1081 also gives 810.
        setMeasuredDimension(width, width / 4 * 3);
    }

    public MovieWrapperView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieWrapperView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
