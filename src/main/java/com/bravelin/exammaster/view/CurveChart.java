/*
 * Draws the whole chart in onDraw from fields only. Every setter converts its argument (dp or sp,
 * except values and counts) and calls invalidate, so setup calls may come in any order. The plot
 * box is the view minus the four margins. Grid, border, line and point markers are drawn into it
 * in that order with one shared Paint that each step reconfigures.
 */
package com.bravelin.exammaster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A broken-line chart: left and bottom border, numberLine horizontal lines labelled from minValue
 * to maxValue, and the values joined by a line with a circle and the value at each point.
 * Sizes are set in dp (text in sp).
 */
public class CurveChart extends View {
    /**
     * Margins stay 0 until setBrokenLineLTRB, so the grid labels drawn left of the plot fall
     * outside the view until a left margin is set.
     */
    private float marginLeft, marginTop, marginRight, marginBottom;
    /**
     * Initializers may call dp and sp because the View constructor has already set the context
     * before Java runs field initializers.
     */
    private float radius = dp(2.5f);
    private float circleWidth = dp(1);
    private float borderTextSize = sp(10);
    private float brokenLineTextSize = sp(10);
    private float maxValue = 100;
    private float minValue = 0;
    private int numberLine = 5;
    private float borderWidth = dp(1);
    private float brokenLineWidth = dp(1.5f);
    private float borderTransverseLineWidth = dp(0.3f);
    /**
     * Never null: setValue swaps null for an empty array.
     */
    private float[] value = new float[0];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    public CurveChart(Context context) {
        super(context);
    }

    public CurveChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBrokenLineLTRB(float left, float top, float right, float bottom) {
        marginLeft = dp(left);
        marginTop = dp(top);
        marginRight = dp(right);
        marginBottom = dp(bottom);
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = dp(radius);
        invalidate();
    }

    public void setCircleWidth(float circleWidth) {
        this.circleWidth = dp(circleWidth);
        invalidate();
    }

    public void setBorderTextSize(float borderTextSize) {
        this.borderTextSize = sp(borderTextSize);
        invalidate();
    }

    public void setBrokenLineTextSize(float brokenLineTextSize) {
        this.brokenLineTextSize = sp(brokenLineTextSize);
        invalidate();
    }

    public void setMaxVlaue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
        invalidate();
    }

    public void setNumberLine(int numberLine) {
        this.numberLine = numberLine;
        invalidate();
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = dp(borderWidth);
        invalidate();
    }

    public void setBrokenLineWidth(float brokenLineWidth) {
        this.brokenLineWidth = dp(brokenLineWidth);
        invalidate();
    }

    public void setBorderTransverseLineWidth(float borderTransverseLineWidth) {
        this.borderTransverseLineWidth = dp(borderTransverseLineWidth);
        invalidate();
    }

    public void setValue(float[] value) {
        this.value = value == null ? new float[0] : value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = marginLeft;
        float top = marginTop;
        float right = getWidth() - marginRight;
        float bottom = getHeight() - marginBottom;
        float range = maxValue - minValue;
        // A view smaller than its margins, or max not above min, draws nothing; the range check
        // also keeps the divisions below off zero.
        if (right <= left || bottom <= top || range <= 0) {
            return;
        }

        // Horizontal lines with their values on the left, from minValue at the bottom to maxValue.
        paint.setStrokeWidth(borderTransverseLineWidth);
        paint.setTextSize(borderTextSize);
        paint.setTextAlign(Paint.Align.RIGHT);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // The lines split the height into numberLine - 1 equal gaps, e.g. 5 lines over 0..100 sit
        // at 0, 25, 50, 75 and 100; a single line sits at the bottom.
        for (int i = 0; i < numberLine; i++) {
            float fraction = numberLine > 1 ? (float) i / (numberLine - 1) : 0;
            float y = bottom - fraction * (bottom - top);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor("#DDDDDD"));
            canvas.drawLine(left, y, right, y, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#666666"));
            // Labels end 2 dp left of the plot; since ascent is negative, subtracting half of
            // ascent + descent centres the text on its line.
            canvas.drawText(String.format("%.1f", minValue + fraction * range), left - dp(2),
                    y - (metrics.ascent + metrics.descent) / 2, paint);
        }

        // Left and bottom border.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#999999"));
        paint.setStrokeWidth(borderWidth);
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);

        // With no values, only the grid and border are drawn.
        if (value.length == 0) {
            return;
        }
        // The first point sits on the left border and the last on the right; a single value gets
        // step 0.
        float step = value.length > 1 ? (right - left) / (value.length - 1) : 0;
        path.reset();
        for (int i = 0; i < value.length; i++) {
            float x = left + i * step;
            // e.g. value 80 over 0..100 on a 200 px tall plot lands 160 px above bottom;
            // out-of-range values are not clamped.
            float y = bottom - (value[i] - minValue) / range * (bottom - top);
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        // The paint is still in STROKE style from the border, so the path is outlined, not filled.
        paint.setColor(Color.parseColor("#FE7F2D"));
        paint.setStrokeWidth(brokenLineWidth);
        canvas.drawPath(path, paint);

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(brokenLineTextSize);
        // A second pass after the whole line, so each circle's white fill covers the line where it
        // meets the point.
        for (int i = 0; i < value.length; i++) {
            float x = left + i * step;
            float y = bottom - (value[i] - minValue) / range * (bottom - top);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(x, y, radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor("#FE7F2D"));
            paint.setStrokeWidth(circleWidth);
            canvas.drawCircle(x, y, radius, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#666666"));
            canvas.drawText(String.format("%.1f", value[i]), x, y - radius - dp(2), paint);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
