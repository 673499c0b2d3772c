// Replacement for MPAndroidChart's LineChart (the library is not on Maven Central), reduced to
// what the app's LineChartManager calls: it draws its LineData on a Canvas, each data set as a
// line with its points and values and, where filling is on, its fill drawable under the line;
// the left axis' grid lines and labels (and the right axis' labels while it is enabled) from the
// axis' minimum to its maximum, the x axis' labels under the points through its value formatter,
// and the description's text at the bottom right.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;

/**
 * Extends View directly, whereas MPAndroidChart's LineChart descends through BarLineChartBase from
 * Chart, a ViewGroup; the touch, zoom, animation and highlighting of that base are not here.
 */
public class LineChart extends View {

    private LineData mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Description mDescription = new Description();
    private final ValueFormatter mValueFormatter = new ValueFormatter();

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

    public void setData(LineData data) {
        mData = data;
    }

    public LineData getData() {
        return mData;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Description getDescription() {
        return mDescription;
    }

    /** Redraws after the data changed. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    /** The axis' minimum and maximum, where unset the data's (0 at the least), max above min. */
    private static float[] range(YAxis axis, float dataMin, float dataMax) {
        // Unset limits take the data's extent with 0 always included and no extra space, so
        // entries from 20 to 80 give 0 to 80; MPAndroidChart does not force 0 in and by default
        // adds 10% space at top and bottom.
        float min = Float.isNaN(axis.getAxisMinimum()) ? dataMin : axis.getAxisMinimum();
        float max = Float.isNaN(axis.getAxisMaximum()) ? dataMax : axis.getAxisMaximum();
        return new float[]{min, max > min ? max : min + 1};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // the entries' extent: x from first to last, y from 0 or below to 0 or above
        float xMin = Float.MAX_VALUE;
        float xMax = -Float.MAX_VALUE;
        float yMin = 0;
        float yMax = 0;
        for (int s = 0; mData != null && s < mData.getDataSetCount(); s++) {
            LineDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        float textHeight = mTextPaint.getTextSize();
        float[] left = range(mAxisLeft, yMin, yMax);
        float[] right = range(mAxisRight, yMin, yMax);
        float leftWidth = mAxisLeft.isEnabled() ? labelWidth(left) + 6 * mDp : 0;
        float rightWidth = mAxisRight.isEnabled() ? labelWidth(right) + 6 * mDp : 0;
        float x0 = getPaddingLeft() + leftWidth;
        float x1 = getWidth() - getPaddingRight() - Math.max(rightWidth, 12 * mDp);
        float top = getPaddingTop() + textHeight * 1.5f;
        float bottom = getHeight() - getPaddingBottom() - textHeight * 2.5f;
        if (x1 <= x0 || bottom <= top) {
            return;
        }

        // the left axis' grid lines and labels, the right axis' labels
        for (int i = 0; i < mAxisLeft.getLabelCount(); i++) {
            float y = bottom - (bottom - top) * i / (mAxisLeft.getLabelCount() - 1);
            canvas.drawLine(x0, y, x1, y, mGridPaint);
        }
        if (mAxisLeft.isEnabled()) {
            drawAxisLabels(canvas, mAxisLeft, left, x0 - 4 * mDp, Paint.Align.RIGHT, top, bottom);
        }
        if (mAxisRight.isEnabled()) {
            drawAxisLabels(canvas, mAxisRight, right, x1 + 4 * mDp, Paint.Align.LEFT, top, bottom);
        }

        // each data set: the fill, the line, its points and values and the x labels under them
        for (int s = 0; mData != null && s < mData.getDataSetCount(); s++) {
            LineDataSet set = mData.getDataSetByIndex(s);
            int n = set.getEntryCount();
            if (n == 0) {
                continue;
            }
            float[] xs = new float[n];
            float[] ys = new float[n];
            for (int i = 0; i < n; i++) {
                Entry e = set.getEntryForIndex(i);
                xs[i] = xMax == xMin ? (x0 + x1) / 2 : x0 + (x1 - x0) * (e.getX() - xMin) / (xMax - xMin);
                float fraction = (e.getY() - left[0]) / (left[1] - left[0]);
                ys[i] = bottom - (bottom - top) * Math.max(0f, Math.min(1f, fraction));
            }

            Drawable fill = set.getFillDrawable();
            if (set.isDrawFilledEnabled() && fill != null && n > 1) {
                mPath.reset();
                mPath.moveTo(xs[0], bottom);
                for (int i = 0; i < n; i++) {
                    mPath.lineTo(xs[i], ys[i]);
                }
                mPath.lineTo(xs[n - 1], bottom);
                mPath.close();
                canvas.save();
                canvas.clipPath(mPath);
                fill.setBounds((int) x0, (int) top, (int) x1, (int) bottom);
                fill.draw(canvas);
                canvas.restore();
            }

            mLinePaint.setColor(set.getColor());
            for (int i = 1; i < n; i++) {
                canvas.drawLine(xs[i - 1], ys[i - 1], xs[i], ys[i], mLinePaint);
            }
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < n; i++) {
                Entry e = set.getEntryForIndex(i);
                canvas.drawCircle(xs[i], ys[i], 3 * mDp, mLinePaint);
                // Point values and both y axes' labels go through this chart's own default
                // formatter, while MPAndroidChart uses each data set's and each axis' formatter.
                canvas.drawText(mValueFormatter.getFormattedValue(e.getY()), xs[i], ys[i] - 5 * mDp, mTextPaint);
                canvas.drawText(mXAxis.getValueFormatter().getFormattedValue(e.getX()), xs[i],
                        bottom + textHeight * 1.3f, mTextPaint);
            }
        }

        if (!mDescription.getText().isEmpty()) {
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), getWidth() - getPaddingRight(),
                    getHeight() - getPaddingBottom() - textHeight / 3, mTextPaint);
        }
    }

    private float labelWidth(float[] range) {
        return Math.max(mTextPaint.measureText(mValueFormatter.getFormattedValue(range[1])),
                mTextPaint.measureText(mValueFormatter.getFormattedValue(range[0])));
    }

    private void drawAxisLabels(Canvas canvas, YAxis axis, float[] range, float x, Paint.Align align, float top, float bottom) {
        mTextPaint.setTextAlign(align);
        for (int i = 0; i < axis.getLabelCount(); i++) {
            float value = range[0] + (range[1] - range[0]) * i / (axis.getLabelCount() - 1);
            float y = bottom - (bottom - top) * i / (axis.getLabelCount() - 1);
            canvas.drawText(mValueFormatter.getFormattedValue(value), x, y + mTextPaint.getTextSize() / 3, mTextPaint);
        }
    }
}
