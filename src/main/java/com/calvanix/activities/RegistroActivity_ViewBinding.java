/*
 * Binds RegistroActivity's registration form to views found by id: the licence-code, email,
 * password, phone and address inputs, their containers and the hint texts below them. It also
 * binds four click targets that forward to onClickNext, onClickGeolocalize, onClickAutolocalize
 * and onClickBack. The constructor fills the activity's fields and attaches debounced listeners.
 * unbind reverses that same set once, nulling every field and detaching each listener. Each new
 * binding needs matching lines in both places so that unbind clears what the constructor set.
 */
package com.calvanix.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvanix.R;

public class RegistroActivity_ViewBinding implements Unbinder {
  private RegistroActivity target;

  /**
   * These views are kept only so unbind can detach their click listeners; the next-button view is
   * also exposed to the activity as txtSiguiente.
   */
  private View view2131296898;

  private View view2131296894;

  private View view2131296872;

  private View view2131296879;

  @UiThread
  public RegistroActivity_ViewBinding(RegistroActivity target) {
    // Uses the window's decor view as the search root, so the content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistroActivity_ViewBinding(final RegistroActivity target, View source) {
    this.target = target;

    View view;
    // Looking the view up once and casting it afterwards lets the same TextView both fill
    // txtSiguiente and receive the onClickNext listener; a wrong widget type fails in castView at
    // bind time rather than later.
    view = Utils.findRequiredView(source, R.id.RA_textview_siguiente, "field 'txtSiguiente' and method 'onClickNext'");
    target.txtSiguiente = Utils.castView(view, R.id.RA_textview_siguiente, "field 'txtSiguiente'", TextView.class);
    view2131296898 = view;
    // The debouncing listener ignores a second tap that arrives in quick succession, so a double
    // tap does not call onClickNext twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNext();
      }
    });
    // Every findRequiredViewAsType call throws if the id is absent or the view is not of the given
    // class; the description string names the field in that error.
    target.editCodigoLicencia = Utils.findRequiredViewAsType(source, R.id.RA_edittext_codigolicencia, "field 'editCodigoLicencia'", EditText.class);
    target.txtTextoInferiorCodigo = Utils.findRequiredViewAsType(source, R.id.RA_textview_textoinferiorcodigo, "field 'txtTextoInferiorCodigo'", TextView.class);
    target.rlCodigo = Utils.findRequiredViewAsType(source, R.id.RA_relativelayout_codigo, "field 'rlCodigo'", RelativeLayout.class);
    target.rlEmail = Utils.findRequiredViewAsType(source, R.id.RA_relativelayout_correopassword, "field 'rlEmail'", RelativeLayout.class);
    target.editCorreo = Utils.findRequiredViewAsType(source, R.id.RA_edittext_correo, "field 'editCorreo'", EditText.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.RA_edittext_password, "field 'editPassword'", EditText.class);
    target.rlTelefono = Utils.findRequiredViewAsType(source, R.id.RA_relativelayout_telefono, "field 'rlTelefono'", RelativeLayout.class);
    target.editTelefono = Utils.findRequiredViewAsType(source, R.id.RA_edittext_telefono, "field 'editTelefono'", EditText.class);
    target.rlDireccion = Utils.findRequiredViewAsType(source, R.id.RA_relativelayout_direccion, "field 'rlDireccion'", RelativeLayout.class);
    target.rlMapa = Utils.findRequiredViewAsType(source, R.id.RA_relativelayout_mapa, "field 'rlMapa'", RelativeLayout.class);
    target.editDireccion = Utils.findRequiredViewAsType(source, R.id.RA_edittext_direccion, "field 'editDireccion'", EditText.class);
    target.editDireccionAdicional = Utils.findRequiredViewAsType(source, R.id.RA_edittext_direccionAdicional, "field 'editDireccionAdicional'", EditText.class);
    target.rlOcultarMapa = Utils.findRequiredViewAsType(source, R.id.RA_relativelayout_ocultarmapa, "field 'rlOcultarMapa'", RelativeLayout.class);
    target.txtTextoInferiorEmail = Utils.findRequiredViewAsType(source, R.id.RA_textview_textoinferioremail, "field 'txtTextoInferiorEmail'", TextView.class);
    target.txtTextoInferiorPassword = Utils.findRequiredViewAsType(source, R.id.RA_textview_textoinferiorpassword, "field 'txtTextoInferiorPassword'", TextView.class);
    target.txtTextoInferiorTelefono = Utils.findRequiredViewAsType(source, R.id.RA_textview_textoinferiortelefono, "field 'txtTextoInferiorTelefono'", TextView.class);
    // The geolocalize, autolocalize and back targets are bound only for their clicks, so no
    // activity field receives them.
    view = Utils.findRequiredView(source, R.id.RA_textview_geolocalizar, "method 'onClickGeolocalize'");
    view2131296894 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGeolocalize();
      }
    });
    view = Utils.findRequiredView(source, R.id.RA_imageview_autolocalizar, "method 'onClickAutolocalize'");
    view2131296872 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAutolocalize();
      }
    });
    view = Utils.findRequiredView(source, R.id.RA_relativelayout_back, "method 'onClickBack'");
    view2131296879 = view;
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
    RegistroActivity target = this.target;
    // A second call fails here before any field or listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the view hierarchy be collected even while the activity object lives
    // on.
    target.txtSiguiente = null;
    target.editCodigoLicencia = null;
    target.txtTextoInferiorCodigo = null;
    target.rlCodigo = null;
    target.rlEmail = null;
    target.editCorreo = null;
    target.editPassword = null;
    target.rlTelefono = null;
    target.editTelefono = null;
    target.rlDireccion = null;
    target.rlMapa = null;
    target.editDireccion = null;
    target.editDireccionAdicional = null;
    target.rlOcultarMapa = null;
    target.txtTextoInferiorEmail = null;
    target.txtTextoInferiorPassword = null;
    target.txtTextoInferiorTelefono = null;

    // Detaching the listeners breaks the references from each view back to the activity that the
    // anonymous classes captured.
    view2131296898.setOnClickListener(null);
    view2131296898 = null;
    view2131296894.setOnClickListener(null);
    view2131296894 = null;
    view2131296872.setOnClickListener(null);
    view2131296872 = null;
    view2131296879.setOnClickListener(null);
    view2131296879 = null;
  }
}
