/*
 * Binds MapsActivity's seven view fields to the views found by id in source, and gives the back,
 * location and setLocation views debounced click listeners that call back into the activity.
 * unbind clears the same seven fields.
 */
package in.lorrivio.havellsolar;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class MapsActivity$$ViewBinder<T extends MapsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("unchecked")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from source, so
    // every one of these ids must exist in the layout.
    view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.location, "field 'mLocation' and method 'onClick'");
    target.mLocation = finder.castView(view, R.id.location, "field 'mLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolBar, "field 'mToolBar'");
    target.mToolBar = finder.castView(view, R.id.toolBar, "field 'mToolBar'");
    view = finder.findRequiredView(source, R.id.map_address, "field 'mMapAddress'");
    target.mMapAddress = finder.castView(view, R.id.map_address, "field 'mMapAddress'");
    view = finder.findRequiredView(source, R.id.latitude, "field 'mLatitude'");
    target.mLatitude = finder.castView(view, R.id.latitude, "field 'mLatitude'");
    view = finder.findRequiredView(source, R.id.longitude, "field 'mLongitude'");
    target.mLongitude = finder.castView(view, R.id.longitude, "field 'mLongitude'");
    view = finder.findRequiredView(source, R.id.setLocation, "field 'mSetLocation' and method 'onClick'");
    target.mSetLocation = finder.castView(view, R.id.setLocation, "field 'mSetLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // setLocation goes to the no-argument onClick. Back and location pass the clicked view to
        // onClick(View), which tells them apart by id.
        target.onClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the listeners set in bind stay attached to the views.
    target.mBack = null;
    target.mLocation = null;
    target.mToolBar = null;
    target.mMapAddress = null;
    target.mLatitude = null;
    target.mLongitude = null;
    target.mSetLocation = null;
  }
}
