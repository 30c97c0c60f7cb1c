/*
 * Guard-side screen for one scanned invitation. It loads the invitation by the id in the intent,
 * fills in guest, owner and visit details, and then checks for an entry record to decide whether
 * the contact is entering or leaving. The guard moves through six numbered panels: 1 main, 2
 * rejection reason, 3 vehicle question, 4 plate and model, 5 license and insurance dates, 6 minors
 * and photo. pantallaActual holds the current panel, muestraPantallaPorTag switches to it, and
 * onBackPressed walks back. Values collected on the way are sent as one JSON POST for an entry. An
 * exit is a POST with the entry id, and rejections go out as a PUT or through the API manager. The
 * order of calls matters: the query callback runs getDataIntent, init, listeners and then
 * rellenaDatosInvitacion, and a later async chain sets esEntrada, which the accept button reads.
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
import android.support.percent.PercentRelativeLayout;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;
import com.calvanix.MyApplication;
import com.calvanix.R;
import com.calvanix.dialogs.EleccionDialog;
import com.calvanix.dialogs.RegistroCompletoDialog;
import com.calvanix.dialogs.SeleccionarTelefonoDialog;
import com.calvanix.managers.models.Contacto;
import com.calvanix.managers.models.DatosConfirmadosInvitados;
import com.calvanix.managers.models.DatosUsuario;
import com.calvanix.managers.models.Invitacion;
import com.calvanix.managers.models.RegistroEntrada;
import com.calvanix.managers.models.Usuario;
import com.calvanix.managers.netUtils.ApiManagerHelper;
import com.calvanix.managers.netUtils.NetUtils;
import com.calvanix.managers.netUtils.UrlRequest;
import com.calvanix.utils.DateManager;
import com.calvanix.utils.DatePickerFragment;
import com.calvanix.utils.ImageUtils;
import com.calvanix.utils.Utils;
import com.calvanix.utils.Validations;
import com.calvanix.views.RoundedImageView;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * The loading view, error and choice dialogs, camera picker and permission request are helpers
 * that are not defined in this class, so they come from its superclass chain.
 */
public class InfoInvitacionGaritaActivity extends MyActivity {

    @BindView(R.id.IIA_textview_nombreinvitado)
    TextView txtNombreInvitado;

    @BindView(R.id.IIA_textview_emailinvitado)
    TextView txtEmailInvitado;

    @BindView(R.id.IIA_textview_idinvitacion) TextView txtIdInvitacion;

    @BindView(R.id.IIA_textview_nombrepropietario) TextView txtNombrePropietario;

    @BindView(R.id.IIA_textview_direccionpropietario) TextView txtDireccionPropietario;

    @BindView(R.id.IIA_textview_telefonopropietario) TextView txtTelefonoPropietario;

    /**
     * Despite its name, this label shows the invitation's total validity count, worded as singular
     * or plural.
     */
    @BindView(R.id.IIA_textview_invitacionde)
    TextView txtNumeroUsosInvitacion;

    @BindView(R.id.IIA_textview_nombreautorizado) TextView txtNombreAutorizado;

    @BindView(R.id.IIA_textview_telefonoautorizado) TextView txtTelefonoAutorizado;

    @BindView(R.id.IIA_textview_telefonoinvitado) TextView txtTelefonoInvitado;

    @BindView(R.id.IIA_textview_dni) TextView txtDniInvitado;

    @BindView(R.id.IIA_textview_usospendientes) TextView txtUsosPendientes;

    @BindView(R.id.IIA_textview_horainvitacion) TextView txtHora;

    /**
     * Minors-permission block. compruebaSiEsEntradaOSalida makes it visible only when the contact
     * is already inside.
     */
    @BindView(R.id.IIA_relativelayout_permisomenores) PercentRelativeLayout IIARelativelayoutPermisomenores;

    @BindView(R.id.IIA_checkbox_checkpermisoacompaniantes)CheckBox checkPermisoAcompaniantes;

    @BindView(R.id.IIA_checkbox_usospendientes) CheckBox checkUsosPendientes;

    /**
     * Checked from the existing entry record's children fields, not from the guard's choice on
     * panel 6.
     */
    @BindView(R.id.IIA_checkbox_menores) CheckBox IIA_checkbox_menores;

    @BindView(R.id.radioNo_menores) RadioButton radioNo_menores;

    @BindView(R.id.radioSi_menores) RadioButton radioSi_menores;

    @BindView(R.id.radioNo_foto) RadioButton radioNo_foto;

    @BindView(R.id.radioSi_foto) RadioButton radioSi_foto;

    @BindView(R.id.txt_cantidad_menores) TextView txt_cantidad_menores;

    @BindView(R.id.textview_cantidad_children) TextView textview_cantidad_children;

    /**
     * Row for picking the number of minors. It is shown only while the "yes minors" radio is
     * selected.
     */
    @BindView(R.id.content_cantidad) LinearLayout content_cantidad;

    @BindView(R.id.IIGA_textview_seguro) TextView IIGA_textview_seguro;

    @BindView(R.id.IIGA_textview_licencia) TextView IIGA_textview_licencia;

    @BindView(R.id.IIGA_textview_aseguradora) TextView IIGA_textview_aseguradora;

    /**
     * The labels of both action buttons switch between entry and exit wording once the entry
     * record has been checked.
     */
    @BindView(R.id.IIA_textview_rechazarentrada) TextView txtRechazarEntradaSalida;

    @BindView(R.id.IIA_textview_aceptarentrada) TextView txtRealizarEntradaSalida;

    /**
     * Panel 1: guest details with the accept and reject buttons.
     */
    @BindView(R.id.IIA_relativelayout_registroentrada) PercentRelativeLayout IIA_relativelayout_registroentrada;

    /**
     * Panel 2: free-text reason for rejecting an entry or exit.
     */
    @BindView(R.id.IIGA_relativelayout_rechazoentrada) RelativeLayout rlMotivoRechazoEntrada;

    @BindView(R.id.IIGA_textview_caracteresmotivorechazo) TextView txtCaracteresMotivoRechazo;

    @BindView(R.id.IIGA_edittext_motivorechazo) EditText editMotivoRechazo;

    /**
     * Panel 3: question whether the guest arrives by vehicle.
     */
    @BindView(R.id.IIGA_relativelayout_registrovehiculo) RelativeLayout IIGA_relativelayout_registrovehiculo;

    /**
     * Panel 4: plate and model inputs.
     */
    @BindView(R.id.IIGA_relativelayout_introducirmatricula) PercentRelativeLayout IIGA_relativelayout_introducirmatricula;

    /**
     * Panel 5: license date, insurance date and insurer.
     */
    @BindView(R.id.IIGA_relativelayout_introducir_aseguradora) PercentRelativeLayout IIGA_relativelayout_introducir_aseguradora;

    /**
     * Panel 6: minors and photo choices, followed by the final submit.
     */
    @BindView(R.id.IIGA_relativelayout_accesos) PercentRelativeLayout IIGA_relativelayout_accesos;

