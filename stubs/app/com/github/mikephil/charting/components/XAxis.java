package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Stand-in for MPAndroidChart's XAxis: where the labels go and how they are made. Without a value
 * formatter no labels are drawn.
 */
public class XAxis extends AxisBase {

    private XAxisPosition mPosition = XAxisPosition.TOP;
    private IAxisValueFormatter mValueFormatter;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }

    /**
     * Labels are always drawn under the middle of their bar, so this is accepted and ignored.
     */
    public void setCenterAxisLabels(boolean enabled) {
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return mValueFormatter;
    }

    /**
     * Whether the axis and its labels sit above or below the bars.
     */
    public enum XAxisPosition {
        TOP,
        BOTTOM
    }
}
