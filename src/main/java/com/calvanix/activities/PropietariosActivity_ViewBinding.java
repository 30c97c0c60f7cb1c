/*
 * Connects PropietariosActivity's annotated view fields and its close-button click to views found
 * under a root view, and releases them again on unbind. Each binding object serves one activity
 * and can be unbound once.
 */
package com.calvanix.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvanix.R;
import com.calvanix.commons.components.RecyclerViewFastScroller;

public class PropietariosActivity_ViewBinding implements Unbinder {
  private PropietariosActivity target;

  /**
   * Keeps the close button so that unbind can remove the listener set on it.
   */
  private View view2131297015;

  @UiThread
  public PropietariosActivity_ViewBinding(PropietariosActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set, as onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PropietariosActivity_ViewBinding(final PropietariosActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception when the id is missing or the view has another type; the
    // quoted text names the field in that message.
    target.edtSearch = Utils.findRequiredViewAsType(source, R.id.edt_buscar, "field 'edtSearch'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.fastScroller = Utils.findRequiredViewAsType(source, R.id.fastscroller, "field 'fastScroller'", RecyclerViewFastScroller.class);
    target.swipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefresh'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_cerrar, "method 'onClickBack'");
    view2131297015 = view;
    // The debouncing listener drops taps that follow another one closely, so a double tap calls
    // onClickBack once.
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
    PropietariosActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtSearch = null;
    target.recyclerView = null;
    target.fastScroller = null;
    // Clearing the fields stops the activity from holding on to its views after unbind.
    target.swipeRefresh = null;

    view2131297015.setOnClickListener(null);
    view2131297015 = null;
  }
}
