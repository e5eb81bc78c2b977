package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's YAxis: the left or right value axis of a BarChart. Only its line
 * is drawn.
 */
public class YAxis extends AxisBase {
}
