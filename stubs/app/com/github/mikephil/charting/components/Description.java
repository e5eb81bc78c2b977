package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's Description: a text that BarChart draws in its top right corner.
 */
public class Description {

    private String mText = "";

    public void setText(String text) {
        mText = text;
    }

    public String getText() {
        return mText;
    }
}
