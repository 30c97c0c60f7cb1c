/*
 * Binds LocalizacionActivity's confirm text and locate image to its fields and wires their clicks
 * to onClickConfirm and onClickLocaliza through debouncing listeners. The binding keeps its own
 * references to both views so that unbind can remove their listeners after clearing the target's
 * fields.
 */
package com.calvanix.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvanix.R;

public class LocalizacionActivity_ViewBinding implements Unbinder {
  private LocalizacionActivity target;

  private View confirmarView;
  private View localizarView;

  @UiThread
  public LocalizacionActivity_ViewBinding(LocalizacionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LocalizacionActivity_ViewBinding(final LocalizacionActivity target, View source) {
    this.target = target;

    View view;
    // The view is both a field and a click target, so it is found first and then cast by castView;
    // the description string is what appears in the error when the id is missing or the type is
    // wrong.
    view = Utils.findRequiredView(source, R.id.LA_textview_confirmar, "field 'txtConfirmar' and method 'onClickConfirm'");
    target.txtConfirmar = Utils.castView(view, R.id.LA_textview_confirmar, "field 'txtConfirmar'", TextView.class);
    confirmarView = view;
    // DebouncingOnClickListener suppresses repeated clicks that arrive before it re-enables itself
    // on the main thread, so a fast double tap calls onClickConfirm once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.LA_imageview_autolocalizar, "field 'imgAutolocalizar' and method 'onClickLocaliza'");
    target.imgAutolocalizar = Utils.castView(view, R.id.LA_imageview_autolocalizar, "field 'imgAutolocalizar'", ImageView.class);
    localizarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLocaliza();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalizacionActivity target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtConfirmar = null;
    target.imgAutolocalizar = null;

    // Removing the listeners drops the anonymous listeners that hold the activity, which are
    // otherwise still attached to the views.
    confirmarView.setOnClickListener(null);
    confirmarView = null;
    localizarView.setOnClickListener(null);
    localizarView = null;
  }
}
