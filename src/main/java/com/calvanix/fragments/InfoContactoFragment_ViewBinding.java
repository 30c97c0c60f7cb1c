/*
 * Connects the four view fields of InfoContactoFragment to views in an inflated layout, and
 * disconnects them again. The constructor finds each view by its id in source and assigns it to
 * the fragment. unbind nulls every one of those fields so the fragment no longer refers to the
 * views.
 */
package com.calvanix.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvanix.R;

public class InfoContactoFragment_ViewBinding implements Unbinder {
  private InfoContactoFragment target;

  @UiThread
  public InfoContactoFragment_ViewBinding(InfoContactoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not the requested class.
    // The quoted field name is used in the error text.
    target.imgFoto = Utils.findRequiredViewAsType(source, R.id.IA_imageview_foto, "field 'imgFoto'", ImageView.class);
    target.txtNombre = Utils.findRequiredViewAsType(source, R.id.IA_textview_nombre, "field 'txtNombre'", TextView.class);
    target.txtFecha = Utils.findRequiredViewAsType(source, R.id.IA_textview_fecha, "field 'txtFecha'", TextView.class);
    target.txtHora = Utils.findRequiredViewAsType(source, R.id.IA_textview_hora, "field 'txtHora'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoContactoFragment target = this.target;
    // Only one unbind per binding is allowed: a repeated call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgFoto = null;
    target.txtNombre = null;
    target.txtFecha = null;
    target.txtHora = null;
  }
}
