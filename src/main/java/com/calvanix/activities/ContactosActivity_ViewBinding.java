/*
 * Looks up every view that ContactosActivity binds by id under a root view, stores them in the
 * activity's fields and attaches click listeners that forward to the activity's handler methods.
 * The lookups are ButterKnife's required kind, which fail if an id is absent from the layout, so
 * binding has to happen after the content view is set. unbind reverses the work: it clears the
 * activity's fields and detaches each listener, and it can run only once.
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

public class ContactosActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the activity's fields; set to null by unbind, which is how a second
   * unbind call is detected.
   */
  private ContactosActivity target;

  /**
   * Each view that gets a click listener is also kept here so unbind can detach it, including
   * back, search, cancel and add-contact, which have no field in the activity.
   */
  private View viewTransparencia;

  private View viewBack;

  private View viewBuscar;

  private View viewCancel;

  private View viewAddContact;

  @UiThread
  public ContactosActivity_ViewBinding(ContactosActivity target) {
    // Searches from the window's decor view, so ContactosActivity calls bind only after
    // setContentView, as its onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactosActivity_ViewBinding(final ContactosActivity target, View source) {
    this.target = target;

    // Reused for each view that receives a listener, both before and after it is stored in its own
    // field.
    View view;
    target.rlActionBarNormal = Utils.findRequiredViewAsType(source, R.id.CA_relativelayout_actionbarnormal, "field 'rlActionBarNormal'", RelativeLayout.class);
    target.rlActionBarBuscar = Utils.findRequiredViewAsType(source, R.id.CA_relativelayout_actionbarbuscar, "field 'rlActionBarBuscar'", RelativeLayout.class);
    target.editBuscarNombre = Utils.findRequiredViewAsType(source, R.id.CA_edittext_buscarnombre, "field 'editBuscarNombre'", EditText.class);
    target.rlListadosContactos = Utils.findRequiredViewAsType(source, R.id.CA_relativelayout_listadoscontactos, "field 'rlListadosContactos'", RelativeLayout.class);
    target.rlContactosBuscados = Utils.findRequiredViewAsType(source, R.id.CA_relativelayout_busquedacontactos, "field 'rlContactosBuscados'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.CA_view_transparencia, "field 'viewTransparencia' and method 'onClickTrans'");
    target.viewTransparencia = view;
    viewTransparencia = view;
    // The debouncing wrapper drops repeated taps that arrive in quick succession, so a double tap
    // calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTrans();
      }
    });
    target.recyclerContactosFiltrados = Utils.findRequiredViewAsType(source, R.id.CA_recyclerview_contactosfiltrados, "field 'recyclerContactosFiltrados'", RecyclerView.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", SlidingTabLayout.class);
    view = Utils.findRequiredView(source, R.id.CA_relativelayout_back, "method 'onClickBack'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.CA_relativelayout_buscar, "method 'onClickSearch'");
    viewBuscar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.CA_textview_cancel, "method 'onClickCancel'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.CA_textview_aniadircontacto, "method 'onClickAddContact'");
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
    ContactosActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlActionBarNormal = null;
    target.rlActionBarBuscar = null;
    target.editBuscarNombre = null;
    target.rlListadosContactos = null;
    target.rlContactosBuscados = null;
    target.viewTransparencia = null;
    target.recyclerContactosFiltrados = null;
    target.pager = null;
    target.tabs = null;

    // Removing the listeners drops the anonymous classes' references back to the activity.
    viewTransparencia.setOnClickListener(null);
    viewTransparencia = null;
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
