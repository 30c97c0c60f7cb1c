/*
 * Binds ContactosAgendaFragment's four view fields to views found in the inflated layout and sets
 * them back to null on unbind.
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

public class ContactosAgendaFragment_ViewBinding implements Unbinder {
  private ContactosAgendaFragment target;

  @UiThread
  public ContactosAgendaFragment_ViewBinding(ContactosAgendaFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source, naming the field in the message; the
    // typed lookups also check the view's class.
    target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
    target.rlNoTienesContactos = Utils.findRequiredViewAsType(source, R.id.CIC_relativelayout_notienescontactos, "field 'rlNoTienesContactos'", RelativeLayout.class);
    target.rlListaContactos = Utils.findRequiredViewAsType(source, R.id.CIC_relativelayout_listadocontactos, "field 'rlListaContactos'", RelativeLayout.class);
    target.recyclerContactos = Utils.findRequiredViewAsType(source, R.id.CIC_recyclerview_contactoscloud, "field 'recyclerContactos'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactosAgendaFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws; nulling the fields drops the
    // fragment's references to the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loading = null;
    target.rlNoTienesContactos = null;
    target.rlListaContactos = null;
    target.recyclerContactos = null;
  }
}
