/*
 * Binds LoginActivity's email, password and confirm views to its fields and wires three click
 * targets (confirm, recover password, back) to the activity's handlers through debouncing
 * listeners. The recover and back views are bound for clicks only and get no field on the
 * activity, so the binding keeps references to all three clicked views in order to remove their
 * listeners in unbind.
 */
package com.calvanix.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvanix.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View confirmarView;
  private View recuperarView;
  private View backView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is missing or the view is not an
    // EditText.
    target.editEmail = Utils.findRequiredViewAsType(source, R.id.LA_edittext_correo, "field 'editEmail'", EditText.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.LA_edittext_password, "field 'editPassword'", EditText.class);
    // Confirm is both a field and a click target, so the view is found once, cast for the field
    // and kept for its listener.
    view = Utils.findRequiredView(source, R.id.LA_textview_confirmar, "field 'txtEntrar' and method 'onClickConfirm'");
    target.txtEntrar = Utils.castView(view, R.id.LA_textview_confirmar, "field 'txtEntrar'", TextView.class);
    confirmarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
    // The description names only the method, because no field of the activity is set for this
    // view.
    view = Utils.findRequiredView(source, R.id.LA_textview_recuperar, "method 'onClickRecover'");
    recuperarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRecover();
      }
    });
    view = Utils.findRequiredView(source, R.id.LA_relativelayout_back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // unbind works once; this guard makes a repeated call throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editEmail = null;
    target.editPassword = null;
    target.txtEntrar = null;

    // Listeners are removed so the views no longer reference the activity through the anonymous
    // listeners.
    confirmarView.setOnClickListener(null);
    confirmarView = null;
    recuperarView.setOnClickListener(null);
    recuperarView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
