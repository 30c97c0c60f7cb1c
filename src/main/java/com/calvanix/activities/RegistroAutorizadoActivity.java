/*
 * Registers the entry or exit of a permanently authorized contact at a neighborhood, as a
 * screen-by-screen flow inside one activity. onCreate reads the selected contact from the
 * application object and asks Parse whether the contact currently has an open entry. Only when
 * that answer arrives does init fill the views and wire the listeners, so the first screen's
 * button already knows whether it registers an entry or an exit. Entries go through the vehicle
 * question, plate, insurance and access-photo screens before posting JSON. Exits post immediately.
 * A successful post shows a completion dialog that returns RESULT_OK.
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
import com.calvanix.managers.models.AutorizadoPermanente;
import com.calvanix.managers.models.DatosUsuario;
import com.calvanix.managers.models.EntradaAutorizado;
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
 * Activity whose whole flow state lives in fields: the visible step, whether a vehicle is
 * registered, the vehicle values and the photo paths. Deprecation warnings are suppressed because
 * it uses getResources().getColor(int) and getFragmentManager().
 */
@SuppressWarnings("deprecation")
public class RegistroAutorizadoActivity extends MyActivity {

    /**
     * The five step panels. muestraPantallaActual keeps at most one of them visible, chosen by
     * pantallaActual.
     */
    private RelativeLayout rlInicialDatosPropietario;
    private RelativeLayout rlRegistroVehiculo;
    private RelativeLayout rlIntroducirMatricula;
    private RelativeLayout rlIntroducirSeguroVehiculo;
    private RelativeLayout rlAccesos;

    private TextView txtNombrePropietario;
    private TextView txtTelefonoPropietario;
    private TextView txtDireccionPropietario;
    private EditText editNombreProveedor;
    private EditText editDni;
    private EditText editMatriculaDelVehiculo;
    private EditText editModeloDelVehiculo;
    private TextView txtLicenciaVehiculo;
    private TextView txtSeguroVehiculo;
    private TextView txtAseguradoraVehiculo;
    private LinearLayout btnFechaLicencia;
    private LinearLayout btnFechaSeguro;
    private LinearLayout llContentAseguradoraVehiculo;
    private RadioButton radioNoMenores;
    private RadioButton radioSiMenores;
    private TextView txtCantidadNinos;
    private LinearLayout llContentCantidad;
    private ImageView imgTelefonoPropietario;


    private TextView txtRechazarRegistroVehiculo;
    private TextView txtAceptarRegistroVehiculo;
    private TextView txtRegistrarEntradaSalida;
    private TextView txtContinuarDesdeMatricula;
    private TextView txtContinuarDesdeSeguroVehiculo;
    private TextView txtCompletaRegistro;

    private RadioButton radioSiFoto;
    private RadioButton radioNoFoto;

    private RelativeLayout rlBack;

    /**
     * Dates are stored in yyyy-MM-dd form, ready for the API. The empty string means not yet
     * chosen and fails the check on the insurance screen. The insurer holds the name picked from
     * the resource list.
     */
    private String licenciaFechaVehiculo = "";
    private String seguroFechaVehiculo = "";
    private String aseguradoraVehiculo = "";

    private Context mContext;
    private Calendar calendarSeleccionado;

    /**
     * Holds one of the PANTALLA_ constants. Every listener that changes it calls
     * muestraPantallaActual afterwards, so the panels follow it.
     */
    private int pantallaActual;
    private RegistroCompletoDialog registroCompletoDialog;


    /**
     * Set by the accept and decline buttons of the vehicle question. Only when it is true does
     * enviarRegistroEntrada put the vehicle fields into the payload.
     */
    private boolean registrarVehiculo = false;
    private AutorizadoPermanente autorizadoPermanente;
    private DatosUsuario datosUsuarioPropietario;

