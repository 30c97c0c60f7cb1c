/*
 * Wires the new-event screen's layout views into fields of NuevoEventoActivity and sends their
 * taps to the activity's handler methods, following Butter Knife's Unbinder contract. The
 * two-argument constructor looks up each view by resource id under the given root and assigns it
 * to the matching activity field. On the clickable views it also installs a
 * DebouncingOnClickListener that forwards to one handler. Views that get a listener are also kept
 * in private fields here, so unbind can detach those listeners. unbind clears the activity's
 * fields and the listeners, and it can succeed only once per binding.
 */
package com.calvanix.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvanix.R;

public class NuevoEventoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null here is how unbind recognises that the
   * bindings were already cleared.
   */
  private NuevoEventoActivity target;

  /**
   * Each of these fields holds a view that received a click listener, so unbind can detach it
   * later; views bound only to activity fields are not kept here.
   */
  private View tipoEventoView;
  private View chkPermisoAcompanantesView;
  private View swtcActivarNotificacionesView;
  private View containerMiembrosVacioView;
  private View containerValidaPorView;
  private View iconDeleteView;
  private View containerRepetirView;
  private View containerActivarAlarmaView;
  private View containerSeleccionarFechaView;
  private View containerSeleccionarHoraView;
  private View btnEnviarView;
  private View btnGuardarView;
  private View btnBackView;

  @UiThread
  public NuevoEventoActivity_ViewBinding(NuevoEventoActivity target) {
    // Uses the window's decor view as the search root so any id in the activity's content
    // resolves; it is meant to run after the content view is set, otherwise the required lookups
    // cannot find their ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NuevoEventoActivity_ViewBinding(final NuevoEventoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception when the id is absent, and the description string
    // names the field and handler so that error points at the right binding.
    view = Utils.findRequiredView(source, R.id.tipo_evento, "field 'btnTipoEvento' and method 'onClickEventType'");
    target.btnTipoEvento = view;
    tipoEventoView = view;
    // Butter Knife's debouncing listener drops a click that arrives while a previous one is still
    // pending, so a quick double tap runs onClickEventType once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEventType();
      }
    });
    target.edtMensaje = Utils.findRequiredViewAsType(source, R.id.edt_mensaje, "field 'edtMensaje'", EditText.class);
    // Looked up first as a plain View so the listener can be attached, then castView checks that
    // it really is a CheckBox before it is stored in the typed field.
    view = Utils.findRequiredView(source, R.id.chk_permiso_acompanantes, "field 'chkPermisoAcompanantes' and method 'onClickCheck'");
    target.chkPermisoAcompanantes = Utils.castView(view, R.id.chk_permiso_acompanantes, "field 'chkPermisoAcompanantes'", CheckBox.class);
    chkPermisoAcompanantesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCheck();
      }
    });
    // The switch and the check box above both call the same onClickCheck, and the clicked view p0
    // is not passed on, so the handler must read both widgets to tell which one changed.
    view = Utils.findRequiredView(source, R.id.swtc_activar_notificaciones, "field 'swtcActivarNotificaciones' and method 'onClickCheck'");
    target.swtcActivarNotificaciones = Utils.castView(view, R.id.swtc_activar_notificaciones, "field 'swtcActivarNotificaciones'", Switch.class);
    swtcActivarNotificacionesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCheck();
      }
    });
    target.txtTipoEvento = Utils.findRequiredViewAsType(source, R.id.txt_tipo_evento, "field 'txtTipoEvento'", TextView.class);
    target.txtValidoPor = Utils.findRequiredViewAsType(source, R.id.txt_valido_por, "field 'txtValidoPor'", TextView.class);
    target.txtRepetir = Utils.findRequiredViewAsType(source, R.id.txt_repetir, "field 'txtRepetir'", TextView.class);
    target.txtAlarma = Utils.findRequiredViewAsType(source, R.id.txt_alarma, "field 'txtAlarma'", TextView.class);
    target.txtFecha = Utils.findRequiredViewAsType(source, R.id.txt_fecha, "field 'txtFecha'", TextView.class);
    target.txtHora = Utils.findRequiredViewAsType(source, R.id.txt_hora, "field 'txtHora'", TextView.class);
    target.txtCantidad = Utils.findRequiredViewAsType(source, R.id.txt_cantidad, "field 'txtCantidad'", TextView.class);
    target.imgCalendario = Utils.findRequiredViewAsType(source, R.id.img_calendario, "field 'imgCalendario'", ImageView.class);
    target.imgEventType = Utils.findRequiredViewAsType(source, R.id.img_event_type, "field 'imgEventType'", ImageView.class);
    target.imgReloj = Utils.findRequiredViewAsType(source, R.id.img_reloj, "field 'imgReloj'", ImageView.class);
    target.edtNombreEvento = Utils.findRequiredViewAsType(source, R.id.edt_nombre_evento, "field 'edtNombreEvento'", EditText.class);
    view = Utils.findRequiredView(source, R.id.container_miembros_vacio, "field 'containerMiembrosVacio' and method 'onClickContainerMemberEmpty'");
    target.containerMiembrosVacio = view;
    containerMiembrosVacioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContainerMemberEmpty();
      }
    });
    // Bound as a plain View with no type check and no listener, unlike the empty-members container
    // above, which also handles taps.
    target.containerMiembrosLleno = Utils.findRequiredView(source, R.id.container_miembros_lleno, "field 'containerMiembrosLleno'");
    target.llBotones = Utils.findRequiredViewAsType(source, R.id.ANE_linearlayout_botones, "field 'llBotones'", LinearLayout.class);
    // The field name and the id differ here, so a search by either will not find the other.
    target.llCargando = Utils.findRequiredViewAsType(source, R.id.container_miembros_cargando, "field 'llCargando'", LinearLayout.class);
    // From here on each view only carries a handler and is not stored on the activity; the private
    // field below is its only reference.
    view = Utils.findRequiredView(source, R.id.container_valida_por, "method 'onClickValid'");
    containerValidaPorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickValid();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_delete, "method 'onClickDelete'");
    iconDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDelete();
      }
    });
    view = Utils.findRequiredView(source, R.id.container_repetir, "method 'onClickRepeat'");
    containerRepetirView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRepeat();
      }
    });
    view = Utils.findRequiredView(source, R.id.container_activar_alarma, "method 'onClickActivateAlarm'");
    containerActivarAlarmaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickActivateAlarm();
      }
    });
    view = Utils.findRequiredView(source, R.id.container_seleccionar_fecha, "method 'onClickSelectDate'");
    containerSeleccionarFechaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelectDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.container_seleccionar_hora, "method 'onClickSelectHour'");
    containerSeleccionarHoraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelectHour();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_enviar, "method 'onClickSend'");
    btnEnviarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSend();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_guardar, "method 'onClickSave'");
    btnGuardarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
    btnBackView = view;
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
    // Copied to a local before the field is nulled, so the activity's view fields can still be
    // cleared below.
    NuevoEventoActivity target = this.target;
    // A second call finds the field already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so activity code that touches them after
    // unbind will hit a NullPointerException.
    target.btnTipoEvento = null;
    target.edtMensaje = null;
    target.chkPermisoAcompanantes = null;
    target.swtcActivarNotificaciones = null;
    target.txtTipoEvento = null;
    target.txtValidoPor = null;
    target.txtRepetir = null;
    target.txtAlarma = null;
    target.txtFecha = null;
    target.txtHora = null;
    target.txtCantidad = null;
    target.imgCalendario = null;
    target.imgEventType = null;
    target.imgReloj = null;
    target.edtNombreEvento = null;
    target.containerMiembrosVacio = null;
    target.containerMiembrosLleno = null;
    target.llBotones = null;
    target.llCargando = null;

    // Each anonymous listener captures the activity, so removing the listeners drops the
    // view-to-activity references as well as the ones held in this object.
    tipoEventoView.setOnClickListener(null);
    tipoEventoView = null;
    chkPermisoAcompanantesView.setOnClickListener(null);
    chkPermisoAcompanantesView = null;
    swtcActivarNotificacionesView.setOnClickListener(null);
    swtcActivarNotificacionesView = null;
    containerMiembrosVacioView.setOnClickListener(null);
    containerMiembrosVacioView = null;
    containerValidaPorView.setOnClickListener(null);
    containerValidaPorView = null;
    iconDeleteView.setOnClickListener(null);
    iconDeleteView = null;
    containerRepetirView.setOnClickListener(null);
    containerRepetirView = null;
    containerActivarAlarmaView.setOnClickListener(null);
    containerActivarAlarmaView = null;
    containerSeleccionarFechaView.setOnClickListener(null);
    containerSeleccionarFechaView = null;
    containerSeleccionarHoraView.setOnClickListener(null);
    containerSeleccionarHoraView = null;
    btnEnviarView.setOnClickListener(null);
    btnEnviarView = null;
    btnGuardarView.setOnClickListener(null);
    btnGuardarView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
  }
}
