/*
 * Binds MiAccesoActivity's code image to its field and its back view to onClickBack through a
 * listener that filters rapid repeat clicks. unbind clears both and may run only once.
 */
package com.calvanix.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvanix.R;

public class MiAccesoActivity_ViewBinding implements Unbinder {
  private MiAccesoActivity target;

  /**
   * Holds the back view so unbind can remove its listener, which captures the activity.
   */
  private View view2131296772;

  @UiThread
  public MiAccesoActivity_ViewBinding(MiAccesoActivity target) {
    // Looks up both ids from the window's decor view, so binding must follow setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MiAccesoActivity_ViewBinding(final MiAccesoActivity target, View source) {
    this.target = target;

    View view;
    target.imagenCodigo = Utils.findRequiredViewAsType(source, R.id.MIA_imagen_codigo, "field 'imagenCodigo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.MIA_relativelayout_back, "method 'onClickBack'");
    view2131296772 = view;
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
    MiAccesoActivity target = this.target;
    // Throws on a second call because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imagenCodigo = null;

    view2131296772.setOnClickListener(null);
    view2131296772 = null;
  }
}
