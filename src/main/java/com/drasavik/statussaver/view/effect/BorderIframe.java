/*
 * Draws the image first, then strokes a rectangle in the primary color over it when the border
 * flag is on and the shape is RECT; setBorder updates both fields and asks for a redraw.
 */
package com.drasavik.statussaver.view.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.drasavik.statussaver.R;

/**
 * A filter's preview image, framed by a border while its filter is the selected one.
 */
public class BorderIframe extends AppCompatImageView {

    public enum Shape {
        RECT
    }

    public boolean showBorder;
    public Shape shape = Shape.RECT;
    public Paint paint = new Paint();

    public BorderIframe(Context context) {
        this(context, null);
    }

    public BorderIframe(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BorderIframe(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6f);
        paint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    public void setBorder(boolean showBorder, Shape shape) {
        this.showBorder = showBorder;
        this.shape = shape;
        // Without invalidate the border would only change on the next unrelated redraw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBorder && shape == Shape.RECT) {
            // A stroke is centered on its path, so insetting by half the width keeps it inside the
            // view: with width 6 the rectangle runs from 3 to getWidth() - 3, and its outer edge
            // meets 0.
            float inset = paint.getStrokeWidth() / 2;
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, paint);
        }
    }
}
