/*
 * Connects the close button of PropietariosDeInvitacionesActivity to its onClickBack method and
 * removes that listener on unbind; no view fields are bound.
 */
package com.calvanix.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvanix.R;

public class PropietariosDeInvitacionesActivity_ViewBinding implements Unbinder {
  private PropietariosDeInvitacionesActivity target;

  /**
   * Kept so that unbind can clear the close button's listener.
   */
  private View view2131297015;

  @UiThread
  public PropietariosDeInvitacionesActivity_ViewBinding(PropietariosDeInvitacionesActivity target) {
    // Takes the decor view as the root, so it needs the content view to be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PropietariosDeInvitacionesActivity_ViewBinding(final PropietariosDeInvitacionesActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_cerrar, "method 'onClickBack'");
    view2131297015 = view;
    // The debouncing listener turns a quick double tap into a single onClickBack call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PropietariosDeInvitacionesActivity target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131297015.setOnClickListener(null);
    view2131297015 = null;
  }
}
