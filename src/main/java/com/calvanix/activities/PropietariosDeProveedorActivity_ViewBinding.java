/*
 * Attaches a debouncing click listener to btn_cerrar, found under the given root view, that calls
 * onClickBack; unbind detaches it again.
 */
package com.calvanix.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvanix.R;

public class PropietariosDeProveedorActivity_ViewBinding implements Unbinder {
  private PropietariosDeProveedorActivity target;

  private View viewBtnCerrar;

  @UiThread
  public PropietariosDeProveedorActivity_ViewBinding(PropietariosDeProveedorActivity target) {
    // Without an explicit root, the whole window decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PropietariosDeProveedorActivity_ViewBinding(final PropietariosDeProveedorActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails when btn_cerrar is absent from the layout, naming the bound method in
    // its message.
    view = Utils.findRequiredView(source, R.id.btn_cerrar, "method 'onClickBack'");
    viewBtnCerrar = view;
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
    PropietariosDeProveedorActivity target = this.target;
    // unbind works once: the target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewBtnCerrar.setOnClickListener(null);
    viewBtnCerrar = null;
  }
}
