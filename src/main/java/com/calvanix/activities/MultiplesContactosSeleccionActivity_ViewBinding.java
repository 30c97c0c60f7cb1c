/*
 * Connects the contact-selection activity to its layout. It looks up views by id under a root
 * view, stores them in the activity's fields, and sends four buttons' clicks to the activity's
 * handler methods. Each lookup is required and throws when the id is absent, so the content view
 * must already be set. unbind undoes both steps and may be called only once.
 */
package com.calvanix.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvanix.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class MultiplesContactosSeleccionActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is also how a second unbind call is detected.
   */
  private MultiplesContactosSeleccionActivity target;

  /**
   * This field and the other three view fields are kept only so unbind can remove the click
   * listeners attached here.
   */
  private View view2131297024;

  private View view2131297015;

  private View view2131297021;

  private View view2131297016;

  @UiThread
  public MultiplesContactosSeleccionActivity_ViewBinding(
      MultiplesContactosSeleccionActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's hierarchy can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MultiplesContactosSeleccionActivity_ViewBinding(
      final MultiplesContactosSeleccionActivity target, View source) {
    this.target = target;

    View view;
    // This view is both a field and a click target, so it is found untyped first and then cast,
    // instead of through a typed lookup.
    view = Utils.findRequiredView(source, R.id.btn_ver_miembros, "field 'btnVerMiembros' and method 'onClickShowMembers'");
    target.btnVerMiembros = Utils.castView(view, R.id.btn_ver_miembros, "field 'btnVerMiembros'", TextView.class);
    view2131297024 = view;
    // The debouncing listener suppresses rapid repeated clicks, so a double tap calls
    // onClickShowMembers once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShowMembers();
      }
    });
    target.txtSeleccionados = Utils.findRequiredViewAsType(source, R.id.txt_seleccionados, "field 'txtSeleccionados'", TextView.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    // container is bound as a plain View, so no cast or type check applies.
    target.container = Utils.findRequiredView(source, R.id.container_filtrados, "field 'container'");
    target.smartTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'smartTabLayout'", SmartTabLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_cerrar, "method 'onClickClose'");
    view2131297015 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_lupa, "method 'onClickSearch'");
    view2131297021 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_crear_contacto, "method 'onClickCreateContact'");
    view2131297016 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCreateContact();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiplesContactosSeleccionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnVerMiembros = null;
    target.txtSeleccionados = null;
    target.pager = null;
    target.container = null;
    target.smartTabLayout = null;

    // Removing each listener drops the anonymous instance that captured the activity, so the
    // binding no longer reaches it through these views.
    view2131297024.setOnClickListener(null);
    view2131297024 = null;
    view2131297015.setOnClickListener(null);
    view2131297015 = null;
    view2131297021.setOnClickListener(null);
    view2131297021 = null;
    view2131297016.setOnClickListener(null);
    view2131297016 = null;
  }
}
