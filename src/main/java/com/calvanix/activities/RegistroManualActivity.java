/*
 * Runs a manual visitor entry for a chosen owner in two server steps. The user types or scans a
 * DNI, and a lookup in the neighborhood fills the guest fields from the first matching contact and
 * unlocks the create button. A check for an ongoing entry then leads to a POST with flag 1 that
 * returns an invitation id. The screen moves through step panels 1 to 5, held in positionVisible,
 * and the last step posts again with flag 0, that id and the vehicle, children and photo data.
 * doingRequest and creandoInvitacion are shared by the lookup callbacks and the create request.
 * Contacts of the owner and of other owners are fetched in the background, one owner at a time.
 */
package com.calvanix.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.calvanix.R;
import com.calvanix.dialogs.EleccionDialog;
import com.calvanix.dialogs.RegistroCompletoDialog;
import com.calvanix.dialogs.SeleccionarTelefonoDialog;
import com.calvanix.managers.ParserPropietario;
import com.calvanix.managers.db.PropietariosManager;
import com.calvanix.managers.models.ContactoOriginal;
import com.calvanix.managers.models.RegistroEntrada;
import com.calvanix.managers.models.Usuario;
import com.calvanix.managers.netUtils.NetUtils;
import com.calvanix.managers.netUtils.UrlRequest;
import com.calvanix.utils.DateManager;
import com.calvanix.utils.DatePickerFragment;
import com.calvanix.utils.FieldValidator;
import com.calvanix.utils.ImageUtils;
import com.calvanix.utils.Utils;
import com.calvanix.views.RoundedImageView;
import com.parse.FindCallback;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Each ButterKnife-bound view below is null until ButterKnife.bind runs in onCreate, so no method
 * that touches a view may run earlier.
 */
public class RegistroManualActivity extends MyActivity{

    @BindView(R.id.IIA_textview_idinvitacion)TextView IIA_textview_idinvitacion;
    @BindView(R.id.MPA_edittext_nombreusuario)EditText MPA_edittext_nombreusuario;
    @BindView(R.id.IIA_relativelayout_registroentrada) PercentRelativeLayout IIARelativelayoutRegistroentrada;
    @BindView(R.id.IIA_relativelayout_id_observaciones) PercentRelativeLayout layoutObservaciones;
    @BindView(R.id.IIA_relativelayout_datosinvitado) PercentRelativeLayout layoutDatosInvitado;
    @BindView(R.id.IIA_edittext_telefonoinvitado)EditText IIA_edittext_telefonoinvitado;
    @BindView(R.id.IIA_editview_dni)EditText IIA_editview_dni;
    @BindView(R.id.IIGA_edittext_matriculadelvehiculo_desplegar)ImageView imgDesplegarMatricula;


    @BindView(R.id.IIA_imageview_lectordni)ImageView imgLectorDni;
    @BindView(R.id.IIA_textview_nombrepropietario)TextView IIA_textview_nombrepropietario;
    @BindView(R.id.IIA_textview_telefonopropietario)TextView IIA_textview_telefonopropietario;
    @BindView(R.id.IIA_textview_direccionpropietario)TextView IIA_textview_direccionpropietario;
    @BindView(R.id.IIA_textview_idobservaciones)TextView txtObservaciones;
    @BindView(R.id.IIA_textview_horainvitacion)TextView IIA_textview_horainvitacion;
    @BindView(R.id.IIA_imageview_sendDNI) ImageView imgSendDni;


    @BindView(R.id.IIGA_relativelayout_registrovehiculo) PercentRelativeLayout IIGARelativelayoutRegistrovehiculo;
    @BindView(R.id.IIGA_relativelayout_introducirmatricula) PercentRelativeLayout IIGARelativelayoutIntroducirmatricula;
    @BindView(R.id.IIGA_relativelayout_introducir_aseguradora) PercentRelativeLayout IIGARelativelayoutIntroducirAseguradora;
    @BindView(R.id.IIGA_relativelayout_accesos) PercentRelativeLayout IIGARelativelayoutAccesos;
    @BindView(R.id.IIGA_textview_licencia)TextView IIGA_textview_licencia;
    @BindView(R.id.IIGA_textview_seguro)TextView IIGA_textview_seguro;
    @BindView(R.id.IIGA_textview_aseguradora)TextView IIGA_textview_aseguradora;
    @BindView(R.id.IIGA_edittext_modelodelvehiculo) EditText IIGA_edittext_modelodelvehiculo;
    @BindView(R.id.IIGA_edittext_matriculadelvehiculo)EditText IIGA_edittext_matriculadelvehiculo;

    @BindView(R.id.radioNo_menores)RadioButton radioNo_menores;
    @BindView(R.id.radioSi_menores)RadioButton radioSi_menores;
    @BindView(R.id.content_cantidad)LinearLayout content_cantidad;
    @BindView(R.id.textview_cantidad_children)TextView textview_cantidad_children;
    @BindView(R.id.radioNo_foto)RadioButton radioNo_foto;
    @BindView(R.id.radioSi_foto)RadioButton radioSi_foto;

    @BindView(R.id.IIA_imageview_fondofoto)ImageView IIAImageviewFondofoto;
    @BindView(R.id.IIGA_imageview_fotoinvitado)RoundedImageView IIGAImageviewFotoinvitado;

    /**
     * Contact picked by the last DNI lookup. It is null until a lookup finds a match and is set
     * back to null when a lookup finds none; the ongoing-entry query and the plate dropdown read
     * it.
     */
    private ContactoOriginal contactoOriginal;

