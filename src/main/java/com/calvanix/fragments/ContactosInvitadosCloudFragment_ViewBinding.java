/*
 * Connects the three view fields of ContactosInvitadosCloudFragment to views in an inflated
 * layout, and disconnects them again. The constructor looks up each view by id in source and
 * writes it into the fragment's field. unbind sets those fields back to null so the fragment no
 * longer holds the views.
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

public class ContactosInvitadosCloudFragment_ViewBinding implements Unbinder {
  private ContactosInvitadosCloudFragment target;

  @UiThread
  public ContactosInvitadosCloudFragment_ViewBinding(ContactosInvitadosCloudFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // requested class. The quoted field name is used in that error message.
    target.rlNoTienesContactos = Utils.findRequiredViewAsType(source, R.id.CIC_relativelayout_notienescontactos, "field 'rlNoTienesContactos'", RelativeLayout.class);
    target.rlListaContactos = Utils.findRequiredViewAsType(source, R.id.CIC_relativelayout_listadocontactos, "field 'rlListaContactos'", RelativeLayout.class);
    target.recyclerContactos = Utils.findRequiredViewAsType(source, R.id.CIC_recyclerview_contactoscloud, "field 'recyclerContactos'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactosInvitadosCloudFragment target = this.target;
    // A binding can be cleared only once: a second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlNoTienesContactos = null;
    target.rlListaContactos = null;
    target.recyclerContactos = null;
  }
}
