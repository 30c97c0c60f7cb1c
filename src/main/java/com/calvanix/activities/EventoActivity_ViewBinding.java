/*
 * Wires an EventoActivity's view fields and click handlers to views found under a root view, and
 * later undoes that wiring. The constructor looks up each required view by id and casts it into
 * the activity's field. For clickable views it installs a listener that forwards to an activity
 * method, and it also keeps those views in this binding's own fields. unbind then nulls the
 * activity fields, detaches each stored listener and drops the target, so it can run only once per
 * binding.
 */
package com.calvanix.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvanix.R;

public class EventoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value means the bindings have already
   * been released.
   */
  private EventoActivity target;

  /**
   * This and the four View fields below keep the views that received listeners, so unbind can
   * detach them later.
   */
  private View view2131297022;

  private View view2131297014;

  private View view2131297017;

  private View view2131297020;

  private View view2131297019;

  @UiThread
  public EventoActivity_ViewBinding(EventoActivity target) {
    // Uses the window's decor view as the search root, so every id looked up below must exist
    // somewhere in the activity's inflated content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventoActivity_ViewBinding(final EventoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view is not of the given class;
    // the quoted string names the field in that error message.
    target.txtNombre = Utils.findRequiredViewAsType(source, R.id.txt_nombre, "field 'txtNombre'", TextView.class);
    target.txtHora = Utils.findRequiredViewAsType(source, R.id.txt_hora, "field 'txtHora'", TextView.class);
    target.txtFecha = Utils.findRequiredViewAsType(source, R.id.txt_fecha, "field 'txtFecha'", TextView.class);
    target.txtCantidadMiembros = Utils.findRequiredViewAsType(source, R.id.txt_cantidad_miembros, "field 'txtCantidadMiembros'", TextView.class);
    target.txtInvitacionValidaPor = Utils.findRequiredViewAsType(source, R.id.txt_invitacion_valida_por, "field 'txtInvitacionValidaPor'", TextView.class);
    target.txtRepetir = Utils.findRequiredViewAsType(source, R.id.txt_repetir, "field 'txtRepetir'", TextView.class);
    target.txtAlarma = Utils.findRequiredViewAsType(source, R.id.txt_alarma, "field 'txtAlarma'", TextView.class);
    target.txtMensaje = Utils.findRequiredViewAsType(source, R.id.txt_mensaje, "field 'txtMensaje'", TextView.class);
    target.imgEventType = Utils.findRequiredViewAsType(source, R.id.img_event_type, "field 'imgEventType'", ImageView.class);
    target.chkPermisoAcompanantes = Utils.findRequiredViewAsType(source, R.id.chk_permiso_acompanantes, "field 'chkPermisoAcompanantes'", CheckBox.class);
    target.switchNotificaciones = Utils.findRequiredViewAsType(source, R.id.switch_notificaciones, "field 'switchNotificaciones'", Switch.class);
    target.llCargando = Utils.findRequiredViewAsType(source, R.id.AE_linearlayout_cargandomiembros, "field 'llCargando'", RelativeLayout.class);
    // btn_miembros both fills llMiembros and receives a click listener, so it is found once with
    // findRequiredView and then cast separately into the field.
    view = Utils.findRequiredView(source, R.id.btn_miembros, "field 'llMiembros' and method 'onClickMembers'");
    target.llMiembros = Utils.castView(view, R.id.btn_miembros, "field 'llMiembros'", RelativeLayout.class);
    view2131297022 = view;
    // The listener captures the final target, so the view keeps a reference to the activity until
    // unbind removes the listener; DebouncingOnClickListener drops repeat clicks arriving in quick
    // succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMembers();
      }
    });
    target.llBotones = Utils.findRequiredViewAsType(source, R.id.content_footer, "field 'llBotones'", LinearLayout.class);
    // The back, delete, save and send-message buttons are not stored in activity fields; only this
    // binding keeps them, for later listener removal.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
    view2131297014 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_eliminar, "method 'onClickDelete'");
    view2131297017 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_guardar, "method 'onClickSaveChanges'");
    view2131297020 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSaveChanges();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_enviar_mensaje, "method 'onClickSentMsj'");
    view2131297019 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSentMsj();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EventoActivity target = this.target;
    // Reading target into a local and clearing the field first makes a second unbind call fail
    // fast instead of running the cleanup twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, activity code that touches these fields gets null, so it must not rely on them
    // once unbind has run.
    target.txtNombre = null;
    target.txtHora = null;
    target.txtFecha = null;
    target.txtCantidadMiembros = null;
    target.txtInvitacionValidaPor = null;
    target.txtRepetir = null;
    target.txtAlarma = null;
    target.txtMensaje = null;
    target.imgEventType = null;
    target.chkPermisoAcompanantes = null;
    target.switchNotificaciones = null;
    target.llCargando = null;
    target.llMiembros = null;
    target.llBotones = null;

    // Removing each listener drops the view's reference to the activity that the listener
    // captured.
    view2131297022.setOnClickListener(null);
    view2131297022 = null;
    view2131297014.setOnClickListener(null);
    view2131297014 = null;
    view2131297017.setOnClickListener(null);
    view2131297017 = null;
    view2131297020.setOnClickListener(null);
    view2131297020 = null;
    view2131297019.setOnClickListener(null);
    view2131297019 = null;
  }
}
