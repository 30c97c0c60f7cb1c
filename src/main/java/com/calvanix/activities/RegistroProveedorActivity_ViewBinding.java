/*
 * Binds the one RoundedImageView of RegistroProveedorActivity to target's
 * IIGAImageviewFotoinvitado field with no click listeners, and nulls that field on unbind.
 */
package com.calvanix.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvanix.R;
import com.calvanix.views.RoundedImageView;

public class RegistroProveedorActivity_ViewBinding implements Unbinder {
  private RegistroProveedorActivity target;

  @UiThread
  public RegistroProveedorActivity_ViewBinding(RegistroProveedorActivity target) {
    // Searches the whole window through its decor view, so the content view must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistroProveedorActivity_ViewBinding(RegistroProveedorActivity target, View source) {
    this.target = target;

    target.IIGAImageviewFotoinvitado = Utils.findRequiredViewAsType(source, R.id.IIGA_imageview_fotoinvitado, "field 'IIGAImageviewFotoinvitado'", RoundedImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistroProveedorActivity target = this.target;
    // A second unbind throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.IIGAImageviewFotoinvitado = null;
  }
}
