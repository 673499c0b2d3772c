// Replacement for MPAndroidChart's Description (the library is not on Maven Central): the text a
// chart draws at its bottom right; empty draws none.
package com.github.mikephil.charting.components;

public class Description {

    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