    /**
     * Step identifiers. They are only compared in muestraPantallaActual and onBackPressed, so
     * their values only need to be distinct.
     */
    private static final int PANTALLA_INICIAL_DATOS_PROPIETARIO = 1;
    private static final int PANTALLA_PREGUNTA_REGISTRAR_VEHICULO = 2;
    private static final int PANTALLA_MATRICULA_VEHICULO = 3;
    private static final int PANTALLA_SEGURO_VEHICULO = 4;
    private static final int PANTALLA_ACCESOS = 6;
    /**
     * Plate and model as last read from the edit fields or prefilled from the contact. They are
     * sent only when registrarVehiculo is true.
     */
    private String matriculaVehiculo;
    private String modeloVehiculo;
    /**
     * Path of the picture taken or picked on the access screen. When it is non-null at send time,
     * it is compressed and sent as base64 in guardImage.
     */
    private String photoFilePath;
    /**
     * Decided by compruebaSiEsEntradaOSalida. It is false only when the contact's latest record
     * says they are inside, and then the flow registers an exit.
     */
    private boolean esEntrada;
    /**
     * ButterKnife binds the same view id that onCreate also looks up for imgFotoInvitado. Photo
     * previews are drawn through this field.
     */
    @BindView(R.id.IIGA_imageview_fotoinvitado)
    RoundedImageView IIGAImageviewFotoinvitado;
    private ImageView imgFotoInvitado;
    private ImageView imgFotoFondo;
    /**
     * What the photo viewer receives. image is a remote or stored path and imagefile a local file.
     * The photo callbacks null image whenever they set imagefile, so the viewer opens the local
     * file.
     */
    private String image;
    private String imagefile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before ButterKnife.bind and the findViewById calls, otherwise
        // the bindings and lookups find no views.
        super.onCreate(savedInstanceState);

        Utils.setStatusBarColor(this, R.color.colorAzul3);
        setContentView(R.layout.activity_registro_autorizado);
        ButterKnife.bind(this);

        /*Views*/
        imgFotoInvitado = (ImageView) findViewById(R.id.IIGA_imageview_fotoinvitado);
        imgFotoFondo = (ImageView) findViewById(R.id.IIA_imageview_fondofoto);
        rlInicialDatosPropietario = (RelativeLayout) findViewById(R.id.IIA_relativelayout_inicialdatospropietario);
        rlRegistroVehiculo = (RelativeLayout) findViewById(R.id.IIGA_relativelayout_registrovehiculo);
        rlIntroducirMatricula = (RelativeLayout) findViewById(R.id.IIGA_relativelayout_introducirmatricula);
        rlIntroducirSeguroVehiculo = (RelativeLayout) findViewById(R.id.IIGA_relativelayout_introducir_aseguradora);
        rlAccesos = (RelativeLayout) findViewById(R.id.IIGA_relativelayout_accesos);

        txtNombrePropietario = (TextView) findViewById(R.id.IIA_textview_nombrepropietario);
        txtTelefonoPropietario = (TextView) findViewById(R.id.IIA_textview_telefonopropietario);
        txtDireccionPropietario = (TextView) findViewById(R.id.IIA_textview_direccionpropietario);
        editNombreProveedor = (EditText) findViewById(R.id.MPA_edittext_nombreproveedor);
        editDni = (EditText) findViewById(R.id.IIA_editview_dni);
        editMatriculaDelVehiculo = (EditText) findViewById(R.id.IIGA_edittext_matriculadelvehiculo);
        editModeloDelVehiculo = (EditText) findViewById(R.id.IIGA_edittext_modelodelvehiculo);
        txtLicenciaVehiculo = (TextView) findViewById(R.id.IIGA_textview_licenciavehiculo);
        txtSeguroVehiculo = (TextView) findViewById(R.id.IIGA_textview_segurovehiculo);
        txtAseguradoraVehiculo = (TextView) findViewById(R.id.IIGA_textview_aseguradoravehiculo);
        btnFechaLicencia = (LinearLayout) findViewById(R.id.content_text_licencia);
        btnFechaSeguro = (LinearLayout) findViewById(R.id.content_text_seguro);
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


