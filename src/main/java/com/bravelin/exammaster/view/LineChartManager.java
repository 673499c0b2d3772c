/*
 * Wraps one LineChart. showLineChart replaces its data with a single filled data set and labels
 * the x axis. setDescription and setYAxis adjust the same chart independently. Each call ends with
 * invalidate, so they can be called in any order.
 */
package com.bravelin.exammaster.view;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts one line of daily values on a LineChart: one point per x label, filled below the line.
 */
public class LineChartManager {
    private final LineChart lineChart;

    public LineChartManager(LineChart lineChart) {
        this.lineChart = lineChart;
    }

    public void showLineChart(List<String> xLabels, List<Integer> values, String label, int color, Drawable fill) {
        List<Entry> entries = new ArrayList<>();
        // Values are indexed from 0 with no gaps, so 7 daily values fill x = 0..6; a day missing
        // from the list shifts every later day left.
        for (int i = 0; i < values.size(); i++) {
            entries.add(new Entry(i, values.get(i)));
        }
        LineDataSet dataSet = new LineDataSet(entries, label);
        dataSet.setColor(color);
        dataSet.setFillDrawable(fill);
        dataSet.setDrawFilled(true);
        // entry i is labelled with xLabels[i]
        lineChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(xLabels));
        // Only the left axis is shown, the one setYAxis configures.
        lineChart.getAxisRight().setEnabled(false);
        lineChart.setData(new LineData(dataSet));
        lineChart.invalidate();
    }

    public void setDescription(String text) {
        lineChart.getDescription().setText(text);
        lineChart.invalidate();
    }

    public void setYAxis(float max, float min, int labelCount) {
        YAxis leftAxis = lineChart.getAxisLeft();
        // Fixed bounds stop the axis from scaling to the data, so points outside max and min fall
        // outside the drawn range.
        leftAxis.setAxisMaximum(max);
        leftAxis.setAxisMinimum(min);
        // labelCount labels spread evenly from min to max
        leftAxis.setLabelCount(labelCount, true);
        lineChart.invalidate();
    }
}
