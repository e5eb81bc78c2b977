/*
 * Wires the panel status screen's views to SolarPannelStatusActivity. bind finds eight views by id
 * in the source and stores them in the target's fields, and the back and status views are also
 * routed to the target's onClick. unbind nulls all eight so the target stops holding them.
 */
package in.lorrivio.havellsolar;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SolarPannelStatusActivity$$ViewBinder<T extends SolarPannelStatusActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is missing, so the layout must provide every one of
        // these ids, including the chart under solarGraph.
        view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
        target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clicked) {
                        target.onClick(clicked);
                    }
                });
        view = finder.findRequiredView(source, R.id.status, "field 'mStatus' and method 'onClick'");
        target.mStatus = finder.castView(view, R.id.status, "field 'mStatus'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clicked) {
                        target.onClick(clicked);
                    }
                });
        view = finder.findRequiredView(source, R.id.toolBar, "field 'mToolBar'");
        target.mToolBar = finder.castView(view, R.id.toolBar, "field 'mToolBar'");
        view = finder.findRequiredView(source, R.id.solarVoltage, "field 'mSolarVoltage'");
        target.mSolarVoltage = finder.castView(view, R.id.solarVoltage, "field 'mSolarVoltage'");
        view = finder.findRequiredView(source, R.id.solarCurrent, "field 'mSolarCurrent'");
        target.mSolarCurrent = finder.castView(view, R.id.solarCurrent, "field 'mSolarCurrent'");
        view = finder.findRequiredView(source, R.id.timerDate, "field 'mTimerDate'");
        target.mTimerDate = finder.castView(view, R.id.timerDate, "field 'mTimerDate'");
        // The view with id solarGraph lands in the field mGraph; castView returns it typed as that
        // field's chart class.
        view = finder.findRequiredView(source, R.id.solarGraph, "field 'mGraph'");
        target.mGraph = finder.castView(view, R.id.solarGraph, "field 'mGraph'");
        view = finder.findRequiredView(source, R.id.pw, "field 'mPw'");
        target.mPw = finder.castView(view, R.id.pw, "field 'mPw'");
    }

    @Override
    public void unbind(T target) {
        // Clears the same eight references that bind filled; the click listeners set in bind stay
        // on the views.
        target.mBack = null;
        target.mStatus = null;
        target.mToolBar = null;
        target.mSolarVoltage = null;
        target.mSolarCurrent = null;
        target.mTimerDate = null;
        target.mGraph = null;
        target.mPw = null;
    }
}
