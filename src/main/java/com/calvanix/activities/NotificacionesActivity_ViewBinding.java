/*
 * Connects the notifications activity to its layout. Three views are looked up by id and stored in
 * its fields, and the back button's clicks go to onClickBack through a listener that suppresses
 * rapid repeat clicks. unbind clears the fields and the listener and throws if called a second
 * time.
 */
package com.calvanix.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvanix.R;

public class NotificacionesActivity_ViewBinding implements Unbinder {
  private NotificacionesActivity target;

  private View view2131296802;

  @UiThread
  public NotificacionesActivity_ViewBinding(NotificacionesActivity target) {
    // The decor view is the search root, so the content view must already be set or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificacionesActivity_ViewBinding(final NotificacionesActivity target, View source) {
    this.target = target;

    View view;
    target.rlNotificaciones = Utils.findRequiredViewAsType(source, R.id.NA_relativelayout_notificaciones, "field 'rlNotificaciones'", RelativeLayout.class);
    target.rlNoTienesNotificaciones = Utils.findRequiredViewAsType(source, R.id.NA_relativelayout_notienesnotificaciones, "field 'rlNoTienesNotificaciones'", RelativeLayout.class);
    target.recyclerNotificaciones = Utils.findRequiredViewAsType(source, R.id.NA_recyclerview_notificaciones, "field 'recyclerNotificaciones'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.NA_relativelayout_back, "method 'onClickBack'");
    // Stored only so unbind can remove the listener, which captured the activity.
    view2131296802 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificacionesActivity target = this.target;
    // target becomes null on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlNotificaciones = null;
    target.rlNoTienesNotificaciones = null;
    target.recyclerNotificaciones = null;

    view2131296802.setOnClickListener(null);
    view2131296802 = null;
  }
}
