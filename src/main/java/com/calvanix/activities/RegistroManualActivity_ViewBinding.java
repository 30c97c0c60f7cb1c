/*
 * Connects the views of RegistroManualActivity's window to its fields and click handlers, and
 * later disconnects them. The two-argument constructor looks up each view under source and stores
 * it in a field on target. For views that react to taps, it also installs a
 * DebouncingOnClickListener that forwards to a named method on target. Some views only react to
 * taps: they get a listener but no field on target. Every view given a listener is also kept in a
 * private field here, so unbind can remove that listener. The binding must be built on the UI
 * thread once the activity's layout is in place, and unbind works only once; a second call throws.
 */
package com.calvanix.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvanix.R;
import com.calvanix.views.RoundedImageView;

/**
 * Implements Unbinder, whose unbind reverses everything the constructor set up: it nulls the
 * fields on target and removes every listener.
 */
public class RegistroManualActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity from construction until unbind; a null here marks the bindings as cleared,
   * and unbind checks for that before doing anything else.
   */
  private RegistroManualActivity target;

  /**
   * Each of the twenty view fields from here down keeps one view that got a click listener in the
   * constructor, whether or not target also has a field for it. This lets unbind detach the
   * listener even from views that target never stores.
   */
  private View view2131296666;

  private View view2131296690;

  private View view2131296697;

  private View view2131297215;

  private View view2131297212;

  private View view2131297063;

  private View view2131297214;

  private View view2131297211;

  private View view2131296611;

  private View view2131296613;

  private View view2131296663;

  private View view2131296668;

  private View view2131296845;

  private View view2131296683;

  private View view2131296615;

  private View view2131296843;

  private View view2131296842;

  private View view2131296696;

  private View view2131296841;

  private View view2131297062;

  @UiThread
  public RegistroManualActivity_ViewBinding(RegistroManualActivity target) {
    // Uses the window's decor view as the search root, so every id below is looked up across the
    // whole window; setContentView must already have run, or the required-view lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistroManualActivity_ViewBinding(final RegistroManualActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not under source. Its description string names the
    // field and the method, so the error says what was being bound. The same local view is reused
    // for each listener-bearing view that follows.
    view = Utils.findRequiredView(source, R.id.IIGA_imageview_fotoinvitado, "field 'IIGAImageviewFotoinvitado' and method 'onClickImg'");
    // castView checks the found view against RoundedImageView and throws at bind time if the
    // layout holds another type, rather than failing later where the field is used.
    target.IIGAImageviewFotoinvitado = Utils.castView(view, R.id.IIGA_imageview_fotoinvitado, "field 'IIGAImageviewFotoinvitado'", RoundedImageView.class);
    // Saved so unbind can clear this listener; otherwise the listener's captured final target
    // would keep the activity reachable from the view for as long as the view lives.
    view2131296666 = view;
    // The debouncing listener filters rapid repeat taps, so a quick double tap reaches onClickImg
    // once instead of twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickImg();
      }
    });
    // Views with no click handler use findRequiredViewAsType, which does the lookup and the type
    // check in one call. They need no saved reference here, because unbind only nulls the field on
    // target.
    target.IIAImageviewFondofoto = Utils.findRequiredViewAsType(source, R.id.IIA_imageview_fondofoto, "field 'IIAImageviewFondofoto'", ImageView.class);
    target.IIARelativelayoutRegistroentrada = Utils.findRequiredViewAsType(source, R.id.IIA_relativelayout_registroentrada, "field 'IIARelativelayoutRegistroentrada'", PercentRelativeLayout.class);
    target.IIGARelativelayoutRegistrovehiculo = Utils.findRequiredViewAsType(source, R.id.IIGA_relativelayout_registrovehiculo, "field 'IIGARelativelayoutRegistrovehiculo'", PercentRelativeLayout.class);
    target.IIGARelativelayoutIntroducirmatricula = Utils.findRequiredViewAsType(source, R.id.IIGA_relativelayout_introducirmatricula, "field 'IIGARelativelayoutIntroducirmatricula'", PercentRelativeLayout.class);
    target.IIGARelativelayoutIntroducirAseguradora = Utils.findRequiredViewAsType(source, R.id.IIGA_relativelayout_introducir_aseguradora, "field 'IIGARelativelayoutIntroducirAseguradora'", PercentRelativeLayout.class);
    target.IIGARelativelayoutAccesos = Utils.findRequiredViewAsType(source, R.id.IIGA_relativelayout_accesos, "field 'IIGARelativelayoutAccesos'", PercentRelativeLayout.class);
    target.IIA_textview_idinvitacion = Utils.findRequiredViewAsType(source, R.id.IIA_textview_idinvitacion, "field 'IIA_textview_idinvitacion'", TextView.class);
    target.IIA_textview_nombrepropietario = Utils.findRequiredViewAsType(source, R.id.IIA_textview_nombrepropietario, "field 'IIA_textview_nombrepropietario'", TextView.class);
    target.IIA_textview_telefonopropietario = Utils.findRequiredViewAsType(source, R.id.IIA_textview_telefonopropietario, "field 'IIA_textview_telefonopropietario'", TextView.class);
    target.IIA_textview_direccionpropietario = Utils.findRequiredViewAsType(source, R.id.IIA_textview_direccionpropietario, "field 'IIA_textview_direccionpropietario'", TextView.class);
    target.MPA_edittext_nombreusuario = Utils.findRequiredViewAsType(source, R.id.MPA_edittext_nombreusuario, "field 'MPA_edittext_nombreusuario'", EditText.class);
    target.IIA_edittext_telefonoinvitado = Utils.findRequiredViewAsType(source, R.id.IIA_edittext_telefonoinvitado, "field 'IIA_edittext_telefonoinvitado'", EditText.class);
    target.IIA_editview_dni = Utils.findRequiredViewAsType(source, R.id.IIA_editview_dni, "field 'IIA_editview_dni'", EditText.class);
    target.IIGA_edittext_matriculadelvehiculo = Utils.findRequiredViewAsType(source, R.id.IIGA_edittext_matriculadelvehiculo, "field 'IIGA_edittext_matriculadelvehiculo'", EditText.class);
    target.IIGA_edittext_modelodelvehiculo = Utils.findRequiredViewAsType(source, R.id.IIGA_edittext_modelodelvehiculo, "field 'IIGA_edittext_modelodelvehiculo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.IIGA_textview_licencia, "field 'IIGA_textview_licencia' and method 'onClickLicense'");
    target.IIGA_textview_licencia = Utils.castView(view, R.id.IIGA_textview_licencia, "field 'IIGA_textview_licencia'", TextView.class);
    view2131296690 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLicense();
      }
    });
    view = Utils.findRequiredView(source, R.id.IIGA_textview_seguro, "field 'IIGA_textview_seguro' and method 'onClickSecure'");
    target.IIGA_textview_seguro = Utils.castView(view, R.id.IIGA_textview_seguro, "field 'IIGA_textview_seguro'", TextView.class);
    view2131296697 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSecure();
      }
    });
    // IIGA_textview_aseguradora gets no listener of its own; taps for the insurer area reach
    // target through content_aseguradora, which is bound at the end of the constructor.
    target.IIGA_textview_aseguradora = Utils.findRequiredViewAsType(source, R.id.IIGA_textview_aseguradora, "field 'IIGA_textview_aseguradora'", TextView.class);
    target.IIA_textview_horainvitacion = Utils.findRequiredViewAsType(source, R.id.IIA_textview_horainvitacion, "field 'IIA_textview_horainvitacion'", TextView.class);
    // The two menores radio buttons get separate handlers, onClickYesRadio and onClickNoRadio.
    // This binding does not link them or set which one is checked, so any pairing between them
    // comes from target or the layout.
    view = Utils.findRequiredView(source, R.id.radioSi_menores, "field 'radioSi_menores' and method 'onClickYesRadio'");
    target.radioSi_menores = Utils.castView(view, R.id.radioSi_menores, "field 'radioSi_menores'", RadioButton.class);
    view2131297215 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickYesRadio();
      }
    });
    view = Utils.findRequiredView(source, R.id.radioNo_menores, "field 'radioNo_menores' and method 'onClickNoRadio'");
    target.radioNo_menores = Utils.castView(view, R.id.radioNo_menores, "field 'radioNo_menores'", RadioButton.class);
    view2131297212 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNoRadio();
      }
    });
    // textview_cantidad_children is stored without a listener; the tap handling for the quantity
    // goes through the content_cantidad container bound next.
    target.textview_cantidad_children = Utils.findRequiredViewAsType(source, R.id.textview_cantidad_children, "field 'textview_cantidad_children'", TextView.class);
    // content_cantidad is a LinearLayout that is both stored on target and tappable, so the
    // container itself calls onClickContentQuantity.
    view = Utils.findRequiredView(source, R.id.content_cantidad, "field 'content_cantidad' and method 'onClickContentQuantity'");
    target.content_cantidad = Utils.castView(view, R.id.content_cantidad, "field 'content_cantidad'", LinearLayout.class);
    view2131297063 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContentQuantity();
      }
    });
    // The foto radio pair is bound the same way as the menores pair: one handler per button and no
    // link between them here.
    view = Utils.findRequiredView(source, R.id.radioSi_foto, "field 'radioSi_foto' and method 'onClickYesPhotoRadio'");
    target.radioSi_foto = Utils.castView(view, R.id.radioSi_foto, "field 'radioSi_foto'", RadioButton.class);
    view2131297214 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickYesPhotoRadio();
      }
    });
    view = Utils.findRequiredView(source, R.id.radioNo_foto, "field 'radioNo_foto' and method 'onClickNoPhotoRadio'");
    target.radioNo_foto = Utils.castView(view, R.id.radioNo_foto, "field 'radioNo_foto'", RadioButton.class);
    view2131297211 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNoPhotoRadio();
      }
    });
    // The field name imgLectorDni differs from the id; the description string carries the field
    // name, so a missing-view error reports imgLectorDni rather than the id.
    view = Utils.findRequiredView(source, R.id.IIA_imageview_lectordni, "field 'imgLectorDni' and method 'onClickLectorDni'");
    target.imgLectorDni = Utils.castView(view, R.id.IIA_imageview_lectordni, "field 'imgLectorDni'", ImageView.class);
    view2131296611 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLectorDni();
      }
    });
    view = Utils.findRequiredView(source, R.id.IIA_imageview_sendDNI, "field 'imgSendDni' and method 'onClickSendDni'");
    target.imgSendDni = Utils.castView(view, R.id.IIA_imageview_sendDNI, "field 'imgSendDni'", ImageView.class);
    view2131296613 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSendDni();
      }
    });
    target.layoutDatosInvitado = Utils.findRequiredViewAsType(source, R.id.IIA_relativelayout_datosinvitado, "field 'layoutDatosInvitado'", PercentRelativeLayout.class);
    target.layoutObservaciones = Utils.findRequiredViewAsType(source, R.id.IIA_relativelayout_id_observaciones, "field 'layoutObservaciones'", PercentRelativeLayout.class);
    target.txtObservaciones = Utils.findRequiredViewAsType(source, R.id.IIA_textview_idobservaciones, "field 'txtObservaciones'", TextView.class);
    // Although the id contains edittext, the view is checked as an ImageView; if the layout puts
    // another type under this id, castView throws here.
    view = Utils.findRequiredView(source, R.id.IIGA_edittext_matriculadelvehiculo_desplegar, "field 'imgDesplegarMatricula' and method 'onClickDesplegarMatricula'");
    target.imgDesplegarMatricula = Utils.castView(view, R.id.IIGA_edittext_matriculadelvehiculo_desplegar, "field 'imgDesplegarMatricula'", ImageView.class);
    view2131296663 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDesplegarMatricula();
      }
    });
    // From here on, the views only trigger methods and target keeps no field for them. The saved
    // view field is the only reference this binding holds, and unbind needs it to remove the
    // listener.
    view = Utils.findRequiredView(source, R.id.IIGA_relativelayout_back, "method 'onClickBack'");
    view2131296668 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.NIA_textview_crear_visita, "method 'onClickCreate'");
    view2131296845 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCreate();
      }
    });
    view = Utils.findRequiredView(source, R.id.IIGA_textview_aceptarregistrovehiculo, "method 'onClickAceptVehicle'");
    view2131296683 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAceptVehicle();
      }
    });
    view = Utils.findRequiredView(source, R.id.IIA_imageview_telefonopropietario, "method 'onClickCall'");
    view2131296615 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.IIGA_textview_rechazarregistrovehiculo, "method 'onClickRejectVehicle'");
    view2131296696 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRejectVehicle();
      }
    });
    // The three continuar views each call their own target method; the binding sets no order or
    // dependency between them, so any step sequence is enforced by target.
    view = Utils.findRequiredView(source, R.id.NIA_textview_continuar_placa, "method 'onClickNumerCarContinue'");
    view2131296843 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNumerCarContinue();
      }
    });
    view = Utils.findRequiredView(source, R.id.NIA_textview_continuar_modelo, "method 'onClickModelContinue'");
    view2131296842 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickModelContinue();
      }
    });
    view = Utils.findRequiredView(source, R.id.NIA_textview_continuar_accesos, "method 'onClickAccessContinue'");
    view2131296841 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAccessContinue();
      }
    });
    // Taps on content_aseguradora call onClickContentSecure, which is separate from the
    // onClickSecure handler on IIGA_textview_seguro; target keeps no field for this container.
    view = Utils.findRequiredView(source, R.id.content_aseguradora, "method 'onClickContentSecure'");
    view2131297062 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickContentSecure();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegistroManualActivity target = this.target;
    // A second unbind throws here, before any view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means that even if a later step in this method throws, the binding is
    // already marked as cleared.
    this.target = null;

    // Nulls all thirty-two view fields on target, so the activity no longer holds its views after
    // unbind.
    target.IIGAImageviewFotoinvitado = null;
    target.IIAImageviewFondofoto = null;
    target.IIARelativelayoutRegistroentrada = null;
    target.IIGARelativelayoutRegistrovehiculo = null;
    target.IIGARelativelayoutIntroducirmatricula = null;
    target.IIGARelativelayoutIntroducirAseguradora = null;
    target.IIGARelativelayoutAccesos = null;
    target.IIA_textview_idinvitacion = null;
    target.IIA_textview_nombrepropietario = null;
    target.IIA_textview_telefonopropietario = null;
    target.IIA_textview_direccionpropietario = null;
    target.MPA_edittext_nombreusuario = null;
    target.IIA_edittext_telefonoinvitado = null;
    target.IIA_editview_dni = null;
    target.IIGA_edittext_matriculadelvehiculo = null;
    target.IIGA_edittext_modelodelvehiculo = null;
    target.IIGA_textview_licencia = null;
    target.IIGA_textview_seguro = null;
    target.IIGA_textview_aseguradora = null;
    target.IIA_textview_horainvitacion = null;
    target.radioSi_menores = null;
    target.radioNo_menores = null;
    target.textview_cantidad_children = null;
    target.content_cantidad = null;
    target.radioSi_foto = null;
    target.radioNo_foto = null;
    target.imgLectorDni = null;
    target.imgSendDni = null;
    target.layoutDatosInvitado = null;
    target.layoutObservaciones = null;
    target.txtObservaciones = null;
    target.imgDesplegarMatricula = null;

    // Each pair removes the listener, which drops the view's path back to target through the
    // captured handler, and then nulls the saved field. The handlers with no target field, from
    // onClickBack onward, are cleared here as well.
    view2131296666.setOnClickListener(null);
    view2131296666 = null;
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
    view2131296611.setOnClickListener(null);
    view2131296611 = null;
    view2131296613.setOnClickListener(null);
    view2131296613 = null;
    view2131296663.setOnClickListener(null);
    view2131296663 = null;
    view2131296668.setOnClickListener(null);
    view2131296668 = null;
    view2131296845.setOnClickListener(null);
    view2131296845 = null;
    view2131296683.setOnClickListener(null);
    view2131296683 = null;
    view2131296615.setOnClickListener(null);
    view2131296615 = null;
    view2131296696.setOnClickListener(null);
    view2131296696 = null;
    view2131296843.setOnClickListener(null);
    view2131296843 = null;
    view2131296842.setOnClickListener(null);
    view2131296842 = null;
    view2131296841.setOnClickListener(null);
    view2131296841 = null;
    view2131297062.setOnClickListener(null);
    view2131297062 = null;
  }
}
