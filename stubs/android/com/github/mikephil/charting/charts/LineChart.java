// Replacement for MPAndroidChart's LineChart (not on Maven Central), reduced to what the app's
// LineChartManager needs: one data set of integer values over x labels, drawn on a Canvas as a
// line with points and values, the area under it filled with a drawable, y-axis grid lines and
// labels between a minimum and maximum, the x labels and an optional description and legend.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LineChart extends View {

    private final List<String> mXLabels = new ArrayList<>();
    private final List<Integer> mValues = new ArrayList<>();
    private String mLabel = "";
    private int mLineColor = Color.rgb(0x57, 0x9f, 0x57);
    private Drawable mFill;
    private String mDescription = "";
    private float mYMax = Float.NaN;
    private float mYMin = 0f;
    private int mYLabelCount = 6;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final float mDp;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDp = context.getResources().getDisplayMetrics().density;
        mLinePaint.setStrokeWidth(2 * mDp);
        mGridPaint.setColor(Color.LTGRAY);
        mGridPaint.setStrokeWidth(mDp / 2);
        mTextPaint.setColor(Color.DKGRAY);
        mTextPaint.setTextSize(10 * mDp);
    }

    /** Sets the x labels and one value per label, the data set's label, line colour and fill. */
    public void setData(List<String> xLabels, List<Integer> values, String label, int color, Drawable fill) {
        mXLabels.clear();
        if (xLabels != null) {
            mXLabels.addAll(xLabels);
        }
        mValues.clear();
        if (values != null) {
            mValues.addAll(values);
        }
        mLabel = label == null ? "" : label;
        mLineColor = color;
        mFill = fill;
        invalidate();
    }

    /** Text drawn at the bottom right; empty draws none. */
    public void setDescriptionText(String description) {
        mDescription = description == null ? "" : description;
        invalidate();
    }

    /** The y axis runs from min to max with labelCount evenly spaced labels. */
    public void setYAxis(float max, float min, int labelCount) {
        mYMax = max;
        mYMin = min;
        mYLabelCount = Math.max(2, labelCount);
        invalidate();
    }

    public List<String> getXLabels() {
        return Collections.unmodifiableList(mXLabels);
    }

    public List<Integer> getValues() {
        return Collections.unmodifiableList(mValues);
    }

    /** Redraws after the data changed. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textHeight = mTextPaint.getTextSize();
        float yMin = mYMin;
        float yMax = mYMax;
        if (Float.isNaN(yMax) || yMax <= yMin) {
            yMax = yMin;
            for (Integer v : mValues) {
                yMax = Math.max(yMax, v);
            }
            if (yMax <= yMin) {
                yMax = yMin + 1;
            }
        }
        float yLabelWidth = Math.max(mTextPaint.measureText(format(yMax)), mTextPaint.measureText(format(yMin)));
        float left = getPaddingLeft() + yLabelWidth + 6 * mDp;
        float right = getWidth() - getPaddingRight() - 12 * mDp;
        float top = getPaddingTop() + textHeight * 1.5f;
        float bottom = getHeight() - getPaddingBottom() - textHeight * 2.5f;
        if (right <= left || bottom <= top) {
            return;
        }

        // y grid lines and labels
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i < mYLabelCount; i++) {
            float value = yMin + (yMax - yMin) * i / (mYLabelCount - 1);
            float y = bottom - (bottom - top) * i / (mYLabelCount - 1);
            canvas.drawLine(left, y, right, y, mGridPaint);
            canvas.drawText(format(value), left - 4 * mDp, y + textHeight / 3, mTextPaint);
        }

        int n = mValues.size();
        if (n > 0) {
            float[] xs = new float[n];
            float[] ys = new float[n];
            for (int i = 0; i < n; i++) {
                xs[i] = n == 1 ? (left + right) / 2 : left + (right - left) * i / (n - 1);
                float fraction = (mValues.get(i) - yMin) / (yMax - yMin);
                ys[i] = bottom - (bottom - top) * Math.max(0f, Math.min(1f, fraction));
            }

            // area under the line
            if (mFill != null && n > 1) {
                mPath.reset();
                mPath.moveTo(xs[0], bottom);
                for (int i = 0; i < n; i++) {
                    mPath.lineTo(xs[i], ys[i]);
                }
                mPath.lineTo(xs[n - 1], bottom);
                mPath.close();
                canvas.save();
                canvas.clipPath(mPath);
                mFill.setBounds((int) left, (int) top, (int) right, (int) bottom);
                mFill.draw(canvas);
                canvas.restore();
            }

            // line, points and values
            mLinePaint.setColor(mLineColor);
            for (int i = 1; i < n; i++) {
                canvas.drawLine(xs[i - 1], ys[i - 1], xs[i], ys[i], mLinePaint);
            }
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < n; i++) {
                canvas.drawCircle(xs[i], ys[i], 3 * mDp, mLinePaint);
                canvas.drawText(String.valueOf(mValues.get(i)), xs[i], ys[i] - 5 * mDp, mTextPaint);
            }

            // x labels under their points
            for (int i = 0; i < n && i < mXLabels.size(); i++) {
                canvas.drawText(mXLabels.get(i), xs[i], bottom + textHeight * 1.3f, mTextPaint);
            }
        }

        // legend at the bottom left, description at the bottom right
        float baseline = getHeight() - getPaddingBottom() - textHeight / 3;
        if (!mLabel.isEmpty()) {
            mLinePaint.setColor(mLineColor);
            canvas.drawRect(getPaddingLeft(), baseline - textHeight * 0.7f,
                    getPaddingLeft() + textHeight * 0.7f, baseline, mLinePaint);
            mTextPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(mLabel, getPaddingLeft() + textHeight, baseline, mTextPaint);
        }
        if (!mDescription.isEmpty()) {
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, getWidth() - getPaddingRight(), baseline, mTextPaint);
        }
    }

    private static String format(float value) {
        return value == Math.rint(value) ? String.valueOf((int) value) : String.format("%.1f", value);
    }
}
