/*
 * Generated binder for MiembrosEventoActiyity: it assigns the recycler and add-button fields and
 * routes clicks on the add and show-details views to `onClickAdd` and `onClickShowDetails`.
 * `unbind()` clears the fields and listeners and throws if called a second time.
 */
package com.calvanix.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvanix.R;

public class MiembrosEventoActiyity_ViewBinding implements Unbinder {
  private MiembrosEventoActiyity target;

  private View btnAddView;
  private View btnVerDetallesView;

  @UiThread
  public MiembrosEventoActiyity_ViewBinding(MiembrosEventoActiyity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MiembrosEventoActiyity_ViewBinding(final MiembrosEventoActiyity target, View source) {
    this.target = target;

    View view;
    target.recycler = Utils
        .findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    // The add view is both a field and a click target, so it is found once, cast to TextView, and
    // given the listener.
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'txtAdd' and method 'onClickAdd'");
    target.txtAdd = Utils.castView(view, R.id.btn_add, "field 'txtAdd'", TextView.class);
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAdd();
      }
    });
    // The show-details view has no field, so only its listener and stored reference exist.
    view = Utils.findRequiredView(source, R.id.btn_ver_detalles, "method 'onClickShowDetails'");
    btnVerDetallesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShowDetails();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MiembrosEventoActiyity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycler = null;
    target.txtAdd = null;

    // Removing the listeners lets the views drop the anonymous classes that hold the activity.
    btnAddView.setOnClickListener(null);
    btnAddView = null;
    btnVerDetallesView.setOnClickListener(null);
    btnVerDetallesView = null;
  }
}
