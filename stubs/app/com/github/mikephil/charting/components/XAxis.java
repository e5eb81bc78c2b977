package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Stand-in for MPAndroidChart's XAxis: where the labels go and how they are made. Without a value
 * formatter no labels are drawn.
 */
public class XAxis extends AxisBase {

    private XAxisPosition mPosition = XAxisPosition.BOTTOM;
    private IAxisValueFormatter mValueFormatter;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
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
     * Where the axis and its labels sit; only below the bars here.
     */
    public enum XAxisPosition {
        BOTTOM
    }
}
