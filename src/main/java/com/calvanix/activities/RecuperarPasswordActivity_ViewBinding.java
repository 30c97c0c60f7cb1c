/*
 * Wires RecuperarPasswordActivity's email field and its send and back controls to views found by
 * id, and later undoes that wiring. The constructor stores each looked-up view in the activity's
 * fields and attaches click listeners that call onClickSend and onClickBack. unbind must then run
 * once to clear those fields and listeners.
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

public class RecuperarPasswordActivity_ViewBinding implements Unbinder {
  private RecuperarPasswordActivity target;

  private View view2131296940;

  private View view2131296938;

  @UiThread
  public RecuperarPasswordActivity_ViewBinding(RecuperarPasswordActivity target) {
    // Searches the window's decor view, so the activity's layout must already be set on the
    // window; a missing id makes the required lookup throw instead of leaving a null field.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecuperarPasswordActivity_ViewBinding(final RecuperarPasswordActivity target,
      View source) {
    this.target = target;

    View view;
    target.editEmail = Utils.findRequiredViewAsType(source, R.id.RPA_edittext_correo, "field 'editEmail'", EditText.class);
    // One view is both the txtEnviar field and the send button, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.RPA_textview_enviar, "field 'txtEnviar' and method 'onClickSend'");
    target.txtEnviar = Utils.castView(view, R.id.RPA_textview_enviar, "field 'txtEnviar'", TextView.class);
    view2131296940 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSend();
      }
    });
    view = Utils.findRequiredView(source, R.id.RPA_relativelayout_back, "method 'onClickBack'");
    view2131296938 = view;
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
    RecuperarPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editEmail = null;
    target.txtEnviar = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so a view that
    // outlives the activity does not keep it reachable.
    view2131296940.setOnClickListener(null);
    view2131296940 = null;
    view2131296938.setOnClickListener(null);
    view2131296938 = null;
  }
}
