package in.lorrivio.havellsolar.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

/**
 * A bar with two thumbs that the user drags to select a part of a range of seconds. The selected
 * values are shown as HH:mm:ss above the thumbs. The minimum thumb never passes the maximum thumb,
 * and both stay within the range.
 */
public class RangeSeekBar extends View {

    private static final int NO_THUMB = 0;
    private static final int MIN_THUMB = 1;
    private static final int MAX_THUMB = 2;

    private final float mThumbRadius;
    private final float mTextGap;
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long mAbsoluteMin = 0;
    private long mAbsoluteMax = 100;
    private long mSelectedMin = mAbsoluteMin;
    private long mSelectedMax = mAbsoluteMax;
    private int mPressedThumb = NO_THUMB;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThumbRadius = dp(10);
        mTextGap = dp(4);
        mLinePaint.setColor(Color.GRAY);
        mLinePaint.setStrokeWidth(dp(4));
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mRangePaint.setColor(Color.rgb(0xFF, 0xA0, 0x00));
        mRangePaint.setStrokeWidth(dp(4));
        mRangePaint.setStrokeCap(Paint.Cap.ROUND);
        mThumbPaint.setColor(Color.WHITE);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    /**
     * Sets the range and selects all of it. max should not be below min.
     */
    public void setRangeValues(long min, long max) {
        mAbsoluteMin = min;
        mAbsoluteMax = max;
        mSelectedMin = min;
        mSelectedMax = max;
        invalidate();
    }

    /**
     * Moves the minimum thumb to value, kept between the range's minimum and the selected maximum.
     */
    public void setSelectedMinValue(long value) {
        mSelectedMin = Math.max(mAbsoluteMin, Math.min(value, mSelectedMax));
        invalidate();
    }

    public long getSelectedMinValue() {
        return mSelectedMin;
    }

    public long getSelectedMaxValue() {
        return mSelectedMax;
    }

    /**
     * Formats seconds as zero-padded "HH:mm:ss", for example 18000 as "05:00:00". Hours are not
     * wrapped at 24.
     */
    public String convertSecondsToHMmSs(long seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d",
                seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }

    /**
     * The span from lower to upper, as convertSecondsToHMmSs formats it.
     */
    public String getDiffTime(long lower, long upper) {
        return convertSecondsToHMmSs(Math.abs(upper - lower));
    }

    /**
     * Tall enough for the text line above the thumbs, as wide as the parent allows.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) Math.ceil(getPaddingTop() + mTextPaint.getTextSize() + mTextGap
                + 2 * mThumbRadius + getPaddingBottom());
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float lineY = getPaddingTop() + mTextPaint.getTextSize() + mTextGap + mThumbRadius;
        float minX = valueToX(mSelectedMin);
        float maxX = valueToX(mSelectedMax);
        canvas.drawLine(leftEdge(), lineY, rightEdge(), lineY, mLinePaint);
        canvas.drawLine(minX, lineY, maxX, lineY, mRangePaint);
        canvas.drawCircle(minX, lineY, mThumbRadius, mThumbPaint);
        canvas.drawCircle(maxX, lineY, mThumbRadius, mThumbPaint);
        float textY = lineY - mThumbRadius - mTextGap;
        String minText = convertSecondsToHMmSs(mSelectedMin);
        String maxText = convertSecondsToHMmSs(mSelectedMax);
        float minWidth = mTextPaint.measureText(minText);
        float maxWidth = mTextPaint.measureText(maxText);
        // Each label is centred on its thumb but kept inside the view; labels that would overlap
        // are drawn side by side, centred between the thumbs.
        float minLeft = textLeft(minX - minWidth / 2, minWidth);
        float maxLeft = textLeft(maxX - maxWidth / 2, maxWidth);
        if (minLeft + minWidth + mTextGap > maxLeft) {
            float bothWidth = minWidth + mTextGap + maxWidth;
            minLeft = textLeft((minX + maxX - bothWidth) / 2, bothWidth);
            maxLeft = minLeft + minWidth + mTextGap;
        }
        canvas.drawText(minText, minLeft, textY, mTextPaint);
        canvas.drawText(maxText, maxLeft, textY, mTextPaint);
    }

    /**
     * left, moved as little as keeps a text of the given width inside the view.
     */
    private float textLeft(float left, float width) {
        return Math.max(0, Math.min(left, getWidth() - width));
    }

    /**
     * A press takes the thumb nearer to it, and dragging moves that thumb to the value under the
     * finger until it is lifted.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float minDistance = Math.abs(x - valueToX(mSelectedMin));
                float maxDistance = Math.abs(x - valueToX(mSelectedMax));
                // When the thumbs overlap, a press right of them takes the maximum thumb.
                if (maxDistance < minDistance
                        || (maxDistance == minDistance && x > valueToX(mSelectedMax))) {
                    mPressedThumb = MAX_THUMB;
                } else {
                    mPressedThumb = MIN_THUMB;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPressedThumb == MIN_THUMB) {
                    mSelectedMin = Math.min(xToValue(x), mSelectedMax);
                } else if (mPressedThumb == MAX_THUMB) {
                    mSelectedMax = Math.max(xToValue(x), mSelectedMin);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPressedThumb = NO_THUMB;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * The x of the range's minimum: the thumbs' centres stay a radius inside the padding.
     */
    private float leftEdge() {
        return getPaddingLeft() + mThumbRadius;
    }

    private float rightEdge() {
        return getWidth() - getPaddingRight() - mThumbRadius;
    }

    private float valueToX(long value) {
        if (mAbsoluteMax == mAbsoluteMin) {
            return leftEdge();
        }
        float fraction = (float) (value - mAbsoluteMin) / (mAbsoluteMax - mAbsoluteMin);
        return leftEdge() + fraction * (rightEdge() - leftEdge());
    }

    /**
     * The value under x, kept within the range.
     */
    private long xToValue(float x) {
        float width = rightEdge() - leftEdge();
        if (width <= 0) {
            return mAbsoluteMin;
        }
        float fraction = Math.max(0f, Math.min(1f, (x - leftEdge()) / width));
        return mAbsoluteMin + Math.round((double) fraction * (mAbsoluteMax - mAbsoluteMin));
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
