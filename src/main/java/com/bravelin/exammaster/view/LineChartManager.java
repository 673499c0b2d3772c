package com.bravelin.exammaster.view;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.charts.LineChart;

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
        lineChart.setData(xLabels, values, label, color, fill);
    }

    public void setDescription(String text) {
        lineChart.setDescriptionText(text);
    }

    public void setYAxis(float max, float min, int labelCount) {
        lineChart.setYAxis(max, min, labelCount);
    }
}
