/*
 * Connects the invitation screen's layout to NuevaInvitacionActivity. The constructor looks up
 * each view by id under the source view and stores it in the matching activity field. For eight
 * views it also installs click listeners that call the activity's handler methods. The views that
 * carry listeners are kept in this object so that unbind can detach them later. Every lookup is
 * required, so this must be built after the layout is in place, and unbind may run only once.
 */
package com.calvanix.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvanix.R;

public class NuevaInvitacionActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets this to null, and that null is how a second
   * unbind call is detected.
   */
  private NuevaInvitacionActivity target;

  /**
   * Views that got a click listener, kept only so unbind can remove it. The field names follow the
   * view ids and carry no other meaning.
   */
  private View view7f0900d9;

  private View view7f0900e2;

  private View view7f0900e6;

  private View view7f0900d5;

  private View view7f090107;

  private View view7f090113;

  private View view7f0900f5;

  private View view7f0900d6;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  @UiThread
  public NuevaInvitacionActivity_ViewBinding(NuevaInvitacionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NuevaInvitacionActivity_ViewBinding(final NuevaInvitacionActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class.
    // The quoted text names the field in that error message.
    target.imgCalendario = Utils.findRequiredViewAsType(source, R.id.NIA_imageview_calendario, "field 'imgCalendario'", android.widget.ImageView.class);
    target.imgReloj = Utils.findRequiredViewAsType(source, R.id.NIA_imageview_reloj, "field 'imgReloj'", android.widget.ImageView.class);
    // txtFecha is both a field and a click target. It is looked up once, cast for the field, and
    // the same view is reused for the listener and kept for unbind.
    view = Utils.findRequiredView(source, R.id.NIA_textview_fecha, "field 'txtFecha' and method 'onClickDate'");
    target.txtFecha = Utils.castView(view, R.id.NIA_textview_fecha, "field 'txtFecha'", android.widget.TextView.class);
    view7f0900d9 = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier click is still being
    // handled, so a burst of taps on the date calls onClickDate once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.NIA_textview_hora, "field 'txtHora' and method 'onClickHour'");
    target.txtHora = Utils.castView(view, R.id.NIA_textview_hora, "field 'txtHora'", android.widget.TextView.class);
    view7f0900e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHour();
      }
    });
    target.editCorreo = Utils.findRequiredViewAsType(source, R.id.NIA_edittext_email, "field 'editCorreo'", android.widget.EditText.class);
    target.editTelefono = Utils.findRequiredViewAsType(source, R.id.NIA_edittext_telefono, "field 'editTelefono'", android.widget.EditText.class);
    view = Utils.findRequiredView(source, R.id.NIA_imageview_seleccionarfoto, "field 'imgFoto' and method 'onClickSelectPhoto'");
    target.imgFoto = Utils.castView(view, R.id.NIA_imageview_seleccionarfoto, "field 'imgFoto'", android.widget.ImageView.class);
    view7f0900e6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSelectPhoto();
      }
    });
    target.editNombre = Utils.findRequiredViewAsType(source, R.id.NIA_edittext_nombreusuario, "field 'editNombre'", android.widget.EditText.class);
    target.checkPermisoAcompaniantes = Utils.findRequiredViewAsType(source, R.id.NIA_checkbox_permisoacomp, "field 'checkPermisoAcompaniantes'", android.widget.CheckBox.class);
    target.txtValidaPor = Utils.findRequiredViewAsType(source, R.id.NIA_textview_intacionvalida, "field 'txtValidaPor'", android.widget.TextView.class);
    target.txtRepetirInvitacion = Utils.findRequiredViewAsType(source, R.id.NIA_textview_repetirinvitacion, "field 'txtRepetirInvitacion'", android.widget.TextView.class);
    target.txtActivarAlarma = Utils.findRequiredViewAsType(source, R.id.NIA_textview_activaralarma, "field 'txtActivarAlarma'", android.widget.TextView.class);
    target.switchActivarNotificaciones = Utils.findRequiredViewAsType(source, R.id.NIA_switch_activarnotificaciones, "field 'switchActivarNotificaciones'", android.widget.Switch.class);
    target.editMensaje = Utils.findRequiredViewAsType(source, R.id.NIA_edittext_mensaje, "field 'editMensaje'", android.widget.EditText.class);
    // These two lines are bound as plain View with no cast, so any view type in the layout is
    // accepted.
    target.viewLineaEmail = Utils.findRequiredView(source, R.id.NIA_view_lineaEmail, "field 'viewLineaEmail'");
    target.viewLineaTelefono = Utils.findRequiredView(source, R.id.NIA_view_lineaTelefono, "field 'viewLineaTelefono'");
    target.imgLapizNombre = Utils.findRequiredViewAsType(source, R.id.NIA_imageview_lapiznombre, "field 'imgLapizNombre'", android.widget.ImageView.class);
    target.imgLapizEmail = Utils.findRequiredViewAsType(source, R.id.NIA_imageview_lapizEmail, "field 'imgLapizEmail'", android.widget.ImageView.class);
    target.imgLapizTelefono = Utils.findRequiredViewAsType(source, R.id.NIA_imageview_lapizTelefono, "field 'imgLapizTelefono'", android.widget.ImageView.class);
    target.imgFotoFondo = Utils.findRequiredViewAsType(source, R.id.NIA_imageview_fondofoto, "field 'imgFotoFondo'", android.widget.ImageView.class);
    // From here on, the views are only click targets and no activity field receives them. The
    // local reference is still kept so unbind can clear the listener.
    view = Utils.findRequiredView(source, R.id.NIA_relativelayout_back, "method 'onClickBack'");
    view7f0900d5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.NIA_textview_enviarinvitacion, "method 'onClickSendInvitation'");
    view7f090107 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSendInvitation();
      }
    });
    view = Utils.findRequiredView(source, R.id.NIA_relativelayout_intacionvalida, "method 'onClickValid'");
    view7f090113 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickValid();
      }
    });
    view = Utils.findRequiredView(source, R.id.NIA_relativelayout_activaralarma, "method 'onClickActivateAlarm'");
    view7f0900f5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickActivateAlarm();
      }
    });
    view = Utils.findRequiredView(source, R.id.NIA_relativelayout_repetirinvitacion, "method 'onClickRepeat'");
    view7f0900d6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRepeat();
      }
    });
  }

  /**
   * target is read and nulled before anything else, so a repeated call throws instead of working
   * on bindings that were already cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    NuevaInvitacionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields stops the activity from holding on to views after unbinding, and any
    // later use of them sees null.
    target.imgCalendario = null;
    target.imgReloj = null;
    target.txtFecha = null;
    target.txtHora = null;
    target.editCorreo = null;
    target.editTelefono = null;
    target.imgFoto = null;
    target.editNombre = null;
    target.checkPermisoAcompaniantes = null;
    target.txtValidaPor = null;
    target.txtRepetirInvitacion = null;
    target.txtActivarAlarma = null;
    target.switchActivarNotificaciones = null;
    target.editMensaje = null;
    target.viewLineaEmail = null;
    target.viewLineaTelefono = null;
    target.imgLapizNombre = null;
    target.imgLapizEmail = null;
    target.imgLapizTelefono = null;
    target.imgFotoFondo = null;

    // Each listener is detached before its reference is dropped, so the views can no longer call
    // back into the activity.
    view7f0900d9.setOnClickListener(null);
    view7f0900d9 = null;
    view7f0900e2.setOnClickListener(null);
    view7f0900e2 = null;
    view7f0900e6.setOnClickListener(null);
    view7f0900e6 = null;
    view7f0900d5.setOnClickListener(null);
    view7f0900d5 = null;
    view7f090107.setOnClickListener(null);
    view7f090107 = null;
    view7f090113.setOnClickListener(null);
    view7f090113 = null;
    view7f0900f5.setOnClickListener(null);
    view7f0900f5 = null;
    view7f0900d6.setOnClickListener(null);
    view7f0900d6 = null;
  }
}
