/*
 * Fills the two fields of a DeviceListViewHolder from an inflated row: each id is looked up as a
 * required view and cast to TextView, with the field text used in the error message when the view
 * is missing or the wrong type; unbind clears both fields again.
 */
package in.lorrivio.havellsolar.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import in.lorrivio.havellsolar.R;

public class DeviceListAdapter$DeviceListViewHolder$$ViewBinder<T extends DeviceListAdapter.DeviceListViewHolder>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.deviceName, "field 'mDeviceName'");
        target.mDeviceName = (TextView) finder.castView(view, R.id.deviceName, "field 'mDeviceName'");
        view = (View) finder.findRequiredView(source, R.id.connect, "field 'mConnect'");
        target.mConnect = (TextView) finder.castView(view, R.id.connect, "field 'mConnect'");
    }

    @Override
    public void unbind(T target) {
        target.mDeviceName = null;
        target.mConnect = null;
    }

}