    @BindView(R.id.IIGA_edittext_matriculadelvehiculo) EditText IIGA_edittext_matriculadelvehiculo;

    @BindView(R.id.IIGA_edittext_modelodelvehiculo) EditText IIGA_edittext_modelodelvehiculo;

    /**
     * Authorized-person block. It starts hidden and is shown only for the invitee's view when the
     * invitation has more than one contact.
     */
    @BindView(R.id.IIA_relativelayout_datosautorizado) RelativeLayout rlDatosAutorizado;

    /**
     * Plate row. It is hidden for entries and for exits whose record holds "-".
     */
    @BindView(R.id.IIA_relativelayout_matricula) RelativeLayout rlMatricula;

    @BindView(R.id.IIA_textview_matricula) TextView txtMatricula;

    @BindView(R.id.IIGA_imageview_fotoinvitado) RoundedImageView IIGA_imageview_fotoinvitado;
    @BindView(R.id.IIA_imageview_fondofoto) ImageView IIA_imageview_fondofoto;

    /**
     * Number of the visible panel, from 1 to 6. It is read by onBackPressed to choose the previous
     * panel.
     */
    private int pantallaActual = 1;

    /**
     * Null until the id query returns a result. Every method that reads it runs from that callback
     * or later.
     */
    private Invitacion invitacion;

    /**
     * Starts false and is set by compruebaSiEsEntradaOSalida. onClickAceptIn and onClickSentReject
     * branch on it.
     */
    private boolean esEntrada;

    private Context mContext;
    /**
     * Read from the intent. When true, contact index 1 and the authorized person's usage count and
     * data are used instead of index 0 and the invitee's.
     */
    private boolean soyElAutorizado;

    /**
     * Shared by the completion dialog and the timer error dialog, so that each callback can
     * dismiss the instance it created.
     */
    private RegistroCompletoDialog registroCompletoDialog;

    /**
     * True only after the guard answers yes on panel 3. It decides whether vehicle fields go into
     * the entry request and where back leads from panel 6.
     */
    private boolean carro_activo = false;
    private String invitacionId;
    /**
     * First record returned for this invitation and contact, or null if none. registraSalida sends
     * its id only when it is set.
     */
    private RegistroEntrada registroEntrada;
    /**
     * Identity number passed in the intent. It is read only for the invitee and takes precedence
     * over the confirmed data.
     */
    private String dni_field;
    /**
     * Owner phones from the owner lookup. onClickCall does nothing while telefono1 is still null.
     */
    private String telefono1;
    private String telefono2;
    private String matricula_carro;
    private String modelo_carro;
    /**
     * The three vehicle values below use the server format dd-MM-yyyy. An empty string means not
     * set, so they fail isValidFields and are left out of the request.
     */
    private String licencia_fecha = "";
    private String seguro_fecha = "";
    private String aseguradora = "";
    /**
     * Zero means no minors. Choosing "yes" sets 1, and the quantity dialog then stores the picked
     * index plus one.
     */
    private int cantidad_menores = 0;
    /**
     * One Calendar reused by both date pickers. asignaFecha overwrites day, month and year on each
     * pick.
     */
    private Calendar calendarSeleccionado;
    /**
     * Path of the picture to send. When it is non-null on submit, the file is compressed and
     * attached as base64.
     */
    private String photoFilePath;
    /**
     * Remaining uses for the selected role. It is shown on screen, sent as usableTimes and gates
     * entry when zero or below.
     */
    private int usosRestantes;
    /**
     * Object id of the selected contact. It is used in the record lookup and in the entry and
     * rejection bodies.
     */
    private String contactoID;
    private Contacto contacto;

    /**
     * URL or path currently shown as the guest picture, or null when there is none. onClickImg
     * forwards it to the viewer.
     */
    String image;

    /**
     * The views must be bound before test runs, because its async callback writes to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setStatusBarColor(this, R.color.colorAzul3);
        setContentView(R.layout.activity_info_invitacion_garita);
        ButterKnife.bind(this);
        test();
    }

    private void test() {
        if (getIntent() != null) {
            invitacionId = getIntent().getStringExtra("invitacionID");
            soyElAutorizado = getIntent().getBooleanExtra("soyElAutorizado", false);
            // Runs asynchronously. Every later setup step is started from inside this callback, so
            // nothing touches invitacion before it arrives.
            Invitacion.queryID(invitacionId).findInBackground(new FindCallback<Invitacion>() {
                @Override
                public void done(List<Invitacion> objects, ParseException e) {
                    ocultaLoadingView();
                    // On a query error or an empty result only an error is shown and the buttons
                    // are disabled, and the panels keep their layout defaults.
                    if (e == null && objects.size() > 0) {
                        // Only the first match is used.
                        invitacion = objects.get(0);
                        getDataIntent();
                        init();
                        listeners();
                        muestraPantallaPorTag(pantallaActual);
                        rellenaDatosInvitacion();
                    } else {
                        // Both action buttons are made unusable, so no entry or exit can be sent
                        // for a missing invitation.
                        txtRealizarEntradaSalida.setEnabled(false);
                        txtRealizarEntradaSalida.setClickable(false);
                        txtRechazarEntradaSalida.setEnabled(false);
                        txtRechazarEntradaSalida.setClickable(false);
                        muestraErrorDialog(getStringResource(R.string.informacion_no_encontrada),
                                getStringResource(R.string.prueba_con_otro_codigo_qr));
                    }
                }
            });
        }
    }

    /**
     * Selects the contact by role: index 0 is the invitee and index 1 is the authorized person. If
     * reading contact objects throws, the id comes from the raw map at the same index and contacto
     * stays null.
     */
    private void getDataIntent() {
        if (getIntent() != null) {
            if (soyElAutorizado) {
                try {
                    contactoID = invitacion.getContactos().get(1).getObjectId();
                    contacto = invitacion.getContactos().get(1);
                } catch (Exception e) {
                    contactoID = invitacion.getContactosHashMap().get(1).get("objectId");
                }
                usosRestantes = invitacion.getUsosRestantesAutorizado();
            } else {
                // The identity number is read from the intent only for the invitee.
                dni_field = getIntent().getStringExtra("dni");

                try {
                    contactoID = invitacion.getContactos().get(0).getObjectId();
                    contacto = invitacion.getContactos().get(0);
                } catch (Exception e) {
                    contactoID = invitacion.getContactosHashMap().get(0).get("objectId");
                }
                usosRestantes = invitacion.getUsosRestantesInvitado();
            }

        }
    }

    /**
     * mContext must be set here before rellenaDatosInvitacion, since setImage, the dialogs and the
     * call flow use it.
     */
    private void init() {
        mContext = this;
        calendarSeleccionado = Calendar.getInstance();
    }

    /**
     * One reason panel serves both entry and exit rejections. onClickSentReject picks the request
     * by esEntrada.
     */
    @OnClick(R.id.IIA_textview_rechazarentrada)
    public void onClickRejectLeave() {
        pantallaActual = 2;
        muestraPantallaPorTag(pantallaActual);
    }

