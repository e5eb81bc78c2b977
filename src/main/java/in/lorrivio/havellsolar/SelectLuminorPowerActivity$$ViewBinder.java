/*
 * Assigns SelectLuminorPowerActivity's four view fields from the views found by id in source, and
 * routes debounced clicks on back and setWatt to onClick(View), which tells them apart by id.
 * unbind clears the same four fields.
 */
package in.lorrivio.havellsolar;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SelectLuminorPowerActivity$$ViewBinder<T extends SelectLuminorPowerActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("unchecked")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setWatt, "field 'mSetWatt' and method 'onClick'");
    target.mSetWatt = finder.castView(view, R.id.setWatt, "field 'mSetWatt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The picker and the manual text field get no listener; their values are read only when
    // setWatt is clicked.
    view = finder.findRequiredView(source, R.id.wattPicker, "field 'mWattPicker'");
    target.mWattPicker = finder.castView(view, R.id.wattPicker, "field 'mWattPicker'");
    view = finder.findRequiredView(source, R.id.manualWatt, "field 'mManualWatt'");
    target.mManualWatt = finder.castView(view, R.id.manualWatt, "field 'mManualWatt'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay on the views.
    target.mBack = null;
    target.mSetWatt = null;
    target.mWattPicker = null;
    target.mManualWatt = null;
  }
}
