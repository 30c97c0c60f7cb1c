/*
 * Binds RegistroExpressActivity's guest photo field to a RoundedImageView found by the id
 * IIGA_imageview_fotoinvitado, with no click handling, and unbind nulls that field again.
 */
package com.calvanix.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvanix.R;
import com.calvanix.views.RoundedImageView;

public class RegistroExpressActivity_ViewBinding implements Unbinder {
  private RegistroExpressActivity target;

  @UiThread
  public RegistroExpressActivity_ViewBinding(RegistroExpressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistroExpressActivity_ViewBinding(RegistroExpressActivity target, View source) {
    this.target = target;

    // The lookup throws if the id is missing from the source or the view is not a
    // RoundedImageView, so a layout lacking it fails at bind time.
    target.IIGAImageviewFotoinvitado = Utils.findRequiredViewAsType(source, R.id.IIGA_imageview_fotoinvitado, "field 'IIGAImageviewFotoinvitado'", RoundedImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistroExpressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.IIGAImageviewFotoinvitado = null;
  }
}