    /**
     * Set once the create request is posted and cleared only when that request fails.
     * enviarCrearInvitacion posts nothing while it is true.
     */
    private boolean creandoInvitacion;
    private RegistroCompletoDialog registroCompletoDialog;
    /**
     * Id returned by the create response. The completion request sends it back so the server can
     * attach the vehicle, access and photo data to the same invitation.
     */
    private String idinvitation;
    /**
     * Generated once, when the activity instance is built, and sent unchanged with the create
     * request.
     */
    String manual_invitation = Utils.generateManualInvitationCode();
    /**
     * Remote photo of a loaded contact. onClickImg prefers it over imagefile, and picking a new
     * photo sets it to null so the viewer shows the local file instead.
     */
    private String image;
    /**
     * Last DNI text read from the input field, written by the send button and by the keyboard
     * action.
     */
    private String text;
    private String dni;
    /**
     * Shared by both date pickers. asignaFecha overwrites its day, month and year on every pick,
     * so it holds only the last date chosen.
     */
    private Calendar calendarSeleccionado;
    /**
     * Gate for the create button, set only through dniOK. It becomes true after any lookup that
     * returns without error and is not dropped by doingRequest, with or without a match.
     */
    boolean dniOk = false;
    /**
     * True only when the loaded contact has both a first and a second plate; only then does the
     * dropdown icon open the plate chooser.
     */
    boolean multiplePatent = false;
    /**
     * Empty until a date is picked or loaded. A pick stores it as dd-MM-yyyy through asignaFecha,
     * while a loaded contact keeps the stored text as is. checkLicenciaData rejects an empty
     * value.
     */
    private String licencia_fecha = "";
    private String seguro_fecha = "";
    private String aseguradora = "";


    private String matricula_carro;
    private String modelo_carro;
    private String id_vecindario;
    private int cantidad_menores = 0;
    /**
     * Current step panel: 1 guest data, 2 vehicle question, 3 plate, 4 license and insurer, 5
     * access. onBackPressed and setVisibleByPos read it.
     */
    private int positionVisible = 1;
    /**
     * Local photo path that the completion request uploads; null means picture "0" is sent.
     */
    private String photoFilePath;
    private String username, phone;
    /**
     * True only after the vehicle step is accepted. It decides whether the vehicle fields are sent
     * and how back navigation moves, and setVisibleByPos(2) clears it.
     */
    private boolean carro_activo = false;
    private boolean doingRequest = false;

    /**
     * Request code for the DNI reader screen, matched in onActivityResult.
     */
    public static final int LEER_DNI = 5344;

    /**
     * Local photo path shown by the viewer when no remote image is set.
     */
    private String imagefile;
    private PropietariosManager propietariosManager = new PropietariosManager();

    private List<ContactoOriginal> contactosCargados = new ArrayList<>();

    private List<ContactoOriginal> contactosMismoDNI = new ArrayList<>();

    /**
     * Owners whose contacts still have to be fetched. getContactsFromUser removes the head after
     * each successful fetch, so the list shrinks to empty as the walk advances.
     */
    ArrayList<ParserPropietario> propietarios = new ArrayList<>();

