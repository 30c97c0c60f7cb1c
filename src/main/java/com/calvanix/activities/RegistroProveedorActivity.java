/*
 * Runs the check-in and check-out of an invited supplier at a neighborhood as one activity that
 * switches among six full-screen panels. onCreate reads the selected invitation from the
 * application object. A Parse query on entry records then decides whether this visit is an entry
 * or an exit, and init fills the screen and attaches listeners only once that answer arrives. For
 * an exit, one tap posts the exit record. For an entry, the panels collect vehicle data, vehicle
 * and personal insurance dates, minors and a photo, kept in fields until the last panel posts
 * them. Both posts first look up the current user's neighborhood, and on success a dialog closes
 * the activity with RESULT_OK.
 */
package com.calvanix.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The loading view, error dialog, camera chooser and permission request used below are inherited
 * from MyActivity or its ancestors, since none of them is defined in this class.
 */
@SuppressWarnings("unused")
public class RegistroProveedorActivity extends MyActivity  {

    /**
     * Assigned in init rather than onCreate, so it stays null until the entry query has answered;
     * Glide and the phone dialog read it after that point.
     */
    private Context mContext;
    /**
     * Panel ids held in pantallaActual; muestraPantallaActual shows the panel matching the current
     * value and hides the other five, and any other value leaves all six hidden.
     */
    private static final int PANTALLA_INICIAL_DATOS_PROPIETARIO = 1;
    private static final int PANTALLA_PREGUNTA_REGISTRAR_VEHICULO = 2;
    private static final int PANTALLA_MATRICULA_VEHICULO = 3;
    private static final int PANTALLA_SEGURO_VEHICULO = 4;
    private static final int PANTALLA_SEGURO_PERSONAL = 5;
    private static final int PANTALLA_ACCESOS = 6;

    /**
     * Taken from MyApplication in onCreate; its object id keys the entry-record query, is shown on
     * the first panel and is sent as invitationProviderId in the entry post.
     */
    private InvitacionProveedor invitacionProveedor;
    private Proveedor proveedor;

    // Pantalla inicial PANTALLA_INICIAL_DATOS_PROPIETARIO
    private RelativeLayout rlInicialDatosPropietario;
    private TextView txtTipoProveedor, txtNombrePropietario, txtTelefonoPropietario, txtDireccionPropietario;
    private EditText editDni, editNombreProveedor,  editCargo;
    /**
     * Filled by ButterKnife.bind and uses the same view id that onCreate later looks up for
     * imgFotoInvitado, so camera previews land on the view that opens the image viewer.
     */
    @BindView(R.id.IIGA_imageview_fotoinvitado) RoundedImageView IIGAImageviewFotoinvitado;
    private ImageView imgFotoInvitado, imgFotoFondo, imgTelefonoPropietario;
    private TextView txtIdInvitacion, txtRegistrarEntradaSalida;

    // Pantalla PANTALLA_PREGUNTA_REGISTRAR_VEHICULO
    private RelativeLayout rlRegistroVehiculo;
    private TextView txtAceptarRegistroVehiculo, txtRechazarRegistroVehiculo;
    /**
     * Decides whether the vehicle fields go into the entry payload; set to true on accept and back
     * to false on reject of the vehicle question.
     */
    private boolean registrarVehiculo;

    // Pantalla PANTALLA_MATRICULA_VEHICULO
    private RelativeLayout rlIntroducirMatricula;
    private TextView txtContinuarDesdeMatricula;
    private EditText editMatriculaDelVehiculo, editModeloDelVehiculo;
    /**
     * Prefilled from the supplier record in init when a vehicle is on file, then overwritten from
     * the two edit texts when the plate panel is confirmed.
     */
    private String matriculaVehiculo, modeloVehiculo;

    // Pantalla PANTALLA_SEGURO_VEHICULO
    private RelativeLayout rlIntroducirSeguroVehiculo;
    private TextView txtLicenciaVehiculo, txtSeguroVehiculo, txtAseguradoraVehiculo, txtContinuarDesdeSeguroVehiculo;
    /**
     * Shared by the three date pickers; asignaFecha sets day, month and year on it every time, so
     * the date part never carries over from a previous pick.
     */
    private Calendar calendarSeleccionado;
    /**
     * Dates are kept in server format yyyy-MM-dd; they start empty so that the continue checks and
     * the isEmpty tests in the entry payload treat an unpicked date as missing.
     */
    private String licenciaFechaVehiculo = "", seguroFechaVehiculo = "", aseguradoraVehiculo = "";
    private LinearLayout llContentAseguradoraVehiculo;

    // PAntalla SEGURO PERSONAL
    private RelativeLayout rlSeguroPersonal, rlDatosSeguroPersonal, rlIntroducirFechaSeguroPersonal;
    private TextView txtCargo, txtSeguroCorreCuentaPropietario, txtFechaSeguroPersonal, txtContinuarDesdeSeguroPersonal;
    /**
     * Empty until picked or prefilled; the personal insurance panel demands it only while the Si
     * radio is checked.
     */
    private String fechaSeguroPersonal = "";
    private RadioButton radioSiSeguroPersonal, radioNoSeguroPersonal;

