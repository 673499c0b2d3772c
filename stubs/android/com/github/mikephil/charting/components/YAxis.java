// Replacement for MPAndroidChart's YAxis (the library is not on Maven Central): whether the axis
// is drawn, its maximum and minimum (from the data where none is set) and its label count. The
// labels are always spread evenly from the minimum to the maximum, as the library does when the
// count is forced.
package com.github.mikephil.charting.components;

public class YAxis {

    private boolean enabled = true;
    private float axisMaximum = Float.NaN;
    private float axisMinimum = Float.NaN;
    private int labelCount = 6;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, count);
    }

    public int getLabelCount() {
        return labelCount;
    }
}
