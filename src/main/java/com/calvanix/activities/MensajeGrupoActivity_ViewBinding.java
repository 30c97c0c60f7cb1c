/*
 * Binds MensajeGrupoActivity's four text views to its fields and its back and send views to
 * onClickBack and onClickSend, each through a listener that ignores rapid repeat clicks. unbind
 * clears the fields, detaches both listeners and throws if called a second time.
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

public class MensajeGrupoActivity_ViewBinding implements Unbinder {
  private MensajeGrupoActivity target;

  private View view2131297014;

  private View view2131297018;

  @UiThread
  public MensajeGrupoActivity_ViewBinding(MensajeGrupoActivity target) {
    // Searches the whole window from its decor view, so it must follow setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MensajeGrupoActivity_ViewBinding(final MensajeGrupoActivity target, View source) {
    this.target = target;

    View view;
    target.txtNombre = Utils.findRequiredViewAsType(source, R.id.txt_nombre, "field 'txtNombre'", TextView.class);
    target.txtFecha = Utils.findRequiredViewAsType(source, R.id.txt_fecha, "field 'txtFecha'", TextView.class);
    target.txtHora = Utils.findRequiredViewAsType(source, R.id.txt_hora, "field 'txtHora'", TextView.class);
    target.edtMsj = Utils.findRequiredViewAsType(source, R.id.edt_mensaje, "field 'edtMsj'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
    view2131297014 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_enviar, "method 'onClickSend'");
    view2131297018 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSend();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MensajeGrupoActivity target = this.target;
    // A cleared target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtNombre = null;
    target.txtFecha = null;
    target.txtHora = null;
    target.edtMsj = null;

    // The listeners capture the activity, so they are removed before the view fields are dropped.
    view2131297014.setOnClickListener(null);
    view2131297014 = null;
    view2131297018.setOnClickListener(null);
    view2131297018 = null;
  }
}