    // Pantalla PANTALLA_ACCESOS
    private RelativeLayout rlAccesos;
    private RadioButton radioSiMenores, radioNoMenores;
    private RadioButton radioSiFoto, radioNoFoto;
    private TextView txtCantidadNinos;
    /**
     * Zero means the No radio is selected; otherwise it holds the chosen list position plus one,
     * so the first entry of the minors list counts as 1.
     */
    private int cantidad_menores = 0;
    private LinearLayout llContentCantidad;
    private RegistroCompletoDialog registroCompletoDialog;
    private DatosUsuario datosUsuarioPropietario;
    /**
     * The only photo path the entry post reads: when non-null it is compressed and base64-encoded
     * into guardImage, and when null no image is sent.
     */
    private String photoFilePath;
    private TextView txtCompletaRegistro;
    /**
     * Source for the image viewer opened from the photo; the click listener checks image first and
     * falls back to this file path.
     */
    private String imagefile;
    private String image;

    private RelativeLayout rlBack;
    /**
     * Current panel, one of the PANTALLA_ constants; set before every call to
     * muestraPantallaActual and checked by onBackPressed.
     */
    private int pantallaActual;
    /**
     * True when this visit records an entry, false when it records an exit; set only in the
     * callback of compruebaSiEsEntradaOSalida, before init runs.
     */
    private boolean esEntrada;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setStatusBarColor(this, R.color.colorAzul3);
        setContentView(R.layout.activity_registro_proveedor);
        // Must come after setContentView so the annotated view exists to be bound.
        ButterKnife.bind(this);

        imgFotoInvitado = findViewById(R.id.IIGA_imageview_fotoinvitado);
        imgFotoFondo = findViewById(R.id.IIA_imageview_fondofoto);
        rlInicialDatosPropietario = findViewById(R.id.IIA_relativelayout_inicialdatospropietario);
        rlRegistroVehiculo = findViewById(R.id.IIGA_relativelayout_registrovehiculo);
        rlIntroducirMatricula = findViewById(R.id.IIGA_relativelayout_introducirmatricula);
        rlIntroducirSeguroVehiculo = findViewById(R.id.IIGA_relativelayout_introducir_aseguradora);
        rlAccesos = findViewById(R.id.IIGA_relativelayout_accesos);
        txtTipoProveedor = findViewById(R.id.IIA_textview_tipoproveedor);
        txtNombrePropietario = findViewById(R.id.IIA_textview_nombrepropietario);
        txtTelefonoPropietario = findViewById(R.id.IIA_textview_telefonopropietario);
        txtDireccionPropietario = findViewById(R.id.IIA_textview_direccionpropietario);
        editNombreProveedor = findViewById(R.id.MPA_edittext_nombreproveedor);
        editCargo = findViewById(R.id.IIA_edittext_cargo);
        editDni = findViewById(R.id.IIA_editview_dni);
        editCargo = findViewById(R.id.IIA_edittext_cargo);
        editMatriculaDelVehiculo = findViewById(R.id.IIGA_edittext_matriculadelvehiculo);
        editModeloDelVehiculo = findViewById(R.id.IIGA_edittext_modelodelvehiculo);
        txtLicenciaVehiculo = findViewById(R.id.IIGA_textview_licenciavehiculo);
        txtSeguroVehiculo = findViewById(R.id.IIGA_textview_segurovehiculo);
        txtAseguradoraVehiculo = findViewById(R.id.IIGA_textview_aseguradoravehiculo);
        radioNoMenores = (RadioButton)findViewById(R.id.radioNo_menores);
        radioSiMenores = (RadioButton)findViewById(R.id.radioSi_menores);
        txtCantidadNinos = findViewById(R.id.textview_cantidad_children);
        llContentCantidad = findViewById(R.id.content_cantidad);
        radioSiFoto = findViewById(R.id.radioSi_foto);
        radioNoFoto = findViewById(R.id.radioNo_foto);
        rlBack = findViewById(R.id.IIGA_relativelayout_back);
        txtRegistrarEntradaSalida = findViewById(R.id.NIA_textview_registrarentradasalida);
        txtAceptarRegistroVehiculo = findViewById(R.id.IIGA_textview_aceptarregistrovehiculo);
        imgTelefonoPropietario = findViewById(R.id.IIA_imageview_telefonopropietario);
        txtRechazarRegistroVehiculo = findViewById(R.id.IIGA_textview_rechazarregistrovehiculo);
        txtContinuarDesdeMatricula = findViewById(R.id.NIA_textview_continuar_placa);
        txtContinuarDesdeSeguroVehiculo = findViewById(R.id.NIA_textview_continuar_modelo);
        txtCompletaRegistro = findViewById(R.id.NIA_textview_continuar_accesos);
        llContentAseguradoraVehiculo = findViewById(R.id.content_aseguradora);
        rlSeguroPersonal = findViewById(R.id.IIGA_relativelayout_seguropersonal);
        txtCargo = findViewById(R.id.IIA_edittext_cargo);
        txtIdInvitacion = findViewById(R.id.IIA_textview_idinvitacion);
        txtSeguroCorreCuentaPropietario = findViewById(R.id.IIGA_textview_segurocuentapropietario);
        rlDatosSeguroPersonal = findViewById(R.id.IIGA_relativelayout_datosseguropersonal);
        radioSiSeguroPersonal = findViewById(R.id.radioSi_seguropersonal);
        radioNoSeguroPersonal = findViewById(R.id.radioNo_seguropersonal);
        rlIntroducirFechaSeguroPersonal = findViewById(R.id.IIGA_relativelayout_introducirfechaseguropersonal);
        txtFechaSeguroPersonal = findViewById(R.id.IIGA_textview_fechaseguropersonal);
        txtContinuarDesdeSeguroPersonal = findViewById(R.id.NIA_textview_continuardesdeseguropersonal);

