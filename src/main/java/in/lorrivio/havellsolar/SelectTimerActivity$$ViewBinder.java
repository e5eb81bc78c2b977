/*
 * Wires the timer screen's views to SelectTimerActivity. bind looks up five views by id in the
 * given source and stores each one in the matching field of the target. It also routes the back
 * and set-timer views to the target's single onClick handler. unbind drops those five references
 * so the target no longer holds the views.
 */
package in.lorrivio.havellsolar;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SelectTimerActivity$$ViewBinder<T extends SelectTimerActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is absent, so the layout must hold every one of
        // these ids; the description string names the field and method in that error.
        view = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
        target.mBack = finder.castView(view, R.id.back, "field 'mBack'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clicked) {
                        target.onClick(clicked);
                    }
                });
        view = finder.findRequiredView(source, R.id.setTimer, "field 'mSetTimer' and method 'onClick'");
        target.mSetTimer = finder.castView(view, R.id.setTimer, "field 'mSetTimer'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View clicked) {
                        target.onClick(clicked);
                    }
                });
        view = finder.findRequiredView(source, R.id.toolBar, "field 'mToolBar'");
        target.mToolBar = finder.castView(view, R.id.toolBar, "field 'mToolBar'");
        view = finder.findRequiredView(source, R.id.customeSeekBar, "field 'mCustomeSeekBar'");
        target.mCustomeSeekBar = finder.castView(view, R.id.customeSeekBar, "field 'mCustomeSeekBar'");
        view = finder.findRequiredView(source, R.id.dimming_picker, "field 'mDimmingPicker'");
        target.mDimmingPicker = finder.castView(view, R.id.dimming_picker, "field 'mDimmingPicker'");
    }

    @Override
    public void unbind(T target) {
        target.mBack = null;
        target.mSetTimer = null;
        target.mToolBar = null;
        target.mCustomeSeekBar = null;
        target.mDimmingPicker = null;
    }
}
