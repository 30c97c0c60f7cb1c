/*
 * Binds SoporteActivity's four contact text fields and four content layouts to views found under a
 * root view, and wires two clickable layouts to the activity's onClickBack and onClicklegal
 * methods. The constructor must run on the UI thread once the views exist, because each
 * Utils.findRequired call throws if its id is missing. The two clicked views are kept in fields so
 * that unbind can detach their listeners. unbind nulls every bound field and empties target first,
 * so a second call fails fast.
 */
package com.calvanix.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvanix.R;

public class SoporteActivity_ViewBinding implements Unbinder {
  private SoporteActivity target;

  private View view2131297230;

  private View view2131296961;

  @UiThread
  public SoporteActivity_ViewBinding(SoporteActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole window hierarchy
    // rather than one sub-tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SoporteActivity_ViewBinding(final SoporteActivity target, View source) {
    this.target = target;

    View view;
    target.txtEmailAdministrador = Utils.findRequiredViewAsType(source, R.id.SA_textview_emailadministrador, "field 'txtEmailAdministrador'", TextView.class);
    target.txtTelefonoAdministrador = Utils.findRequiredViewAsType(source, R.id.SA_textview_telefonoadministrador, "field 'txtTelefonoAdministrador'", TextView.class);
    target.txtEmailGarita = Utils.findRequiredViewAsType(source, R.id.SA_textview_emailgarita, "field 'txtEmailGarita'", TextView.class);
    target.txtTelefonoGarita = Utils.findRequiredViewAsType(source, R.id.SA_textview_telefonogarita, "field 'txtTelefonoGarita'", TextView.class);
    target.contentGuard = Utils.findRequiredViewAsType(source, R.id.content_guard, "field 'contentGuard'", PercentRelativeLayout.class);
    target.contentGuardEmpty = Utils.findRequiredViewAsType(source, R.id.content_guard_empty, "field 'contentGuardEmpty'", PercentRelativeLayout.class);
    target.contentAdmin = Utils.findRequiredViewAsType(source, R.id.content_admin, "field 'contentAdmin'", PercentRelativeLayout.class);
    target.contentAdminEmpty = Utils.findRequiredViewAsType(source, R.id.content_admin_empty, "field 'contentAdminEmpty'", PercentRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.sa_relativelayout_back, "method 'onClickBack'");
    view2131297230 = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself, so a
    // quick double tap does not call onClickBack twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.SA_relativelayout_verbases, "method 'onClicklegal'");
    view2131296961 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicklegal();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SoporteActivity target = this.target;
    // target doubles as the bound flag: once it is null, any further unbind throws instead of
    // touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtEmailAdministrador = null;
    target.txtTelefonoAdministrador = null;
    target.txtEmailGarita = null;
    target.txtTelefonoGarita = null;
    target.contentGuard = null;
    target.contentGuardEmpty = null;
    target.contentAdmin = null;
    target.contentAdminEmpty = null;

    // Removing the listeners lets the views stop holding the anonymous listeners, which capture
    // the activity.
    view2131297230.setOnClickListener(null);
    view2131297230 = null;
    view2131296961.setOnClickListener(null);
    view2131296961 = null;
  }
}