        // The invitation must already be stored on the application object before this activity
        // starts; the supplier and the owner's user data are both read from it.
        invitacionProveedor = MyApplication
                .getMyApplication()
                .invitacionProveedorSeleccionado;

        proveedor = invitacionProveedor.getProveedor();
        // The owner's data object is cast to DatosUsuario so that name, phones and address can be
        // shown on the first panel.
        datosUsuarioPropietario = (DatosUsuario) invitacionProveedor.getProveedor().getPropietario().getDatosUsuario();

        // Screen setup is deferred to the query callback, so panels and listeners stay inactive
        // until the entry or exit question is answered.
        compruebaSiEsEntradaOSalida();
    }

    /**
     * Fills the first panel from the supplier and owner records, prefills any vehicle data on
     * file, shows the first panel and attaches every listener. It runs once per query answer.
     */
    private void init(){
        mContext = this;
        // Sets the Buenos Aires time zone on the format that DateManager returns for this hour
        // pattern.
        DateManager.getDateFormat("HH:mm a").setTimeZone(TimeZone.getTimeZone("America/Argentina/Buenos_Aires"));
        calendarSeleccionado = Calendar.getInstance();

        txtNombrePropietario.setText(datosUsuarioPropietario.getNombre());
        // The alternative phone is appended after a slash only when it is neither null nor empty;
        // otherwise only the main phone is shown.
        if (datosUsuarioPropietario.getTelefonoAlternativo() != null && !datosUsuarioPropietario.getTelefonoAlternativo().equals("")) {
            txtTelefonoPropietario.setText(datosUsuarioPropietario.getTelefono() + "  /  " + datosUsuarioPropietario.getTelefonoAlternativo());
        }else {
            txtTelefonoPropietario.setText(datosUsuarioPropietario.getTelefono());
        }
        txtDireccionPropietario.setText(datosUsuarioPropietario.getDireccion());

        // Identity fields are read-only here; the values come from the supplier record just below.
        editNombreProveedor.setEnabled(false);
        editCargo.setEnabled(false);
        editDni.setEnabled(false);

        editDni.setText(proveedor.getIdentification());
        editNombreProveedor.setText(proveedor.getFullname());
        editCargo.setText(proveedor.getCargo());

        // Both pictures load only when the supplier has a stored image: a circle crop for the
        // portrait and a blur of radius 25 for the background, each with its own placeholder.
        if (proveedor.getGuardImage() != null) {

            Glide.with(mContext)
                    .load(proveedor.getGuardImage().getUrl())
                    .bitmapTransform(new CropCircleTransformation(mContext))
                    .placeholder(R.drawable.cargando_foto_grande)
                    .into(imgFotoInvitado);

            Glide.with(mContext)
                    .load(proveedor.getGuardImage().getUrl())
                    .bitmapTransform(new BlurTransformation(mContext, 25))
                    .placeholder(R.drawable.background_difuminado)
                    .into(imgFotoFondo);
        }

        txtIdInvitacion.setText(invitacionProveedor.getObjectId());
        // The type is stored as text, so it is compared with the string form of each constant; a
        // type matching neither leaves the label as laid out.
        if(proveedor.getType().equals(String.valueOf(Proveedor.TIPO_HABITUAL))){
            txtTipoProveedor.setText("Proveedor " + getString(R.string.habitual));
        }else if(proveedor.getType().equals(String.valueOf(Proveedor.TIPO_EVENTUAL))){
            txtTipoProveedor.setText("Proveedor " + getString(R.string.eventual));
        }

        // VEHICULO
        if (proveedor.getVehicleRegistrationNumber() != null) {
            editMatriculaDelVehiculo.setText(""+proveedor.getVehicleRegistrationNumber());
            matriculaVehiculo = proveedor.getVehicleRegistrationNumber();
            editModeloDelVehiculo.setText(""+proveedor.getVehicleModel());
            modeloVehiculo = proveedor.getVehicleModel();

            // Each date gets two forms: a long readable one for the label and yyyy-MM-dd for the
            // value later posted.
            SimpleDateFormat format = DateManager.getDateFormat("d 'de' MMMM 'de' yyyy");
            SimpleDateFormat serverFormat = DateManager.getDateFormat("yyyy-MM-dd");
            txtLicenciaVehiculo.setText(format.format(proveedor.getValidityDriverLicense()));
            licenciaFechaVehiculo = serverFormat.format(proveedor.getValidityDriverLicense());

            txtSeguroVehiculo.setText(format.format(proveedor.getValidityVehicleInsurance()));
            seguroFechaVehiculo = serverFormat.format(proveedor.getValidityVehicleInsurance());

            txtAseguradoraVehiculo.setText(proveedor.getInsuranceCarrier());
            aseguradoraVehiculo = proveedor.getInsuranceCarrier();

            // The personal insurance date is prefilled only when the owner does not cover it and a
            // date exists, and only inside this vehicle branch.
            if (!proveedor.getSeguroCuentaPropietario() && proveedor.getFechaSeguroPersonal() != null) {
                txtFechaSeguroPersonal.setText(format.format(proveedor.getFechaSeguroPersonal()));
                fechaSeguroPersonal = serverFormat.format(proveedor.getFechaSeguroPersonal());
            }
        }
        pantallaActual = PANTALLA_INICIAL_DATOS_PROPIETARIO;

        muestraPantallaActual();
        initListeners();
    }

    private void initListeners() {

        // Opens the image viewer with the remote image when one is set, otherwise with the local
        // file; with neither set the tap does nothing.
        imgFotoInvitado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                intent = new Intent(RegistroProveedorActivity.this, ActivityVisor.class);
                if (image != null) {
                    intent.putExtra("image", image);
                    startActivity(intent);
                }else if (imagefile != null){
                    intent.putExtra("imagefile", imagefile);
                    startActivity(intent);
                }
            }
        });

        txtRegistrarEntradaSalida.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An entry starts the step-by-step panels, while an exit skips them and posts at
                // once.
                if(esEntrada) {

                    pantallaActual = PANTALLA_PREGUNTA_REGISTRAR_VEHICULO;
                    muestraPantallaActual();
                } else {

                    enviarRegistroSalida();
                }
            }
        });

        // Accepting the vehicle goes to the plate panel; rejecting skips both vehicle panels and
        // goes to personal insurance.
        txtAceptarRegistroVehiculo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registrarVehiculo = true;
                pantallaActual = PANTALLA_MATRICULA_VEHICULO;
                muestraPantallaActual();
            }
        });

        txtRechazarRegistroVehiculo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registrarVehiculo = false;
                pantallaActual = PANTALLA_SEGURO_PERSONAL;
                muestraPantallaActual();
            }
        });

        txtContinuarDesdeMatricula.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Values are read before validation so they are kept even when the check fails.
                matriculaVehiculo = editMatriculaDelVehiculo.getText().toString();
                modeloVehiculo = editModeloDelVehiculo.getText().toString();

                // Only the plate is validated here; the model may be left blank.
                if (!FieldValidator.isValidFields(matriculaVehiculo)) {
                    muestraErrorDialog(getString(R.string.error_carnumber), getString(R.string.error_carnumber_msj));
                    return;
                }

                pantallaActual = PANTALLA_SEGURO_VEHICULO;
                muestraPantallaActual();
            }
        });

        txtContinuarDesdeSeguroVehiculo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the license and the vehicle insurance dates must have been picked or
                // prefilled; the insurer is not checked.
                if (!FieldValidator.isValidFields(licenciaFechaVehiculo)) {
                    muestraErrorDialog(getString(R.string.error_license), getString(R.string.error_license_msj));
                    return;
                }

                if (!FieldValidator.isValidFields(seguroFechaVehiculo)) {
                    muestraErrorDialog(getString(R.string.error_secure), getString(R.string.error_secure_msj));
                    return;
                }

                pantallaActual = PANTALLA_SEGURO_PERSONAL;
                muestraPantallaActual();
            }
        });

        txtLicenciaVehiculo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each date label opens its own picker, whose callback stores the server-format
                // date returned by asignaFecha in the matching field.
                android.app.DialogFragment newFragment = new DatePickerFragment();
                ((DatePickerFragment) newFragment).setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        licenciaFechaVehiculo = asignaFecha(txtLicenciaVehiculo, year, month, day);
                    }
                });
                newFragment.show(getFragmentManager(), "datePicker");
            }
        });

        txtSeguroVehiculo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                android.app.DialogFragment newFragment = new DatePickerFragment();
                ((DatePickerFragment) newFragment).setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        seguroFechaVehiculo = asignaFecha(txtSeguroVehiculo, year, month, day);
                    }
                });
                newFragment.show(getFragmentManager(), "datePicker");
            }
        });

        llContentAseguradoraVehiculo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The insurer is picked from a fixed resource list, and the chosen name fills both
                // the field and the label.
                final String[] aseguradoras = getResources().getStringArray(R.array.aseguradoras);

                AlertDialog.Builder builder = new AlertDialog.Builder(RegistroProveedorActivity.this);

                builder.setItems(aseguradoras, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        aseguradoraVehiculo = aseguradoras[item];
                        txtAseguradoraVehiculo.setText(aseguradoraVehiculo);
                        dialog.dismiss();
                    }
                });

                builder.show();
            }
        });

        // The two radios are toggled by hand in their click listeners, and only the Si choice
        // reveals the date row.
        radioSiSeguroPersonal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radioSiSeguroPersonal.setChecked(true);
                radioNoSeguroPersonal.setChecked(false);
                rlIntroducirFechaSeguroPersonal.setVisibility(View.VISIBLE);
            }
        });

        radioNoSeguroPersonal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radioNoSeguroPersonal.setChecked(true);
                radioSiSeguroPersonal.setChecked(false);
                rlIntroducirFechaSeguroPersonal.setVisibility(View.GONE);
            }
        });

        txtFechaSeguroPersonal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                android.app.DialogFragment newFragment = new DatePickerFragment();
                ((DatePickerFragment) newFragment).setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        fechaSeguroPersonal = asignaFecha(txtFechaSeguroPersonal, year, month, day);
                    }
                });
                newFragment.show(getFragmentManager(), "datePicker");
            }
        });

        txtContinuarDesdeSeguroPersonal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With Si checked a date is required; with No, or with both unchecked, the flow
                // continues without one.
                if (radioSiSeguroPersonal.isChecked()) {
                    if (fechaSeguroPersonal.equals("")) {
                        muestraErrorDialog(getString(R.string.error_seguro), getString(R.string.error_seguro_msj));
                        return;
                    }
                }

                pantallaActual = PANTALLA_ACCESOS;
                muestraPantallaActual();
            }
        });

        // Choosing Si shows the count row and defaults to one minor, labelled with the first entry
        // of the list so label and value agree.
        radioSiMenores.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radioNoMenores.setChecked(false);
                radioSiMenores.setChecked(true);
                llContentCantidad.setVisibility(View.VISIBLE);
                cantidad_menores = 1;
                txtCantidadNinos.setText(getResources().getStringArray(R.array.cantidad_menores)[0]);
            }
        });

        radioNoMenores.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Zero records that no minors accompany the supplier, and the count row is hidden.
                cantidad_menores = 0;
                radioNoMenores.setChecked(true);
                radioSiMenores.setChecked(false);
                llContentCantidad.setVisibility(View.GONE);
            }
        });

        llContentCantidad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mostrarDialogCantidad();
            }
        });

        // Choosing Si opens the camera chooser at once; a cancel there switches the radios back to
        // No.
        radioSiFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radioSiFoto.setChecked(true);
                radioNoFoto.setChecked(false);
                mostrarDialogFoto();
            }
        });

        radioNoFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the path keeps any earlier photo out of the entry post.
                photoFilePath = null;
                radioNoFoto.setChecked(true);
                radioSiFoto.setChecked(false);
            }
        });

        txtCompletaRegistro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loading view stays up until the post finishes, and enviarRegistroEntrada
                // shows it as well.
                muestraLoadingView();
                enviarRegistroEntrada();
            }
        });

        imgTelefonoPropietario.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chooser is offered only when a main phone exists; the chosen number then
                // goes through the call confirmation in llamarPorTelefono.
                if (datosUsuarioPropietario.getTelefono() != null) {

                    new SeleccionarTelefonoDialog(RegistroProveedorActivity.this.mContext, datosUsuarioPropietario.getTelefono(), datosUsuarioPropietario.getTelefonoAlternativo(), new SeleccionarTelefonoDialog.SeleccionarTelefonoDialogCallback() {
                        @Override
                        public void onTelefonoSeleccionado(String telefono) {
                            llamarPorTelefono(telefono);
                        }
                    }).show();
                }
            }
        });

        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow follows the same rule as the system back key.
                onBackPressed();
            }
        });
    }

    /**
     * Looks up entry records for this invitation and reads only the first one. If that record says
     * the supplier is inside, the visit is an exit; no record, a record saying outside, or a query
     * error all make it an entry. Each outcome then calls init.
     */
    private void compruebaSiEsEntradaOSalida() {
        muestraLoadingView();
        EntradaProveedor
                .queryInvitacionID(invitacionProveedor.getObjectId())
                .findInBackground(new FindCallback<EntradaProveedor>() {
                    @Override
                    public void done(List<EntradaProveedor> objects, ParseException e) {
                        ocultaLoadingView();

                        if (e==null) {
                            if (objects.size() > 0) {

                                if(objects.get(0).getEstaDentro()){
                                    esEntrada = false;
                                    init();
                                }else{
                                    esEntrada = true;
                                    init();
                                }
                            }else {
                                ocultaLoadingView();
                                esEntrada = true;
                                init();
                            }
                        }else{
                            ocultaLoadingView();
                            esEntrada = true;
                            init();
                        }
                    }
                });
    }

    /**
     * Shows the minors list; tapping position 2 stores 3, because the count is the position plus
     * one, and shows that entry's label.
     */
    private void mostrarDialogCantidad(){

        final String[] menores = getResources().getStringArray(R.array.cantidad_menores);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(menores, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                cantidad_menores = item +1;
                txtCantidadNinos.setText(menores[item]);
                dialog.dismiss();
            }
        });

        builder.show();

    }

    /**
     * Starts the inherited camera flow. A camera shot updates the path fields and previews the
     * file; a gallery pick updates the fields without a preview; a cancel clears the photo and
     * resets the radios.
     */
    private void mostrarDialogFoto(){
        showCamera(new MyActivity.TakePictureListener() {
            @Override
            public void onTakenPictureFromCamera(String filePath) {

                // The new local file replaces any remote image, so the viewer opens the file.
                photoFilePath = filePath;
                File imgFile = new  File(photoFilePath);
                imagefile = photoFilePath;
                image = null;

                Glide.with(RegistroProveedorActivity.this)
                        .load(imgFile)
                        .bitmapTransform(new CropCircleTransformation(RegistroProveedorActivity.this))
                        .placeholder(R.drawable.cargando_foto_grande)
                        .into(IIGAImageviewFotoinvitado);

                Glide.with(RegistroProveedorActivity.this)
                        .load(imgFile)
                        .placeholder(R.drawable.background_difuminado)
                        .bitmapTransform(new BlurTransformation(RegistroProveedorActivity.this, 25))
                        .into(imgFotoFondo);

            }

            @Override
            public void onTakenPictureFromGallery(String filePath) {
                // Gallery picks set the same fields as camera shots but leave the on-screen
                // pictures unchanged.
                photoFilePath = filePath;
                imagefile = photoFilePath;
                image = null;
            }

            @Override
            public void onCancelPicture() {
                // With the photo fields cleared, setImage("") also clears the remote image, so the
                // viewer has nothing to open.
                imagefile = null;
                photoFilePath = null;
                radioNoFoto.setChecked(true);
                radioSiFoto.setChecked(false);
                setImage("");
            }

        });
    }

    /**
     * A non-empty string is kept as the remote image and an empty one clears it; for any non-null
     * input both views reload with the given string and their placeholders. Null only clears the
     * field.
     */
    private void setImage(String image) {

        if (image != null) {

            if (!image.isEmpty()){
                this.image = image;
            }else{
                this.image = null;
            }

            Glide.with(this)
                    .load(image)
                    .bitmapTransform(new CropCircleTransformation(this))
                    .placeholder(R.drawable.cargando_foto_grande)
                    .into(IIGAImageviewFotoinvitado);
            Glide.with(this)
                    .load(image)
                    .placeholder(R.drawable.background_difuminado)
                    .bitmapTransform(new BlurTransformation(this, 25))
                    .into(imgFotoFondo);
        }else{
            this.image = null;
        }
    }

    /**
     * Stores the picked day, month and year in the shared calendar, shows it in long form and
     * returns it as yyyy-MM-dd.
     */
    private String asignaFecha(TextView textView, int year, int month, int day) {
        // Android date pickers give a zero-based month, which matches Calendar.MONTH, so it is set
        // unchanged.
        calendarSeleccionado.set(Calendar.DAY_OF_MONTH, day);
        calendarSeleccionado.set(Calendar.MONTH, month);
        calendarSeleccionado.set(Calendar.YEAR, year);

        SimpleDateFormat serverDateFormat = DateManager.getDateFormat("yyyy-MM-dd");
        SimpleDateFormat guardarDate = DateManager.getDateFormat("dd/MM/yyyy");
        SimpleDateFormat format = DateManager.getDateFormat("d 'de' MMMM 'de' yyyy");

        textView.setText(format.format(calendarSeleccionado.getTime()));

        boolean error = false;
        try {
            // The check date is rebuilt as text with a one-based month, so day 5 with month index
            // 2 parses as 5/3 of that year.
            Date selectedDate = guardarDate.parse(day+"/"+(month+1)+"/"+year);
            error = Utils.isHigherDate(selectedDate);

        } catch (Exception ex) {
            // A parse failure is logged and leaves the flag false, so the label keeps the normal
            // colour.
            Crashlytics.logException(ex);
        }

        // Red marks a date that Utils.isHigherDate flags, but the value is still returned and
        // stored.
        if (error) {
            textView.setTextColor(getResources().getColor(R.color.red));
        } else {
            textView.setTextColor(getResources().getColor(R.color.colorGris10));
        }

        return serverDateFormat.format(calendarSeleccionado.getTime());
    }

    private void muestraPantallaActual() {

        // Every panel is hidden first so exactly one shows after the switch.
        rlInicialDatosPropietario.setVisibility(View.GONE);
        rlRegistroVehiculo.setVisibility(View.GONE);
        rlIntroducirMatricula.setVisibility(View.GONE);
        rlIntroducirSeguroVehiculo.setVisibility(View.GONE);
        rlSeguroPersonal.setVisibility(View.GONE);
        rlAccesos.setVisibility(View.GONE);

        switch (pantallaActual) {
            case PANTALLA_INICIAL_DATOS_PROPIETARIO :
                rlInicialDatosPropietario.setVisibility(View.VISIBLE);
                if(esEntrada){
                    txtRegistrarEntradaSalida.setText("REGISTRAR ENTRADA");
                }else{
                    txtRegistrarEntradaSalida.setText("REGISTRAR SALIDA");
                }
                break;

            case PANTALLA_PREGUNTA_REGISTRAR_VEHICULO :
                rlRegistroVehiculo.setVisibility(View.VISIBLE);
                break;

            case PANTALLA_MATRICULA_VEHICULO :
                rlIntroducirMatricula.setVisibility(View.VISIBLE);
                break;

            case PANTALLA_SEGURO_VEHICULO :
                rlIntroducirSeguroVehiculo.setVisibility(View.VISIBLE);
                break;

            // The date row is reset, then shown again only when the owner does not cover the
            // insurance and Si is checked; when the owner covers it, a notice replaces the
            // question block.
            case PANTALLA_SEGURO_PERSONAL :

                rlIntroducirFechaSeguroPersonal.setVisibility(View.GONE);

                if (proveedor.getSeguroCuentaPropietario()) {
                    txtSeguroCorreCuentaPropietario.setVisibility(View.VISIBLE);
                    rlDatosSeguroPersonal.setVisibility(View.GONE);
                } else {
                    txtSeguroCorreCuentaPropietario.setVisibility(View.GONE);
                    rlDatosSeguroPersonal.setVisibility(View.VISIBLE);

                    if (radioSiSeguroPersonal.isChecked()) {
                        rlIntroducirFechaSeguroPersonal.setVisibility(View.VISIBLE);
                    } else {
                        rlIntroducirFechaSeguroPersonal.setVisibility(View.GONE);
                    }
                }

                rlSeguroPersonal.setVisibility(View.VISIBLE);
                break;

            case PANTALLA_ACCESOS :
                rlAccesos.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * Builds and posts the entry record. The neighborhood of the current Parse user is fetched
     * first, and the request is built in that callback from the first result; with a query error
     * or no neighborhood nothing is sent.
     */
    private void enviarRegistroEntrada() {

        muestraLoadingView();

        final NetUtils netUtils = new NetUtils(this, new NetUtils.OnNetUtilsActions() {
            @Override
            public void onInitRequest(String url) {
            }

            @Override
            public void onFinishRequest(String url, Exception exeption, String result, int statusCode) {

                // The loading view is hidden before every outcome is handled.
                ocultaLoadingView();
                if (exeption != null) {
                    Crashlytics.logException(exeption);
                    muestraErrorDialog(getString(R.string.error_inesperado), getString(R.string.error_inesperado_intente_de_nuevo) + exeption.getMessage());
                    return;
                }

                Log.e("WE", "response: " + result);
                Log.e("WE", "status: " + statusCode);

                // Both 200 and 201 count as delivered, but the body still decides the outcome
                // through its success flag.
                if (statusCode == 200 || statusCode == 201) {
                    try {
                        JSONObject rootJSON = new JSONObject(result);
                        boolean success = rootJSON.getBoolean("success");

                        if (success) {
                            muestraDialogRegistroCompleto();

                        } else {
                            // A false success flag is expected to carry error.description, which
                            // becomes the dialog text; a missing key falls into the JSON exception
                            // path below.
                            JSONObject errorsJSON = rootJSON.getJSONObject("error");
                            String mensaje = errorsJSON.getString("description");
                            muestraErrorDialog(getString(R.string.mensaje), mensaje);
                        }

                    } catch (JSONException e) {
                        Crashlytics.logException(e);
                        e.printStackTrace();
                        muestraErrorDialog(getString(R.string.error_inesperado), getString(R.string.error_inesperado_intente_de_nuevo) + e.getMessage());
                    }
                } else {
                    // Any other status shows the raw response body as the error message.
                    muestraErrorDialog(getString(R.string.error_inesperado), result);
                }
            }
        });

        Barrio
                .queryVecindario(ParseUser.getCurrentUser().getObjectId())
                .findInBackground(new FindCallback<Barrio>() {
                    @Override
                    public void done(List<Barrio> objects, ParseException e) {

                        if (e == null) {
                            if (objects.size() > 0) {

                                Barrio neighborhood = objects.get(0);

                                JsonObject jsonRegistraEntrada = new JsonObject();
                                jsonRegistraEntrada.addProperty("neighborhoodId", neighborhood.getObjectId());
                                jsonRegistraEntrada.addProperty("invitationProviderId", invitacionProveedor.getObjectId());

                                // Vehicle fields are sent only when the vehicle question was
                                // accepted, and each date or insurer only when non-empty, so unset
                                // values are left out rather than sent blank.
                                if (registrarVehiculo) {
                                    jsonRegistraEntrada.addProperty("vehicleRegistrationNumber", matriculaVehiculo);
                                    jsonRegistraEntrada.addProperty("vehicleModel", modeloVehiculo);

                                    if (!licenciaFechaVehiculo.isEmpty()){
                                        jsonRegistraEntrada.addProperty("validityDriverLicense", licenciaFechaVehiculo);
                                    }

                                    if (!seguroFechaVehiculo.isEmpty()){
                                        jsonRegistraEntrada.addProperty("validityVehicleInsurance", seguroFechaVehiculo);
                                    }

                                    if (!aseguradoraVehiculo.isEmpty()){
                                        jsonRegistraEntrada.addProperty("insuranceCarrier", aseguradoraVehiculo);
                                    }
                                }

                                // The personal insurance date is sent whenever Si is checked,
                                // including when the owner covers the insurance and the question
                                // was hidden.
                                if (radioSiSeguroPersonal.isChecked()) {
                                    Log.e("WE", "añado fecha seguro");
                                    jsonRegistraEntrada.addProperty("personalInsuranceDueDate", fechaSeguroPersonal);
                                }

                                // The file at photoFilePath is compressed before it is
                                // base64-encoded into the request body.
                                if(photoFilePath!=null) {
                                    ImageUtils.compressPicture(photoFilePath);
                                    jsonRegistraEntrada.addProperty("guardImage", Utils.convertBase64(photoFilePath));
                                }

                                Log.e("WE", "json en entrada proveedor: " + jsonRegistraEntrada.toString());
                                // The current user's session token travels with the request.
                                netUtils.postRequest(UrlRequest.CREAR_REGISTRO_ENTRADA_PROVEEDOR, jsonRegistraEntrada, ParseUser.getCurrentUser().getSessionToken());
                            }
                        }
                    }
                });
    }

    /**
     * Posts the exit record after the same neighborhood lookup as the entry post. A 200 or 201
     * counts as success without reading the body; any other status shows the body.
     */
    private void enviarRegistroSalida() {

        muestraLoadingView();

        final NetUtils netUtils = new NetUtils(this, new NetUtils.OnNetUtilsActions() {
            @Override
            public void onInitRequest(String url) {
            }

            @Override
            public void onFinishRequest(String url, Exception exeption, String result, int statusCode) {

                ocultaLoadingView();
                if (exeption != null) {
                    Crashlytics.logException(exeption);
                    muestraErrorDialog(getString(R.string.error_inesperado), getString(R.string.error_inesperado_intente_de_nuevo) + exeption.getMessage());
                    return;
                }

                Log.e("WE", "status: " + statusCode);

                if (statusCode == 200 || statusCode == 201) {
                    muestraDialogRegistroCompleto();
                } else {
                    muestraErrorDialog(getString(R.string.error_inesperado), result);
                }
            }
        });

        Barrio
                .queryVecindario(ParseUser.getCurrentUser().getObjectId())
                .findInBackground(new FindCallback<Barrio>() {
                    @Override
                    public void done(List<Barrio> objects, ParseException e) {

                        if (e == null) {
                            if (objects.size() > 0) {

                                Barrio neighborhood = objects.get(0);

                                JsonObject jsonRegistraEntrada = new JsonObject();
                                jsonRegistraEntrada.addProperty("neighborhoodId", neighborhood.getObjectId());
                                // The entry record to close comes from the application object, not
                                // from the query this activity ran.
                                jsonRegistraEntrada.addProperty("entryProviderId", MyApplication.getMyApplication().entradaProveedorSeleccionada.getObjectId());

                                netUtils.postRequest(UrlRequest.CREAR_REGISTRO_SALIDA_PROVEEDOR, jsonRegistraEntrada, ParseUser.getCurrentUser().getSessionToken());

                            }
                        }
                    }
                });
    }

    /**
     * On closing, the dialog dismisses itself, sets RESULT_OK and finishes the activity.
     */
    private void muestraDialogRegistroCompleto() {
        registroCompletoDialog = new RegistroCompletoDialog(this, new RegistroCompletoDialog.RegistroCompletoDialogCallback() {
            @Override
            public void onCerrarDialog() {
                registroCompletoDialog.dismiss();
                setResult(RESULT_OK);
                finish();
            }
        });
        registroCompletoDialog.show();
    }

    /**
     * Asks for confirmation with the number as the dialog title, then requests the call permission
     * and places the call only once it is granted; a denial does nothing.
     */
    public void llamarPorTelefono(final String telefono){

        new AlertDialog.Builder(this)
                .setTitle(telefono)
                .setPositiveButton(getString(R.string.call), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        askForPermission(Manifest.permission.CALL_PHONE, getString(R.string.call_permission), new PermissionsActivity.PermissionListener() {
                            @Override
                            public void onPermissionGranted() {

                                String uri = "tel:" + telefono ;
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
                                // ACTION_CALL can still throw a SecurityException, which is logged
                                // instead of crashing the activity.
                                try {
                                    startActivity(intent);
                                }
                                catch (SecurityException e) {
                                    Crashlytics.logException(e);
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onPermissionDenied() {
                            }
                        });
                    }
                }).setNegativeButton(getString(R.string.cancelar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Back from any later panel returns straight to the first panel rather than to the previous
     * step; only from the first panel does it close the keyboard and leave the activity.
     */
    @Override
    public void onBackPressed() {
        if (pantallaActual == PANTALLA_INICIAL_DATOS_PROPIETARIO) {
            Utils.closeKeyboardFromEdittext(this, editDni);
            super.onBackPressed();
        } else {
            pantallaActual = PANTALLA_INICIAL_DATOS_PROPIETARIO;
            muestraPantallaActual();
        }
    }
}
