package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Stand-in for MPAndroidChart's BarChart: a plain View that keeps what it is given and draws each
 * entry as a bar in its data set's colour, with x-axis labels from the axis' value formatter. Each
 * whole step of x gets an equal slot across the width, and bar heights are in proportion to the
 * largest y. Negative values are drawn as empty bars.
 */
public class BarChart extends View {

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Paint mBarPaint = new Paint();
    private final Paint mLinePaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData mData;
    private Description mDescription;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLinePaint.setColor(Color.GRAY);
        mLinePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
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

    public void setData(BarData data) {
        mData = data;
        invalidate();
    }

    /**
     * Bars are placed by their own x, so nothing is regrouped; the call is accepted and ignored.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
    }

    public void setDescription(Description description) {
        mDescription = description;
        invalidate();
    }

    /**
     * Nothing is animated: the chart is just redrawn.
     */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        // The x-axis labels get a band below the bars.
        float band = mXAxis.isEnabled() ? mTextPaint.getTextSize() * 1.5f : 0f;
        float barsTop = top;
        float barsBottom = bottom - band;

        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(left, barsTop, left, barsBottom, mLinePaint);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawAxisLineEnabled()) {
            canvas.drawLine(right, barsTop, right, barsBottom, mLinePaint);
        }
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(left, barsBottom, right, barsBottom, mLinePaint);
        }

        if (mData != null) {
            float minX = Float.MAX_VALUE;
            float maxX = -Float.MAX_VALUE;
            float maxY = 0f;
            for (BarDataSet set : mData.getDataSets()) {
                for (BarEntry entry : set.getEntries()) {
                    minX = Math.min(minX, entry.getX());
                    maxX = Math.max(maxX, entry.getX());
                    maxY = Math.max(maxY, entry.getY());
                }
            }
            if (minX <= maxX) {
                drawBars(canvas, left, right, barsTop, barsBottom, band, minX, maxX, maxY);
            }
        }

        if (mDescription != null && mDescription.getText() != null
                && !mDescription.getText().isEmpty()) {
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            // The description is drawn in the top right corner here, while MPAndroidChart draws it
            // at the bottom right by default.
            canvas.drawText(mDescription.getText(), right, top + mTextPaint.getTextSize(), mTextPaint);
        }
    }

    private void drawBars(Canvas canvas, float left, float right, float barsTop, float barsBottom,
            float band, float minX, float maxX, float maxY) {
        int slots = (int) Math.floor(maxX - minX) + 1;
        float slot = (right - left) / slots;
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            for (int i = 1; i < slots; i++) {
                canvas.drawLine(left + i * slot, barsTop, left + i * slot, barsBottom, mLinePaint);
            }
        }
        IAxisValueFormatter formatter = mXAxis.isEnabled() ? mXAxis.getValueFormatter() : null;
        float labelBaseline = barsBottom + band * 0.8f;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (BarDataSet set : mData.getDataSets()) {
            mBarPaint.setColor(set.getColor());
            for (BarEntry entry : set.getEntries()) {
                float centre = left + (entry.getX() - minX + 0.5f) * slot;
                float height = maxY > 0f
                        ? Math.max(entry.getY(), 0f) / maxY * (barsBottom - barsTop) : 0f;
                // Each bar spans 0.8 of its slot here, unlike MPAndroidChart, whose default bar
                // width is 0.85 of an x unit.
                canvas.drawRect(centre - slot * 0.4f, barsBottom - height, centre + slot * 0.4f,
                        barsBottom, mBarPaint);
                if (formatter != null) {
                    canvas.drawText(formatter.getFormattedValue(entry.getX(), mXAxis), centre,
                            labelBaseline, mTextPaint);
                }
            }
        }
    }
}
