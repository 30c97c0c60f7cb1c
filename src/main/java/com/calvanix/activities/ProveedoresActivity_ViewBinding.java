/*
 * Connects ProveedoresActivity's @BindView fields and @OnClick methods to views under a root view,
 * and undoes both in unbind. Nine fields are looked up by id and type-checked. Five views get
 * debouncing click listeners that call the matching handler. The listener views are kept in
 * private fields so that unbind can detach them after the activity fields are nulled.
 */
package com.calvanix.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvanix.R;
import com.calvanix.utils.SlidingTabLayout;

public class ProveedoresActivity_ViewBinding implements Unbinder {
  private ProveedoresActivity target;

  /**
   * Views kept only so that their click listeners can be removed in unbind.
   */
  private View viewBack;

  private View viewBuscar;

  private View viewCancel;

  private View viewTrans;

  private View viewAddContact;

  @UiThread
  public ProveedoresActivity_ViewBinding(ProveedoresActivity target) {
    // Without an explicit root, lookups search the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProveedoresActivity_ViewBinding(final ProveedoresActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails if the id is missing or the view is not of the given class; the
    // string names the field for that message.
    target.rlActionBarNormal = Utils.findRequiredViewAsType(source, R.id.AP_relativelayout_actionbarnormal, "field 'rlActionBarNormal'", RelativeLayout.class);
    target.rlActionBarBuscar = Utils.findRequiredViewAsType(source, R.id.AP_relativelayout_actionbarbuscar, "field 'rlActionBarBuscar'", RelativeLayout.class);
    target.editBuscarNombre = Utils.findRequiredViewAsType(source, R.id.AP_edittext_buscarnombre, "field 'editBuscarNombre'", EditText.class);
    target.rlListadosContactos = Utils.findRequiredViewAsType(source, R.id.AP_relativelayout_listadoscontactos, "field 'rlListadosContactos'", RelativeLayout.class);
    target.rlContactosBuscados = Utils.findRequiredViewAsType(source, R.id.AP_relativelayout_busquedacontactos, "field 'rlContactosBuscados'", RelativeLayout.class);
    // AP_view_transparencia is both a field and a click target, so it is stored both in the
    // activity and in viewTrans.
    view = Utils.findRequiredView(source, R.id.AP_view_transparencia, "field 'viewTransparencia' and method 'onClickTrans'");
    target.viewTransparencia = view;
    viewTrans = view;
    // Debouncing listeners ignore a rapid second click, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTrans();
      }
    });
    target.recyclerContactosFiltrados = Utils.findRequiredViewAsType(source, R.id.AP_recyclerview_contactosfiltrados, "field 'recyclerContactosFiltrados'", RecyclerView.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", SlidingTabLayout.class);
    // The back, search, cancel and add views are only click targets, not fields of the activity.
    view = Utils.findRequiredView(source, R.id.AP_relativelayout_back, "method 'onClickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.AP_relativelayout_buscar, "method 'onClickSearch'");
    viewBuscar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.AP_textview_cancel, "method 'onClickCancel'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.AP_textview_aniadirproveedor, "method 'onClickAddContact'");
    viewAddContact = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddContact();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProveedoresActivity target = this.target;
    // unbind may run once: the target is cleared first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so that the activity holds no views after unbind.
    target.rlActionBarNormal = null;
    target.rlActionBarBuscar = null;
    target.editBuscarNombre = null;
    target.rlListadosContactos = null;
    target.rlContactosBuscados = null;
    target.viewTransparencia = null;
    target.recyclerContactosFiltrados = null;
    target.pager = null;
    target.tabs = null;

    // Listeners are removed through the views kept at bind time, since the activity has no fields
    // for most of them.
    viewTrans.setOnClickListener(null);
    viewTrans = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewBuscar.setOnClickListener(null);
    viewBuscar = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewAddContact.setOnClickListener(null);
    viewAddContact = null;
  }
}
