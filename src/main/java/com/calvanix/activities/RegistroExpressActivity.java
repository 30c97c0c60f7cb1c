/*
 * Walks a gate operator through recording a provider's express entry to, or exit from, a
 * neighbourhood for the invitation held in the application object. onCreate binds the views and
 * reads the invitation, its provider and the owner's data. It then calls
 * compruebaSiEsEntradaOSalida, which looks up the owner's neighbourhood and any entry record for
 * the invitation to set esEntrada; only after that does init fill the fields and attach the
 * listeners. The steps are panels in one layout, and pantallaActual picks the visible one through
 * muestraPantallaActual. For an entry the listeners move through owner data, saving the provider,
 * an optional vehicle, personal insurance and a final screen, where enviarRegistroEntrada posts
 * the collected strings as JSON. For an exit, enviarRegistroSalida posts the id of the entry
 * record, and either post ends in a completion dialog that returns RESULT_OK.
 */
package com.calvanix.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;
import com.calvanix.MyApplication;
import com.calvanix.R;
import com.calvanix.dialogs.EleccionDialog;
import com.calvanix.dialogs.RegistroCompletoDialog;
import com.calvanix.dialogs.SeleccionarTelefonoDialog;
import com.calvanix.managers.models.Barrio;
import com.calvanix.managers.models.DatosUsuario;
import com.calvanix.managers.models.EntradaProveedor;
import com.calvanix.managers.models.InvitacionProveedor;
import com.calvanix.managers.models.Proveedor;
import com.calvanix.managers.netUtils.NetUtils;
import com.calvanix.managers.netUtils.UrlRequest;
import com.calvanix.utils.DateManager;
import com.calvanix.utils.DatePickerFragment;
import com.calvanix.utils.FieldValidator;
import com.calvanix.utils.ImageUtils;
import com.calvanix.utils.Utils;
import com.calvanix.views.RoundedImageView;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers that are called here but not defined here, such as muestraLoadingView,
 * muestraErrorDialog, showElectionDialog, showCamera and askForPermission, come from the
 * superclass chain.
 */
