/*
 * Connects the three view fields of ProveedoresEventualesFragment to views in an inflated layout,
 * and disconnects them again. The constructor looks up each view by id in source and writes it
 * into the fragment. unbind resets those fields to null so the fragment no longer holds the views.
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

public class ProveedoresEventualesFragment_ViewBinding implements Unbinder {
  private ProveedoresEventualesFragment target;

  @UiThread
  public ProveedoresEventualesFragment_ViewBinding(ProveedoresEventualesFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not the
    // requested class. The quoted field name goes into the message.
    target.rlNoTienesContactos = Utils.findRequiredViewAsType(source, R.id.FPH_relativelayout_notienescontactos, "field 'rlNoTienesContactos'", RelativeLayout.class);
    target.rlListaContactos = Utils.findRequiredViewAsType(source, R.id.FPH_relativelayout_listadocontactos, "field 'rlListaContactos'", RelativeLayout.class);
    target.recyclerProveedores = Utils.findRequiredViewAsType(source, R.id.FPH_recyclerview_contactoscloud, "field 'recyclerProveedores'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProveedoresEventualesFragment target = this.target;
    // unbind works once: after the first call, target is null and any further call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlNoTienesContactos = null;
    target.rlListaContactos = null;
    target.recyclerProveedores = null;
  }
}