        ///Recuperar el autorizado seleccionado
        autorizadoPermanente = MyApplication.getMyApplication().autorizadoSeleccionado;
        // The contact must already be stored in the application object before this activity
        // starts. Its owner's user data is cast to DatosUsuario and feeds the header and the call
        // button.
        datosUsuarioPropietario = (DatosUsuario) autorizadoPermanente.getPropietario().getDatosUsuario();
        // init is not called here. It runs from the Parse callback, so views are filled and
        // listeners wired only once esEntrada is known.
        compruebaSiEsEntradaOSalida();


    }

    /**
     * Fills the owner header and the contact's read-only data, prefills vehicle data the contact
     * already has, then shows the first step and wires the listeners. It runs once per query
     * result.
     */
    private void init() {

        mContext = this;
        SimpleDateFormat sdf = DateManager.getDateFormat("HH:mm a");
        sdf.setTimeZone(TimeZone.getTimeZone("America/Argentina/Buenos_Aires"));
        // Single calendar shared by both date pickers. asignaFecha overwrites its day, month and
        // year on each pick.
        calendarSeleccionado = Calendar.getInstance();

        txtNombrePropietario.setText(datosUsuarioPropietario.getNombre());
        txtDireccionPropietario.setText(datosUsuarioPropietario.getDireccion());
        // The alternative phone is appended after a " / " separator only when it is present and
        // non-empty.
        if (datosUsuarioPropietario.getTelefonoAlternativo() != null && !datosUsuarioPropietario.getTelefonoAlternativo().equals("")) {
            txtTelefonoPropietario.setText(datosUsuarioPropietario.getTelefono() + "  /  " + datosUsuarioPropietario.getTelefonoAlternativo());
        } else {
            txtTelefonoPropietario.setText(datosUsuarioPropietario.getTelefono());
        }

        // Name and identification come from the stored contact and are shown but not editable.
        editNombreProveedor.setEnabled(false);
        editDni.setEnabled(false);


        editDni.setText(autorizadoPermanente.getIdentification());
        editNombreProveedor.setText(autorizadoPermanente.getFullname());
        // The guard photo URL is loaded twice: circle-cropped into the avatar, and blurred with
        // radius 25 into the background, each with its own placeholder.
        if (autorizadoPermanente.getGuardImage() != null) {

            Glide.with(mContext).load(autorizadoPermanente.getGuardImage().getUrl()).bitmapTransform(new CropCircleTransformation(mContext))
                    .placeholder(R.drawable.cargando_foto_grande).into(imgFotoInvitado);
            Glide.with(mContext).load(autorizadoPermanente.getGuardImage().getUrl()).
                    bitmapTransform(new BlurTransformation(mContext, 25))
                    .placeholder(R.drawable.background_difuminado).into(imgFotoFondo);
        }

        // A stored plate makes every vehicle value be prefilled, both on screen and in the fields
        // that are sent. The user can then pass the plate and insurance checks without typing
        // again. Both dates are formatted twice: a long form for display and yyyy-MM-dd for the
        // API.
        if(autorizadoPermanente.getVehicleRegistrationNumber()!=null){
            editMatriculaDelVehiculo.setText(""+autorizadoPermanente.getVehicleRegistrationNumber());
            matriculaVehiculo=autorizadoPermanente.getVehicleRegistrationNumber();
            editModeloDelVehiculo.setText(""+autorizadoPermanente.getVehicleModel());
            modeloVehiculo=autorizadoPermanente.getVehicleModel();
            SimpleDateFormat formato = DateManager.getDateFormat("d 'de' MMMM 'de' yyyy");
            SimpleDateFormat formatolicencia= DateManager.getDateFormat("yyyy-MM-dd");
            txtLicenciaVehiculo.setText(formato.format(autorizadoPermanente.getValidityDriverLicense()));
            licenciaFechaVehiculo=formatolicencia.format(autorizadoPermanente.getValidityDriverLicense());
            txtSeguroVehiculo.setText(formato.format(autorizadoPermanente.getValidityVehicleInsurance()));
            seguroFechaVehiculo=formatolicencia.format(autorizadoPermanente.getValidityVehicleInsurance());
            txtAseguradoraVehiculo.setText(autorizadoPermanente.getInsuranceCarrier());
            aseguradoraVehiculo=autorizadoPermanente.getInsuranceCarrier();

        }

        // Always start on the owner-data step, whatever step was shown before.
        pantallaActual = PANTALLA_INICIAL_DATOS_PROPIETARIO;
        muestraPantallaActual();
        initListeners();
    }

    /**
     * Wires every button of the flow. Each navigation listener sets pantallaActual and redraws.
     * Data listeners only update fields that enviarRegistroEntrada later reads.
     */
    private void initListeners() {

        imgFotoInvitado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegistroAutorizadoActivity.this, ActivityVisor.class);
                // The viewer opens only when a photo has been recorded. With neither value set,
                // the click does nothing.
                if (image != null) {
                    intent.putExtra("image", image);
                    startActivity(intent);
                } else if (imagefile != null) {
                    intent.putExtra("imagefile", imagefile);
                    startActivity(intent);
                }
            }
        });


        txtRegistrarEntradaSalida.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An entry moves on to the vehicle question. An exit posts at once and shows no
                // further steps.
                if (esEntrada) {
                    pantallaActual = PANTALLA_PREGUNTA_REGISTRAR_VEHICULO;
                    muestraPantallaActual();
                } else {
                    enviarRegistroSalida();
                }

            }
        });




        txtAceptarRegistroVehiculo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Accepting makes the vehicle fields part of the payload and moves to the plate
                // step.
                registrarVehiculo = true;
                pantallaActual = PANTALLA_MATRICULA_VEHICULO;
                muestraPantallaActual();
            }
        });
        txtRechazarRegistroVehiculo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining skips plate and insurance and goes straight to the access step. Any
                // prefilled vehicle values are then left out of the request.
                registrarVehiculo = false;
                pantallaActual = PANTALLA_ACCESOS;
                muestraPantallaActual();
            }
        });

        txtContinuarDesdeMatricula.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields are read into the stored values on every continue, but only the
                // plate is passed to the validator.
                matriculaVehiculo = editMatriculaDelVehiculo.getText().toString();
                modeloVehiculo = editModeloDelVehiculo.getText().toString();
                if (!FieldValidator.isValidFields(matriculaVehiculo)) {
                    muestraErrorDialog(getString(R.string.error_carnumber), getString(R.string.error_carnumber_msj));
                } else {
                    pantallaActual = PANTALLA_SEGURO_VEHICULO;
                    muestraPantallaActual();
                }
            }
        });

        txtContinuarDesdeSeguroVehiculo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The license date is checked before the insurance date, so only the first missing
                // one is reported. The insurer is not checked here.
                if (!FieldValidator.isValidFields(licenciaFechaVehiculo)) {
                    muestraErrorDialog(getString(R.string.error_license), getString(R.string.error_license_msj));
                } else if (!FieldValidator.isValidFields(seguroFechaVehiculo)) {
                    muestraErrorDialog(getString(R.string.error_secure), getString(R.string.error_secure_msj));
                } else {

                    pantallaActual = PANTALLA_ACCESOS;
                    muestraPantallaActual();

                }
            }
        });
        btnFechaLicencia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                // A fresh picker per click. The callback writes both the visible text, through
                // asignaFecha, and the stored API string.
                DatePickerFragment dialog = new DatePickerFragment();
                dialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        licenciaFechaVehiculo = asignaFecha(txtLicenciaVehiculo, year, monthOfYear, dayOfMonth);

                    }
                });
                dialog.show(getFragmentManager(), "datePicker");

            }
        });
        btnFechaSeguro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {

                DatePickerFragment dialog = new DatePickerFragment();
                dialog.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        seguroFechaVehiculo = asignaFecha(txtSeguroVehiculo, year, monthOfYear, dayOfMonth);
                    }
                });
                dialog.show(getFragmentManager(), "datePicker");

            }
        });

        llContentAseguradoraVehiculo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The insurer list comes from resources. The chosen index maps straight back into
                // the same array, so the stored name matches what was shown.
                final String[] aseguradoras = getResources().getStringArray(R.array.aseguradoras);

                AlertDialog.Builder builder = new AlertDialog.Builder(RegistroAutorizadoActivity.this);
                builder.setItems(aseguradoras, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The 'which' argument contains the index position
                        // of the selected item
                        aseguradoraVehiculo = aseguradoras[which];
                        txtAseguradoraVehiculo.setText(aseguradoraVehiculo);
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });


        radioSiMenores.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two radios are not left to a RadioGroup; each listener sets both states
                // explicitly to keep them exclusive.
                radioNoMenores.setChecked(false);
                radioSiMenores.setChecked(true);
                llContentCantidad.setVisibility(View.VISIBLE);
                // Choosing yes reveals the count row and shows the first entry of cantidad_menores
                // as the starting value.
                txtCantidadNinos.setText(getResources().getStringArray(R.array.cantidad_menores)[0]);
            }
        });
        radioNoMenores.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioNoMenores.setChecked(true);
                radioSiMenores.setChecked(false);
                llContentCantidad.setVisibility(View.GONE);
            }
        });
        llContentCantidad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        radioSiFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                radioSiFoto.setChecked(true);
                radioNoFoto.setChecked(false);
                // Choosing yes opens the picture source right away. Cancelling it flips the radios
                // back to no in onCancelPicture.
                mostrarDialogFoto();
            }
        });


        radioNoFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the path keeps a previously taken photo out of the request once no is
                // chosen.
                photoFilePath = null;
                radioNoFoto.setChecked(true);
                radioSiFoto.setChecked(false);
            }
        });
        txtCompletaRegistro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the loading view and starts the entry post. The callback in
                // enviarRegistroEntrada hides it again.
                muestraLoadingView();
                enviarRegistroEntrada();
            }
        });

        imgTelefonoPropietario.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The chooser opens only when the main phone exists. The number picked in it is
                // passed to llamarPorTelefono.
                if (datosUsuarioPropietario.getTelefono() != null) {
                    SeleccionarTelefonoDialog dialog = new SeleccionarTelefonoDialog(mContext, datosUsuarioPropietario.getTelefono(),
                            datosUsuarioPropietario.getTelefonoAlternativo(), new SeleccionarTelefonoDialog.SeleccionarTelefonoDialogCallback() {
                        @Override
                        public void onTelefonoSeleccionado(String telefonoSeleccionado) {
                            llamarPorTelefono(telefonoSeleccionado);
                        }
                    });
                    dialog.show();
                }

            }
        });


        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The on-screen back arrow goes through onBackPressed, so it follows the same step
                // logic as the hardware back key.
                onBackPressed();

            }
        });

    }

    /**
     * Queries Parse for the contact's current entry state in the background and then calls init.
     * The first result with getEstaDentro true means an exit. An empty list, a false flag or a
     * query error all mean an entry, and errors are also reported to Crashlytics.
     */
    private void compruebaSiEsEntradaOSalida() {
        muestraLoadingView();

        EntradaAutorizado.queryEstaDentroParaAutorizado(autorizadoPermanente.getObjectId()).findInBackground(new FindCallback<EntradaAutorizado>() {
            @Override
            public void done(List<EntradaAutorizado> list, ParseException e) {
                ocultaLoadingView();

                if (e == null) {
                    if (list.size() > 0) {
                        if (list.get(0).getEstaDentro()) {
                            esEntrada = false;
                            RegistroAutorizadoActivity.this.init();

                        } else {
                            esEntrada = true;
                            RegistroAutorizadoActivity.this.init();
                        }

                    } else {
                        ocultaLoadingView();
                        esEntrada = true;
                        RegistroAutorizadoActivity.this.init();
                    }

                } else {
                    Crashlytics.logException(e);
                    ocultaLoadingView();
                    esEntrada = true;
                    RegistroAutorizadoActivity.this.init();
                }
            }
        });

    }



    /**
     * Opens the picture source chooser. Each callback keeps photoFilePath, imagefile and image
     * consistent with what the viewer and the request will use.
     */
    private void mostrarDialogFoto() {
        showCamera(new TakePictureListener() {
            @Override
            public void onTakenPictureFromCamera(final String imagenPath) {
                // A camera shot becomes both the upload path and the viewer file, and is drawn
                // into the avatar and the blurred background.
                photoFilePath = imagenPath;
                File imgFile = new File(photoFilePath);
                imagefile = photoFilePath;
                image = null;
                Glide.with(RegistroAutorizadoActivity.this).load(imgFile).bitmapTransform(new CropCircleTransformation(RegistroAutorizadoActivity.this))
                        .placeholder(R.drawable.cargando_foto_grande).into(IIGAImageviewFotoinvitado);
                Glide.with(RegistroAutorizadoActivity.this).load(imgFile).placeholder(R.drawable.background_difuminado).
                        bitmapTransform(new BlurTransformation(RegistroAutorizadoActivity.this, 25)).into(imgFotoFondo);
            }

            @Override
            public void onTakenPictureFromGallery(String pathImagen) {


                // A gallery pick records the same two paths as a camera shot, but does not redraw
                // the preview.
                photoFilePath = pathImagen;
                imagefile = photoFilePath;
                image = null;
            }

            @Override
            public void onCancelPicture() {
                // Cancelling drops any chosen photo, resets the radios to no, and clears the
                // preview and image through setImage.
                imagefile = null;
                photoFilePath = null;
                radioNoFoto.setChecked(true);
                radioSiFoto.setChecked(false);
                setImage("");

            }
        });

    }

    /**
     * A non-empty path becomes the viewer image and is drawn into both views. An empty path clears
     * image but still goes to Glide. A null path only clears image.
     */
    private void setImage(String path) {
        if (path != null) {
            if (!path.isEmpty()) {
                image = path;
            } else {
                image = null;
            }
            Glide.with(this).load(path).bitmapTransform(new CropCircleTransformation(this)).placeholder(R.drawable.cargando_foto_grande).into(IIGAImageviewFotoinvitado);
            Glide.with(this).load(path).placeholder(R.drawable.background_difuminado).
                    bitmapTransform(new BlurTransformation(this, 25)).into(imgFotoFondo);
        } else {
            image = null;

        }
    }


    /**
     * Stores the picked day, month and year in the shared calendar and shows it in long form on
     * txt. It colours txt red when Utils.isHigherDate returns true for the date, black otherwise.
     * It returns the date as yyyy-MM-dd for the API.
     */
    private String asignaFecha(TextView txt, int year, int month, int day) {
        calendarSeleccionado.set(Calendar.DAY_OF_MONTH, day);
        calendarSeleccionado.set(Calendar.MONTH, month);
        calendarSeleccionado.set(Calendar.YEAR, year);
        SimpleDateFormat formatoDB = DateManager.getDateFormat("yyyy-MM-dd");
        SimpleDateFormat formato = DateManager.getDateFormat("dd/MM/yyyy");
        SimpleDateFormat formatotitulo = DateManager.getDateFormat("d 'de' MMMM 'de' yyyy");
        txt.setText(formatotitulo.format(calendarSeleccionado.getTime()));


        boolean superaLaFechaActual = false;
        try {
            // The string is rebuilt with month + 1 because the picker's month is zero-based, so
            // month 0 becomes "1" and parses correctly under dd/MM/yyyy.
            String _fecha = day + "/" + (month + 1) + "/" + year;
            Date date = formato.parse(_fecha);
            superaLaFechaActual = Utils.isHigherDate(date);

        } catch (Exception e) {
            // A parse failure is only logged. The flag then stays false and the text is drawn
            // black.
            Crashlytics.logException(e);
        }
        if (superaLaFechaActual) {

            txt.setTextColor(getResources().getColor(R.color.red));
        } else {
            txt.setTextColor(getResources().getColor(R.color.colorNegro));
        }
        // Formatting from the calendar, rather than from the parsed string, keeps the returned
        // value independent of the comparison above.
        return formatoDB.format(calendarSeleccionado.getTime());
    }

    /**
     * Hides every panel first, so an unknown step value leaves all of them hidden rather than two
     * visible.
     */
    private void muestraPantallaActual() {
        rlInicialDatosPropietario.setVisibility(View.GONE);
        rlRegistroVehiculo.setVisibility(View.GONE);
        rlIntroducirMatricula.setVisibility(View.GONE);
        rlIntroducirSeguroVehiculo.setVisibility(View.GONE);
        rlAccesos.setVisibility(View.GONE);

        switch (pantallaActual) {
            case PANTALLA_ACCESOS:
                rlAccesos.setVisibility(View.VISIBLE);
                break;
            case PANTALLA_SEGURO_VEHICULO:
                rlIntroducirSeguroVehiculo.setVisibility(View.VISIBLE);
                break;
            case PANTALLA_MATRICULA_VEHICULO:
                rlIntroducirMatricula.setVisibility(View.VISIBLE);
                break;
            case PANTALLA_PREGUNTA_REGISTRAR_VEHICULO:
                rlRegistroVehiculo.setVisibility(View.VISIBLE);
                break;
            case PANTALLA_INICIAL_DATOS_PROPIETARIO:
                rlInicialDatosPropietario.setVisibility(View.VISIBLE);
                // The same button registers either an entry or an exit. Its label is set only when
                // this step is shown, so it reflects esEntrada from the query.
                if (esEntrada) {
                    txtRegistrarEntradaSalida.setText("REGISTRAR ENTRADA");
                } else {
                    txtRegistrarEntradaSalida.setText("REGISTRAR SALIDA");
                }
                break;
        }
    }


    /**
     * Builds the response handler first and then the JSON body, and posts it with the Parse
     * session token. Success needs status 200 or 201 and a true response.success. Otherwise the
     * server's error description, the raw body or the exception message is shown in an error
     * dialog.
     */
    private void enviarRegistroEntrada() {

        muestraLoadingView();
        NetUtils netUtils = new NetUtils(RegistroAutorizadoActivity.this, new NetUtils.OnNetUtilsActions() {
            @Override
            public void onInitRequest(String urlToRequest) {

            }

            @Override
            public void onFinishRequest(String urlToRequest, Exception e, String responseBody, int responseCode) {
                ocultaLoadingView();
                if (e != null) {
                    Crashlytics.logException(e);
                    muestraErrorDialog(getString(R.string.error_inesperado), getString(R.string.error_inesperado_intente_de_nuevo) + e.getMessage());
                } else {
                    Log.e("WE", "status: " + responseCode);

                    if (responseCode == 200 || responseCode == 201) {
                        try {
                            // The body must hold a response object with success and, on failure,
                            // error.description. A missing key throws JSONException and shows the
                            // generic error instead.
                            JSONObject jsonObject = new JSONObject(responseBody).getJSONObject("response");
                            if (jsonObject.getBoolean("success")) {

                                muestraDialogRegistroCompleto();
                            } else {
                                JSONObject error = jsonObject.getJSONObject("error");
                                muestraErrorDialog(getString(R.string.mensaje), error.getString("description"));
                            }
                        } catch (JSONException e1) {
                            Crashlytics.logException(e1);
                            e1.printStackTrace();
                            muestraErrorDialog(getString(R.string.error_inesperado), getString(R.string.error_inesperado_intente_de_nuevo) + e1.getMessage());
                        }

                    } else {
                        muestraErrorDialog(getString(R.string.error_inesperado), responseBody);

                    }

                }

            }


        });

        //API
        JsonObject obj = new JsonObject();
        obj.addProperty("neighborhoodId", autorizadoPermanente.getBarrio().getObjectId());
        obj.addProperty("authorizedContactId", autorizadoPermanente.getObjectId());
        // Vehicle fields are sent only after the user accepted the vehicle question. Dates and
        // insurer are skipped when empty, while plate and model are always sent in that case.
        if(registrarVehiculo){
            obj.addProperty("vehicleRegistrationNumber", matriculaVehiculo);
            obj.addProperty("vehicleModel",modeloVehiculo);
            if (licenciaFechaVehiculo != null && !licenciaFechaVehiculo.isEmpty()) {
                obj.addProperty("validityDriverLicense", licenciaFechaVehiculo);
            }
            if (seguroFechaVehiculo != null && !seguroFechaVehiculo.isEmpty()) {
                obj.addProperty("validityVehicleInsurance", seguroFechaVehiculo);
            }
            if (aseguradoraVehiculo != null && !aseguradoraVehiculo.isEmpty()) {
                obj.addProperty("insuranceCarrier", aseguradoraVehiculo);
            }

        }


        // compressPicture is run on the path before it is read for the base64 encoding.
        if (photoFilePath != null) {
            ImageUtils.compressPicture(photoFilePath);
            String data64 = Utils.convertBase64(photoFilePath);
            obj.addProperty("guardImage", data64);
        }


        // The request carries the current Parse user's session token. If no user is logged in,
        // getCurrentUser returns null and this line throws.
        netUtils.postRequest(UrlRequest.CREAR_REGISTRO_ENTRADA_AUTORIZADO, obj, ParseUser.getCurrentUser().getSessionToken());

    }

    /**
     * Posts an exit for the entry record held in the application object. It does not use the query
     * result from compruebaSiEsEntradaOSalida. Success is judged by status 200 or 201 alone, and
     * the body is not parsed.
     */
    private void enviarRegistroSalida() {

        muestraLoadingView();
        NetUtils netUtils = new NetUtils(RegistroAutorizadoActivity.this, new NetUtils.OnNetUtilsActions() {
            @Override
            public void onInitRequest(String urlToRequest) {

            }

            @Override
            public void onFinishRequest(String urlToRequest, Exception e, String responseBody, int responseCode) {
                ocultaLoadingView();
                if (e != null) {
                    Crashlytics.logException(e);
                    muestraErrorDialog(getString(R.string.error_inesperado), getString(R.string.error_inesperado_intente_de_nuevo) + e.getMessage());
                } else {
                    Log.e("WE", "status: " + responseCode);

                    if (responseCode == 200 || responseCode == 201) {

                        muestraDialogRegistroCompleto();


                    } else {
                        muestraErrorDialog(getString(R.string.error_inesperado), responseBody);

                    }

                }

            }


        });

        //API
        JsonObject obj = new JsonObject();
        obj.addProperty("neighborhoodId", autorizadoPermanente.getBarrio().getObjectId());
        // The entry id is read from entradaAutorizadoSeleccionada, which must already be set by
        // the time an exit is sent.
        obj.addProperty("entryAuthorizedContactId", MyApplication.getMyApplication().entradaAutorizadoSeleccionada.getObjectId());


        netUtils.postRequest(UrlRequest.CREAR_REGISTRO_SALIDA_AUTORIZADO, obj, ParseUser.getCurrentUser().getSessionToken());

    }

    /**
     * Closing the completion dialog dismisses it, sets RESULT_OK so the caller can tell a record
     * was created, and finishes the activity.
     */
    private void muestraDialogRegistroCompleto() {
        registroCompletoDialog = new RegistroCompletoDialog(RegistroAutorizadoActivity.this, new RegistroCompletoDialog.RegistroCompletoDialogCallback() {
            @Override
            public void onCerrarDialog() {
                registroCompletoDialog.dismiss();
                RegistroAutorizadoActivity.this.setResult(RESULT_OK);
                finish();
            }
        });
        registroCompletoDialog.show();

    }


    /**
     * Asks for confirmation with the number as title, then requests CALL_PHONE before placing a
     * direct call. A denied permission does nothing. A SecurityException from the call is logged
     * rather than crashing.
     */
    public void llamarPorTelefono(final String telefono) {
        new AlertDialog.Builder(this)
                .setTitle(telefono)
                .setPositiveButton(getString(R.string.call), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        askForPermission(Manifest.permission.CALL_PHONE, getString(R.string.call_permission),
                                new PermissionsActivity.PermissionListener() {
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
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();


    }

    /**
     * From any later step, back returns straight to the first step rather than the previous one.
     * Only on the first step does it hide the keyboard and leave the activity.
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