    /**
     * On the entry path, the invitation state is checked first, then ongoing records for the
     * contact, before moving to panel 3. On the exit path, registraSalida is posted right away.
     */
    @OnClick(R.id.IIA_textview_aceptarentrada)
    public void onClickAceptIn() {
        if (esEntrada) {

            // Only an accepted invitation (ESTADO_ACEPTADA) may start an entry. Any other value
            // shows the not-allowed dialog.
            if (invitacion.getEstado()==Invitacion.ESTADO_ACEPTADA) {
                // Looks for entries of this contact still marked ongoing. If any exist, the guard
                // must confirm before moving on, and cancelling leaves panel 1 in place. A query
                // error changes nothing on screen.
                ParseQuery<RegistroEntrada> parseQuery = ParseQuery.getQuery(RegistroEntrada.class);
                parseQuery.whereEqualTo("contact", contacto);
                parseQuery.whereEqualTo("ongoing", true);

                parseQuery.findInBackground(new FindCallback<RegistroEntrada>() {
                    @Override
                    public void done(List<RegistroEntrada> objects, ParseException e) {
                        if (e == null) {
                            if ((objects!=null) && (objects.size() > 0)) {
                                showElectionDialog(getString(R.string.entry_exists), new EleccionDialog.OnMensajeEleccionActions() {
                                    @Override
                                    public void onAceptar() {
                                        pantallaActual = 3;
                                        muestraPantallaPorTag(pantallaActual);
                                    }

                                    @Override
                                    public void onCancelar() {

                                    }
                                });
                            } else {
                                pantallaActual = 3;
                                muestraPantallaPorTag(pantallaActual);
                            }
                        }
                    }
                });
            } else {
                muestraErrorDialog(getString(R.string.entrada_no_permitida),
                        getString(R.string.no_se_puede_realizar_entrada_invitaciones_no_aceptadas));
            }
        } else {
            registraSalida();
        }
    }

    /**
     * A yes to the vehicle question opens the plate panel. carro_activo is set true so the vehicle
     * fields are sent later.
     */
    @OnClick(R.id.IIGA_textview_aceptarregistrovehiculo)
    public void onClickAceptCar() {
        carro_activo = true;
        pantallaActual = 4;
        muestraPantallaPorTag(pantallaActual);
    }

    /**
     * A no skips the vehicle panels and goes straight to panel 6.
     */
    @OnClick(R.id.IIGA_textview_rechazarregistrovehiculo)
    public void onClickRejectCar() {
        carro_activo = false;
        pantallaActual = 6;
        muestraPantallaPorTag(pantallaActual);
    }

    /**
     * The plate must be non-empty before panel 5 opens.
     */
    @OnClick(R.id.NIA_textview_continuar_placa)
    public void onClickCarNumer() {
        checkCarData();
    }

    /**
     * Both dates must be set before panel 6 opens.
     */
    @OnClick(R.id.NIA_textview_continuar_modelo)
    public void onClickContinueModel() {
        checkLicenciaData();
    }

    /**
     * Final submit. registraEntrada checks the radio groups before sending.
     */
    @OnClick(R.id.NIA_textview_continuar_accesos)
    public void onClickContinueAccess() {
        registraEntrada();
    }

    /**
     * The reason is trimmed first, so whitespace alone counts as empty. For example, "   " becomes
     * "" with length 0 and shows the invalid-reason dialog.
     */
    @OnClick(R.id.IIGA_textview_enviarrechazoentrada)
    public void onClickSentReject() {
        String motivo = editMotivoRechazo.getText().toString().trim();

        if (motivo.length() > 0) {
            if (esEntrada) {
                rechazaEntrada(motivo);
            } else {
                rechazaSalida(motivo);
            }
        } else {
            muestraErrorDialog(getString(R.string.motivo_invalido), getString(R.string.motivo_invalido_msj));
        }
    }

    /**
     * Lets the guard choose between the owner's two phones, then hands the choice to
     * llamarPorTelefono.
     */
    @OnClick(R.id.IIA_imageview_telefonopropietario)
    public void onClickCall() {
        if (telefono1 != null)
            new SeleccionarTelefonoDialog(mContext, telefono1, telefono2,
                    new SeleccionarTelefonoDialog.SeleccionarTelefonoDialogCallback() {
                        @Override
                        public void onTelefonoSeleccionado(String telefono) {
                            llamarPorTelefono(telefono);
                        }
                    }).show();
    }

    /**
     * The number is taken straight from the label text, as filled by the confirmed-data callback.
     */
    @OnClick(R.id.IIA_imageview_telefonoautorizado)
    public void onClickCallAuth() {
        llamarPorTelefono(txtTelefonoAutorizado.getText().toString());
    }

    /**
     * The on-screen back arrow uses the same step-back rules as the system back key.
     */
    @OnClick(R.id.IIGA_relativelayout_back)
    public void onClickBack() {
        onBackPressed();
    }

