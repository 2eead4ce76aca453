// Stand-in for MPAndroidChart's LineChart (not served here): a plain chart view that draws the
// values it is given as a line from left to right, scaled to a top value, and reports the index of
// the point nearest a tap.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * MPAndroidChart's LineChart takes its data through setData with a LineData and reports taps
 * through OnChartValueSelectedListener; this one takes a plain array with a top value instead,
 * draws no axes, labels or legend, and clamps negative values to the bottom edge.
 */
public class LineChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float[] values = new float[0];
    private float top = 1;
    private OnPointSelectedListener listener;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.rgb(233, 30, 99));
        paint.setStrokeWidth(4);
    }

    public void setValues(float[] values, float top) {
        this.values = values;
        this.top = top > 0 ? top : 1;
        invalidate();
    }

    public void setOnPointSelectedListener(OnPointSelectedListener listener) {
        this.listener = listener;
    }

    float x(int index) {
        return values.length < 2 ? getWidth() / 2f : index * (getWidth() - 1f) / (values.length - 1);
    }

    float y(int index) {
        return getHeight() - 1 - Math.max(0, values[index]) * (getHeight() - 1) / top;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < values.length; i++) {
            canvas.drawCircle(x(i), y(i), 5, paint);
            if (i > 0) {
                canvas.drawLine(x(i - 1), y(i - 1), x(i), y(i), paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null || values.length == 0 || event.getAction() != MotionEvent.ACTION_UP) {
            return listener != null;
        }
        int nearest = 0;
        for (int i = 1; i < values.length; i++) {
            if (Math.abs(x(i) - event.getX()) < Math.abs(x(nearest) - event.getX())) {
                nearest = i;
            }
        }
        listener.onPointSelected(nearest);
        return true;
    }

    public interface OnPointSelectedListener {
        void onPointSelected(int index);
    }
}
