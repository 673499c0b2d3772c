// Replacement for MPAndroidChart's ValueFormatter (the library is not on Maven Central): turns a
// value into the text a chart draws; whole numbers lose their decimals.
package com.github.mikephil.charting.formatter;

public class ValueFormatter {

    public String getFormattedValue(float value) {
        return value == Math.rint(value) ? String.valueOf((int) value) : String.format("%.1f", value);
    }
}
