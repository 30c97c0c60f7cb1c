/*
 * Binds RegistroAutorizadoActivity's guest photo field to the RoundedImageView with id
 * IIGA_imageview_fotoinvitado, and clears it again in unbind, which may run only once.
 */
package com.calvanix.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvanix.R;
import com.calvanix.views.RoundedImageView;

public class RegistroAutorizadoActivity_ViewBinding implements Unbinder {
  private RegistroAutorizadoActivity target;

  @UiThread
  public RegistroAutorizadoActivity_ViewBinding(RegistroAutorizadoActivity target) {
    // The decor view is searched, so the layout holding that id must already be set; if the id is
    // absent, the lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistroAutorizadoActivity_ViewBinding(RegistroAutorizadoActivity target, View source) {
    this.target = target;

    target.IIGAImageviewFotoinvitado = Utils.findRequiredViewAsType(source, R.id.IIGA_imageview_fotoinvitado, "field 'IIGAImageviewFotoinvitado'", RoundedImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistroAutorizadoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.IIGAImageviewFotoinvitado = null;
  }
}
