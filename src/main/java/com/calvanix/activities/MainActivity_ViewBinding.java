/*
 * Wires MainActivity's views to its fields and click handlers, and undoes that wiring on request.
 * The constructor looks up each required view under a root view and casts it into the matching
 * activity field. Clickable views also get a listener that forwards to one activity method. Views
 * that only receive clicks are kept in this object's own fields rather than in the activity.
 * unbind reverses both steps and can run only once, because it clears the stored activity and
 * throws when it finds it already cleared.
 */
package com.calvanix.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SlidingPaneLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.calvanix.R;

/**
 * Implements ButterKnife's Unbinder, so whoever creates the binding keeps it and calls unbind when
 * the activity's views should be released.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind reads it, sets it to null, and treats null as the sign that the
   * bindings were already cleared.
   */
  private MainActivity target;

  /**
   * Each of these view fields keeps one view that received a click listener, so unbind can remove
   * that listener later; they are filled in the constructor and set to null by unbind.
   */
  private View view2131296754;

  private View view2131296755;

  private View view2131296737;

  private View view2131296267;

  private View view2131296266;

  private View view2131296268;

  private View view2131296265;

  private View view2131296750;

  private View view2131297133;

  private View view2131297134;

  private View view2131296745;

  private View view2131296762;

  private View view2131296761;

  private View view2131296753;

  private View view2131296760;

  private View view2131296759;

  private View view2131296752;

  private View view2131296758;

  private View view2131296748;

  private View view2131296744;

  /**
   * Uses the window's decor view as the search root, so every id is looked up across the whole
   * window; this only works after the activity has set its content view, otherwise the first
   * required lookup fails.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Reused for each view that needs a listener, whether or not it also goes into an activity
    // field.
    View view;
    target.slidingPane = Utils.findRequiredViewAsType(source, R.id.MA_drawerLayout_drawer, "field 'slidingPane'", SlidingPaneLayout.class);
    target.rlListado = Utils.findRequiredViewAsType(source, R.id.MA_relativelayout_listado, "field 'rlListado'", RelativeLayout.class);
    target.rlCalendario = Utils.findRequiredViewAsType(source, R.id.MA_relativelayout_calendario, "field 'rlCalendario'", RelativeLayout.class);
    target.rlNoInvitaciones = Utils.findRequiredViewAsType(source, R.id.MA_relativelayout_noinvitaciones, "field 'rlNoInvitaciones'", RelativeLayout.class);
    // Views that get a click handler are found untyped first and then cast into the field, so the
    // same reference can also be stored below and given the listener.
    view = Utils.findRequiredView(source, R.id.MA_relativelayout_modocalendario, "field 'rlMuestraCalendario' and method 'onClickShowCalendar'");
    target.rlMuestraCalendario = Utils.castView(view, R.id.MA_relativelayout_modocalendario, "field 'rlMuestraCalendario'", RelativeLayout.class);
    view2131296754 = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the main thread has
    // re-enabled clicks, so a fast double tap calls onClickShowCalendar once; the listener
    // captures target, which is why unbind has to detach it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShowCalendar();
      }
    });
    view = Utils.findRequiredView(source, R.id.MA_relativelayout_modolista, "field 'rlMuestraListado' and method 'onClickShowList'");
    target.rlMuestraListado = Utils.castView(view, R.id.MA_relativelayout_modolista, "field 'rlMuestraListado'", RelativeLayout.class);
    view2131296755 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShowList();
      }
    });
    target.imgMuestraCalendario = Utils.findRequiredViewAsType(source, R.id.MA_imageview_modocalendario, "field 'imgMuestraCalendario'", ImageView.class);
    target.imgMuestraListado = Utils.findRequiredViewAsType(source, R.id.MA_imageview_modolista, "field 'imgMuestraListado'", ImageView.class);
    target.rlNotificacion = Utils.findRequiredViewAsType(source, R.id.MA_relativelayout_notificacion, "field 'rlNotificacion'", RelativeLayout.class);
    target.txtNotificacion = Utils.findRequiredViewAsType(source, R.id.MA_textview_notificaciontexto, "field 'txtNotificacion'", TextView.class);
    target.imgCerrarNotificacion = Utils.findRequiredViewAsType(source, R.id.MA_imageview_cerrarnotificacion, "field 'imgCerrarNotificacion'", ImageView.class);
    // castView throws if the view with this id is not a RelativeLayout, since the field is
    // declared as one.
    view = Utils.findRequiredView(source, R.id.MA_imageview_settings, "field 'rlSettings' and method 'onClickSetting'");
    target.rlSettings = Utils.castView(view, R.id.MA_imageview_settings, "field 'rlSettings'", RelativeLayout.class);
    view2131296737 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSetting();
      }
    });
    target.recyclerInvitaciones = Utils.findRequiredViewAsType(source, R.id.MA_recyclerview_invitaciones, "field 'recyclerInvitaciones'", RecyclerView.class);
    target.recyclerInvitacionesPorDia = Utils.findRequiredViewAsType(source, R.id.MA_recyclerview_citasPorDia, "field 'recyclerInvitacionesPorDia'", RecyclerView.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.MA_calendar_calendario, "field 'calendarView'", CompactCalendarView.class);
    target.txtMesAnio = Utils.findRequiredViewAsType(source, R.id.MA_textview_mesanio, "field 'txtMesAnio'", TextView.class);
    target.imgCirculoNotificaciones = Utils.findRequiredViewAsType(source, R.id.MA_imageview_circulonotificaciones, "field 'imgCirculoNotificaciones'", ImageView.class);
    // The action menu only gets a field; the four buttons bound below each carry their own
    // listener and handler.
    target.butAniadir = Utils.findRequiredViewAsType(source, R.id.AH_actionmenu_add, "field 'butAniadir'", FloatingActionMenu.class);
    view = Utils.findRequiredView(source, R.id.AH_floatingactionbutton_invitacion, "field 'butNuevaInvitacion' and method 'onClickNewInvitation'");
    target.butNuevaInvitacion = Utils.castView(view, R.id.AH_floatingactionbutton_invitacion, "field 'butNuevaInvitacion'", FloatingActionButton.class);
    view2131296267 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNewInvitation();
      }
    });
    view = Utils.findRequiredView(source, R.id.AH_floatingactionbutton_evento, "field 'butNuevoEvento' and method 'onClickCreateEvent'");
    target.butNuevoEvento = Utils.castView(view, R.id.AH_floatingactionbutton_evento, "field 'butNuevoEvento'", FloatingActionButton.class);
    view2131296266 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCreateEvent();
      }
    });
    view = Utils.findRequiredView(source, R.id.AH_floatingactionbutton_proveedor, "field 'butNuevoProveedor' and method 'onClickCreateProvider'");
    target.butNuevoProveedor = Utils.castView(view, R.id.AH_floatingactionbutton_proveedor, "field 'butNuevoProveedor'", FloatingActionButton.class);
    view2131296268 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCreateProvider();
      }
    });
    view = Utils.findRequiredView(source, R.id.AH_floatingactionbutton_delivery, "field 'butNuevoDelivery' and method 'onClickCreateDelivery'");
    target.butNuevoDelivery = Utils.castView(view, R.id.AH_floatingactionbutton_delivery, "field 'butNuevoDelivery'", FloatingActionButton.class);
    view2131296265 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCreateDelivery();
      }
    });
    // loadingView is bound without a listener, so only the activity field refers to it.
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.home_loading_view, "field 'loadingView'", LinearLayout.class);
    // From here on, views are bound only for their clicks; no activity field receives them, so
    // this object's fields are the only place the binding keeps them for unbind.
    view = Utils.findRequiredView(source, R.id.MA_relativelayout_menu, "method 'onClickMenu'");
    view2131296750 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMenu();
      }
    });
    // ic_back and ic_next are found under the same root as the MA_ ids and forward to onClickBack
    // and onClickNext.
    view = Utils.findRequiredView(source, R.id.ic_back, "method 'onClickBack'");
    view2131297133 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_next, "method 'onClickNext'");
    view2131297134 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNext();
      }
    });
    // This view and the one bound next both call onClickMenuToggle, so either of them triggers the
    // same handler.
    view = Utils.findRequiredView(source, R.id.MA_relativelayout_home, "method 'onClickMenuToggle'");
    view2131296745 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMenuToggle();
      }
    });
    view = Utils.findRequiredView(source, R.id.MA_relativelayout_toogle, "method 'onClickMenuToggle'");
    view2131296762 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMenuToggle();
      }
    });
    view = Utils.findRequiredView(source, R.id.MA_relativelayout_soporte, "method 'onClickSupport'");
    view2131296761 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSupport();
      }
    });
    view = Utils.findRequiredView(source, R.id.MA_relativelayout_miperfil, "method 'onClickProfile'");
    view2131296753 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.MA_relativelayout_proveedores, "method 'onClickProveedores'");
    view2131296760 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickProveedores();
      }
    });
    view = Utils.findRequiredView(source, R.id.MA_relativelayout_permanentes, "method 'onClickPermanentes'");
    view2131296759 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPermanentes();
      }
    });
    view = Utils.findRequiredView(source, R.id.MA_relativelayout_miacceso, "method 'onClickMyAccess'");
    view2131296752 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMyAccess();
      }
    });
    view = Utils.findRequiredView(source, R.id.MA_relativelayout_notificaciones, "method 'onClickNotifications'");
    view2131296758 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNotifications();
      }
    });
    view = Utils.findRequiredView(source, R.id.MA_relativelayout_logout, "method 'onClickLogout'");
    view2131296748 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogout();
      }
    });
    view = Utils.findRequiredView(source, R.id.MA_relativelayout_cerrarnotificacion, "method 'onClickCloseNotifications'");
    view2131296744 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCloseNotifications();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Sets every bound activity field to null so the activity holds no view references after
    // unbinding.
    target.slidingPane = null;
    target.rlListado = null;
    target.rlCalendario = null;
    target.rlNoInvitaciones = null;
    target.rlMuestraCalendario = null;
    target.rlMuestraListado = null;
    target.imgMuestraCalendario = null;
    target.imgMuestraListado = null;
    target.rlNotificacion = null;
    target.txtNotificacion = null;
    target.imgCerrarNotificacion = null;
    target.rlSettings = null;
    target.recyclerInvitaciones = null;
    target.recyclerInvitacionesPorDia = null;
    target.calendarView = null;
    target.txtMesAnio = null;
    target.imgCirculoNotificaciones = null;
    target.butAniadir = null;
    target.butNuevaInvitacion = null;
    target.butNuevoEvento = null;
    target.butNuevoProveedor = null;
    target.butNuevoDelivery = null;
    target.loadingView = null;

    // Each listener is removed before its field is cleared; otherwise the views would keep the
    // listeners, and through them the activity, reachable.
    view2131296754.setOnClickListener(null);
    view2131296754 = null;
    view2131296755.setOnClickListener(null);
    view2131296755 = null;
    view2131296737.setOnClickListener(null);
    view2131296737 = null;
    view2131296267.setOnClickListener(null);
    view2131296267 = null;
    view2131296266.setOnClickListener(null);
    view2131296266 = null;
    view2131296268.setOnClickListener(null);
    view2131296268 = null;
    view2131296265.setOnClickListener(null);
    view2131296265 = null;
    view2131296750.setOnClickListener(null);
    view2131296750 = null;
    view2131297133.setOnClickListener(null);
    view2131297133 = null;
    view2131297134.setOnClickListener(null);
    view2131297134 = null;
    view2131296745.setOnClickListener(null);
    view2131296745 = null;
    view2131296762.setOnClickListener(null);
    view2131296762 = null;
    view2131296761.setOnClickListener(null);
    view2131296761 = null;
    view2131296753.setOnClickListener(null);
    view2131296753 = null;
    view2131296760.setOnClickListener(null);
    view2131296760 = null;
    view2131296759.setOnClickListener(null);
    view2131296759 = null;
    view2131296752.setOnClickListener(null);
    view2131296752 = null;
    view2131296758.setOnClickListener(null);
    view2131296758 = null;
    view2131296748.setOnClickListener(null);
    view2131296748 = null;
    view2131296744.setOnClickListener(null);
    view2131296744 = null;
  }
}
