/*
 * Binds LoginActivity's view fields to views in the activity's inflated layout and sends clicks on
 * four of them to the activity's onClick. bind finds each id through the finder in source, casts
 * the view to the field's declared type and assigns it. For the login, forgot-password, operator
 * and admin views it also sets a debouncing listener that passes the clicked view on. unbind
 * clears the same eleven fields. The string given with each lookup names the field, and the method
 * where there is one, in the error raised when the view is absent or has the wrong type.
 */
package in.lorrivio.havellsolar;

import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once the layout is set, because every lookup is required and a missing id stops binding
   * with an error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolBar, "field 'mToolBar'");
    target.mToolBar = finder.castView(view, R.id.toolBar, "field 'mToolBar'");
    view = finder.findRequiredView(source, R.id.operatorLine, "field 'mOperatorLine'");
    // The operator line is held as a plain View, so it is assigned without a cast; the admin line
    // below is handled the same way.
    target.mOperatorLine = view;
    view = finder.findRequiredView(source, R.id.emailId, "field 'mEmailId'");
    target.mEmailId = finder.castView(view, R.id.emailId, "field 'mEmailId'");
    view = finder.findRequiredView(source, R.id.password, "field 'mPassword'");
    target.mPassword = finder.castView(view, R.id.password, "field 'mPassword'");
    view = finder.findRequiredView(source, R.id.LoginButton, "field 'mLoginButton' and method 'onClick'");
    target.mLoginButton = finder.castView(view, R.id.LoginButton, "field 'mLoginButton'");
    // The debouncing listener drops clicks that arrive before the first one has been handled on
    // the main thread, so a quick double tap on login starts only one attempt.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.forgotPassword, "field 'mForgotPassword' and method 'onClick'");
    target.mForgotPassword = finder.castView(view, R.id.forgotPassword, "field 'mForgotPassword'");
    // All four listeners call the same target.onClick, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_login, "field 'mActivityLogin'");
    target.mActivityLogin = finder.castView(view, R.id.activity_login, "field 'mActivityLogin'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'mRefresh'");
    target.mRefresh = finder.castView(view, R.id.refresh, "field 'mRefresh'");
    view = finder.findRequiredView(source, R.id.operatorLogin, "field 'mOperatorLogin' and method 'onClick'");
    target.mOperatorLogin = finder.castView(view, R.id.operatorLogin, "field 'mOperatorLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.adminLogin, "field 'mAdminLogin' and method 'onClick'");
    target.mAdminLogin = finder.castView(view, R.id.adminLogin, "field 'mAdminLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.adminLoginLine, "field 'mAdminLoginLine'");
    target.mAdminLoginLine = view;
  }

  /**
   * Nulls every bound field so the activity no longer refers to the views. The click listeners are
   * left on the views, and later reads of these fields give null.
   */
  @Override public void unbind(T target) {
    target.mToolBar = null;
    target.mOperatorLine = null;
    target.mEmailId = null;
    target.mPassword = null;
    target.mLoginButton = null;
    target.mForgotPassword = null;
    target.mActivityLogin = null;
    target.mRefresh = null;
    target.mOperatorLogin = null;
    target.mAdminLogin = null;
    target.mAdminLoginLine = null;
  }
}
