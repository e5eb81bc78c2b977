/*
 * Connects LightConfigurationActivity's annotated fields to views in its layout and routes clicks
 * back to the activity. bind looks up each required view by id, casts it to the field's declared
 * type and stores it on the target. Five of the views also get a debouncing click listener. unbind
 * clears the same twelve fields, so it is meant to run after bind, once the views are no longer
 * needed.
 */
package in.lorrivio.havellsolar;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LightConfigurationActivity$$ViewBinder<T extends in.lorrivio.havellsolar.LightConfigurationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given description if the id is missing from source, so a
   * layout lacking any of these ids stops binding at that view. castView fails in the same way
   * when the view's class does not match the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view = finder.findRequiredView(source, R.id.defaultButton, "field 'mDefaultButton' and method 'onClick'");
    target.mDefaultButton = finder.castView(view, R.id.defaultButton, "field 'mDefaultButton'");
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // rapid double tap reaches onClick(View) once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pollNumber, "field 'mPollNumber'");
    target.mPollNumber = finder.castView(view, R.id.pollNumber, "field 'mPollNumber'");
    view = finder.findRequiredView(source, R.id.geoLocation, "field 'mGeoLocation' and method 'onClick'");
    target.mGeoLocation = finder.castView(view, R.id.geoLocation, "field 'mGeoLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.luminourPower, "field 'mLuminourPower' and method 'onClick'");
    target.mLuminourPower = finder.castView(view, R.id.luminourPower, "field 'mLuminourPower'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.timer, "field 'mTimer' and method 'onClick'");
    target.mTimer = finder.castView(view, R.id.timer, "field 'mTimer'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.projectName, "field 'mProjectName'");
    target.mProjectName = finder.castView(view, R.id.projectName, "field 'mProjectName'");
    view = finder.findRequiredView(source, R.id.batteryAh, "field 'mBatteryAh'");
    target.mBatteryAh = finder.castView(view, R.id.batteryAh, "field 'mBatteryAh'");
    view = finder.findRequiredView(source, R.id.pannelWatt, "field 'mPannelWatt'");
    target.mPannelWatt = finder.castView(view, R.id.pannelWatt, "field 'mPannelWatt'");
    view = finder.findRequiredView(source, R.id.lightOnOff, "field 'mLightOnOff'");
    target.mLightOnOff = finder.castView(view, R.id.lightOnOff, "field 'mLightOnOff'");
    view = finder.findRequiredView(source, R.id.saveConfig, "field 'mSaveConfig' and method 'onClick'");
    target.mSaveConfig = finder.castView(view, R.id.saveConfig, "field 'mSaveConfig'");
    // The save button goes to the no-argument onClick. The other four listeners pass the clicked
    // view so that onClick(View) can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.onOfStatus, "field 'mOnOfStatus'");
    target.mOnOfStatus = finder.castView(view, R.id.onOfStatus, "field 'mOnOfStatus'");
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mBack = null;
    target.mDefaultButton = null;
    target.mPollNumber = null;
    target.mGeoLocation = null;
    target.mLuminourPower = null;
    target.mTimer = null;
    target.mProjectName = null;
    target.mBatteryAh = null;
    target.mPannelWatt = null;
    target.mLightOnOff = null;
    target.mSaveConfig = null;
    target.mOnOfStatus = null;
  }
}
