/*
 * Connects an invitation-detail screen's layout to its activity: the constructor looks up each
 * required view by id, stores it in a field of the target activity and attaches click listeners
 * that forward to the activity's handler methods, such as accepting or rejecting an entry,
 * vehicle-step continue buttons, phone-call icons and yes/no radio choices. The binder keeps every
 * view it gave a listener in its own fields. unbind() later uses them to detach those listeners
 * and clear the activity's view fields. Construction must happen once the layout is in place, and
 * unbind() may run only once per binder.
 */
package com.calvanix.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvanix.R;
import com.calvanix.views.RoundedImageView;

/**
 * Implements ButterKnife's Unbinder, so whoever creates it must keep the returned instance and
 * call unbind() when the activity's views are no longer wanted.
 */
public class InfoInvitacionGaritaActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(); unbind() sets it back to null and uses that null to
   * detect a second call.
   */
  private InfoInvitacionGaritaActivity target;

  /**
   * Each of these view fields holds one view that got a click listener, so unbind() can remove it.
   * Several of them, such as the vehicle accept and reject buttons or the back layout, have no
   * matching field on the activity, and this binder is the only place that still refers to them.
   */
  private View view2131296666;

  private View view2131296647;

  private View view2131296634;

  private View view2131296690;

  private View view2131296697;

  private View view2131297215;

  private View view2131297212;

  private View view2131297063;

  private View view2131297214;

  private View view2131297211;

  private View view2131296683;

  private View view2131296696;

  private View view2131296843;

  private View view2131296842;

  private View view2131296841;

  private View view2131296687;

  private View view2131296615;

  private View view2131296614;

  private View view2131296668;

  private View view2131297062;

  /**
   * Uses the window's decor view as the search root, so every id is searched across the whole
   * window. It has to run after the activity's setContentView, or every required lookup fails.
   */
  @UiThread
  public InfoInvitacionGaritaActivity_ViewBinding(InfoInvitacionGaritaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException if the id is absent under source or the view has the
   * wrong class, so one missing or mistyped view aborts the whole binding. The quoted descriptions
   * are used only to name the field or method in that exception message.
   */
  @UiThread
  public InfoInvitacionGaritaActivity_ViewBinding(final InfoInvitacionGaritaActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType does lookup and cast in one step; it is used for views that only need
    // to be stored and get no listener.
    target.IIARelativelayoutPermisomenores = Utils.findRequiredViewAsType(source, R.id.IIA_relativelayout_permisomenores, "field 'IIARelativelayoutPermisomenores'", PercentRelativeLayout.class);
    // Found as a plain View first because the same object is both cast into the activity's field
    // and stored untyped for the listener. The cast on the next line fails if the layout holds
    // anything other than a RoundedImageView at this id.
    view = Utils.findRequiredView(source, R.id.IIGA_imageview_fotoinvitado, "field 'IIGA_imageview_fotoinvitado' and method 'onClickImg'");
    target.IIGA_imageview_fotoinvitado = Utils.castView(view, R.id.IIGA_imageview_fotoinvitado, "field 'IIGA_imageview_fotoinvitado'", RoundedImageView.class);
    // Saved before the listener is attached, so unbind() can reach every view that carries a
    // listener.
    view2131296666 = view;
    // ButterKnife's debouncing listener shares one enabled flag across all its instances. After a
    // click it ignores further clicks on any debounced view until a re-enable task posted to that
    // view runs, so two quick taps run only the first handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The anonymous listener captures target, so the view keeps the activity reachable until
        // unbind() replaces the listener with null.
        target.onClickImg();
      }
    });
    target.IIA_imageview_fondofoto = Utils.findRequiredViewAsType(source, R.id.IIA_imageview_fondofoto, "field 'IIA_imageview_fondofoto'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.IIA_textview_rechazarentrada, "field 'txtRechazarEntradaSalida' and method 'onClickRejectLeave'");
    target.txtRechazarEntradaSalida = Utils.castView(view, R.id.IIA_textview_rechazarentrada, "field 'txtRechazarEntradaSalida'", TextView.class);
    view2131296647 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRejectLeave();
      }
    });
    // Same lookup, cast, store and listener pattern as the reject-entry text above; here the click
    // goes to onClickAceptIn.
    view = Utils.findRequiredView(source, R.id.IIA_textview_aceptarentrada, "field 'txtRealizarEntradaSalida' and method 'onClickAceptIn'");
    target.txtRealizarEntradaSalida = Utils.castView(view, R.id.IIA_textview_aceptarentrada, "field 'txtRealizarEntradaSalida'", TextView.class);
    view2131296634 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAceptIn();
      }
    });
    // Views without click handlers are written only to the activity; the binder keeps no copy of
    // them, because unbind() just nulls the activity's fields.
    target.rlMotivoRechazoEntrada = Utils.findRequiredViewAsType(source, R.id.IIGA_relativelayout_rechazoentrada, "field 'rlMotivoRechazoEntrada'", RelativeLayout.class);
    target.editMotivoRechazo = Utils.findRequiredViewAsType(source, R.id.IIGA_edittext_motivorechazo, "field 'editMotivoRechazo'", EditText.class);
    target.txtCaracteresMotivoRechazo = Utils.findRequiredViewAsType(source, R.id.IIGA_textview_caracteresmotivorechazo, "field 'txtCaracteresMotivoRechazo'", TextView.class);
    target.txtNombreInvitado = Utils.findRequiredViewAsType(source, R.id.IIA_textview_nombreinvitado, "field 'txtNombreInvitado'", TextView.class);
    target.txtEmailInvitado = Utils.findRequiredViewAsType(source, R.id.IIA_textview_emailinvitado, "field 'txtEmailInvitado'", TextView.class);
    target.txtTelefonoInvitado = Utils.findRequiredViewAsType(source, R.id.IIA_textview_telefonoinvitado, "field 'txtTelefonoInvitado'", TextView.class);
    target.txtDniInvitado = Utils.findRequiredViewAsType(source, R.id.IIA_textview_dni, "field 'txtDniInvitado'", TextView.class);
    target.txtIdInvitacion = Utils.findRequiredViewAsType(source, R.id.IIA_textview_idinvitacion, "field 'txtIdInvitacion'", TextView.class);
    target.txtMatricula = Utils.findRequiredViewAsType(source, R.id.IIA_textview_matricula, "field 'txtMatricula'", TextView.class);
    target.txtTelefonoAutorizado = Utils.findRequiredViewAsType(source, R.id.IIA_textview_telefonoautorizado, "field 'txtTelefonoAutorizado'", TextView.class);
    target.txtNombreAutorizado = Utils.findRequiredViewAsType(source, R.id.IIA_textview_nombreautorizado, "field 'txtNombreAutorizado'", TextView.class);
    target.rlDatosAutorizado = Utils.findRequiredViewAsType(source, R.id.IIA_relativelayout_datosautorizado, "field 'rlDatosAutorizado'", RelativeLayout.class);
    target.txtHora = Utils.findRequiredViewAsType(source, R.id.IIA_textview_horainvitacion, "field 'txtHora'", TextView.class);
    target.txtNombrePropietario = Utils.findRequiredViewAsType(source, R.id.IIA_textview_nombrepropietario, "field 'txtNombrePropietario'", TextView.class);
    target.txtTelefonoPropietario = Utils.findRequiredViewAsType(source, R.id.IIA_textview_telefonopropietario, "field 'txtTelefonoPropietario'", TextView.class);
    target.txtDireccionPropietario = Utils.findRequiredViewAsType(source, R.id.IIA_textview_direccionpropietario, "field 'txtDireccionPropietario'", TextView.class);
    target.checkPermisoAcompaniantes = Utils.findRequiredViewAsType(source, R.id.IIA_checkbox_checkpermisoacompaniantes, "field 'checkPermisoAcompaniantes'", CheckBox.class);
    target.IIA_checkbox_menores = Utils.findRequiredViewAsType(source, R.id.IIA_checkbox_menores, "field 'IIA_checkbox_menores'", CheckBox.class);
    target.rlMatricula = Utils.findRequiredViewAsType(source, R.id.IIA_relativelayout_matricula, "field 'rlMatricula'", RelativeLayout.class);
    target.IIGA_edittext_matriculadelvehiculo = Utils.findRequiredViewAsType(source, R.id.IIGA_edittext_matriculadelvehiculo, "field 'IIGA_edittext_matriculadelvehiculo'", EditText.class);
    target.IIGA_edittext_modelodelvehiculo = Utils.findRequiredViewAsType(source, R.id.IIGA_edittext_modelodelvehiculo, "field 'IIGA_edittext_modelodelvehiculo'", EditText.class);
    target.txtUsosPendientes = Utils.findRequiredViewAsType(source, R.id.IIA_textview_usospendientes, "field 'txtUsosPendientes'", TextView.class);
    target.txtNumeroUsosInvitacion = Utils.findRequiredViewAsType(source, R.id.IIA_textview_invitacionde, "field 'txtNumeroUsosInvitacion'", TextView.class);
    target.checkUsosPendientes = Utils.findRequiredViewAsType(source, R.id.IIA_checkbox_usospendientes, "field 'checkUsosPendientes'", CheckBox.class);
    target.IIA_relativelayout_registroentrada = Utils.findRequiredViewAsType(source, R.id.IIA_relativelayout_registroentrada, "field 'IIA_relativelayout_registroentrada'", PercentRelativeLayout.class);
    target.IIGA_relativelayout_registrovehiculo = Utils.findRequiredViewAsType(source, R.id.IIGA_relativelayout_registrovehiculo, "field 'IIGA_relativelayout_registrovehiculo'", RelativeLayout.class);
    target.IIGA_relativelayout_introducirmatricula = Utils.findRequiredViewAsType(source, R.id.IIGA_relativelayout_introducirmatricula, "field 'IIGA_relativelayout_introducirmatricula'", PercentRelativeLayout.class);
    target.IIGA_relativelayout_introducir_aseguradora = Utils.findRequiredViewAsType(source, R.id.IIGA_relativelayout_introducir_aseguradora, "field 'IIGA_relativelayout_introducir_aseguradora'", PercentRelativeLayout.class);
    target.IIGA_relativelayout_accesos = Utils.findRequiredViewAsType(source, R.id.IIGA_relativelayout_accesos, "field 'IIGA_relativelayout_accesos'", PercentRelativeLayout.class);
    // The licence and insurance texts are both stored on the activity and clickable, so they
    // follow the two-step find-then-cast path.
    view = Utils.findRequiredView(source, R.id.IIGA_textview_licencia, "field 'IIGA_textview_licencia' and method 'onClickLicense'");
    target.IIGA_textview_licencia = Utils.castView(view, R.id.IIGA_textview_licencia, "field 'IIGA_textview_licencia'", TextView.class);
    view2131296690 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLicense();
      }
    });
    view = Utils.findRequiredView(source, R.id.IIGA_textview_seguro, "field 'IIGA_textview_seguro' and method 'onClickSecure'");
    target.IIGA_textview_seguro = Utils.castView(view, R.id.IIGA_textview_seguro, "field 'IIGA_textview_seguro'", TextView.class);
    view2131296697 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSecure();
      }
    });
    target.IIGA_textview_aseguradora = Utils.findRequiredViewAsType(source, R.id.IIGA_textview_aseguradora, "field 'IIGA_textview_aseguradora'", TextView.class);
    // The yes and no radio buttons for minors and for the photo each get their own click handler.
    // These are plain click listeners, so the handler runs whether or not the checked state
    // changes.
    view = Utils.findRequiredView(source, R.id.radioSi_menores, "field 'radioSi_menores' and method 'onClickYesChild'");
    target.radioSi_menores = Utils.castView(view, R.id.radioSi_menores, "field 'radioSi_menores'", RadioButton.class);
    view2131297215 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickYesChild();
      }
    });
    view = Utils.findRequiredView(source, R.id.radioNo_menores, "field 'radioNo_menores' and method 'onClickNoChild'");
    target.radioNo_menores = Utils.castView(view, R.id.radioNo_menores, "field 'radioNo_menores'", RadioButton.class);
    view2131297212 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNoChild();
      }
    });
    target.textview_cantidad_children = Utils.findRequiredViewAsType(source, R.id.textview_cantidad_children, "field 'textview_cantidad_children'", TextView.class);
    // A LinearLayout is made clickable here, so a tap anywhere inside the quantity container
    // reaches onClickContentQuantity.
    view = Utils.findRequiredView(source, R.id.content_cantidad, "field 'content_cantidad' and method 'onClickContentQuantity'");
    target.content_cantidad = Utils.castView(view, R.id.content_cantidad, "field 'content_cantidad'", LinearLayout.class);
    view2131297063 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickContentQuantity();
      }
    });
    view = Utils.findRequiredView(source, R.id.radioSi_foto, "field 'radioSi_foto' and method 'onClickYesPhoto'");
    target.radioSi_foto = Utils.castView(view, R.id.radioSi_foto, "field 'radioSi_foto'", RadioButton.class);
    view2131297214 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickYesPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.radioNo_foto, "field 'radioNo_foto' and method 'onClickNoPhoto'");
    target.radioNo_foto = Utils.castView(view, R.id.radioNo_foto, "field 'radioNo_foto'", RadioButton.class);
    view2131297211 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickNoPhoto();
      }
    });
    target.txt_cantidad_menores = Utils.findRequiredViewAsType(source, R.id.txt_cantidad_menores, "field 'txt_cantidad_menores'", TextView.class);
    // Only a method binding: the view is not cast or written to the activity, and view2131296683
    // is its only reference in this class.
    view = Utils.findRequiredView(source, R.id.IIGA_textview_aceptarregistrovehiculo, "method 'onClickAceptCar'");
    view2131296683 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAceptCar();
      }
    });
    view = Utils.findRequiredView(source, R.id.IIGA_textview_rechazarregistrovehiculo, "method 'onClickRejectCar'");
    view2131296696 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRejectCar();
      }
    });
    // The three continue buttons (plate, model, accesses) each call a separate activity method.
    // This binder only wires them up and does not decide which step the screen shows.
    view = Utils.findRequiredView(source, R.id.NIA_textview_continuar_placa, "method 'onClickCarNumer'");
    view2131296843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCarNumer();
      }
    });
    view = Utils.findRequiredView(source, R.id.NIA_textview_continuar_modelo, "method 'onClickContinueModel'");
    view2131296842 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickContinueModel();
      }
    });
    view = Utils.findRequiredView(source, R.id.NIA_textview_continuar_accesos, "method 'onClickContinueAccess'");
    view2131296841 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickContinueAccess();
      }
    });
    view = Utils.findRequiredView(source, R.id.IIGA_textview_enviarrechazoentrada, "method 'onClickSentReject'");
    view2131296687 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSentReject();
      }
    });
    // The owner and authorised-person phone icons call separate handlers, onClickCall and
    // onClickCallAuth.
    view = Utils.findRequiredView(source, R.id.IIA_imageview_telefonopropietario, "method 'onClickCall'");
    view2131296615 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.IIA_imageview_telefonoautorizado, "method 'onClickCallAuth'");
    view2131296614 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCallAuth();
      }
    });
    view = Utils.findRequiredView(source, R.id.IIGA_relativelayout_back, "method 'onClickBack'");
    view2131296668 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBack();
      }
    });
    // Last binding; if any earlier lookup threw, this listener and any later ones are never
    // attached.
    view = Utils.findRequiredView(source, R.id.content_aseguradora, "method 'onClickContentSecure'");
    view2131297062 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickContentSecure();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InfoInvitacionGaritaActivity target = this.target;
    // A second unbind() throws instead of silently doing nothing, because target was cleared on
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binder no longer refers to the activity even
    // though the local copy is still used below.
    this.target = null;

    // Nulling each view field drops the activity's references to the views, so the view hierarchy
    // can be collected even if the activity object lives on.
    target.IIARelativelayoutPermisomenores = null;
    target.IIGA_imageview_fotoinvitado = null;
    target.IIA_imageview_fondofoto = null;
    target.txtRechazarEntradaSalida = null;
    target.txtRealizarEntradaSalida = null;
    target.rlMotivoRechazoEntrada = null;
    target.editMotivoRechazo = null;
    target.txtCaracteresMotivoRechazo = null;
    target.txtNombreInvitado = null;
    target.txtEmailInvitado = null;
    target.txtTelefonoInvitado = null;
    target.txtDniInvitado = null;
    target.txtIdInvitacion = null;
    target.txtMatricula = null;
    target.txtTelefonoAutorizado = null;
    target.txtNombreAutorizado = null;
    target.rlDatosAutorizado = null;
    target.txtHora = null;
    target.txtNombrePropietario = null;
    target.txtTelefonoPropietario = null;
    target.txtDireccionPropietario = null;
    target.checkPermisoAcompaniantes = null;
    target.IIA_checkbox_menores = null;
    target.rlMatricula = null;
    target.IIGA_edittext_matriculadelvehiculo = null;
    target.IIGA_edittext_modelodelvehiculo = null;
    target.txtUsosPendientes = null;
    target.txtNumeroUsosInvitacion = null;
    target.checkUsosPendientes = null;
    target.IIA_relativelayout_registroentrada = null;
    target.IIGA_relativelayout_registrovehiculo = null;
    target.IIGA_relativelayout_introducirmatricula = null;
    target.IIGA_relativelayout_introducir_aseguradora = null;
    target.IIGA_relativelayout_accesos = null;
    target.IIGA_textview_licencia = null;
    target.IIGA_textview_seguro = null;
    target.IIGA_textview_aseguradora = null;
    target.radioSi_menores = null;
    target.radioNo_menores = null;
    target.textview_cantidad_children = null;
    target.content_cantidad = null;
    target.radioSi_foto = null;
    target.radioNo_foto = null;
    target.txt_cantidad_menores = null;

    // Every stored view is non-null here, because a constructor that failed on any lookup would
    // have thrown before the binder existed. Setting the listener to null removes the anonymous
    // listener that holds target; the field is then cleared so this binder also stops referring to
    // the view.
    view2131296666.setOnClickListener(null);
    view2131296666 = null;
    view2131296647.setOnClickListener(null);
    view2131296647 = null;
    view2131296634.setOnClickListener(null);
    view2131296634 = null;
    view2131296690.setOnClickListener(null);
    view2131296690 = null;
    view2131296697.setOnClickListener(null);
    view2131296697 = null;
    view2131297215.setOnClickListener(null);
    view2131297215 = null;
    view2131297212.setOnClickListener(null);
    view2131297212 = null;
    view2131297063.setOnClickListener(null);
    view2131297063 = null;
    view2131297214.setOnClickListener(null);
    view2131297214 = null;
    view2131297211.setOnClickListener(null);
    view2131297211 = null;
    view2131296683.setOnClickListener(null);
    view2131296683 = null;
    view2131296696.setOnClickListener(null);
    view2131296696 = null;
    view2131296843.setOnClickListener(null);
    view2131296843 = null;
    view2131296842.setOnClickListener(null);
    view2131296842 = null;
    view2131296841.setOnClickListener(null);
    view2131296841 = null;
    view2131296687.setOnClickListener(null);
    view2131296687 = null;
    view2131296615.setOnClickListener(null);
    view2131296615 = null;
    view2131296614.setOnClickListener(null);
    view2131296614 = null;
    view2131296668.setOnClickListener(null);
    view2131296668 = null;
    view2131297062.setOnClickListener(null);
    view2131297062 = null;
  }
}