    private ParserPropietario parserPropietario;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife must bind before dniOK, because dniOK changes the visibility of bound
        // layouts.
        super.onCreate(savedInstanceState);
        Utils.setStatusBarColor(this, R.color.colorAzul3);
        setContentView(R.layout.activity_registro_manual);
        ButterKnife.bind(this);
        dniOK(false);
        // The "propietario" extra is dereferenced a few lines below and in setData, so the
        // launching screen must always pass it.
        parserPropietario = (ParserPropietario) getIntent().getSerializableExtra("propietario");
        id_vecindario = getIntent().getStringExtra("id_vecindario");
        // Other owners are fetched excluding both the current user and the selected owner, so the
        // selected owner is not listed twice when it is inserted at index 0 next.
        propietarios = propietariosManager.tenerPropietariosExcluyendoId
                (ParseUser.getCurrentUser().getObjectId(), parserPropietario.getOwnerid());
        // Placing the selected owner first makes getContacts load its contacts before those of the
        // other owners.
        propietarios.add(0, parserPropietario);
        // init must run before any date pick, because it creates the Calendar that asignaFecha
        // writes into.
        init();
        setData();
        getContacts();
    }

    @OnClick(R.id.IIGA_edittext_matriculadelvehiculo_desplegar)
    public void onClickDesplegarMatricula(){
        // The dropdown icon is hidden when the contact has fewer than two plates, and this flag
        // also blocks the chooser when it is tapped anyway.
        if(multiplePatent){
            mostrarSelectPatentes();
        }
    }

    @OnClick(R.id.IIGA_relativelayout_back)
    public void onClickBack(){
        onBackPressed();
    }

    @OnClick(R.id.IIGA_imageview_fotoinvitado)
    public void onClickImg() {
        Intent intent = new Intent(this, ActivityVisor.class);
        // A remote image takes priority over a local file; when neither is set the tap opens
        // nothing.
        if (image != null) {
            intent.putExtra("image", image);
            startActivity(intent);
        } else if (imagefile != null) {
            intent.putExtra("imagefile", imagefile);
            startActivity(intent);
        }
    }

    @OnClick(R.id.NIA_textview_crear_visita)
    public void onClickCreate(){
        // dniOk is only true after a DNI lookup returns, so the visit cannot be created from typed
        // fields alone.
        if(dniOk){
            checkInvitation();
        } else {
            muestraErrorDialog("Error","Debe ingresar un D.N.I para poder continuar");
        }
    }

    @OnClick(R.id.IIGA_textview_aceptarregistrovehiculo)
    public void onClickAceptVehicle() {
        // Marks the vehicle as included before moving to the plate step, since setVisibleByPos(3)
        // does not touch this flag.
        carro_activo = true;
        positionVisible = 3;
        setVisibleByPos(positionVisible);
    }

    @OnClick(R.id.IIA_imageview_telefonopropietario)
    public void onClickCall(){
        // With no primary phone the tap does nothing; the alternative phone alone is not enough to
        // open the picker.
        if( parserPropietario.getPhone() == null || parserPropietario.getPhone().isEmpty() ){
            return;
        } else {
            new SeleccionarTelefonoDialog( this, parserPropietario.getPhone(), parserPropietario.getAlternativePhone(), new SeleccionarTelefonoDialog.SeleccionarTelefonoDialogCallback() {
                @Override
                public void onTelefonoSeleccionado(String numero) {
                    llamarPorTelefono(numero);
                }
            }).show();
        }
    }

    @OnClick(R.id.IIGA_textview_rechazarregistrovehiculo)
    public void onClickRejectVehicle() {
        // Skipping the vehicle jumps straight to the access step, and with carro_activo false the
        // completion request sends no vehicle fields.
        carro_activo = false;
        positionVisible = 5;
        setVisibleByPos(positionVisible);
    }

    @OnClick(R.id.NIA_textview_continuar_placa)
    public void onClickNumerCarContinue() {
        checkCarData();
    }

    @OnClick(R.id.NIA_textview_continuar_modelo)
    public void onClickModelContinue() {
        checkLicenciaData();
    }

    @OnClick(R.id.NIA_textview_continuar_accesos)
    public void onClickAccessContinue() {
        // This request's onInitRequest does nothing, so the loading view is shown here before
        // posting.
        muestraLoadingView();
        enviarConcretarInvitacion();
    }

    @OnClick(R.id.IIGA_textview_licencia)
    public void onClickLicense() {
        DatePickerFragment datePicker = new DatePickerFragment();
        datePicker.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // asignaFecha colors the label and returns the date as dd-MM-yyyy, which is the
                // text kept for the request.
                licencia_fecha = asignaFecha(IIGA_textview_licencia, year, month, day);
            }
        });
        datePicker.show(getFragmentManager(), "datePicker");
    }

    @OnClick(R.id.IIGA_textview_seguro)
    public void onClickSecure() {
        DatePickerFragment datePicker = new DatePickerFragment();
        datePicker.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                seguro_fecha = asignaFecha(IIGA_textview_seguro, year, month, day);
            }
        });
        datePicker.show(getFragmentManager(), "datePicker");
    }

    @OnClick(R.id.content_aseguradora)
    public void onClickContentSecure() {
        mostrarDialogoDeAseguradoras();
    }

    @OnClick(R.id.radioSi_menores)
    public void onClickYesRadio() {

        // Both radios are set by hand, so the pair acts as one choice even when the layout does
        // not group them.
        radioNo_menores.setChecked(false);
        radioSi_menores.setChecked(true);

        content_cantidad.setVisibility(View.VISIBLE);
        // Starting at 1 with the first label matches mostrarDialogCantidad, where item index 0
        // also stands for 1 child.
        cantidad_menores = 1;
        textview_cantidad_children.setText(getResources().getStringArray(R.array.cantidad_menores)[0]);

    }

    @OnClick(R.id.radioNo_menores)
    public void onClickNoRadio() {
        // Zero makes the completion request send access "0" and no children count.
        cantidad_menores = 0;

        radioNo_menores.setChecked(true);
        radioSi_menores.setChecked(false);
        content_cantidad.setVisibility(View.GONE);
    }

    @OnClick(R.id.content_cantidad)
    public void onClickContentQuantity() {
        mostrarDialogCantidad();
    }

    @OnClick(R.id.radioSi_foto)
    public void onClickYesPhotoRadio() {
        radioSi_foto.setChecked(true);
        radioNo_foto.setChecked(false);
        // Opens the camera or gallery; cancelling there resets the radios back to No.
        mostrarDialogFoto();
    }

    @OnClick(R.id.radioNo_foto)
    public void onClickNoPhotoRadio() {
        // Clearing photoFilePath is what makes the completion request send picture "0"; image and
        // imagefile are left as they are.
        photoFilePath =  null;

        radioNo_foto.setChecked(true);
        radioSi_foto.setChecked(false);
    }

    @OnClick(R.id.IIA_imageview_lectordni)
    public void onClickLectorDni(){
        Intent intent = new Intent(this, LectorDniArgentinoActivity.class);
        // The result comes back in onActivityResult under LEER_DNI with the read DNI and name as
        // extras.
        startActivityForResult(intent,LEER_DNI);
    }

    @OnClick(R.id.IIA_imageview_sendDNI)
    public void onClickSendDni(){
        text = IIA_editview_dni.getText().toString().trim();
        // An input that is blank after trimming starts no lookup and shows no loading view.
        if (text.length() >= 1) {
            Utils.closeKeyboardFromEdittext(this, IIA_editview_dni);
            muestraLoadingView(true);
            findContactFromDni(text);
        }
    }

    private void mostrarSelectPatentes() {

        // Index 0 of this array is the first plate and index 1 the second, and the branches below
        // rely on that order to load the matching model, insurer and insurance date.
        final String[] patentes ={contactoOriginal.getPatent(),contactoOriginal.getPatent2()};


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(patentes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                SimpleDateFormat dateFormat = DateManager.getDateFormat("dd/MM/yyyy");
                SimpleDateFormat dateFormatUI = DateManager.getDateFormat("d 'de' MMMM 'de' yyyy");
                SimpleDateFormat dateFormat2 = DateManager.getDateFormat("yyyy/MM/dd");

                // Only the plate, model, insurer and insurance date change; licencia_fecha keeps
                // what it held before the choice.
                if (which == 0) {

                    matricula_carro = contactoOriginal.getPatent();
                    modelo_carro = contactoOriginal.getModelCar();
                    aseguradora = contactoOriginal.getAseguradora();

                    IIGA_edittext_matriculadelvehiculo.setText(contactoOriginal.getPatent());
                    IIGA_edittext_modelodelvehiculo.setText(contactoOriginal.getModelCar());
                    IIGA_textview_aseguradora.setText(contactoOriginal.getAseguradora());

                    // The stored date is first parsed as dd/MM/yyyy and, only if that throws, as
                    // yyyy/MM/dd. seguro_fecha keeps the raw stored text either way, and only the
                    // label shows the long format.
                    if(contactoOriginal.getVigenciaSeguroCar() != null && ! contactoOriginal.getVigenciaSeguroCar().isEmpty()) {
                        try {
                            seguro_fecha = contactoOriginal.getVigenciaSeguroCar();
                            java.util.Date date = dateFormat.parse(seguro_fecha);
                            IIGA_textview_seguro.setText(dateFormatUI.format(date));
                        } catch (Exception e) {
                            Crashlytics.logException(e);
                            try {
                                Date date = dateFormat2.parse(seguro_fecha);
                                IIGA_textview_seguro.setText(dateFormatUI.format(date));
                            } catch (ParseException pe) {
                                Crashlytics.logException(pe);
                            }
                        }
                    } else {
                        // An empty or missing date clears both the value and the label, so
                        // checkLicenciaData then asks for an insurance date.
                        seguro_fecha = "";
                        IIGA_textview_seguro.setText("");
                    }

                } else if (which == 1) {

                    matricula_carro = contactoOriginal.getPatent2();
                    modelo_carro = contactoOriginal.getModelCar2();
                    aseguradora = contactoOriginal.getAseguradora2();

                    IIGA_edittext_matriculadelvehiculo.setText(contactoOriginal.getPatent2());
                    IIGA_edittext_modelodelvehiculo.setText(contactoOriginal.getModelCar2());
                    IIGA_textview_aseguradora.setText(contactoOriginal.getAseguradora2());

                    if(contactoOriginal.getVigenciaSeguroCar2() != null && ! contactoOriginal.getVigenciaSeguroCar2().isEmpty()) {
                        try {
                            seguro_fecha = contactoOriginal.getVigenciaSeguroCar2();
                            java.util.Date date = dateFormat.parse(seguro_fecha);
                            IIGA_textview_seguro.setText(dateFormatUI.format(date));
                        } catch (Exception e) {
                            Crashlytics.logException(e);
                            try {
                                Date date = dateFormat2.parse(seguro_fecha);
                                IIGA_textview_seguro.setText(dateFormatUI.format(date));
                            } catch (ParseException pe) {
                                Crashlytics.logException(pe);
                            }
                        }
                    } else {
                        // Same reset as for the first vehicle, so a date from the other vehicle is
                        // never carried over.
                        seguro_fecha = "";
                        IIGA_textview_seguro.setText("");
                    }


                }

                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Keeps the dniOk flag and the visibility of the guest-data and observations sections in step;
     * onCreate calls it with false so both sections start hidden.
     */
    private void dniOK(boolean ok){
        dniOk = ok;
        if(ok){
            layoutDatosInvitado.setVisibility(View.VISIBLE);
            layoutObservaciones.setVisibility(View.VISIBLE);
        } else {
            layoutDatosInvitado.setVisibility(View.GONE);
            layoutObservaciones.setVisibility(View.GONE);
        }
    }

    private void init() {
        calendarSeleccionado = Calendar.getInstance();
        creandoInvitacion = false;
        // Focus starts on the DNI field, the only input that leads anywhere until a lookup
        // returns.
        IIA_editview_dni.requestFocus();
        IIA_editview_dni.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Done, search and an Enter key-down all trigger the same lookup as the send icon.
                // Returning true consumes the action, so the keyboard's default handling does not
                // also run.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH
                        || event != null && event.getAction() == KeyEvent.ACTION_DOWN && event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                    text = IIA_editview_dni.getText().toString().trim();
                    if (text.length() >= 1) {
                        Utils.closeKeyboardFromEdittext(RegistroManualActivity.this, IIA_editview_dni);
                        muestraLoadingView(true);
                        findContactFromDni(text);
                    }

                    return true;
                }
                return false;
            }
        });
    }


    /**
     * Shows both phones joined by a slash only when an alternative phone is present; otherwise
     * only the primary phone is shown.
     */
    private void setData() {
        IIA_textview_nombrepropietario.setText(parserPropietario.getName());
        if(parserPropietario.getAlternativePhone()==null || parserPropietario.getAlternativePhone().equals("")) {
            IIA_textview_telefonopropietario.setText(parserPropietario.getPhone());
        } else {
            IIA_textview_telefonopropietario.setText(parserPropietario.getPhone() + "  /  " + parserPropietario.getAlternativePhone());
        }
        IIA_textview_direccionpropietario.setText(parserPropietario.getAddress());
    }

    private void mostrarDialogoDeAseguradoras() {
        final String[] aseguradoras = getResources().getStringArray(R.array.aseguradoras);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(aseguradoras, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The insurer text is taken from the same resource array shown in the list, so it
                // is sent exactly as displayed.
                aseguradora = aseguradoras[which];
                IIGA_textview_aseguradora.setText(aseguradora);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void mostrarDialogCantidad() {
        final String[] menores = getResources().getStringArray(R.array.cantidad_menores);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(menores, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Item index is shifted by one, so picking the first entry stores 1 and the third
                // stores 3; 0 is kept for the No radio only.
                cantidad_menores = which + 1;
                textview_cantidad_children.setText(menores[which]);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void mostrarDialogFoto() {

        showCamera(new TakePictureListener() {
            @Override
            public void onTakenPictureFromCamera(String pathPhoto) {
                // A camera photo fills both the upload path and the viewer path and clears the
                // remote image, so the viewer and the request both use the new file.
                photoFilePath = pathPhoto;
                File imgFile = new File(photoFilePath);
                imagefile = photoFilePath;
                image = null;

                // Two loads of the same file: a circle crop for the avatar and a blur of radius 25
                // for the header background.
                Glide.with(RegistroManualActivity.this).load(imgFile)
                        .bitmapTransform(new CropCircleTransformation(RegistroManualActivity.this))
                        .placeholder(R.drawable.cargando_foto_grande).into(IIGAImageviewFotoinvitado);

                Glide.with(RegistroManualActivity.this).load(imgFile).placeholder(R.drawable.background_difuminado)
                        .bitmapTransform(new BlurTransformation(RegistroManualActivity.this, 25))
                        .into(IIAImageviewFondofoto);

            }

            @Override
            public void onTakenPictureFromGallery(String pathPhoto) {
                // A gallery pick updates only the paths; no preview is loaded into the views here.
                photoFilePath = pathPhoto;

                imagefile = photoFilePath;
                image = null;
            }

            @Override
            public void onCancelPicture() {
                imagefile = null;
                photoFilePath = null;
                radioNo_foto.setChecked(true);
                radioSi_foto.setChecked(false);
                // Passing an empty string clears image and reloads both views with an empty
                // source, so their placeholders show again.
                setImage("");
            }
        });
    }

    /**
     * A non-empty string is kept as the remote image and an empty one clears it, yet both still
     * load into the two views. Null only clears image and leaves the views as they were.
     */
    private void setImage(String photo) {
        if (photo != null) {
            if (!photo.isEmpty()) {
                image = photo;
            } else {
                image = null;
            }

            Glide.with(this).load(photo).bitmapTransform(new CropCircleTransformation(this)).placeholder(R.drawable.cargando_foto_grande).into(IIGAImageviewFotoinvitado);
            Glide.with(this).load(photo).placeholder(R.drawable.background_difuminado)
                    .bitmapTransform(new BlurTransformation(RegistroManualActivity.this, 25))
                    .into(IIAImageviewFondofoto);

        } else {
            image = null;
        }
    }

    private String asignaFecha(TextView textView, int year, int month,
                               int day) {
        // The picker reports a zero-based month, which Calendar.MONTH also uses, so it is stored
        // unchanged here.
        calendarSeleccionado.set(Calendar.DAY_OF_MONTH, day);
        calendarSeleccionado.set(Calendar.MONTH, month);
        calendarSeleccionado.set(Calendar.YEAR, year);

        SimpleDateFormat dateFormatDiaMesAnio = DateManager.getDateFormat("dd-MM-yyyy");
        SimpleDateFormat dateFormat = DateManager.getDateFormat("dd/MM/yyyy");
        SimpleDateFormat dateFormatUI = DateManager.getDateFormat("d 'de' MMMM 'de' yyyy");

        // The label always shows the long "d de MMMM de yyyy" form, whatever format is returned.
        textView.setText(dateFormatUI.format(calendarSeleccionado.getTime()));
        boolean isHigherDate = false;
        try {
            // Unlike Calendar, the parsed string needs a one-based month, so a picked month index
            // 0 (January) is written as 1. A parse error is logged and leaves isHigherDate false.
            isHigherDate = Utils.isHigherDate(dateFormat.parse(day + "/" + (month + 1) + "/" + year));
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        // Red marks a date for which Utils.isHigherDate reports true; every other date, including
        // one that failed to parse, is shown in grey.
        if (isHigherDate) {
            textView.setTextColor(getResources().getColor(R.color.red));
        } else {
            textView.setTextColor(getResources().getColor(R.color.colorGris10));
        }

        // The returned dd-MM-yyyy text is what licencia_fecha or seguro_fecha store and what the
        // completion request sends.
        return dateFormatDiaMesAnio.format(calendarSeleccionado.getTime());
    }

    private void checkInvitation() {
        // Only the name and the DNI are validated here; the phone may be empty.
        username = MPA_edittext_nombreusuario.getText().toString();

        if (!FieldValidator.isValidFields(username)) {
            muestraErrorDialog(getString(R.string.error_name),
                    getString(R.string.error_name_msj));
            return;
        }

        phone = IIA_edittext_telefonoinvitado.getText().toString();

        // The DNI is read again from the field, so any edit made after the lookup is what gets
        // sent.
        dni = IIA_editview_dni.getText().toString();

        if (!FieldValidator.isValidFields(dni)) {
            muestraErrorDialog(getString(R.string.error_dni),
                    getString(R.string.error_dni_msj));
            return;
        }

        // From here on, DNI lookup callbacks see doingRequest and drop their results, so a late
        // lookup cannot swap the contact while the entry is being created. It is cleared again
        // when the create request fails, when this check fails or when the user cancels.
        doingRequest = true;

        // Looks for an ongoing entry for the same contact. If one exists, the user must confirm
        // before a second one is created. On a query error an error message is shown.
        ParseQuery<RegistroEntrada> query = ParseQuery.getQuery(RegistroEntrada.class);
        query.whereEqualTo("contact", contactoOriginal);
        query.whereEqualTo("ongoing", true);
        query.findInBackground(new FindCallback<RegistroEntrada>() {
            @Override
            public void done(List<RegistroEntrada> objects, com.parse.ParseException e) {
                if (e == null) {
                    // A null or empty result list counts as no ongoing entry, and the invitation
                    // is created right away.
                    if (objects != null && objects.size() > 0) {
                        showElectionDialog(getString(R.string.entry_exists), new EleccionDialog.OnMensajeEleccionActions() {
                            @Override
                            public void onAceptar() {
                                enviarCrearInvitacion();
                            }

                            @Override
                            public void onCancelar() {
                                doingRequest = false;
                            }
                        });
                    } else {
                        enviarCrearInvitacion();
                    }
                } else {
                    doingRequest = false;
                    muestraErrorDialog(getString(R.string.error_inesperado), getString(R.string.error_inesperado_intente_de_nuevo) + e.getMessage());
                }
            }
        });

    }

    /**
     * Only the plate is required; an empty model is accepted and left out of the completion
     * request.
     */
    private void checkCarData() {
        matricula_carro = IIGA_edittext_matriculadelvehiculo.getText().toString();
        modelo_carro    = IIGA_edittext_modelodelvehiculo.getText().toString();

        if (!FieldValidator.isValidFields(matricula_carro)) {
            muestraErrorDialog(
                    getString(R.string.error_carnumber),
                    getString(R.string.error_carnumber_msj));
            return;
        }

        // A valid plate moves the flow from the plate step to the license and insurer step.
        positionVisible = 4;
        setVisibleByPos(positionVisible);
    }

    private void checkLicenciaData() {
        // License and insurance dates are both required; the insurer is optional and only sent
        // when set.
        if (!FieldValidator.isValidFields(licencia_fecha)) {
            muestraErrorDialog(
                    getString(R.string.error_license),
                    getString(R.string.error_license_msj));
            return;
        }

        if (!FieldValidator.isValidFields(seguro_fecha)) {
            muestraErrorDialog(
                    getString(R.string.error_secure),
                    getString(R.string.error_secure_msj));
            return;
        }

        positionVisible = 5;
        setVisibleByPos(positionVisible);
    }

    /**
     * Called with false after the invitation is created, so the name, phone and DNI sent to the
     * server cannot be changed on this screen afterwards.
     */
    private void setEnabledFields(boolean isEnabled) {
        MPA_edittext_nombreusuario.setEnabled(isEnabled);
        IIA_edittext_telefonoinvitado.setEnabled(isEnabled);
        IIA_editview_dni.setEnabled(isEnabled);
        if(isEnabled) {
            imgLectorDni.setVisibility(View.VISIBLE);
        }else {
            imgLectorDni.setVisibility(View.INVISIBLE); //esto ocupa espacio
        }
    }



    private void findContactFromDni(String data) {
        // The lookup is limited to the current neighborhood and only the first result is used.
        ContactoOriginal.queryIdentification(data, id_vecindario).findInBackground(new FindCallback<ContactoOriginal>() {
            @Override
            public void done(List<ContactoOriginal> list, com.parse.ParseException e) {
                if (e == null) {
                    if(!doingRequest) {
                        ocultaLoadingView();
                        // Any answer, even an empty one, unlocks the guest sections and the create
                        // button.
                        dniOK(true);
                        if (list.size() > 0) {
                            if(contactoOriginal!=null) {
                                // When the same contact comes back, nothing is reloaded, so edits
                                // the user already made to the fields are kept.
                                if (contactoOriginal.getObjectId().equals(list.get(0).getObjectId())) {
                                }else{
                                    contactoOriginal = list.get(0);
                                    setDataFromContactLoadded();
                                }
                            }else{
                                contactoOriginal = list.get(0);
                                setDataFromContactLoadded();
                            }

                        } else{
                            // Clearing the contact also disables the plate chooser, because
                            // multiplePatent must match the contact that is loaded.
                            contactoOriginal = null;
                            multiplePatent = false;
                            Toast.makeText(RegistroManualActivity.this, "No se encontraron contactos", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    ocultaLoadingView();
                    muestraErrorDialog(getString(R.string.error_inesperado), getString(R.string.error_inesperado_intente_de_nuevo) + e.getMessage());
                }
            }
        });

    }

    /**
     * Walks propietarios one owner at a time: it looks up the head owner's user, and
     * getContactsFromUser appends that user's contacts, removes the head and calls back here until
     * the list is empty.
     */
    private void getContacts() {
        if (!propietarios.isEmpty()) {
            Usuario.queryID(propietarios.get(0).getOwnerid()).findInBackground(new FindCallback<Usuario>() {
                @Override
                public void done(List<Usuario> usuarios, com.parse.ParseException e) {
                    if (e == null) {
                        // When no user matches the owner id, no contacts are fetched and the head
                        // is not removed, so the walk stops at this owner.
                        if (usuarios.size() > 0) {
                            getContactsFromUser(usuarios.get(0));
                        }
                    } else {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void getContactsFromUser(Usuario usuario) {
        // Contacts come from the user's "contacts" relation, newest update first, so
        // contactosCargados lists each owner's contacts in that order, owner after owner.
        usuario.<ContactoOriginal>getRelation("contacts").getQuery().orderByDescending("updatedAt").findInBackground(new FindCallback<ContactoOriginal>() {
            @Override
            public void done(List<ContactoOriginal> list, com.parse.ParseException e) {
                if (e == null) {
                    contactosCargados.addAll(list);
                    if (!propietarios.isEmpty()) {
                        // Removing the head after each successful fetch is what moves the walk on
                        // to the next owner and lets it end.
                        propietarios.remove(0);
                        getContacts();
                    }
                    String text = RegistroManualActivity.this.text;
                } else {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setDataFromContactLoadded() {

        // Two non-null plates turn on the plate dropdown; a single plate hides it and keeps the
        // plate in the field.
        if(contactoOriginal.getPatent()!=null && contactoOriginal.getPatent2()!=null){
            multiplePatent = true;
            imgDesplegarMatricula.setVisibility(View.VISIBLE);
        }else{
            multiplePatent = false;
            imgDesplegarMatricula.setVisibility(View.GONE);
        }


        SimpleDateFormat dateFormat = DateManager.getDateFormat("dd/MM/yyyy");
        SimpleDateFormat dateFormatUI = DateManager.getDateFormat("d 'de' MMMM 'de' yyyy");
        SimpleDateFormat dateFormat2 = DateManager.getDateFormat("yyyy/MM/dd");

        if (contactoOriginal != null) {

            // Most fields are overwritten only when the contact has a value, so an earlier value
            // can remain; the phone is always replaced, with an empty text when missing.
            if (contactoOriginal.getRealNombre() != null) {
                MPA_edittext_nombreusuario.setText(contactoOriginal.getRealNombre());
            }

            if (contactoOriginal.getTelefono() != null) {
                IIA_edittext_telefonoinvitado.setText(contactoOriginal.getTelefono());
            } else {
                IIA_edittext_telefonoinvitado.setText("");
            }

            if(contactoOriginal.getComments()!=null){
                txtObservaciones.setText(contactoOriginal.getComments());
            }

            if (contactoOriginal.getDNI() != null) {
                IIA_editview_dni.setText(contactoOriginal.getDNI());
            }

            if (contactoOriginal.getPatent() != null) {
                IIGA_edittext_matriculadelvehiculo.setText(contactoOriginal.getPatent());
            }

            if(contactoOriginal.getAseguradora()!= null){
                aseguradora =contactoOriginal.getAseguradora();
                IIGA_textview_aseguradora.setText(aseguradora);
            }


            if (contactoOriginal.getModelCar() != null) {
                IIGA_edittext_modelodelvehiculo.setText(contactoOriginal.getModelCar());
            }

            // Same two-format parse as the insurance date, with licencia_fecha keeping the stored
            // text rather than a reformatted one.
            if (contactoOriginal.getDateLicenseCar() != null && !contactoOriginal.getDateLicenseCar().isEmpty()) {
                try {
                    licencia_fecha = contactoOriginal.getDateLicenseCar();
                    java.util.Date date = dateFormat.parse(licencia_fecha);
                    IIGA_textview_licencia.setText(dateFormatUI.format(date));
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    try {
                        Date date = dateFormat2.parse(licencia_fecha);
                        IIGA_textview_licencia.setText(dateFormatUI.format(date));
                    } catch (ParseException pe) {
                        Crashlytics.logException(pe);
                    }
                }
            }

            if(contactoOriginal.getVigenciaSeguroCar() != null && ! contactoOriginal.getVigenciaSeguroCar().isEmpty()) {
                try {
                    seguro_fecha = contactoOriginal.getVigenciaSeguroCar();
                    java.util.Date date = dateFormat.parse(seguro_fecha);
                    IIGA_textview_seguro.setText(dateFormatUI.format(date));
                } catch (Exception e) {
                    Crashlytics.logException(e);
                    try {
                        java.util.Date date = dateFormat2.parse(seguro_fecha);
                        IIGA_textview_seguro.setText(dateFormatUI.format(date));
                    } catch (ParseException pe) {
                        Crashlytics.logException(pe);
                    }
                }
            }

            // The contact's remote photo replaces any picked file as the viewer source; an empty
            // value clears the photo views.
            setImage(contactoOriginal.getPhotoGuardi());
        }
    }

    /**
     * Hides all five step panels so that setVisibleByPos leaves exactly one shown.
     */
    private void ocultarContents() {
        IIARelativelayoutRegistroentrada.setVisibility(View.GONE);
        IIGARelativelayoutRegistrovehiculo.setVisibility(View.GONE);
        IIGARelativelayoutIntroducirmatricula.setVisibility(View.GONE);
        IIGARelativelayoutIntroducirAseguradora.setVisibility(View.GONE);
        IIGARelativelayoutAccesos.setVisibility(View.GONE);
    }

    /**
     * A position outside 1 to 5 leaves every panel hidden. Position 2 also clears carro_activo, so
     * returning to the vehicle question drops any earlier acceptance.
     */
    private void setVisibleByPos(int pos) {
        ocultarContents();
        if (pos == 1) {
            IIARelativelayoutRegistroentrada.setVisibility(View.VISIBLE);
        } else if (pos == 2) {
            carro_activo = false;
            IIGARelativelayoutRegistrovehiculo.setVisibility(View.VISIBLE);
        } else if (pos == 3) {
            IIGARelativelayoutIntroducirmatricula.setVisibility(View.VISIBLE);
        } else if (pos == 4) {
            IIGARelativelayoutIntroducirAseguradora.setVisibility(View.VISIBLE);
        } else if (pos == 5) {
            IIGARelativelayoutAccesos.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Step 1 leaves directly; step 2 comes after the invitation was created, so leaving there
        // asks for confirmation first.
        if (positionVisible == 1) {
            Utils.closeKeyboardFromEdittext(this, IIA_editview_dni);
            super.onBackPressed();
        } else if (positionVisible == 2) {
            showElectionDialog(getString(R.string.data_no_saved_leave), new EleccionDialog.OnMensajeEleccionActions() {
                @Override
                public void onAceptar() {
                    Utils.closeKeyboardFromEdittext(RegistroManualActivity.this, IIA_editview_dni);
                    finish();
                }

                @Override
                public void onCancelar() {

                }
            });
        } else {
            // With a vehicle the steps go back one at a time, for example 5 to 4 to 3 to 2.
            // Without one, step 5 returns straight to the vehicle question, skipping the plate and
            // license steps the user never saw.
            if (carro_activo) {
                positionVisible = positionVisible - 1;
                setVisibleByPos(positionVisible);
            } else {
                positionVisible = 2;
                setVisibleByPos(positionVisible);
            }
        }
    }

    /**
     * Guards against a second create request, whether from a repeated tap on create or from
     * accepting the existing-entry dialog. Once set, this method posts nothing more for this
     * screen unless the request fails.
     */
    private void enviarCrearInvitacion() {
        if (!creandoInvitacion) {
            creandoInvitacion = true;
            NetUtils netUtils = new NetUtils(this, new NetUtils.OnNetUtilsActions() {
                @Override
                public void onInitRequest(String url) {
                    muestraLoadingView();
                }

                @Override
                public void onFinishRequest(String url, Exception e, String jsonString, int responseCode) {
                    // A thrown exception or a non-200 response clears both flags, so the guard
                    // can try again; a non-200 response shows the raw body.
                    if (e != null) {
                        Crashlytics.logException(e);
                        muestraErrorDialog(getString(R.string.error_inesperado), getString(R.string.error_inesperado_intente_de_nuevo) + e.getMessage());
                        Utils.log("Respuesta_error: " + jsonString + e.toString());
                        doingRequest = false;
                        creandoInvitacion = false;
                    } else {
                        if (responseCode == 200) {
                            // On success the identity fields lock, and doingRequest stays true, so
                            // later DNI lookups no longer change the contact.
                            setEnabledFields(false);
                            JsonParser jsonParser = new JsonParser();
                            // Assumes a JSON object body with an "idinvitation" member, stored for
                            // the completion request.
                            JsonObject jsonObject = jsonParser.parse(jsonString).getAsJsonObject();
                            idinvitation = jsonObject.get("idinvitation").getAsString();
                            IIA_textview_idinvitacion.setText(idinvitation);
                            // Moves to the vehicle question, from which back navigation asks
                            // before leaving.
                            positionVisible = 2;
                            setVisibleByPos(positionVisible);
                        } else {
                            Utils.log("Respuesta: " + jsonString);
                            muestraErrorDialog(getString(R.string.error_inesperado), jsonString);
                            doingRequest = false;
                            creandoInvitacion = false;
                        }
                    }
                    // Runs for success and for both failure branches, so the loading view never
                    // stays up after this request.
                    ocultaLoadingView();
                }
            });

            JsonObject jsonObject = new JsonObject();
            // Flag 1 marks this post as the first step; enviarConcretarInvitacion posts to the
            // same URL with flag 0.
            jsonObject.addProperty("flag", 1);
            jsonObject.addProperty("phone", phone);
            jsonObject.addProperty("name_lastname", username);
            jsonObject.addProperty("dni_pass", dni);
            jsonObject.addProperty("neighborhood", id_vecindario);
            jsonObject.addProperty("manual_invitation", manual_invitation);
            jsonObject.addProperty("ownerid",parserPropietario.getOwnerid());
            // The current Parse session token is sent with the request alongside the body.
            netUtils.postRequest(UrlRequest.CREATE_INVITATION, jsonObject, ParseUser.getCurrentUser().getSessionToken());
        } else {
            Utils.log("Se intento crear 2 veces la invitacion");
        }
    }

    private String getTime() {
        SimpleDateFormat dateFormat = DateManager.getDateFormat("HH:mm a");
        dateFormat.setTimeZone(TimeZone.getTimeZone("America/Argentina/Buenos_Aires"));
        java.util.Date currentDate = new Date();
        return dateFormat.format(currentDate);
    }

    private void enviarConcretarInvitacion() {
        NetUtils netUtils = new NetUtils(this, new NetUtils.OnNetUtilsActions() {
            @Override
            public void onInitRequest(String url) {

            }

            @Override
            public void onFinishRequest(String url, Exception e, String jsonString, int responseCode) {
                // The loading view shown by onClickAccessContinue is hidden before either result
                // branch.
                ocultaLoadingView();
                if (e != null) {
                    Crashlytics.logException(e);
                    muestraErrorDialog(getString(R.string.error_inesperado), getString(R.string.error_inesperado_intente_de_nuevo) + e.getMessage());
                } else {

                    if (responseCode == 200) {
                        muestraDialogRegistroCompleto();
                    } else {
                        muestraErrorDialog(getString(R.string.error_inesperado), getString(R.string.error_inesperado_intente_de_nuevo) + jsonString);
                    }
                }
            }
        });

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("neighborhood", id_vecindario);
        jsonObject.addProperty("flag", 0);
        // The id comes from the create response and is null if that request never succeeded.
        jsonObject.addProperty("idinvitation", idinvitation);
        // Vehicle fields are sent only when the vehicle step was accepted. The plate always goes
        // in, while model, dates and insurer go in only when non-empty.
        if (carro_activo) {

            jsonObject.addProperty("patent", matricula_carro);

            if(!modelo_carro.isEmpty()) {
                jsonObject.addProperty("modelcar", modelo_carro);
            }

            if (!licencia_fecha.isEmpty()) {
                jsonObject.addProperty("license", licencia_fecha);
            }

            if (!seguro_fecha.isEmpty()) {
                jsonObject.addProperty("segurocar", seguro_fecha);
            }

            if (aseguradora != null && !aseguradora.isEmpty()) {
                jsonObject.addProperty("aseguradora", aseguradora);
            }
        }

        // Any count from 1 up sends access "1" with the count as a string, for example 2 gives
        // "2"; zero sends access "0" alone.
        if (cantidad_menores != 0) {
            jsonObject.addProperty("access", "1");
            jsonObject.addProperty("cant_children", "" + cantidad_menores);
        } else {
            jsonObject.addProperty("access", "0");
        }

        if (photoFilePath != null) {
            jsonObject.addProperty("picture", "1");
            // The picture is compressed at its path first, so the base64 text sent is built from
            // the compressed file.
            ImageUtils.compressPicture(photoFilePath);
            jsonObject.addProperty("pictureImage", Utils.convertBase64(photoFilePath));
        } else {
            jsonObject.addProperty("picture", "0");
        }

        netUtils.postRequest(UrlRequest.CREATE_INVITATION, jsonObject, ParseUser.getCurrentUser().getSessionToken());

    }

    /**
     * The screen finishes with RESULT_OK only when the user closes this dialog, not when the
     * completion response arrives.
     */
    private void muestraDialogRegistroCompleto() {
        registroCompletoDialog = new RegistroCompletoDialog(RegistroManualActivity.this, new RegistroCompletoDialog.RegistroCompletoDialogCallback() {
            @Override
            public void onCerrarDialog() {
                registroCompletoDialog.dismiss();
                setResult(RESULT_OK);
                finish();
            }
        });
        registroCompletoDialog.show();
    }

    public void llamarPorTelefono( final String telefono){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog is titled with the number so the user can confirm it before the call is
        // placed.
        builder.setTitle(telefono)
                .setPositiveButton( getString(R.string.call), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The call starts only after CALL_PHONE is granted; a denial does nothing.
                        // A SecurityException from starting the call is caught and logged.
                        askForPermission(Manifest.permission.CALL_PHONE, getString(R.string.call_permission), new PermissionsActivity.PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                String uri = "tel:" + telefono;
                                Intent intent= new Intent(Intent.ACTION_CALL, Uri.parse(uri));
                                try {
                                    startActivity(intent);
                                } catch (SecurityException e) {
                                    e.printStackTrace();
                                    Crashlytics.logException(e);
                                }
                            }

                            @Override
                            public void onPermissionDenied() {

                            }
                        });
                    }
                })
                .setNegativeButton( getString(R.string.cancelar), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reader result is handled; any other result code leaves the screen
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode == LEER_DNI){
                // The reader returns the DNI and the name as extras; an empty DNI starts no
                // lookup.
                final String dniLeido = data.getStringExtra("dniDevuelto");
                final String nombreLeido = data.getStringExtra("nombreDevuelto");
                if (dniLeido.length()>0){
                    Utils.closeKeyboardFromEdittext(RegistroManualActivity.this, IIA_editview_dni);
                    muestraLoadingView(true);
                    // Same lookup as findContactFromDni, except that when no contact matches, the
                    // scanned DNI and name fill the form and the phone is cleared, with no toast.
                    ContactoOriginal.queryIdentification(dniLeido, id_vecindario).findInBackground(new FindCallback<ContactoOriginal>() {
                        @Override
                        public void done(List<ContactoOriginal> list, com.parse.ParseException e) {
                            if (e == null) {
                                if(!doingRequest) {
                                    ocultaLoadingView();
                                    dniOK(true);
                                    if (list.size() > 0) {
                                        if(contactoOriginal!=null) {
                                            if (contactoOriginal.getObjectId().equals(list.get(0).getObjectId())) {
                                            }else{
                                                contactoOriginal = list.get(0);
                                                setDataFromContactLoadded();
                                            }
                                        }else{
                                            contactoOriginal = list.get(0);
                                            setDataFromContactLoadded();
                                        }

                                    } else{
                                        contactoOriginal = null;
                                        multiplePatent = false;
                                        IIA_editview_dni.setText(dniLeido);
                                        MPA_edittext_nombreusuario.setText(nombreLeido);
                                        IIA_edittext_telefonoinvitado.setText("");
                                    }
                                }
                            } else {
                                ocultaLoadingView();
                                muestraErrorDialog(getString(R.string.error_inesperado), getString(R.string.error_inesperado_intente_de_nuevo) + e.getMessage());
                            }
                        }
                    });
                }
            }
        }
    }



}
