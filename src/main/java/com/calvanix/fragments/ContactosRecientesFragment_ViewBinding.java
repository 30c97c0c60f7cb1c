/*
 * Connects the three view fields of ContactosRecientesFragment to views in an inflated layout, and
 * disconnects them again. The constructor finds each view by id in source and assigns it to the
 * fragment. unbind sets every bound field back to null so the fragment drops its references to the
 * views.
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

public class ContactosRecientesFragment_ViewBinding implements Unbinder {
  private ContactosRecientesFragment target;

  @UiThread
  public ContactosRecientesFragment_ViewBinding(ContactosRecientesFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has a different class. The
    // quoted field name appears in that error.
    target.rlNoTienesContactos = Utils.findRequiredViewAsType(source, R.id.CIC_relativelayout_notienescontactos, "field 'rlNoTienesContactos'", RelativeLayout.class);
    target.rlListaContactos = Utils.findRequiredViewAsType(source, R.id.CIC_relativelayout_listadocontactos, "field 'rlListaContactos'", RelativeLayout.class);
    target.recyclerContactos = Utils.findRequiredViewAsType(source, R.id.CIC_recyclerview_contactoscloud, "field 'recyclerContactos'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactosRecientesFragment target = this.target;
    // Clearing twice is rejected: after the first unbind, target is null and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlNoTienesContactos = null;
    target.rlListaContactos = null;
    target.recyclerContactos = null;
  }
}
