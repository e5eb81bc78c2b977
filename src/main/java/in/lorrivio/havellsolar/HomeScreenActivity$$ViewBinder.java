/*
 * Wires a HomeScreenActivity to its inflated layout. bind looks up each view by resource id in the
 * given source, casts it to the type of the matching field and stores it on the target. For seven
 * clickable views it also installs a listener that forwards to the activity's click methods.
 * unbind later clears the same fields. The class reaches the target's package-private fields
 * through the type bound T, so it depends on sitting in the same package as the activity.
 */
package in.lorrivio.havellsolar;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

/**
 * The type parameter lets one binder serve HomeScreenActivity and any subclass of it, since every
 * field it touches is declared on HomeScreenActivity.
 */
public class HomeScreenActivity$$ViewBinder<T extends in.lorrivio.havellsolar.HomeScreenActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the layout, and the quoted description
    // names the field and method so the error shows what failed to bind. castView fails the same
    // way when the view's class does not match the field type.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // gives one onClick call; the anonymous class reaches the activity through the final target
    // parameter.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          // Back, status and the four info rows all reach the same onClick(View), which tells them
          // apart by v.getId().
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.status, "field 'mStatus' and method 'onClick'");
    target.mStatus = finder.castView(view, R.id.status, "field 'mStatus'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    // Views bound without a listener, such as the toolbar and the readout fields below, are only
    // looked up and stored.
    view = finder.findRequiredView(source, R.id.toolBar, "field 'mToolBar'");
    target.mToolBar = finder.castView(view, R.id.toolBar, "field 'mToolBar'");
    view = finder.findRequiredView(source, R.id.batteryStatusVoltage, "field 'mBatteryStatusVoltage'");
    target.mBatteryStatusVoltage = finder.castView(view, R.id.batteryStatusVoltage, "field 'mBatteryStatusVoltage'");
    view = finder.findRequiredView(source, R.id.batteryStatusCurrent, "field 'mBatteryStatusCurrent'");
    target.mBatteryStatusCurrent = finder.castView(view, R.id.batteryStatusCurrent, "field 'mBatteryStatusCurrent'");
    view = finder.findRequiredView(source, R.id.batteryInfo, "field 'mBatteryInfo' and method 'onClick'");
    target.mBatteryInfo = finder.castView(view, R.id.batteryInfo, "field 'mBatteryInfo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.solarPannelStatusVoltage, "field 'mSolarPannelStatusVoltage'");
    target.mSolarPannelStatusVoltage = finder.castView(view, R.id.solarPannelStatusVoltage, "field 'mSolarPannelStatusVoltage'");
    view = finder.findRequiredView(source, R.id.solarPannelStatusCurrent, "field 'mSolarPannelStatusCurrent'");
    target.mSolarPannelStatusCurrent = finder.castView(view, R.id.solarPannelStatusCurrent, "field 'mSolarPannelStatusCurrent'");
    view = finder.findRequiredView(source, R.id.solarPannelInfo, "field 'mSolarPannelInfo' and method 'onClick'");
    target.mSolarPannelInfo = finder.castView(view, R.id.solarPannelInfo, "field 'mSolarPannelInfo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.loadControllVoltage, "field 'mLoadControllVoltage'");
    target.mLoadControllVoltage = finder.castView(view, R.id.loadControllVoltage, "field 'mLoadControllVoltage'");
    view = finder.findRequiredView(source, R.id.loadControllCurrent, "field 'mLoadControllCurrent'");
    target.mLoadControllCurrent = finder.castView(view, R.id.loadControllCurrent, "field 'mLoadControllCurrent'");
    view = finder.findRequiredView(source, R.id.lampStatus, "field 'mLampStatus'");
    target.mLampStatus = finder.castView(view, R.id.lampStatus, "field 'mLampStatus'");
    view = finder.findRequiredView(source, R.id.lampInfo, "field 'mLampInfo' and method 'onClick'");
    target.mLampInfo = finder.castView(view, R.id.lampInfo, "field 'mLampInfo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.pollNumber, "field 'mPollNumber'");
    target.mPollNumber = finder.castView(view, R.id.pollNumber, "field 'mPollNumber'");
    view = finder.findRequiredView(source, R.id.latitude, "field 'mLatitude'");
    target.mLatitude = finder.castView(view, R.id.latitude, "field 'mLatitude'");
    view = finder.findRequiredView(source, R.id.longitude, "field 'mLongitude'");
    target.mLongitude = finder.castView(view, R.id.longitude, "field 'mLongitude'");
    view = finder.findRequiredView(source, R.id.projectName, "field 'mProjectName'");
    target.mProjectName = finder.castView(view, R.id.projectName, "field 'mProjectName'");
    view = finder.findRequiredView(source, R.id.batteryAh, "field 'mBatteryAh'");
    target.mBatteryAh = finder.castView(view, R.id.batteryAh, "field 'mBatteryAh'");
    view = finder.findRequiredView(source, R.id.pannelWatt, "field 'mPannelWatt'");
    target.mPannelWatt = finder.castView(view, R.id.pannelWatt, "field 'mPannelWatt'");
    view = finder.findRequiredView(source, R.id.luminourPower, "field 'mLuminourPower'");
    target.mLuminourPower = finder.castView(view, R.id.luminourPower, "field 'mLuminourPower'");
    view = finder.findRequiredView(source, R.id.setWatt, "field 'mSetWatt'");
    target.mSetWatt = finder.castView(view, R.id.setWatt, "field 'mSetWatt'");
    view = finder.findRequiredView(source, R.id.fpTimer, "field 'mFpTimer'");
    target.mFpTimer = finder.castView(view, R.id.fpTimer, "field 'mFpTimer'");
    view = finder.findRequiredView(source, R.id.dpTimer, "field 'mDpTimer'");
    target.mDpTimer = finder.castView(view, R.id.dpTimer, "field 'mDpTimer'");
    view = finder.findRequiredView(source, R.id.brightness, "field 'mBrightness'");
    target.mBrightness = finder.castView(view, R.id.brightness, "field 'mBrightness'");
    view = finder.findRequiredView(source, R.id.configurationInfo, "field 'mConfigurationInfo' and method 'onClick'");
    target.mConfigurationInfo = finder.castView(view, R.id.configurationInfo, "field 'mConfigurationInfo'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
    // Disconnect is the one view routed to the no-argument onClick overload instead of
    // onClick(View).
    view = finder.findRequiredView(source, R.id.disconnect, "field 'mDisconnect' and method 'onClick'");
    target.mDisconnect = finder.castView(view, R.id.disconnect, "field 'mDisconnect'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.mBack = null;
    target.mStatus = null;
    target.mToolBar = null;
    target.mBatteryStatusVoltage = null;
    target.mBatteryStatusCurrent = null;
    target.mBatteryInfo = null;
    target.mSolarPannelStatusVoltage = null;
    target.mSolarPannelStatusCurrent = null;
    target.mSolarPannelInfo = null;
    target.mLoadControllVoltage = null;
    target.mLoadControllCurrent = null;
    target.mLampStatus = null;
    target.mLampInfo = null;
    target.mPollNumber = null;
    target.mLatitude = null;
    target.mLongitude = null;
    target.mProjectName = null;
    target.mBatteryAh = null;
    target.mPannelWatt = null;
    target.mLuminourPower = null;
    target.mSetWatt = null;
    target.mFpTimer = null;
    target.mDpTimer = null;
    target.mBrightness = null;
    target.mConfigurationInfo = null;
    target.mDisconnect = null;
  }
}