    /**
     * On pick, asignaFecha updates the label and returns the server-format string stored in
     * licencia_fecha.
     */
    @OnClick(R.id.IIGA_textview_licencia)
    public void onClickLicense() {
        DatePickerFragment dpLicencia = new DatePickerFragment();
        dpLicencia.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                licencia_fecha = asignaFecha(IIGA_textview_licencia, year, monthOfYear, dayOfMonth);
            }
        });

        dpLicencia.show(getFragmentManager(), "datePicker");
    }

    /**
     * Same flow as the license picker, storing into seguro_fecha.
     */
    @OnClick(R.id.IIGA_textview_seguro)
    public void onClickSecure() {
        DatePickerFragment dpSeguro = new DatePickerFragment();
        dpSeguro.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                seguro_fecha = asignaFecha(IIGA_textview_seguro, year, monthOfYear, dayOfMonth);
            }
        });

        dpSeguro.show(getFragmentManager(), "datePicker");
    }

    /**
     * Opens the list of insurer names.
     */
    @OnClick(R.id.content_aseguradora)
    public void onClickContentSecure() {
        mostrarDialogoDeAseguradoras();
    }

    /**
     * Choosing yes defaults to one minor and shows the first entry of the quantity array. This
     * matches the index-plus-one mapping in mostrarDialogCantidad.
     */
    @OnClick(R.id.radioSi_menores)
    public void onClickYesChild() {
        radioNo_menores.setChecked(false);
        radioSi_menores.setChecked(true);
        content_cantidad.setVisibility(View.VISIBLE);
        cantidad_menores = 1;
        textview_cantidad_children.setText(getResources().getStringArray(R.array.cantidad_menores)[0]);
    }

    /**
     * Zero minors makes registraEntrada send access "0" without cant_children.
     */
    @OnClick(R.id.radioNo_menores)
    public void onClickNoChild() {
        cantidad_menores = 0;
        radioNo_menores.setChecked(true);
        radioSi_menores.setChecked(false);
        content_cantidad.setVisibility(View.GONE);
    }

    @OnClick(R.id.content_cantidad)
    public void onClickContentQuantity() {
        mostrarDialogCantidad();
    }

    /**
     * Opens the camera or gallery chooser. Cancelling there switches the radios back to "No".
     */
    @OnClick(R.id.radioSi_foto)
    public void onClickYesPhoto() {
        radioSi_foto.setChecked(true);
        radioNo_foto.setChecked(false);

        mostrarDialogFoto();
    }

    /**
     * Dropping photoFilePath means no picture is sent. If a non-empty image is already known it is
     * shown again; otherwise setImage("") sets image to null.
     */
    @OnClick(R.id.radioNo_foto)
    public void onClickNoPhoto() {
        photoFilePath = null;
        radioNo_foto.setChecked(true);
        radioSi_foto.setChecked(false);

        if (image != null) {
            if (!image.isEmpty()) {
                setImage(image);
            } else {
                setImage("");
            }
        } else {
            setImage("");
        }
    }

    /**
     * Attaches the character counter to the reason field.
     */
    private void listeners() {

        editMotivoRechazo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final int MAX_CARACTERES_MOTIVO_RECHAZO = 200;
                // Shows the characters left out of 200. For example, 15 typed characters display
                // "(185/200)".
                txtCaracteresMotivoRechazo.setText("(" + (MAX_CARACTERES_MOTIVO_RECHAZO - editMotivoRechazo.getText().length()) + "/" + MAX_CARACTERES_MOTIVO_RECHAZO + ")");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The chosen name is stored verbatim and sent as aseguradora if non-empty.
     */
    private void mostrarDialogoDeAseguradoras() {
        final String[] aseguradoras = getResources().getStringArray(R.array.aseguradoras);
        AlertDialog.Builder dialogoBuilder = new AlertDialog.Builder(this);
        dialogoBuilder.setItems(aseguradoras, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                aseguradora = aseguradoras[which];
                IIGA_textview_aseguradora.setText(aseguradora);
                dialog.dismiss();
            }
        });

        dialogoBuilder.show();
    }

    /**
     * Index 0 in the list means one minor. For example, picking which = 2 stores cantidad_menores
     * = 3 and shows menores[2].
     */
    private void mostrarDialogCantidad() {
        final String[] menores = getResources().getStringArray(R.array.cantidad_menores);
        AlertDialog.Builder dialogoBuilder = new AlertDialog.Builder(this);
        dialogoBuilder.setItems(menores, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cantidad_menores = which + 1;
                textview_cantidad_children.setText(menores[which]);
                dialog.dismiss();
            }
        });

        dialogoBuilder.show();
    }

    /**
     * Opens the viewer with the URL or path in image if set, or else with the local file in
     * imagefile. When both are null, nothing opens.
     */
    @OnClick(R.id.IIGA_imageview_fotoinvitado)
    public void onClickImg() {
        Intent intentVisorImg = new Intent(this, ActivityVisor.class);

        if (image != null) {
            intentVisorImg.putExtra("image", image);
            startActivity(intentVisorImg);
        } else if (imagefile != null){
                intentVisorImg.putExtra("imagefile", imagefile);
                startActivity(intentVisorImg);
        }

    }

    /**
     * Local path of the last picture taken or picked. It is cleared on cancel and sent to the
     * viewer when image is null.
     */
    private String imagefile;

    /**
     * image is set to null on capture or pick, so the viewer falls back to imagefile.
     */
    private void mostrarDialogFoto() {
        showCamera(new TakePictureListener() {
            @Override
            public void onTakenPictureFromCamera(String photoFilePath) {
                // Loads the captured file directly, as a circular portrait and as a blurred
                // background. setImage is bypassed, so image stays null.
                InfoInvitacionGaritaActivity.this.photoFilePath = photoFilePath;

                File photo = new File(InfoInvitacionGaritaActivity.this.photoFilePath);

                imagefile = InfoInvitacionGaritaActivity.this.photoFilePath;
                InfoInvitacionGaritaActivity.this.image = null;

                Glide.with(InfoInvitacionGaritaActivity.this)
                        .load(photo)
                        .bitmapTransform(new CropCircleTransformation(InfoInvitacionGaritaActivity.this))
                        .placeholder(R.drawable.cargando_foto_grande)
                        .into(IIGA_imageview_fotoinvitado);

                Glide.with(InfoInvitacionGaritaActivity.this)
                        .load(photo)
                        .placeholder(R.drawable.background_difuminado)
                        .bitmapTransform(new BlurTransformation(InfoInvitacionGaritaActivity.this, 25))
                        .into(IIA_imageview_fondofoto);
            }

            @Override
            public void onTakenPictureFromGallery(String photoFilePath) {

                // Only the paths are recorded here. The picture is still sent on submit because
                // photoFilePath is set.
                InfoInvitacionGaritaActivity.this.photoFilePath = photoFilePath;

                imagefile = InfoInvitacionGaritaActivity.this.photoFilePath;
                InfoInvitacionGaritaActivity.this.image = null;

            }

            @Override
            public void onCancelPicture() {

                // Clears both paths and the "yes" radio, then shows the earlier image or nothing.
                imagefile = null;
                photoFilePath = null;

                radioNo_foto.setChecked(true);
                radioSi_foto.setChecked(false);

                if (image != null) {
                    if (!image.isEmpty()) {
                        setImage(image);
                    } else {
                        setImage("");
                    }
                } else {
                    setImage("");
                }
            }
        });
    }

    /**
     * Stores the picked date in calendarSeleccionado and writes the long display form to the
     * label. It colors the label red when Utils.isHigherDate holds for the date, and returns the
     * date in server form.
     */
    private String asignaFecha(TextView textView, int year, int monthOfYear, int dayOfMonth) {
        calendarSeleccionado.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        calendarSeleccionado.set(Calendar.MONTH, monthOfYear);
        calendarSeleccionado.set(Calendar.YEAR, year);

        // The API expects dates as dd-MM-yyyy; the label shows a long form
        SimpleDateFormat simpleDateFormatServer = DateManager.getDateFormat("dd-MM-yyyy");
        SimpleDateFormat simpleDateFormatDisplay = DateManager.getDateFormat("d 'de' MMMM 'de' yyyy");
        String fecha = simpleDateFormatDisplay.format(calendarSeleccionado.getTime());
        textView.setText(fecha);

        boolean isMayor = false;

        try {
            SimpleDateFormat simpleDateFormat = DateManager.getDateFormat("dd/MM/yyyy");
            // monthOfYear is zero-based, so 1 is added before parsing. For example, monthOfYear 2
            // with day 5 parses "5/3/year".
            Date d = simpleDateFormat.parse(dayOfMonth + "/" + (monthOfYear + 1) + "/" + year);
            isMayor = Utils.isHigherDate(d);
        } catch (Exception e) {
            // If parsing fails, isMayor stays false and the label is grey.
            Crashlytics.logException(e);
        }

        if (isMayor) {
            textView.setTextColor(getResources().getColor(R.color.red));
        } else {
            textView.setTextColor(getResources().getColor(R.color.colorGris10));
        }

        return simpleDateFormatServer.format(calendarSeleccionado.getTime());
    }

    /**
     * Only the plate is required. The model may be empty and is then left out of the request.
     */
    private void checkCarData() {
        matricula_carro = IIGA_edittext_matriculadelvehiculo.getText().toString();
        modelo_carro = IIGA_edittext_modelodelvehiculo.getText().toString();

        if (!isValidFields(matricula_carro)) {
            muestraErrorDialog(getString(R.string.error_carnumber), getString(R.string.error_carnumber_msj));
        } else {
            pantallaActual = 5;
            muestraPantallaPorTag(pantallaActual);
        }
    }

    /**
     * The license date is checked before the insurance date, and only the first missing one is
     * reported. The insurer is optional.
     */
    private void checkLicenciaData() {
        if (!isValidFields(licencia_fecha)) {
            muestraErrorDialog(getString(R.string.error_license), getString(R.string.error_license_msj));
        } else if (!isValidFields(seguro_fecha)) {
            muestraErrorDialog(getString(R.string.error_secure), getString(R.string.error_secure_msj));
        } else {
            pantallaActual = 6;
            muestraPantallaPorTag(pantallaActual);
        }
    }

    /**
     * Returns true only when the value is non-null and has at least one character.
     */
    private boolean isValidFields(String value) {
        return value != null && !value.isEmpty();
    }

    private void rellenaDatosInvitacion() {

        // Hidden up front. The confirmed-data callback shows it when needed.
        rlDatosAutorizado.setVisibility(View.GONE);
        SimpleDateFormat dateFormatServer = DateManager.getDateFormat("dd-MM-yyyy");

        // For the invitee only, the stored guard photo and the vehicle data of contact 0 are
        // prefilled, so the vehicle panels open already filled in.
        if (!soyElAutorizado) {
            String imgGuardi = "";
            try {

                SimpleDateFormat dateFormatDisplay = DateManager.getDateFormat("d 'de' MMMM 'de' yyyy");

                // URL of the photo kept for this contact.
                imgGuardi = invitacion.getContactos().get(0).getPhotoGuardi();

                if (invitacion.getContactos().get(0).getAseguradora() != null) {
                    aseguradora = invitacion.getContactos().get(0).getAseguradora();
                    IIGA_textview_aseguradora.setText(aseguradora);
                }

                if (invitacion.getContactos().get(0).getPatent() != null) {

                    matricula_carro = invitacion.getContactos().get(0).getPatent();

                    IIGA_edittext_matriculadelvehiculo.setText(matricula_carro);
                }

                if (invitacion.getContactos().get(0).getModelCar() != null) {

                    modelo_carro = invitacion.getContactos().get(0).getModelCar();

                    IIGA_edittext_modelodelvehiculo.setText(modelo_carro);
                }

                try {
                    if (invitacion.getContactos().get(0).getDateLicenseCar() != null
                            && !invitacion.getContactos().get(0).getDateLicenseCar().isEmpty()) {

                        // Spaces are turned into dashes so the value fits dd-MM-yyyy. For example,
                        // "dd MM yyyy" becomes "dd-MM-yyyy".
                        licencia_fecha = invitacion.getContactos().get(0).getDateLicenseCar().replace(" ", "-");

                        // licencia_fecha is assigned before parsing, so it keeps the dashed text
                        // even when parsing fails and the label is left unchanged.
                        Date dLicencia = dateFormatServer.parse(licencia_fecha);
                        IIGA_textview_licencia.setText(dateFormatDisplay.format(dLicencia));
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    Utils.log("Exception getDateLicenseCar--> " + e.toString());
                }

                try {
                    if (invitacion.getContactos().get(0).getVigenciaSeguroCar() != null
                            && !invitacion.getContactos().get(0).getVigenciaSeguroCar().isEmpty()) {

                        // Same space-to-dash handling as the license date.
                        seguro_fecha = invitacion.getContactos().get(0).getVigenciaSeguroCar().replace(" ", "-");

                        Date dSeguroCar = dateFormatServer.parse(seguro_fecha);
                        IIGA_textview_seguro.setText(dateFormatDisplay.format(dSeguroCar));
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    Utils.log("Exception getVigenciaSeguroCar--> " + e.toString());
                }

            } catch (Exception e) {
                // Any exception in the outer try lands here, including from get(0), so values
                // filled before the failure stay in place.
                Crashlytics.logException(e);
                Utils.log("e--> " + e.toString());
                // Contacts not loaded as objects: fall back to the raw map
                if(invitacion.getContactosHashMap().get(0).containsKey("guardimageflag") &&
                        Integer.parseInt(invitacion.getContactosHashMap().get(0).get("guardimageflag"))==1){
                    // Used only when guardimageflag parses to 1. Otherwise imgGuardi stays empty.
                    imgGuardi = invitacion.getContactosHashMap().get(0).get("guardimage");
                }
            }

            // An empty string makes setImage set image to null.
            setImage(imgGuardi);
        }

        txtIdInvitacion.setText(invitacionId);

        SimpleDateFormat dateFormatHumano = DateManager.getDateFormat("HH:mm");
        // Shows the invitation start time in 24-hour form.
        txtHora.setText(dateFormatHumano.format(invitacion.getFechaDesdeStrings()));

        // Only sets the check and never clears it, relying on the layout default when there is no
        // permission.
        if (invitacion.getPermisoAcompaniantes()) checkPermisoAcompaniantes.setChecked(true);

        // A count above 1 uses the plural string, and 0 or 1 uses the singular string.
        if (invitacion.getInvitacionValidaPor() > 1)
            txtNumeroUsosInvitacion.setText(String.format(getString(R.string.invitation_usage_multiple), invitacion.getInvitacionValidaPor()));
        else
            txtNumeroUsosInvitacion.setText(String.format(getString(R.string.invitation_usage_single), invitacion.getInvitacionValidaPor()));

        if (usosRestantes > 0) {
            checkUsosPendientes.setChecked(true);
        } else {
            checkUsosPendientes.setChecked(false);
        }

        // Exactly 1 uses the singular string. Zero and larger counts use the plural string.
        if (usosRestantes == 1)
            txtUsosPendientes.setText(String.format(getString(R.string.pending_usage_single), usosRestantes));
        else
            txtUsosPendientes.setText(String.format(getString(R.string.pending_usage_multiple), usosRestantes));

        muestraLoadingView();
        // Starts a chain of async steps: confirmed data, then the owner lookup, then
        // compruebaSiEsEntradaOSalida. esEntrada is known only after both earlier steps finish.
        this.invitacion.getDatosConfirmadosInvitados(new Invitacion.InvitacionCallback() {
            @Override
            public void onDatosConfirmadosObtenidos(DatosConfirmadosInvitados datosConfirmadosInvitados) {

                // For the authorized person, that person's data fills the guest fields.
                if (soyElAutorizado) {
                    txtNombreInvitado.setText(datosConfirmadosInvitados.nombreAutorizado);
                    txtEmailInvitado.setText(datosConfirmadosInvitados.emailAutorizado);
                    txtTelefonoInvitado.setText(datosConfirmadosInvitados.telefonoAutorizado);
                    txtDniInvitado.setText(datosConfirmadosInvitados.dniAutorizado);
                } else {
                    txtNombreInvitado.setText(datosConfirmadosInvitados.nombreInvitado);
                    txtEmailInvitado.setText(datosConfirmadosInvitados.emailInvitado);
                    txtTelefonoInvitado.setText(datosConfirmadosInvitados.telefonoInvitado);

                    // The identity number from the intent wins over the confirmed one.
                    if (dni_field != null) {
                        txtDniInvitado.setText(dni_field);
                    } else {
                        txtDniInvitado.setText(datosConfirmadosInvitados.dniInvitado);
                    }


                    // The authorized block appears only when a second contact exists.
                    if (invitacion.getContactos().size() > 1) {
                        rlDatosAutorizado.setVisibility(View.VISIBLE);
                        txtNombreAutorizado.setText(datosConfirmadosInvitados.nombreAutorizado);
                        txtTelefonoAutorizado.setText(datosConfirmadosInvitados.telefonoAutorizado);
                    }
                }

                // Looks up the user that owns this invitation and takes the first result.
                Usuario.queryInvitacionID(invitacion.getObjectId()).findInBackground(new FindCallback<Usuario>() {
                    @Override
                    public void done(List<Usuario> results, ParseException e) {
                        if (e == null && results.size() > 0) {

                            DatosUsuario datosUsuario = (DatosUsuario) results.get(0).getDatosUsuario();

                            txtNombrePropietario.setText(datosUsuario.getNombre());
                            telefono1 = datosUsuario.getTelefono();
                            telefono2 = datosUsuario.getTelefonoAlternativo();

                            // When an alternative phone exists, the two numbers are joined with a
                            // slash.
                            if (datosUsuario.getTelefonoAlternativo() != null && !datosUsuario.getTelefonoAlternativo().equals("")) {
                                txtTelefonoPropietario.setText(datosUsuario.getTelefono() + "  /  " + datosUsuario.getTelefonoAlternativo());
                            } else {
                                txtTelefonoPropietario.setText(datosUsuario.getTelefono());
                            }

                            txtDireccionPropietario.setText(datosUsuario.getDireccionAdicional());

                        }
                        // Runs whether or not the owner was found, so the entry or exit check
                        // always starts.
                        ocultaLoadingView();
                        compruebaSiEsEntradaOSalida();
                    }
                });
            }
        });



        // Runs synchronously, before the async callbacks above. If a photo path is set, the file
        // is shown when it exists and the path is cleared when it does not. Either way, the screen
        // jumps to panel 6.
        if (photoFilePath != null) {
            File file = new File(photoFilePath);
            if (file.exists()) {
                radioNo_foto.setChecked(false);
                radioSi_foto.setChecked(true);
                setImage(photoFilePath);
            } else {
                photoFilePath = null;
                radioNo_foto.setChecked(true);
                radioSi_foto.setChecked(false);
                setImage("");
            }

            pantallaActual = 6;
        }

        muestraPantallaPorTag(pantallaActual);
    }

    /**
     * Looks up records for this invitation and contact. The first result decides the mode: a
     * contact inside means exit, otherwise entry. A missing record or a query error also means
     * entry.
     */
    private void compruebaSiEsEntradaOSalida() {
        muestraLoadingView();
        RegistroEntrada.queryInvitacionID(invitacion.getObjectId(), contactoID).findInBackground(new FindCallback<RegistroEntrada>() {
            @Override
            public void done(List<RegistroEntrada> results, ParseException e) {
                if (e == null) {
                    if (results.size() > 0) {
                        registroEntrada = results.get(0);

                        registroEntrada.getObjectId();

                        // Fetches the same record again by id to read its children fields. This
                        // runs alongside the mode logic below.
                        RegistroEntrada.queryID(registroEntrada.getObjectId()).findInBackground(new FindCallback<RegistroEntrada>() {
                            @Override
                            public void done(List<RegistroEntrada> objects, ParseException e) {
                                if (e == null && objects.size() > 0) {
                                    String access = objects.get(0).getAccessChildren();
                                    String cant = objects.get(0).getCantChildren();

                                    // cant is kept only when access is "1" and cant is non-null;
                                    // otherwise it becomes "0". For example, access "0" with cant
                                    // "2" becomes "0" and leaves the checkbox unchecked.
                                    if (access != null && access.equals("1") && cant != null)
                                        ;
                                    else cant = "0";

                                    if (cant.equals("0"))
                                        IIA_checkbox_menores.setChecked(false);
                                    else
                                        IIA_checkbox_menores.setChecked(true);

                                    txt_cantidad_menores.setText(String.format(getString(R.string.permiso_menores_cantidad), cant));

                                }
                                ocultaLoadingView();
                            }
                        });


                        // The contact is inside, so the screen switches to exit mode with the
                        // minors block shown and the buttons relabelled.
                        if (registroEntrada.getEstaDentro()) {
                            esEntrada = false;
                            IIARelativelayoutPermisomenores.setVisibility(View.VISIBLE);
                            txtRealizarEntradaSalida.setText(getString(R.string.registrar_salida).toUpperCase());
                            txtRechazarEntradaSalida.setText(getString(R.string.rechazar_salida).toUpperCase());

                            // "-" marks an entry without a plate, so the row is hidden.
                            if (registroEntrada.getMatricula() != null && registroEntrada.getMatricula().equals("-")) {
                                rlMatricula.setVisibility(View.GONE);
                            } else {
                                txtMatricula.setText(registroEntrada.getMatricula());
                            }

                        } else {
                            // The contact is outside, so the screen switches to entry mode with
                            // the plate row hidden.
                            esEntrada = true;

                            rlMatricula.setVisibility(View.GONE);

                            txtRealizarEntradaSalida.setText(getString(R.string.registrar_entrada).toUpperCase());
                            txtRechazarEntradaSalida.setText(getString(R.string.rechazar_entrada).toUpperCase());

                            // With no uses left, both buttons turn grey and stop being clickable.
                            if (usosRestantes == 0) {
                                txtRealizarEntradaSalida.setTextColor(ContextCompat.getColor(mContext, R.color.colorGris10));
                                txtRealizarEntradaSalida.setClickable(false);

                                txtRechazarEntradaSalida.setTextColor(ContextCompat.getColor(mContext, R.color.colorGris10));
                                txtRechazarEntradaSalida.setClickable(false);
                            }
                        }
                    } else {
                        ocultaLoadingView();
                        esEntrada = true;
                        rlMatricula.setVisibility(View.GONE);
                    }
                } else {
                    ocultaLoadingView();
                    esEntrada = true;
                    rlMatricula.setVisibility(View.GONE);
                }

                if (esEntrada) {
                    // A 12-hour clock with an AM/PM marker, used only in the error text.
                    SimpleDateFormat sdfHourMinute = new SimpleDateFormat("dd/MM/yyyy hh:mm a");

                    Date date = invitacion.getFechaDesdeStrings();

                    // The result is compared with -2 and 2 below. Values from -2 to 2 inclusive
                    // pass.
                    Long diferencia = Validations.getDateHourDiff(Calendar.getInstance().getTime(), date);

                    // Remaining uses are checked before the time window, so only one dialog
                    // appears.
                    if (usosRestantes <= 0) {
                        ocultaLoadingView();
                        muestraErrorDialog(getStringResource(R.string.informacion_no_encontrada),
                                getStringResource(R.string.prueba_con_otro_codigo_qr));
                    } else if (diferencia < -2 || diferencia > 2) {
                        // Entry only allowed within two hours of the invitation start
                        ocultaLoadingView();
                        // Outside the window, both buttons are disabled so the guard can neither
                        // register nor reject.
                        muestraErrorDialog(  getStringResource(R.string.invitation_error),
                                 String.format(getStringResource(R.string.invitacion_fecha_errada), sdfHourMinute.format(date).toString()));

                        txtRealizarEntradaSalida.setTextColor(ContextCompat.getColor(mContext, R.color.colorGris10));
                        txtRealizarEntradaSalida.setEnabled(false);
                        txtRealizarEntradaSalida.setClickable(false);

                        txtRechazarEntradaSalida.setTextColor(ContextCompat.getColor(mContext, R.color.colorGris10));
                        txtRechazarEntradaSalida.setEnabled(false);
                        txtRechazarEntradaSalida.setClickable(false);
                    }
                }
            }
        });
    }

    /**
     * Hides every panel, then shows the requested one. Numbers outside 1 to 6 leave every panel
     * hidden.
     */
    private void muestraPantallaPorTag(int i) {
        ocultarPantallas();

        switch (i) {
            case 1:
                IIA_relativelayout_registroentrada.setVisibility(View.VISIBLE);
                break;
            case 2:
                rlMotivoRechazoEntrada.setVisibility(View.VISIBLE);
                break;
            case 3:
                // Showing panel 3 clears the vehicle choice, so going back to the question resets
                // it.
                carro_activo = false;
                IIGA_relativelayout_registrovehiculo.setVisibility(View.VISIBLE);
                break;
            case 4:
                IIGA_relativelayout_introducirmatricula.setVisibility(View.VISIBLE);
                break;
            case 5:
                IIGA_relativelayout_introducir_aseguradora.setVisibility(View.VISIBLE);
                break;
            case 6:
                IIGA_relativelayout_accesos.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Must list all six panels, or one could stay visible next to another.
     */
    private void ocultarPantallas() {
        IIA_relativelayout_registroentrada.setVisibility(View.GONE);
        rlMotivoRechazoEntrada.setVisibility(View.GONE);
        IIGA_relativelayout_registrovehiculo.setVisibility(View.GONE);
        IIGA_relativelayout_introducirmatricula.setVisibility(View.GONE);
        IIGA_relativelayout_introducir_aseguradora.setVisibility(View.GONE);
        IIGA_relativelayout_accesos.setVisibility(View.GONE);
    }

    /**
     * Closing the success dialog returns RESULT_OK to the caller and finishes this screen.
     */
    private void muestraDialogRegistroCompleto() {
        registroCompletoDialog = new RegistroCompletoDialog(mContext, new RegistroCompletoDialog.RegistroCompletoDialogCallback() {
            @Override
            public void onCerrarDialog() {
                registroCompletoDialog.dismiss();
                setResult(Activity.RESULT_OK);
                finish();
            }
        });

        registroCompletoDialog.show();
    }

    /**
     * First asks for confirmation in a dialog titled with the number, then requests the call
     * permission, then dials. A denied permission does nothing, and a SecurityException on dialing
     * is only logged.
     */
    public void llamarPorTelefono(final String telefono) {

        new AlertDialog.Builder(mContext)
                .setTitle(telefono)
                .setPositiveButton(getString(R.string.call),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                askForPermission(Manifest.permission.CALL_PHONE,
                                        getString(R.string.call_permission),
                                        new PermissionsActivity.PermissionListener() {
                                            @Override
                                            public void onPermissionGranted() {
                                                // ACTION_CALL needs a tel: URI. For example, 555
                                                // becomes tel:555.
                                                String telefonoLlamar = "tel:" + telefono;
                                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(telefonoLlamar));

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
                .setNegativeButton(getString(R.string.cancelar),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .show();
    }

    /**
     * Both radio groups need a selection. Otherwise a fixed incomplete-form message is shown and
     * nothing is sent.
     */
    private void registraEntrada() {

        if ((radioNo_foto.isChecked() || radioSi_foto.isChecked()) && (radioNo_menores.isChecked() || radioSi_menores.isChecked())) {

            muestraLoadingView();
            NetUtils netUtils = new NetUtils(this, new NetUtils.OnNetUtilsActions() {
                @Override
                public void onInitRequest(String url) {

                }

                @Override
                public void onFinishRequest(String url, Exception exception, String response, int responseCode) {

                    ocultaLoadingView();

                    // A transport failure appends the exception message to the generic retry text.
                    if (exception != null) {
                        Crashlytics.logException(exception);
                        muestraErrorDialog(getString(R.string.error_inesperado),
                                getString(R.string.error_inesperado_intente_de_nuevo) + exception.getMessage());
                    } else {

                        // Only 201 counts as success. Other responses are matched against two
                        // known server messages, and any other text is shown as is.
                        if (responseCode == 201) {
                            muestraDialogRegistroCompleto();
                        } else if (response.contains("This invitation has caducated +24hs ago.")) {
                            muestraErrorTimerDialog(getString(R.string.entrada_no_valida),
                                    getString(R.string.no_se_puede_validar_superado));
                        } else if (response.contains("This invitation will be usable in +2hs.")) {
                            muestraErrorTimerDialog(getString(R.string.entrada_no_valida),
                                    getString(R.string.no_se_puede_validar_aun));
                        } else {
                            muestraErrorDialog(getString(R.string.error_inesperado), response);
                        }
                    }

                }
            });

            JsonObject contentJson = new JsonObject();

            contentJson.addProperty("invitationId", invitacion.getObjectId());
            contentJson.addProperty("contactId", contactoID);
            // Sends the remaining count as read when the screen loaded.
            contentJson.addProperty("usableTimes", usosRestantes);

            // Vehicle fields are sent only after a yes on panel 3. The plate always goes in, while
            // model, dates and insurer go in only when non-empty.
            if (carro_activo) {
                contentJson.addProperty("patent", matricula_carro);
                if (!modelo_carro.isEmpty())
                    contentJson.addProperty("modelcar", modelo_carro);

                if (!licencia_fecha.isEmpty())
                    contentJson.addProperty("license", licencia_fecha);

                if (!seguro_fecha.isEmpty())
                    contentJson.addProperty("segurocar", seguro_fecha);

                if (!aseguradora.isEmpty())
                    contentJson.addProperty("aseguradora", aseguradora);
            }

            // For example, 2 minors send access "1" and cant_children "2", while zero sends access
            // "0" alone.
            if(cantidad_menores != 0) {
                contentJson.addProperty("access", "1");
                contentJson.addProperty("cant_children", cantidad_menores + "");
            } else {
                contentJson.addProperty("access", "0");
            }

            if (photoFilePath != null) {
                contentJson.addProperty("picture", "1");
                // The file at photoFilePath is passed to compressPicture before the same path is
                // read and encoded as base64.
                ImageUtils.compressPicture(photoFilePath);
                String foto = Utils.convertBase64(photoFilePath);
                contentJson.addProperty("pictureImage", foto);
            } else {
                contentJson.addProperty("picture", "0");
            }

            // Authenticated with the current Parse user's session token.
            netUtils.postRequest(UrlRequest.REGISTRAR_ENTRADA, contentJson, ParseUser.getCurrentUser().getSessionToken());

        } else {

            muestraErrorDialog("Formulario incompleto","asegurese de llenar todos los datos del formulario");

        }
    }

    /**
     * Posts the exit for the record found by compruebaSiEsEntradaOSalida. Status 201 shows the
     * completion dialog, and anything else shows the raw response or the exception.
     */
    private void registraSalida() {
        muestraLoadingView();
        NetUtils netUtils = new NetUtils(this, new NetUtils.OnNetUtilsActions() {
            @Override
            public void onInitRequest(String url) {

            }

            @Override
            public void onFinishRequest(String url, Exception exception, String response, int responseCode) {
                ocultaLoadingView();
                if (exception != null){
                    Crashlytics.logException(exception);
                    muestraErrorDialog(getString(R.string.error_inesperado),
                            getString(R.string.error_inesperado_intente_de_nuevo) + exception.getMessage());

                }else if (responseCode == 201) {
                    muestraDialogRegistroCompleto();
                } else {
                    muestraErrorDialog(getString(R.string.error_inesperado), response);
                }
            }
        });

        JsonObject contentJson = new JsonObject();

        // Without a record, the body is an empty JSON object.
        if (registroEntrada != null)
            contentJson.addProperty("entryId", registroEntrada.getObjectId());

        netUtils.postRequest(UrlRequest.GET_OUT_INDENTIFIED, contentJson, ParseUser.getCurrentUser().getSessionToken());

    }

    /**
     * PUT to a URL built from the invitation id. Success is 200, not 201, and the screen then
     * finishes with RESULT_OK without a completion dialog. The timing messages are handled as in
     * registraEntrada.
     */
    private void rechazaEntrada(String motivo) {
        muestraLoadingView();

        NetUtils netUtils = new NetUtils(this, new NetUtils.OnNetUtilsActions() {
            @Override
            public void onInitRequest(String url) {

            }

            @Override
            public void onFinishRequest(String url, Exception exception, String response, int responseCode) {

                ocultaLoadingView();

                if (exception != null) {
                    Crashlytics.logException(exception);
                    muestraErrorDialog(getString(R.string.error_inesperado),
                            getString(R.string.error_inesperado_intente_de_nuevo) + exception.getMessage());
                } else {
                    if (responseCode == 200) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else if (response.contains("This invitation has caducated +24hs ago.")) {
                        muestraErrorTimerDialog(getString(R.string.entrada_no_valida),
                                getString(R.string.no_se_puede_validar_superado));
                    } else if (response.contains("This invitation will be usable in +2hs.")) {
                        muestraErrorTimerDialog(getString(R.string.entrada_no_valida),
                                getString(R.string.no_se_puede_validar_aun));
                    } else {
                        muestraErrorDialog(getString(R.string.error_inesperado), response);
                    }
                }
            }
        });

        JsonObject contentJson = new JsonObject();

        // The only caller passes a trimmed, non-empty reason.
        if (motivo != null)
            contentJson.addProperty("reason", motivo);
        contentJson.addProperty("contactId", contactoID);

        netUtils.putRequest(UrlRequest.RECHAZAR_ENTRADA(invitacion.getObjectId()), contentJson, ParseUser.getCurrentUser().getSessionToken());
    }

    /**
     * Reuses the completion dialog with a custom title and text. Closing it ends the screen with
     * RESULT_CANCELED.
     */
    private void muestraErrorTimerDialog(String title, String description) {
        registroCompletoDialog = new RegistroCompletoDialog(mContext,
                new RegistroCompletoDialog.RegistroCompletoDialogCallback() {
            @Override
            public void onCerrarDialog() {
                registroCompletoDialog.dismiss();
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        registroCompletoDialog.setTitle(title);
        registroCompletoDialog.setDescription(description);
        registroCompletoDialog.show();
    }

    /**
     * Sends the exit rejection through the API manager with the current entry record. On success
     * the screen finishes with RESULT_OK.
     */
    private void rechazaSalida(String motivo) {
        muestraLoadingView();

        // On error the loading view is hidden and the error is shown, and the guard stays on the
        // reason panel.
        MyApplication.apiManager.rechazaSalidaEstandoIdentificado(registroEntrada, motivo, new ApiManagerHelper.ApiRechazaSalidaCallback() {
            @Override
            public void onRechazaSalidaSuccess() {
                ocultaLoadingView();
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onRechazaSalidaError(String error) {
                ocultaLoadingView();
                muestraErrorDialog(getString(R.string.error_inesperado), error);
            }
        });
    }

    /**
     * Back navigation: panel 1 leaves the screen, panels 2 and 3 go to 1, 4 goes to 3 and 5 goes
     * to 4. Panel 6 goes to 5 after a vehicle was entered, or to 3 otherwise.
     */
    @Override
    public void onBackPressed() {
        if (pantallaActual == 1) {
            super.onBackPressed();
        } else if (pantallaActual == 2) {
            pantallaActual = 1;
            muestraPantallaPorTag(pantallaActual);
        } else if (pantallaActual == 3) {
            pantallaActual = 1;
            muestraPantallaPorTag(pantallaActual);
        } else if (pantallaActual == 4) {
            pantallaActual = 3;
            muestraPantallaPorTag(pantallaActual);
        } else if (pantallaActual == 5) {
            pantallaActual = 4;
            muestraPantallaPorTag(pantallaActual);
        } else if (pantallaActual == 6) {
            if (carro_activo) {
                pantallaActual = 5;
                muestraPantallaPorTag(pantallaActual);
            } else {
                pantallaActual = 3;
                muestraPantallaPorTag(pantallaActual);
            }
        }
    }

    /**
     * Only calls the superclass.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The parameter shadows the field. A non-empty value is stored in the field, an empty string
     * stores null but is still handed to both Glide loads, and null only clears the field, leaving
     * the views untouched.
     */
    private void setImage(String image){
        if(image != null) {
            if (!image.isEmpty()) {
                this.image = image;
            } else {
                this.image = null;
            }

            Glide.with(mContext)
                    .load(image)
                    .bitmapTransform(new CropCircleTransformation(mContext))
                    .placeholder(R.drawable.cargando_foto_grande)
                    .into(IIGA_imageview_fotoinvitado);

            Glide.with(mContext)
                    .load(image)
                    .placeholder(R.drawable.background_difuminado)
                    .bitmapTransform(new BlurTransformation(mContext, 25))
                    .into(IIA_imageview_fondofoto);
        } else {
            this.image = null;
        }
    }

}
