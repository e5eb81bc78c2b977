/*
 * Wires the views of a BatteryStatusActivity to its fields. bind looks up each view by id in
 * source through the given finder, casts it to the field's type and stores it, and sets click
 * listeners on the two clickable views. unbind clears the same fields afterwards.
 */
package in.lorrivio.havellsolar;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class BatteryStatusActivity$$ViewBinder<T extends BatteryStatusActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string is used only in the finder's error message, when the id is
        // missing or the view has the wrong type.
        view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
        target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
        // Both clickable views pass through ButterKnife's debouncing listener to the same
        // target.onClick, which tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.status, "field 'mStatus' and method 'onClick'");
        target.mStatus = finder.castView(view, R.id.status, "field 'mStatus'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mToolBar = finder.castView(finder.findRequiredView(source, R.id.toolBar, "field 'mToolBar'"), R.id.toolBar, "field 'mToolBar'");
        target.mBatteryVoltage = finder.castView(finder.findRequiredView(source, R.id.batteryVoltage, "field 'mBatteryVoltage'"), R.id.batteryVoltage, "field 'mBatteryVoltage'");
        target.mBatteryCurrent = finder.castView(finder.findRequiredView(source, R.id.batteryCurrent, "field 'mBatteryCurrent'"), R.id.batteryCurrent, "field 'mBatteryCurrent'");
        target.mBatteryBackUp = finder.castView(finder.findRequiredView(source, R.id.batteryBackUp, "field 'mBatteryBackUp'"), R.id.batteryBackUp, "field 'mBatteryBackUp'");
        target.mBatteryPercent = finder.castView(finder.findRequiredView(source, R.id.batteryPercent, "field 'mBatteryPercent'"), R.id.batteryPercent, "field 'mBatteryPercent'");
        target.mChargingStatus = finder.castView(finder.findRequiredView(source, R.id.chargingStatus, "field 'mChargingStatus'"), R.id.chargingStatus, "field 'mChargingStatus'");
    }

    @Override
    public void unbind(T target) {
        // Nulls each field that bind set, so the activity no longer holds the views after
        // unbinding; touching them afterwards would throw.
        target.mBack = null;
        target.mStatus = null;
        target.mToolBar = null;
        target.mBatteryVoltage = null;
        target.mBatteryCurrent = null;
        target.mBatteryBackUp = null;
        target.mBatteryPercent = null;
        target.mChargingStatus = null;
    }
}