public class RegistroExpressActivity extends MyActivity {
    /**
     * Screen ids read by muestraPantallaActual. Their numeric order is never used to move between
     * screens; each listener assigns the next id itself, so screens can be skipped (2 straight to
     * 5) or jumped back to 1.
     */
    private static final int PANTALLA_ACCESOS = 6;
    private static final int PANTALLA_INICIAL_DATOS_PROPIETARIO = 1;
    private static final int PANTALLA_MATRICULA_VEHICULO = 3;
    private static final int PANTALLA_PREGUNTA_REGISTRAR_VEHICULO = 2;
    private static final int PANTALLA_SEGURO_PERSONAL = 5;
    private static final int PANTALLA_SEGURO_VEHICULO = 4;
    /**
     * Bound by ButterKnife to the same view id that imgFotoInvitado is later looked up with, so
     * both fields point at one view. Camera previews are loaded through this field, and the
     * provider's stored photo through the other.
     */
    @BindView(R.id.IIGA_imageview_fotoinvitado)
    RoundedImageView IIGAImageviewFotoinvitado;
    /**
     * The first neighbourhood returned for the owner. It stays null until
     * compruebaSiEsEntradaOSalida succeeds, and it is then read for new providers and for both
     * POST bodies.
     */
    private Barrio barrio;
    /**
     * One calendar shared by all three date pickers. asignaFecha overwrites its day, month and
     * year on every pick, so it only ever holds the latest selection.
     */
    private Calendar calendarSeleccionado;
    private DatosUsuario datosUsuarioPropietario;
    private EditText editCargo;
    private EditText editDni;
    private EditText editMatriculaDelVehiculo;
    private EditText editModeloDelVehiculo;
    private EditText editNombreProveedor;
    /**
     * True when the invitation has no entry record, when its first one is not inside, or when that
     * lookup fails. It decides whether the main button saves the provider and goes on to the
     * vehicle question, or posts an exit at once.
     */
    private boolean esEntrada;
    /**
     * Remote photo URL for the full-screen viewer. It takes precedence over imagefile, and the
     * photo callbacks keep at most one of the two set.
     */
    private String image;
    private String imagefile;
    private ImageView imgFotoFondo;
    private ImageView imgFotoInvitado;
    private ImageView imgTelefonoPropietario;
    private InvitacionProveedor invitacionProveedor;
    private LinearLayout llContentAseguradoraVehiculo;
    private LinearLayout llContentCantidad;
    private Context mContext;
    private String matriculaVehiculo;
    private String modeloVehiculo;
    /**
     * Id of the visible panel; muestraPantallaActual must be called after every change for the
     * screen to follow.
     */
    private int pantallaActual;
    /**
     * Local photo path. While it is non-null, enviarRegistroEntrada adds it to the body as a
     * base64 guardImage.
     */
    private String photoFilePath;
    private Proveedor proveedor;
    private RadioButton radioNoFoto;
    private RadioButton radioNoMenores;
    private RadioButton radioNoSeguroPersonal;
    private RadioButton radioSiFoto;
    private RadioButton radioSiMenores;
    private RadioButton radioSiSeguroPersonal;
    private RegistroCompletoDialog registroCompletoDialog;
    private RelativeLayout rlAccesos;
    private RelativeLayout rlBack;
    private RelativeLayout rlDatosSeguroPersonal;
    private RelativeLayout rlInicialDatosPropietario;
    private RelativeLayout rlIntroducirFechaSeguroPersonal;
    private RelativeLayout rlIntroducirMatricula;
    private RelativeLayout rlIntroducirSeguroVehiculo;
    private RelativeLayout rlRegistroVehiculo;
    private RelativeLayout rlSeguroPersonal;
    private String text;
    private TextView txtAceptarRegistroVehiculo;
    private TextView txtAseguradoraVehiculo;
    private TextView txtCantidadNinos;
    private TextView txtCargo;
    private TextView txtCompletaRegistro;
    private TextView txtContinuarDesdeMatricula;
    private TextView txtContinuarDesdeSeguroPersonal;
    private TextView txtContinuarDesdeSeguroVehiculo;
    private TextView txtDireccionPropietario;
    private TextView txtFechaSeguroPersonal;
    private TextView txtIdInvitacion;
    private TextView txtLicenciaVehiculo;
    private TextView txtNombrePropietario;
    private TextView txtRechazarRegistroVehiculo;
    private TextView txtRegistrarEntradaSalida;
    private TextView txtSeguroCorreCuentaPropietario;
    private TextView txtSeguroVehiculo;
    private TextView txtTelefonoPropietario;
    private TextView txtTipoProveedor;
    /**
     * The three date strings hold the API form yyyy-MM-dd, and the empty string means no date has
     * been chosen. The vehicle-insurance screen checks two of them with FieldValidator, and
     * enviarRegistroEntrada leaves empty ones out of the body.
     */
    private String licenciaFechaVehiculo = "";
    private String fechaSeguroPersonal = "";
    private String seguroFechaVehiculo = "";
    private String aseguradoraVehiculo = "";
    /**
     * 0 when the No radio is picked; otherwise the chosen list index plus one, so it is never 0
     * after a choice.
     */
    private int cantidad_menores = 0;
    /**
     * Set only by the accept and reject buttons of the vehicle question. The vehicle fields go
     * into the entry body only while it is true.
     */
    private boolean registrarVehiculo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The status bar colour is set before the layout is inflated, and ButterKnife binds after
        // setContentView because it looks the views up in that content.
        super.onCreate(savedInstanceState);
        Utils.setStatusBarColor(this, R.color.colorAzul3);
        this.setContentView(R.layout.activity_registro_express);
        ButterKnife.bind(this);
        imgFotoInvitado = (ImageView) findViewById(R.id.IIGA_imageview_fotoinvitado);
        imgFotoFondo = (ImageView) findViewById(R.id.IIA_imageview_fondofoto);
        rlInicialDatosPropietario = (RelativeLayout) findViewById(R.id.IIA_relativelayout_inicialdatospropietario);
        rlRegistroVehiculo = (RelativeLayout) findViewById(R.id.IIGA_relativelayout_registrovehiculo);
        rlIntroducirMatricula = (RelativeLayout) findViewById(R.id.IIGA_relativelayout_introducirmatricula);
        rlIntroducirSeguroVehiculo = (RelativeLayout) findViewById(R.id.IIGA_relativelayout_introducir_aseguradora);
        rlAccesos = (RelativeLayout) findViewById(R.id.IIGA_relativelayout_accesos);
        txtTipoProveedor = (TextView) findViewById(R.id.IIA_textview_tipoproveedor);
        txtNombrePropietario = (TextView) findViewById(R.id.IIA_textview_nombrepropietario);
        txtTelefonoPropietario = (TextView) findViewById(R.id.IIA_textview_telefonopropietario);
        txtDireccionPropietario = (TextView) findViewById(R.id.IIA_textview_direccionpropietario);
        editNombreProveedor = (EditText) findViewById(R.id.MPA_edittext_nombreproveedor);
        editCargo = (EditText) findViewById(R.id.IIA_edittext_cargo);
        editDni = (EditText) findViewById(R.id.IIA_editview_dni);
        editCargo = (EditText) findViewById(R.id.IIA_edittext_cargo);
        editMatriculaDelVehiculo = (EditText) findViewById(R.id.IIGA_edittext_matriculadelvehiculo);
        editModeloDelVehiculo = (EditText) findViewById(R.id.IIGA_edittext_modelodelvehiculo);
        txtLicenciaVehiculo = (TextView) findViewById(R.id.IIGA_textview_licenciavehiculo);
        txtSeguroVehiculo = (TextView) findViewById(R.id.IIGA_textview_segurovehiculo);
        txtAseguradoraVehiculo = (TextView) findViewById(R.id.IIGA_textview_aseguradoravehiculo);
        radioNoMenores = (RadioButton) findViewById(R.id.radioNo_menores);
        radioSiMenores = (RadioButton) findViewById(R.id.radioSi_menores);
        txtCantidadNinos = (TextView) findViewById(R.id.textview_cantidad_children);
        llContentCantidad = (LinearLayout) findViewById(R.id.content_cantidad);
        radioSiFoto = (RadioButton) findViewById(R.id.radioSi_foto);
        radioNoFoto = (RadioButton) findViewById(R.id.radioNo_foto);
        rlBack = (RelativeLayout) findViewById(R.id.IIGA_relativelayout_back);
        txtRegistrarEntradaSalida = (TextView) findViewById(R.id.NIA_textview_registrarentradasalida);
        txtAceptarRegistroVehiculo = (TextView) findViewById(R.id.IIGA_textview_aceptarregistrovehiculo);
        imgTelefonoPropietario = (ImageView) findViewById(R.id.IIA_imageview_telefonopropietario);
        txtRechazarRegistroVehiculo = (TextView) findViewById(R.id.IIGA_textview_rechazarregistrovehiculo);
        txtContinuarDesdeMatricula = (TextView) findViewById(R.id.NIA_textview_continuar_placa);
        txtContinuarDesdeSeguroVehiculo = (TextView) findViewById(R.id.NIA_textview_continuar_modelo);
        txtCompletaRegistro = (TextView) findViewById(R.id.NIA_textview_continuar_accesos);
        llContentAseguradoraVehiculo = (LinearLayout) findViewById(R.id.content_aseguradora);
        rlSeguroPersonal = (RelativeLayout) findViewById(R.id.IIGA_relativelayout_seguropersonal);
        txtCargo = (TextView) findViewById(R.id.IIA_edittext_cargo);
        txtIdInvitacion = (TextView) findViewById(R.id.IIA_textview_idinvitacion);
        txtSeguroCorreCuentaPropietario = (TextView) findViewById(R.id.IIGA_textview_segurocuentapropietario);
        rlDatosSeguroPersonal = (RelativeLayout) findViewById(R.id.IIGA_relativelayout_datosseguropersonal);
        radioSiSeguroPersonal = (RadioButton) findViewById(R.id.radioSi_seguropersonal);
        radioNoSeguroPersonal = (RadioButton) findViewById(R.id.radioNo_seguropersonal);
        rlIntroducirFechaSeguroPersonal = (RelativeLayout) findViewById(R.id.IIGA_relativelayout_introducirfechaseguropersonal);
        txtFechaSeguroPersonal = (TextView) findViewById(R.id.IIGA_textview_fechaseguropersonal);
        txtContinuarDesdeSeguroPersonal = (TextView) findViewById(R.id.NIA_textview_continuardesdeseguropersonal);
        // The invitation must already be stored on the application object before this screen
        // starts; its owner id drives the neighbourhood query that follows.
        this.invitacionProveedor = MyApplication.getMyApplication().invitacionProveedorSeleccionado;
        this.proveedor = this.invitacionProveedor.getProveedor();
        this.datosUsuarioPropietario = (DatosUsuario) this.invitacionProveedor.getPropietario().getDatosUsuario();
        // init is not called here. It runs from the query callback once esEntrada is known, so
        // until then the fields are empty and no listener is attached.
        this.compruebaSiEsEntradaOSalida();
    }

    private void init() {
        this.mContext = this;
        // Gives the formatter that DateManager returns for this pattern the Buenos Aires time
        // zone.
        DateManager.getDateFormat("HH:mm a").setTimeZone(TimeZone.getTimeZone("America/Argentina/Buenos_Aires"));
        this.calendarSeleccionado = Calendar.getInstance();
        //datos propietario
        this.txtNombrePropietario.setText(this.datosUsuarioPropietario.getNombre());
        // A non-empty alternative phone is shown after the main one, joined by "  /  ", for
        // example "111  /  222"; otherwise only the main phone is shown.
        if (this.datosUsuarioPropietario.getTelefonoAlternativo() != null && !this.datosUsuarioPropietario.getTelefonoAlternativo().equals("")) {
            this.txtTelefonoPropietario.setText(this.datosUsuarioPropietario.getTelefono() + "  /  " + this.datosUsuarioPropietario.getTelefonoAlternativo());
        } else {
            this.txtTelefonoPropietario.setText(this.datosUsuarioPropietario.getTelefono());
        }
        this.txtDireccionPropietario.setText(this.datosUsuarioPropietario.getDireccion());
        //datos proveedor
        if (this.invitacionProveedor.getProveedor() != null) {
            this.proveedor = this.invitacionProveedor.getProveedor();
            this.editDni.setText(this.proveedor.getIdentification());
            this.editDni.setFocusable(false);
            this.editNombreProveedor.setText(this.proveedor.getFullname());
            this.editCargo.setText(this.proveedor.getCargo());
            if (this.proveedor.getGuardImage() != null) {
                // The same photo is loaded twice: cropped to a circle for the avatar, and blurred
                // with radius 25 for the background.
                Glide.with(this.mContext).load(this.proveedor.getGuardImage().getUrl()).bitmapTransform(new CropCircleTransformation(this.mContext)).placeholder(R.drawable.cargando_foto_grande).into(imgFotoInvitado);
                Glide.with(this.mContext).load(this.proveedor.getGuardImage().getUrl()).bitmapTransform(new BlurTransformation(this.mContext, 25)).placeholder(R.drawable.background_difuminado).into(imgFotoFondo);
            }
            // The vehicle and insurance data are copied only when a plate exists. The dates are
            // kept twice, as long text for the labels and as yyyy-MM-dd in the fields that are
            // sent.
            if (this.proveedor.getVehicleRegistrationNumber() != null) {
                this.editMatriculaDelVehiculo.setText(this.proveedor.getVehicleRegistrationNumber() + "");
                this.matriculaVehiculo = this.proveedor.getVehicleRegistrationNumber();
                this.editModeloDelVehiculo.setText(this.proveedor.getVehicleModel() + "");
                this.modeloVehiculo = this.proveedor.getVehicleModel();
                SimpleDateFormat sdf = DateManager.getDateFormat("d 'de' MMMM 'de' yyyy");
                SimpleDateFormat sdfAPI = DateManager.getDateFormat("yyyy-MM-dd");
                this.txtLicenciaVehiculo.setText(sdf.format(this.proveedor.getValidityDriverLicense()));
                this.licenciaFechaVehiculo = sdfAPI.format(this.proveedor.getValidityDriverLicense());
                this.txtSeguroVehiculo.setText(sdf.format(this.proveedor.getValidityVehicleInsurance()));
                this.seguroFechaVehiculo = sdfAPI.format(this.proveedor.getValidityVehicleInsurance());
                this.txtAseguradoraVehiculo.setText(this.proveedor.getInsuranceCarrier());
                this.aseguradoraVehiculo = this.proveedor.getInsuranceCarrier();
                // The personal insurance date is pre-filled only when the provider's insurance is
                // not carried by the owner's account, matching the case in which
                // muestraPantallaActual shows the date inputs.
                if (!this.proveedor.getSeguroCuentaPropietario() && this.proveedor.getFechaSeguroPersonal() != null) {
                    this.txtFechaSeguroPersonal.setText(sdf.format(this.proveedor.getFechaSeguroPersonal()));
                    this.fechaSeguroPersonal = sdfAPI.format(this.proveedor.getFechaSeguroPersonal());
                }
            }
        }
        // On an exit the name is read-only, since that path posts only ids.
        if (!this.esEntrada) {
            this.editNombreProveedor.setFocusable(false);
        }
        this.txtIdInvitacion.setText(this.invitacionProveedor.getObjectId());
        // Always starts on the owner data screen, and the listeners are attached last, after the
        // fields hold their starting values.
        this.pantallaActual = PANTALLA_INICIAL_DATOS_PROPIETARIO;
        this.muestraPantallaActual();
        this.initListeners();
    }

    private void initListeners() {
        // On search, done or Enter, a trimmed DNI of at least one character closes the keyboard
        // and starts a lookup. The event counts as handled even when the text is empty.
        editDni.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The key event is only read when the action is neither search nor done, and only
                // when there is one, since other IME actions pass none.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        event != null && event.getAction() == KeyEvent.ACTION_DOWN &&
                                event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                    // Stored in the field text, which buscaProveedoresConDni receives as its
                    // parameter.
                    text = editDni.getText().toString().trim();
                    if (text.length() >= 1) {
                        Utils.closeKeyboardFromEdittext(RegistroExpressActivity.this, editDni);
                        buscaProveedoresConDni(text);
                    }
                    return true;
                }
                return false;
            }
        });

        // Opens the viewer with the remote URL when there is one, else with the local file path,
        // and does nothing when both are null.
        imgFotoInvitado.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(RegistroExpressActivity.this, ActivityVisor.class);
                if (image != null) {
                    intent.putExtra("image", image);
                    startActivity(intent);
                } else if (imagefile != null) {
                    intent.putExtra("imagefile", imagefile);
                    startActivity(intent);
                }
            }
        });
        // The entry path runs several async steps in a fixed order. It checks the form, looks for
        // an express provider with the trimmed DNI, and saves it (reused or new). It then points
        // the invitation at it and saves the invitation, and only after both saves does it move to
        // the vehicle question. On the exit path, the exit post is sent straight away.
        this.txtRegistrarEntradaSalida.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (esEntrada) {
                    if (todoCorrecto()) {
                        muestraLoadingView();
                        // Buscamos por si ya existe esa persona
                        Proveedor.queryProveedorExpress(editDni.getText().toString().trim()).findInBackground(new FindCallback<Proveedor>() {
                            @Override
                            public void done(final List<Proveedor> objects, ParseException e) {
                                if (e != null) {
                                    ocultaLoadingView();
                                    muestraErrorDialog(getString(R.string.error_inesperado), getString(R.string.error_creando_proveedor));
                                    return;
                                }
                                final Proveedor proveedorExpress;
                                // When several providers match, only the first one is updated.
                                if (objects.size() > 0) {
                                    Log.e("WE", "EXISTE PROVEEEDOR: ACTUALIZAMOS");
                                    proveedorExpress = objects.get(0);
                                } else {
                                    Log.e("WE", "NO EXISTE, CREAMOS UNO NUEVO");
                                    // Only a new record gets the owner, the neighbourhood, the
                                    // active flag, the express type and the DNI; a match keeps the
                                    // values it already has for these.
                                    proveedorExpress = new Proveedor();
                                    proveedorExpress.setPropietario(invitacionProveedor.getPropietario());
                                    proveedorExpress.setBarrio(barrio);
                                    proveedorExpress.setActive(true);
                                    proveedorExpress.setType(String.valueOf(Proveedor.TIPO_EXPRESS));
                                    proveedorExpress.setIdentification(editDni.getText().toString().trim());
                                }
                                // In both cases the name comes from the form and the cargo is the
                                // fixed text "Express", not the value of editCargo.
                                proveedorExpress.setFullname(editNombreProveedor.getText().toString());
                                proveedorExpress.setCargo("Express");
                                // The provider is saved before the invitation because the
                                // invitation then holds a reference to it. If the provider save
                                // fails, the error goes to Crashlytics and the invitation is left
                                // unchanged.
                                proveedorExpress.saveInBackground(new SaveCallback() {
                                    @Override
                                    public void done(ParseException e) {
                                        if (e == null) {
                                            invitacionProveedor.setProveedor(proveedorExpress);
                                            invitacionProveedor.saveInBackground(new SaveCallback() {
                                                @Override
                                                public void done(ParseException e) {
                                                    if (e == null) {
                                                        ocultaLoadingView();
                                                        // Replacing the field means the personal insurance
                                                        // screen later reads the owner-account flag from the
                                                        // saved provider.
                                                        proveedor = proveedorExpress;
                                                        pantallaActual = PANTALLA_PREGUNTA_REGISTRAR_VEHICULO;
                                                        muestraPantallaActual();
                                                    } else {
                                                        ocultaLoadingView();
                                                        muestraErrorDialog(getString(R.string.error_inesperado), getString(R.string.error_creando_proveedor));
                                                    }
                                                }
                                            });

                                        } else {
                                            Crashlytics.logException(e);
                                            ocultaLoadingView();
                                            muestraErrorDialog(getString(R.string.error_inesperado), getString(R.string.error_creando_proveedor));
                                        }
                                    }

                                });
                            }
                        });
                    }
                } else {
                    enviarRegistroSalida();
                }
            }
        });
        // Choosing to register a vehicle is what later makes enviarRegistroEntrada include the
        // plate, model, dates and insurer.
        this.txtAceptarRegistroVehiculo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                registrarVehiculo = true;
                pantallaActual = PANTALLA_MATRICULA_VEHICULO;
                muestraPantallaActual();
            }
        });
        // Declining skips both vehicle screens. Any vehicle values filled in earlier stay in the
        // fields but are not sent, because the flag is now false.
        this.txtRechazarRegistroVehiculo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                registrarVehiculo = false;
                pantallaActual = PANTALLA_SEGURO_PERSONAL;
                muestraPantallaActual();
            }
        });
        // Both texts are read on every tap. Only the plate goes through FieldValidator, so an
        // empty model still lets the flow continue.
        this.txtContinuarDesdeMatricula.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                matriculaVehiculo = editMatriculaDelVehiculo.getText().toString();
                modeloVehiculo = editModeloDelVehiculo.getText().toString();
                //comprobamos la matricula
                if (!FieldValidator.isValidFields(matriculaVehiculo)) {
                    muestraErrorDialog(getString(R.string.error_carnumber), getString(R.string.error_carnumber_msj));
                } else {
                    pantallaActual = PANTALLA_SEGURO_VEHICULO;
                    muestraPantallaActual();
                }
            }
        });
        // Both the licence and vehicle-insurance dates must pass FieldValidator before moving on;
        // the insurer is not checked.
        this.txtContinuarDesdeSeguroVehiculo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //comprobamos la fecha de la licencia de conducir
                if (!FieldValidator.isValidFields(licenciaFechaVehiculo)) {
                    muestraErrorDialog(getString(R.string.error_license), getString(R.string.error_license_msj));
                    //comprobamos la fecha de vencimiento del seguro
                } else if (!FieldValidator.isValidFields(seguroFechaVehiculo)) {
                    muestraErrorDialog(getString(R.string.error_secure), getString(R.string.error_secure_msj));
                } else {
                    pantallaActual = PANTALLA_SEGURO_PERSONAL;
                    muestraPantallaActual();
                }
            }
        });
        // Each date label opens its own picker. asignaFecha updates the label and its colour and
        // returns the yyyy-MM-dd string stored for sending.
        this.txtLicenciaVehiculo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerFragment datePickerFragment = new DatePickerFragment();
                datePickerFragment.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        licenciaFechaVehiculo = asignaFecha(txtLicenciaVehiculo, year, monthOfYear, dayOfMonth);
                    }
                });
                datePickerFragment.show(getFragmentManager(), "datePicker");
            }
        });
        this.txtSeguroVehiculo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerFragment datePickerFragment = new DatePickerFragment();
                datePickerFragment.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        seguroFechaVehiculo = asignaFecha(txtSeguroVehiculo, year, monthOfYear, dayOfMonth);
                    }
                });
                datePickerFragment.show(getFragmentManager(), "datePicker");
            }
        });
        // Opens a list built from the aseguradoras string array. The chosen item's text is both
        // shown and stored for sending.
        this.llContentAseguradoraVehiculo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String[] aseguradoras = getResources().getStringArray(R.array.aseguradoras);
                AlertDialog.Builder builder = new AlertDialog.Builder(RegistroExpressActivity.this);
                builder.setItems(aseguradoras, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        aseguradoraVehiculo = aseguradoras[which];
                        txtAseguradoraVehiculo.setText(aseguradoraVehiculo);
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
        // Both radios are set explicitly on each tap so that exactly one stays checked. Yes shows
        // the date row; No hides it but keeps any date already picked.
        this.radioSiSeguroPersonal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioSiSeguroPersonal.setChecked(true);
                radioNoSeguroPersonal.setChecked(false);
                rlIntroducirFechaSeguroPersonal.setVisibility(View.VISIBLE);
            }
        });
        this.radioNoSeguroPersonal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioNoSeguroPersonal.setChecked(true);
                radioSiSeguroPersonal.setChecked(false);
                rlIntroducirFechaSeguroPersonal.setVisibility(View.GONE);
            }
        });
        this.txtFechaSeguroPersonal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerFragment datePickerFragment = new DatePickerFragment();
                datePickerFragment.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        fechaSeguroPersonal = asignaFecha(txtFechaSeguroPersonal, year, monthOfYear, dayOfMonth);
                    }
                });
                datePickerFragment.show(getFragmentManager(), "datePicker");
            }
        });
        // Moving on is blocked only when Yes is checked and no date has been picked. When the
        // owner's account carries the insurance, the radios are hidden and this check passes.
        this.txtContinuarDesdeSeguroPersonal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //comprobamos que el campo no eesté vacio
                if(radioSiSeguroPersonal.isChecked() && fechaSeguroPersonal.equals("")) {
                    muestraErrorDialog(getString(R.string.error_seguro), getString(R.string.error_seguro_msj));
                } else {
                    pantallaActual = PANTALLA_ACCESOS;
                    muestraPantallaActual();
                }
            }
        });
        // Yes starts the count at 1 and shows the first entry of cantidad_menores, the same pair
        // that picking index 0 in mostrarDialogCantidad gives.
        this.radioSiMenores.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioNoMenores.setChecked(false);
                radioSiMenores.setChecked(true);
                llContentCantidad.setVisibility(View.VISIBLE);
                cantidad_menores = 1;
                txtCantidadNinos.setText(getResources().getStringArray(R.array.cantidad_menores)[0]);
            }
        });
        // No resets the count to 0 and hides the count row.
        this.radioNoMenores.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cantidad_menores = 0;
                radioNoMenores.setChecked(true);
                radioSiMenores.setChecked(false);
                llContentCantidad.setVisibility(View.GONE);
            }
        });
        this.llContentCantidad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mostrarDialogCantidad();
            }
        });
        // Checking Yes opens the camera straight away; cancelling there switches the radios back
        // to No.
        this.radioSiFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioSiFoto.setChecked(true);
                radioNoFoto.setChecked(false);
                mostrarDialogFoto();
            }
        });
        // Clearing the path is enough to keep guardImage out of the entry body; image and
        // imagefile are left as they were.
        this.radioNoFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoFilePath = null;
                radioNoFoto.setChecked(true);
                radioSiFoto.setChecked(false);
            }
        });
        // Sends the entry with everything collected on the earlier screens.
        this.txtCompletaRegistro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                muestraLoadingView();
                enviarRegistroEntrada();
            }
        });
        // Does nothing when the owner has no main phone. Otherwise the dialog offers the main and
        // alternative numbers, and the chosen one goes to llamarPorTelefono for a confirmation
        // before dialling.
        this.imgTelefonoPropietario.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (datosUsuarioPropietario.getTelefono() != null) {
                    new SeleccionarTelefonoDialog(mContext, datosUsuarioPropietario.getTelefono(), datosUsuarioPropietario.getTelefonoAlternativo(), new SeleccionarTelefonoDialog.SeleccionarTelefonoDialogCallback() {
                        @Override
                        public void onTelefonoSeleccionado(final String telefono) {
                            llamarPorTelefono(telefono);
                        }
                    }).show();
                }
            }
        });
        // The on-screen back arrow behaves exactly like the system back key.
        this.rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Looks up express providers with this DNI. On a match it asks whether to use it, and
     * accepting copies the first match's name and vehicle data into the form. The proveedor field
     * is not changed here; the save on the main button repeats the DNI lookup itself.
     */
    private void buscaProveedoresConDni(String text) {
        Proveedor.queryProveedorExpress(text).findInBackground(new FindCallback<Proveedor>() {
            @Override
            public void done(final List<Proveedor> objects, ParseException e) {
                // A failed query gives null objects and ends here silently, the same as no match;
                // the exception is not shown.
                if (objects == null || objects.size() <= 0) {
                    return;
                }
                showElectionDialog(getString(R.string.proveedor_exits), new EleccionDialog.OnMensajeEleccionActions() {
                    @Override
                    public void onAceptar() {
                        //eso dialog chachi muestra un chaval y dice eoolato ese es, lo escogo
                        Proveedor proveedor = objects.get(0);
                        editNombreProveedor.setText(proveedor.getFullname());
                        if (proveedor.getVehicleRegistrationNumber() != null) {
                            editMatriculaDelVehiculo.setText(proveedor.getVehicleRegistrationNumber() + "");
                            matriculaVehiculo = proveedor.getVehicleRegistrationNumber();
                            editModeloDelVehiculo.setText(proveedor.getVehicleModel() + "");
                            modeloVehiculo = proveedor.getVehicleModel();
                            SimpleDateFormat sdf = DateManager.getDateFormat("d 'de' MMMM 'de' yyyy");
                            SimpleDateFormat sdfAPI = DateManager.getDateFormat("yyyy-MM-dd");
                            txtLicenciaVehiculo.setText(sdf.format(proveedor.getValidityDriverLicense()));
                            licenciaFechaVehiculo = sdfAPI.format(proveedor.getValidityDriverLicense());
                            txtSeguroVehiculo.setText(sdf.format(proveedor.getValidityVehicleInsurance()));
                            seguroFechaVehiculo = sdfAPI.format(proveedor.getValidityVehicleInsurance());
                            Log.e("WE","insurance carrier: " + proveedor.getInsuranceCarrier());
                            txtAseguradoraVehiculo.setText(proveedor.getInsuranceCarrier());
                            aseguradoraVehiculo = proveedor.getInsuranceCarrier();
                            // As in init, the personal insurance date is copied only when the
                            // owner's account does not carry the insurance.
                            if(!proveedor.getSeguroCuentaPropietario() && proveedor.getFechaSeguroPersonal() != null) {
                                txtFechaSeguroPersonal.setText(sdf.format(proveedor.getFechaSeguroPersonal()));
                                fechaSeguroPersonal = sdfAPI.format(proveedor.getFechaSeguroPersonal());
                            }
                        }
                    }

                    @Override
                    public void onCancelar() {

                    }
                });


            }
        });
    }


    /**
     * Takes the owner's first neighbourhood and then the invitation's entry records. If the first
     * record is inside, esEntrada is false; if there is no record, or the entry query fails, it is
     * true. If there is no neighbourhood, or that query fails, an error dialog is shown and init
     * never runs, so the form stays empty and nothing responds to taps.
     */
    private void compruebaSiEsEntradaOSalida() {
        muestraLoadingView();
        //tomamos el primer barrio que nos devuelva
        Barrio.queryBarrio(invitacionProveedor.getPropietario().getObjectId()).findInBackground(new FindCallback<Barrio>() {
            @Override
            public void done(List<Barrio> barrios, ParseException e) {
                if (e == null) {
                    if (barrios.size() > 0) {
                        barrio = barrios.get(0);
                        // The entry lookup is nested so that barrio is already set when init and
                        // the later posts use it.
                        EntradaProveedor.queryInvitacionID(invitacionProveedor.getObjectId()).findInBackground(new FindCallback<EntradaProveedor>() {
                            @Override
                            public void done(List<EntradaProveedor> entradaProveedors, ParseException e) {
                                ocultaLoadingView();
                                if (e == null) {
                                    if (entradaProveedors.size() > 0) {
                                        // Only the first entry record decides the mode, even when
                                        // the query returns several.
                                        if (entradaProveedors.get(0).getEstaDentro()) {
                                            esEntrada = false;
                                            init();
                                        } else {
                                            esEntrada = true;
                                            init();
                                        }
                                    } else {
                                        ocultaLoadingView();
                                        esEntrada = true;
                                        init();
                                    }
                                } else {
                                    ocultaLoadingView();
                                    esEntrada = true;
                                    init();
                                }
                            }
                        });
                    } else {
                        ocultaLoadingView();
                        Log.e("WE", "No hay barrio");
                        muestraErrorDialog(getString(R.string.error_inesperado), getString(R.string.error_inesperado_intente_de_nuevo));

                    }
                } else {
                    ocultaLoadingView();
                    muestraErrorDialog(getString(R.string.error_inesperado), getString(R.string.error_inesperado_intente_de_nuevo));
                }
            }
        });


    }

    /**
     * The stored count is the list index plus one, so picking the third item (which = 2) gives 3.
     */
    private void mostrarDialogCantidad() {
        final String[] menores = getResources().getStringArray(R.array.cantidad_menores);
        AlertDialog.Builder builder = new AlertDialog.Builder(RegistroExpressActivity.this);
        builder.setItems(menores, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cantidad_menores = which + 1;
                txtCantidadNinos.setText(menores[which]);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Camera and gallery both store the path in photoFilePath and imagefile and clear image, so
     * the viewer opens the local file. Only the camera branch also loads the circle and blurred
     * previews.
     */
    private void mostrarDialogFoto() {
        showCamera(new TakePictureListener() {
            @Override
            public void onTakenPictureFromCamera(String picturePath) {
                photoFilePath = picturePath;
                File file = new File(photoFilePath);
                imagefile = photoFilePath;
                image = null;

                Glide.with(RegistroExpressActivity.this).load(file).bitmapTransform(new CropCircleTransformation(RegistroExpressActivity.this)).placeholder(R.drawable.cargando_foto_grande).into(IIGAImageviewFotoinvitado);
                Glide.with(RegistroExpressActivity.this).load(file).placeholder(R.drawable.background_difuminado).bitmapTransform(new BlurTransformation(RegistroExpressActivity.this, 25)).into(imgFotoFondo);

            }

            @Override
            public void onTakenPictureFromGallery(String picturePath) {
                photoFilePath = picturePath;
                imagefile = photoFilePath;
                image = null;
            }

            @Override
            public void onCancelPicture() {
                // Cancelling clears both paths, so no photo is sent, and turns the radios back to
                // No. setImage("") then clears the remote URL as well.
                imagefile = null;
                photoFilePath = null;
                radioNoFoto.setChecked(true);
                radioSiFoto.setChecked(false);
                setImage("");
            }
        });
    }

    /**
     * A null URL only clears image. An empty one also clears it, but the empty string is still
     * handed to Glide for both the avatar and the background, and a non-empty one is kept and
     * loaded into both.
     */
    private void setImage(String imageUrl) {
        if (imageUrl != null) {
            if (!imageUrl.isEmpty()) {
                image = imageUrl;
            } else {
                image = null;
            }
            Glide.with(this).load(imageUrl).bitmapTransform(new CropCircleTransformation(this)).placeholder(R.drawable.cargando_foto_grande).into(IIGAImageviewFotoinvitado);
            Glide.with(this).load(imageUrl).placeholder(R.drawable.background_difuminado).bitmapTransform(new BlurTransformation(this, 25)).into(imgFotoFondo);
        } else {
            image = null;
        }
    }

    /**
     * Writes the pick into the shared calendar, shows it in long form, and returns it as
     * yyyy-MM-dd. For the colour check the date is rebuilt as dd/MM/yyyy text with the zero-based
     * month plus one: day 5 with monthOfYear 2 becomes "5/3/" followed by the year. When
     * Utils.isHigherDate returns true the label turns red, otherwise grey, and a parse failure is
     * logged and counts as false.
     */
    private String asignaFecha(TextView txtFecha, int year, int monthOfYear, int dayOfMonth) {
        calendarSeleccionado.set(Calendar.DATE, dayOfMonth);
        calendarSeleccionado.set(Calendar.MONTH, monthOfYear);
        calendarSeleccionado.set(Calendar.YEAR, year);
        SimpleDateFormat sdfAPI = DateManager.getDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdfAPP = DateManager.getDateFormat("dd/MM/yyyy");
        txtFecha.setText(DateManager.getDateFormat("d 'de' MMMM 'de' yyyy").format(calendarSeleccionado.getTime()));
        boolean esMenor;
        try {
            esMenor = Utils.isHigherDate(sdfAPP.parse(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year));
        } catch (Exception e) {
            Crashlytics.logException(e);
            esMenor = false;
        }
        if (esMenor) {
            txtFecha.setTextColor(getResources().getColor(R.color.red));
        } else {
            txtFecha.setTextColor(getResources().getColor(R.color.colorGris10));
        }
        return sdfAPI.format(calendarSeleccionado.getTime());
    }

    /**
     * Hides all six panels first, so exactly one, the panel that matches pantallaActual, is
     * visible afterwards. An id with no matching case leaves every panel hidden.
     */
    private void muestraPantallaActual() {
        this.rlInicialDatosPropietario.setVisibility(View.GONE);
        this.rlRegistroVehiculo.setVisibility(View.GONE);
        this.rlIntroducirMatricula.setVisibility(View.GONE);
        this.rlIntroducirSeguroVehiculo.setVisibility(View.GONE);
        this.rlSeguroPersonal.setVisibility(View.GONE);
        this.rlAccesos.setVisibility(View.GONE);
        switch (this.pantallaActual) {
            case PANTALLA_INICIAL_DATOS_PROPIETARIO:
                this.rlInicialDatosPropietario.setVisibility(View.VISIBLE);
                if (esEntrada) {
                    this.txtRegistrarEntradaSalida.setText("REGISTRAR ENTRADA");
                } else {
                    this.txtRegistrarEntradaSalida.setText("REGISTRAR SALIDA");
                }
                break;
            case PANTALLA_PREGUNTA_REGISTRAR_VEHICULO:
                this.rlRegistroVehiculo.setVisibility(View.VISIBLE);
                break;
            case PANTALLA_MATRICULA_VEHICULO:
                this.rlIntroducirMatricula.setVisibility(View.VISIBLE);
                break;
            case PANTALLA_SEGURO_VEHICULO:
                this.rlIntroducirSeguroVehiculo.setVisibility(View.VISIBLE);
                break;
            case PANTALLA_SEGURO_PERSONAL:
                // On the personal insurance screen the date row is reset before the checks. It is
                // shown again only when the provider's insurance is not on the owner's account and
                // Yes is still checked from an earlier visit.
                rlIntroducirFechaSeguroPersonal.setVisibility(View.GONE);
                // Reads the flag from proveedor, which on the entry path is the provider saved
                // just before the vehicle question.
                if(proveedor.getSeguroCuentaPropietario()){
                    txtSeguroCorreCuentaPropietario.setVisibility(View.VISIBLE);
                    rlDatosSeguroPersonal.setVisibility(View.GONE);
                } else {
                    txtSeguroCorreCuentaPropietario.setVisibility(View.GONE);
                    rlDatosSeguroPersonal.setVisibility(View.VISIBLE);
                    if(this.radioSiSeguroPersonal.isChecked()) {
                        this.rlIntroducirFechaSeguroPersonal.setVisibility(View.VISIBLE);
                    } else {
                        this.rlIntroducirFechaSeguroPersonal.setVisibility(View.GONE);
                    }
                }
                this.rlSeguroPersonal.setVisibility(View.VISIBLE);
                break;
            case PANTALLA_ACCESOS:
                this.rlAccesos.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Builds the entry body from the neighbourhood and invitation ids plus the optional blocks,
     * and posts it with the current user's session token. With status 200 or 201, the body must
     * hold success true for the completion dialog to appear; otherwise the description inside
     * error is shown. Any other status shows the raw response.
     */
    private void enviarRegistroEntrada() {
        muestraLoadingView();
        NetUtils netUtils = new NetUtils(this, new NetUtils.OnNetUtilsActions() {

            @Override
            public void onInitRequest(String url) {

            }

            @Override
            public void onFinishRequest(String url, Exception e, String response, int status) {
                ocultaLoadingView();
                Log.e("WE", "Respuesta registro express: " + response);
                if (e != null) {
                    Crashlytics.logException(e);
                    muestraErrorDialog(getString(R.string.error_inesperado), getString(R.string.error_inesperado_intente_de_nuevo) + e.getMessage());
                } else {
                    Log.e("WE", "status: " + status);
                    if (status == 200 | status == 201) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getBoolean("success")) {
                                muestraDialogRegistroCompleto();
                            } else {
                                JSONObject errorObject = jsonObject.getJSONObject("error");
                                muestraErrorDialog(getString(R.string.mensaje), errorObject.getString("description"));
                            }
                        } catch (JSONException e1) {
                            Crashlytics.logException(e1);
                            e1.printStackTrace();
                            muestraErrorDialog(getString(R.string.error_inesperado), getString(R.string.error_inesperado_intente_de_nuevo) + e1.getMessage());
                        }
                    } else {
                        muestraErrorDialog(getString(R.string.error_inesperado), response);
                    }
                }
            }
        });
        JsonObject obj = new JsonObject();
        obj.addProperty("neighborhoodId", barrio.getObjectId());
        obj.addProperty("invitationProviderId", invitacionProveedor.getObjectId());
        // When the vehicle is registered, the plate and model are always sent; the two dates and
        // the insurer are added only when they are not empty.
        if (this.registrarVehiculo) {
            obj.addProperty("vehicleRegistrationNumber", this.matriculaVehiculo);
            obj.addProperty("vehicleModel", this.modeloVehiculo);
            if (!this.licenciaFechaVehiculo.isEmpty()) {
                obj.addProperty("validityDriverLicense", this.licenciaFechaVehiculo);
            }
            if (!this.seguroFechaVehiculo.isEmpty()) {
                obj.addProperty("validityVehicleInsurance", this.seguroFechaVehiculo);
            }
            if (!this.aseguradoraVehiculo.isEmpty()) {
                obj.addProperty("insuranceCarrier", this.aseguradoraVehiculo);
            }
        }
        // The personal insurance date is sent only while Yes is checked, so a date left over from
        // an earlier Yes is dropped after No.
        if (this.radioSiSeguroPersonal.isChecked()) {
            Log.e("WE", "añado fecha seguro");
            obj.addProperty("personalInsuranceDueDate", this.fechaSeguroPersonal);
        }

        // The photo is compressed with ImageUtils and then encoded to base64 from the same path.
        if (photoFilePath != null) {
            ImageUtils.compressPicture(photoFilePath);
            obj.addProperty("guardImage", Utils.convertBase64(photoFilePath));
        }
        netUtils.postRequest(UrlRequest.CREAR_REGISTRO_ENTRADA_PROVEEDOR, obj, ParseUser.getCurrentUser().getSessionToken());
    }

    /**
     * An exit needs the id of the invitation's entry record, so the post is sent only from the
     * callback of that lookup, using its first record. The reply is judged by status alone: 200 or
     * 201 completes, and anything else shows the raw response.
     */
    private void enviarRegistroSalida(){
        muestraLoadingView();
        final NetUtils netUtils = new NetUtils(this,new NetUtils.OnNetUtilsActions() {

            @Override
            public void onInitRequest(String url) {

            }

            @Override
            public void onFinishRequest(String url, Exception e, String response, int status) {
                ocultaLoadingView();
                if(e != null) {
                    Crashlytics.logException(e);
                    muestraErrorDialog(getString(R.string.error_inesperado), getString(R.string.error_inesperado_intente_de_nuevo) + e.getMessage());
                } else {
                    Log.e("WE","status: " + status);
                    if(status == 200 | status == 201) {
                        muestraDialogRegistroCompleto();
                    } else {
                        muestraErrorDialog(getString(R.string.error_inesperado),response);
                    }
                }
            }
        });
        final JsonObject obj = new JsonObject();
        obj.addProperty("neighborhoodId",barrio.getObjectId());
        EntradaProveedor.queryInvitacionID(invitacionProveedor.getObjectId()).findInBackground(new FindCallback<EntradaProveedor>() {
            @Override
            public void done(List<EntradaProveedor> entradaProveedor, ParseException e) {
                // An empty result is handled like a query error: there is no post, and an error
                // dialog appears.
                if(e == null && entradaProveedor.size() > 0) {
                    obj.addProperty("entryProviderId",entradaProveedor.get(0).getObjectId());
                    netUtils.postRequest(UrlRequest.CREAR_REGISTRO_SALIDA_PROVEEDOR,obj, ParseUser.getCurrentUser().getSessionToken());
                }else {
                    ocultaLoadingView();
                    muestraErrorDialog(getString(R.string.error_inesperado), getString(R.string.error_inesperado_intente_de_nuevo));
                }
            }
        });

    }

    /**
     * Closing the completion dialog dismisses it, sets RESULT_OK and finishes, so the caller sees
     * OK only after a successful post.
     */
    private void muestraDialogRegistroCompleto(){
        this.registroCompletoDialog = new RegistroCompletoDialog(this, new RegistroCompletoDialog.RegistroCompletoDialogCallback() {

            @Override
            public void onCerrarDialog() {
                registroCompletoDialog.dismiss();
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        this.registroCompletoDialog.show();
    }

    /**
     * Shows the number as the dialog title. Call asks for the CALL_PHONE permission and, once it
     * is granted, dials with ACTION_CALL on a tel: URI; a SecurityException is only logged, and a
     * denial does nothing.
     */
    public void llamarPorTelefono(final String telefono) {
        new AlertDialog.Builder(this)
                .setTitle(telefono)
                .setPositiveButton(getString(R.string.call), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        askForPermission(Manifest.permission.CALL_PHONE, getString(R.string.call_permission), new PermissionsActivity.PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                String uri = "tel:" + telefono;
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
                                try {
                                    startActivity(intent);
                                } catch (SecurityException e) {
                                    Crashlytics.logException(e);
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onPermissionDenied() {

                            }
                        });
                    }
                })
                .setNegativeButton(getString(R.string.cancelar), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                })
                .show();

    }

    /**
     * Checks the name first, then the DNI, and shows only the first failure. The lengths are of
     * the raw, untrimmed text.
     */
    private boolean todoCorrecto() {
        if (editNombreProveedor.length() == 0) {
            showMessageDialog(getString(R.string.debe_introducir_un_nombre));
            return false;
        }
        if (editDni.length() == 0) {
            showMessageDialog(getString(R.string.debe_introducir_un_dni));
            return false;
        }
        return true;
    }

    /**
     * From the first screen the keyboard is closed and the activity goes back as usual. From any
     * later screen, back returns straight to the first screen, not to the previous one, and the
     * values typed so far stay in their fields.
     */
    @Override
    public void onBackPressed() {
        if (this.pantallaActual == PANTALLA_INICIAL_DATOS_PROPIETARIO) {
            Utils.closeKeyboardFromEdittext(this,editDni);
            super.onBackPressed();
        } else {
            this.pantallaActual = PANTALLA_INICIAL_DATOS_PROPIETARIO;
            this.muestraPantallaActual();
        }
    }
}
