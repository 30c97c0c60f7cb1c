/*
 * Binds and clears the three view fields of the suppliers fragment. The constructor looks up each
 * id in the inflated view and casts it to the field's type, failing with the quoted field name
 * when the view is missing or of another type. unbind sets the fields to null so the fragment no
 * longer holds the old view hierarchy.
 */
package com.calvanix.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvanix.R;

public class ProveedoresHabitualesFragment_ViewBinding implements Unbinder {
  private ProveedoresHabitualesFragment target;

  @UiThread
  public ProveedoresHabitualesFragment_ViewBinding(ProveedoresHabitualesFragment target,
      View source) {
    this.target = target;

    target.rlNoTienesContactos = Utils.findRequiredViewAsType(source, R.id.FPH_relativelayout_notienescontactos, "field 'rlNoTienesContactos'", RelativeLayout.class);
    target.rlListaContactos = Utils.findRequiredViewAsType(source, R.id.FPH_relativelayout_listadocontactos, "field 'rlListaContactos'", RelativeLayout.class);
    target.recyclerProveedores = Utils.findRequiredViewAsType(source, R.id.FPH_recyclerview_contactoscloud, "field 'recyclerProveedores'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProveedoresHabitualesFragment target = this.target;
    // A second unbind call throws here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlNoTienesContactos = null;
    target.rlListaContactos = null;
    target.recyclerProveedores = null;
  }
}
