/*
 * Binds PermanentesActivity's views to its fields and routes taps on five views to the activity's
 * handlers, following Butter Knife's Unbinder contract. The constructor looks up each id under the
 * given root, stores the typed views on the activity, and installs a debouncing click listener
 * where a handler is declared. Views with a listener are also held in private fields here. unbind
 * uses them to detach every listener after clearing the activity's fields, and it can succeed only
 * once.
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

public class PermanentesActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; that null is what makes a second unbind throw.
   */
  private PermanentesActivity target;

  /**
   * Each of these holds a view with a click listener, kept only so unbind can remove it.
   */
  private View transparenciaView;
  private View backView;
  private View buscarView;
  private View cancelView;
  private View aniadirView;

  @UiThread
  public PermanentesActivity_ViewBinding(PermanentesActivity target) {
    // The decor view covers the whole window, so the ids resolve only once the activity's content
    // view is in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PermanentesActivity_ViewBinding(final PermanentesActivity target, View source) {
    this.target = target;

    View view;
    target.rlActionBarNormal = Utils.findRequiredViewAsType(source, R.id.CA_relativelayout_actionbarnormal, "field 'rlActionBarNormal'", RelativeLayout.class);
    target.rlActionBarBuscar = Utils.findRequiredViewAsType(source, R.id.CA_relativelayout_actionbarbuscar, "field 'rlActionBarBuscar'", RelativeLayout.class);
    target.editBuscarNombre = Utils.findRequiredViewAsType(source, R.id.CA_edittext_buscarnombre, "field 'editBuscarNombre'", EditText.class);
    target.rlListadosContactos = Utils.findRequiredViewAsType(source, R.id.CA_relativelayout_listadoscontactos, "field 'rlListadosContactos'", RelativeLayout.class);
    target.rlContactosBuscados = Utils.findRequiredViewAsType(source, R.id.CA_relativelayout_busquedacontactos, "field 'rlContactosBuscados'", RelativeLayout.class);
    // Bound both to a field and to onClickTrans, whose body is empty; the listener still makes the
    // overlay consume taps.
    view = Utils.findRequiredView(source, R.id.CA_view_transparencia, "field 'viewTransparencia' and method 'onClickTrans'");
    target.viewTransparencia = view;
    transparenciaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTrans();
      }
    });
    target.recyclerContactosFiltrados = Utils.findRequiredViewAsType(source, R.id.CA_recyclerview_contactosfiltrados, "field 'recyclerContactosFiltrados'", RecyclerView.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", SlidingTabLayout.class);
    // Back, search, cancel and add views are not stored on the activity; they only carry handlers,
    // each behind a debouncing listener that drops a repeat tap arriving before the first one is
    // handled.
    view = Utils.findRequiredView(source, R.id.CA_relativelayout_back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.CA_relativelayout_buscar, "method 'onClickSearch'");
    buscarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.CA_textview_cancel, "method 'onClickCancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.CA_textview_aniadircontacto, "method 'onClickAddContact'");
    aniadirView = view;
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
    // Kept in a local so the activity's fields can be cleared after the binding's own reference is
    // dropped.
    PermanentesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's bound fields are null, so its own code cannot touch them.
    target.rlActionBarNormal = null;
    target.rlActionBarBuscar = null;
    target.editBuscarNombre = null;
    target.rlListadosContactos = null;
    target.rlContactosBuscados = null;
    target.viewTransparencia = null;
    target.recyclerContactosFiltrados = null;
    target.pager = null;
    target.tabs = null;

    // The listeners capture the activity, so detaching them removes the last references this
    // binding created from views back to it.
    transparenciaView.setOnClickListener(null);
    transparenciaView = null;
    backView.setOnClickListener(null);
    backView = null;
    buscarView.setOnClickListener(null);
    buscarView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    aniadirView.setOnClickListener(null);
    aniadirView = null;
  }
}
