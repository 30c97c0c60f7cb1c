/*
 * Identifies a visitor from one of three inputs: an invitation ID (or a DNI or passport when the
 * launching intent sets "tipoDni"), a provider DNI, or a permanently authorized person's DNI.
 * Focus listeners keep only one input filled, and onClickNext picks the branch from whichever
 * field has text. Each branch runs chained background Parse queries, or for DNI mode an HTTP
 * lookup in getDataByDni that continues through sendData. Found records go into MyApplication
 * fields or intent extras, and the next screen starts with request code 34. When that screen
 * returns RESULT_OK, onActivityResult returns RESULT_OK too and finishes, so success travels back
 * up the stack.
 */
package com.calvanix.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.calvanix.MyApplication;
import com.calvanix.R;
import com.calvanix.managers.models.AutorizadoPermanente;
import com.calvanix.managers.models.Contacto;
import com.calvanix.managers.models.EntradaAutorizado;
import com.calvanix.managers.models.EntradaProveedor;
import com.calvanix.managers.models.Invitacion;
import com.calvanix.managers.models.InvitacionProveedor;
import com.calvanix.managers.models.Proveedor;
import com.calvanix.managers.netUtils.NetUtils;
import com.calvanix.managers.netUtils.UrlRequest;
import com.calvanix.utils.Utils;
import com.calvanix.utils.Constants;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;

/**
 * The lookup paths below call the inherited muestraLoadingView before starting queries and
 * ocultaLoadingView from their callbacks before showing a result or error.
 */
public class IntroducirIDInvitacionActivity extends MyActivity {

    /**
     * Bound by ButterKnife.bind in onCreate, so these fields are null until that call has run.
     */
    @BindView(R.id.IIIA_relativelayout_back) RelativeLayout rlBack;
    @BindView(R.id.IIIA_textview_siguiente) TextView txtSiguiente;
    @BindView(R.id.IIIA_edittext_idinvitacion) EditText editIdInvitacion;
    @BindView(R.id.IIIA_textview_textoidincorrecto) TextView txtIdIncorrecto;

    /**
     * Looked up with findViewById in onCreate rather than bound by annotation; they too are usable
     * only after onCreate.
     */
    private TextView txtDniProveedorIncorecto;
    private EditText editDniProveedor;
    private EditText editDniAutorizado;
    private TextView txtDniAutorizadoIncorrecto;

    /**
     * Kept so the anonymous listeners can resolve colours with ContextCompat.getColor; it holds
     * the activity itself.
     */
    private Context mContext;
    /**
     * Request codes for the three scanner launches. onActivityResult tells them apart from each
     * other and from 34, the code every follow-up screen uses, so the values must stay distinct.
     */
    public static final int LEER_DNI_PROVEEDOR = 53;
    public static final int LEER_DNI_AUTORIZADO = 323;
    public static final int LEER_DNI_O_PASAPORTE = 463;
    private ImageView imgLectorDniProveedor;
    private ImageView imgLectorDniAutorizado;
    private ImageView imgLectorDniOPasaporte;

    /**
     * Header label, replaced with the DNI-or-passport title when tipoDni is true.
     */
    @BindView(R.id.RA_textview_telefono) TextView RA_textview_telefono;
    /**
     * Read once from the launching intent; true switches the first field from invitation-ID mode
     * to DNI-or-passport mode, which changes both the Next check and the colour rule.
     */
    private boolean tipoDni;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setStatusBarColor(this,R.color.colorAzul3);
        // The layout must be set before ButterKnife.bind and the findViewById calls, otherwise
        // every view field stays null.
        setContentView(R.layout.activity_introducir_id_invitacion);
        ButterKnife.bind(this);

        txtDniProveedorIncorecto = (TextView)findViewById(R.id.IIIA_textview_dniincorrecto);
        editDniProveedor = (EditText)findViewById(R.id.IIIA_edittext_dniproveedor);
        editDniAutorizado = (EditText)findViewById(R.id.IIIA_edittext_dniautorizado);
        txtDniAutorizadoIncorrecto = (TextView)findViewById(R.id.IIIA_textview_dniincorrectoautorizado);
        imgLectorDniProveedor = (ImageView)findViewById(R.id.RA_imageview_lectordniproveedor);
        imgLectorDniAutorizado = (ImageView)findViewById(R.id.RA_imageview_lectordniautorizado);
        imgLectorDniOPasaporte = (ImageView)findViewById(R.id.RA_imageview_lectordniopasaporte);
        mContext = this;
        // Error texts are hidden first, then listeners are wired, then the intent mode overwrites
        // the default header, error and hint texts.
        this.inicializaPantalla();
        this.asignaListeners();
        this.getTypeByIntent();
    }

    @OnClick(R.id.IIIA_textview_siguiente)
    public void onClickNext(){
        // Fields are checked in a fixed order: the first field, then the provider DNI, then the
        // authorized DNI, and only the first non-empty one is used. When every field is empty, a
        // tap does nothing.
        if(editIdInvitacion.getText().toString().length() > 0){
            // The emptiness check above uses the raw text, so a field holding only spaces passes
            // it. It is then caught by the trimmed checks below, which do nothing.
            final String cadena = editIdInvitacion.getText().toString().trim();

            // DNI o Pasaporte
            if(tipoDni){
                if(cadena.length() > 0) {
                    this.muestraLoadingView();
                    this.getDataByDni(cadena);
                }
                // IDInvitacion
            }else{

                // An ID whose trimmed length is not exactly Constants.LONGITUD_ID is ignored with
                // no error text. The grey Next colour from the text watcher is the only feedback.
                if(cadena.length() == Constants.LONGITUD_ID){
                    this.muestraLoadingView();
                    this.sendData(cadena);
                }
            }
        }else if(editDniProveedor.getText().toString().length() > 0){
            this.muestraLoadingView();
            // The provider lookup is a cascade of up to three background queries, each started
            // only when the previous one returned no rows. A query error counts as an empty
            // result, because only the list is checked and the exception is not.
            final ParseQuery<Proveedor> query = Proveedor.queryProveedoresHabitualesPorDni(editDniProveedor.getText().toString().trim());
            query.findInBackground(new FindCallback<Proveedor>() {
                @Override
                public void done(List<Proveedor> list, ParseException e) {
                    if(list != null && list.size() > 0){
                        // Es un proveedor habitual y tiene uno o más Vecinos previamente asociados en la BD.
                        ocultaLoadingView();
                        // The matches are copied into shared application state for
                        // PropietariosDeProveedorActivity to read; the intent itself carries no
                        // data.
                        MyApplication.getMyApplication().proveedoresSeleccionados = new ArrayList<>(list);
                        Intent goPropietariosDeProveedorActivity = new Intent(IntroducirIDInvitacionActivity.this, PropietariosDeProveedorActivity.class);
                        startActivityForResult(goPropietariosDeProveedorActivity, 34);
                    }else{
                        // Saca los proveedores con este DNI que están actualmente cargados en el Condominio.
                        final ParseQuery<EntradaProveedor> query1 = EntradaProveedor.queryEstaDentroParaProveedorConDni(editDniProveedor.getText().toString().trim());
                        // The DNI is read again from the field inside each callback. Later stages
                        // therefore use whatever the field holds when they run, not the text at
                        // click time.
                        query1.findInBackground(new FindCallback<EntradaProveedor>() {
                            @Override
                            public void done(List<EntradaProveedor> list, ParseException e) {
                                ocultaLoadingView();
                                // El proveedor está dentro del Condominio y vamos a ir a la pantalla de invitaciones de proveedores.
                                if(list != null && list.size() > 0){
                                    Intent goRegistroProveedorActivity = new Intent(IntroducirIDInvitacionActivity.this,RegistroProveedorActivity.class);
                                    // The first entry wins. Both its invitation and the entry
                                    // itself are handed over, so the next screen has the
                                    // provider's current entry as well.
                                    MyApplication.getMyApplication().invitacionProveedorSeleccionado = list.get(0).getInvitacion();
                                    MyApplication.getMyApplication().entradaProveedorSeleccionada = list.get(0);
                                    startActivityForResult(goRegistroProveedorActivity, 34);
                                }else{
                                    // Buscar invitaciones eventuales para el proveedor en base al DNI.
                                    final ParseQuery<InvitacionProveedor> query2 = InvitacionProveedor.queryFechaMasProximaProveedorEventual(editDniProveedor.getText().toString().trim());
                                    query2.findInBackground(new FindCallback<InvitacionProveedor>() {
                                        @Override
                                        public void done(List<InvitacionProveedor> list, ParseException e) {
                                            if(list != null && list.size() > 0) {
                                                ocultaLoadingView();
                                                // Van a la misma pantalla que el caso anterior xq es una invitación.
                                                Intent goRegistroProveedorActivity = new Intent(IntroducirIDInvitacionActivity.this, RegistroProveedorActivity.class);
                                                // Only the invitation is set here;
                                                // entradaProveedorSeleccionada keeps whatever value
                                                // it had before.
                                                MyApplication.getMyApplication().invitacionProveedorSeleccionado = list.get(0);
                                                startActivityForResult(goRegistroProveedorActivity, 34);
                                            }else{
                                                // No tiene invitaciones y no es habitual para ningún vecino.
                                                txtDniProveedorIncorecto.setVisibility(View.VISIBLE);
                                                txtDniProveedorIncorecto.setText("No se ha encontrado ning\u00fan proveedor. Pruebe con otro DNI");
                                            }
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            });
        }else if(editDniAutorizado.getText().toString().length() > 0){
            this.muestraLoadingView();
            // Only the first permanently authorized record for the DNI is used. Its objectId
            // drives the second query, which checks whether that person currently has an entry
            // inside.
            final ParseQuery<AutorizadoPermanente> query3 = AutorizadoPermanente.queryDni(editDniAutorizado.getText().toString().trim());
            query3.findInBackground(new FindCallback<AutorizadoPermanente>() {
                @Override
                public void done(List<AutorizadoPermanente> list, ParseException e) {
                    if(list != null && list.size() > 0){
                        final AutorizadoPermanente autorizadoPermanente = list.get(0);
                        // Saca los autorizados permanentes que están en la Entrada del Object Id del autorizado encontrado.
                        // Es para ver si se pueden registrar o no.
                        final ParseQuery<EntradaAutorizado> query4 = EntradaAutorizado.queryEstaDentroParaAutorizado(autorizadoPermanente.getObjectId());
                        query4.findInBackground(new FindCallback<EntradaAutorizado>() {
                            @Override
                            public void done(List<EntradaAutorizado> list, ParseException e) {
                                ocultaLoadingView();
                                if(list != null && list.size() > 0) {
                                    // Se encuentra adentro y pasa a la pantalla de Registro de invitaciones de autorizados permanentes.
                                    Intent goRegistroAutorizadoActivity = new Intent(IntroducirIDInvitacionActivity.this, RegistroAutorizadoActivity.class);
                                    // Setting the entry as well as the person marks the person as
                                    // inside. The else branch sets only the person and leaves
                                    // entradaAutorizadoSeleccionada as it was.
                                    MyApplication.getMyApplication().entradaAutorizadoSeleccionada = list.get(0);
                                    MyApplication.getMyApplication().autorizadoSeleccionado = autorizadoPermanente;
                                    startActivityForResult(goRegistroAutorizadoActivity, 34);
                                }else{
                                    // No se encuentra adentro y pasa a la pantalla de Registro de autorizados permanentes.
                                    Intent goRegistroAutorizadoActivity = new Intent(IntroducirIDInvitacionActivity.this, RegistroAutorizadoActivity.class);
                                    MyApplication.getMyApplication().autorizadoSeleccionado = autorizadoPermanente;
                                    startActivityForResult(goRegistroAutorizadoActivity, 34);
                                }
                            }
                        });
                    }else{
                        // Reached on no match or a failed query; the loading view is hidden before
                        // the error text is shown.
                        ocultaLoadingView();
                        txtDniAutorizadoIncorrecto.setVisibility(View.VISIBLE);
                        txtDniAutorizadoIncorrecto.setText("No se ha encontrado ning\u00fan autorizado. Pruebe con otro DNI");
                    }
                }
            });
        }
    }

    /**
     * Finishes without setResult, so the caller receives RESULT_CANCELED and, unlike the case-34
     * path, is not told to finish.
     */
    @OnClick(R.id.IIIA_relativelayout_back)
    public void onClickBack(){
        Utils.closeKeyboardFromEdittext(this, editIdInvitacion);
        finish();
    }

    private void getTypeByIntent(){
        // The extra defaults to false, so an intent without it keeps the invitation-ID labels from
        // the layout.
        tipoDni = getIntent().getBooleanExtra("tipoDni", false);
        if(tipoDni){
            RA_textview_telefono.setText(getString(R.string.dni_or_passport).toUpperCase());
            txtIdIncorrecto.setText(getString(R.string.dni_or_passport_incorrect));
            editIdInvitacion.setHint(getString(R.string.hint_dni));
        }
    }

    /**
     * Each error text becomes visible only after a failed lookup and is hidden again when any
     * input gains focus.
     */
    private void inicializaPantalla(){
        txtIdIncorrecto.setVisibility(View.GONE);
        txtDniProveedorIncorecto.setVisibility(View.GONE);
        txtDniAutorizadoIncorrecto.setVisibility(View.GONE);
    }

    /**
     * Wires three kinds of listeners: focus listeners that keep the inputs mutually exclusive,
     * text watchers that colour Next to signal whether a tap will act, and scanner icons that
     * start the reader with a request code naming the target field.
     */
    private void asignaListeners(){
        // Gaining focus clears the other two inputs and hides all three error texts, so
        // onClickNext normally finds only this field filled.
        editIdInvitacion.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    editDniProveedor.setText("");
                    editDniAutorizado.setText("");
                    txtIdIncorrecto.setVisibility(View.GONE);
                    txtDniAutorizadoIncorrecto.setVisibility(View.GONE);
                    txtDniProveedorIncorecto.setVisibility(View.GONE);
                }
            }
        });

        // Same rule as the listener above, for the provider DNI field.
        editDniProveedor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    editIdInvitacion.setText("");
                    editDniAutorizado.setText("");
                    txtIdIncorrecto.setVisibility(View.GONE);
                    txtDniAutorizadoIncorrecto.setVisibility(View.GONE);
                    txtDniProveedorIncorecto.setVisibility(View.GONE);
                }
            }
        });

        // Same rule again, for the authorized DNI field.
        editDniAutorizado.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    editIdInvitacion.setText("");
                    editDniProveedor.setText("");
                    txtIdIncorrecto.setVisibility(View.GONE);
                    txtDniAutorizadoIncorrecto.setVisibility(View.GONE);
                    txtDniProveedorIncorecto.setVisibility(View.GONE);
                }
            }
        });

        // Only the colour changes here; onClickNext repeats its own checks. In DNI mode any text
        // counts, while in ID mode only a length of exactly LONGITUD_ID does. This watcher
        // measures the raw text and onClickNext trims, so trailing spaces can make the two
        // disagree.
        editIdInvitacion.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(tipoDni){
                    if(s.length() > 0){
                        txtSiguiente.setTextColor(ContextCompat.getColor(mContext,R.color.colorCeleste));
                    }else{
                        txtSiguiente.setTextColor(ContextCompat.getColor(mContext, R.color.colorGris1));
                    }
                }else{
                    if(s.length() == Constants.LONGITUD_ID){
                        txtSiguiente.setTextColor(ContextCompat.getColor(mContext,R.color.colorCeleste));
                    }else{
                        txtSiguiente.setTextColor(ContextCompat.getColor(mContext, R.color.colorGris1));
                    }
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Any non-empty text gives the active colour, matching onClickNext, which needs only
        // non-empty text for this field.
        editDniProveedor.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() > 0){
                    txtSiguiente.setTextColor(ContextCompat.getColor(mContext,R.color.colorCeleste));
                }else{
                    txtSiguiente.setTextColor(ContextCompat.getColor(mContext, R.color.colorGris1));
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });

        editDniAutorizado.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() > 0){
                    txtSiguiente.setTextColor(ContextCompat.getColor(mContext,R.color.colorCeleste));
                }else{
                    txtSiguiente.setTextColor(ContextCompat.getColor(mContext, R.color.colorGris1));
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void afterTextChanged(Editable s) {}
        });

        // All three icons open the same LectorDniArgentinoActivity; only the request code decides
        // which field receives the scanned value in onActivityResult.
        imgLectorDniProveedor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goLeerDniArgentinoActivity = new Intent(IntroducirIDInvitacionActivity.this, LectorDniArgentinoActivity.class);
                startActivityForResult(goLeerDniArgentinoActivity, LEER_DNI_PROVEEDOR);
            }
        });
        imgLectorDniAutorizado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goLeerDniArgentinoActivity = new Intent(IntroducirIDInvitacionActivity.this, LectorDniArgentinoActivity.class);
                startActivityForResult(goLeerDniArgentinoActivity, LEER_DNI_AUTORIZADO);
            }
        });

        imgLectorDniOPasaporte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent goLectorDniPasaporteActivity = new Intent(IntroducirIDInvitacionActivity.this, LectorDniArgentinoActivity.class);
                startActivityForResult(goLectorDniPasaporteActivity, LEER_DNI_O_PASAPORTE);
            }
        });
    }


    /**
     * Looks up an invitation by ID and opens InfoInvitacionGaritaActivity. It is called directly
     * in ID mode and by getDataByDni in DNI mode; in the second case the loading view from the
     * HTTP request is still shown and is hidden at the top of this callback.
     */
    private void sendData(final String invitationId){
        final ParseQuery<Invitacion> query = Invitacion.queryID(invitationId);
        query.findInBackground(new FindCallback<Invitacion>() {
            @Override
            public void done(List<Invitacion> list, ParseException e) {
                ocultaLoadingView();
                // A query error, an empty result and a missing original invitation all end in the
                // same incorrect-ID text, with no further detail.
                if(e == null) {
                    if(list.size() > 0) {
                        final Intent goInfoInvitacionGaritaActivity = new Intent(IntroducirIDInvitacionActivity.this, InfoInvitacionGaritaActivity.class);
                        final Invitacion invitacion = list.get(0);
                        // If the invitation has no contacts in memory, they are fetched in the
                        // background from the "contacts" relation. On failure or an empty relation
                        // the contacts stay as they were.
                        if(invitacion.getContactos() == null || invitacion.getContactos().size() <= 0){
                            invitacion.cargaContactosDeRelacion(null);
                        }

                        // For an invitation that extends another, the screen gets the original
                        // invitation as "invitacion" but the extension's own objectId as
                        // "invitacionID", with soyElAutorizado set to true.
                        if(invitacion.getEsExtensionDeOtra()){
                            goInfoInvitacionGaritaActivity.putExtra("soyElAutorizado",true);
                            // Shown again because ocultaLoadingView already ran at the top of this
                            // callback and a second query now follows.
                            muestraLoadingView();
                            ParseQuery<Invitacion> queryParentInvita = Invitacion.queryInvitacionOriginal(list.get(0).getObjectId());
                            queryParentInvita.findInBackground(new FindCallback<Invitacion>() {
                                @Override
                                public void done(List<Invitacion> list, ParseException e) {
                                    if(e == null){
                                        // If no original invitation is found or the query fails,
                                        // the incorrect-ID text is shown.
                                        if(list.size()>0) {
                                            ocultaLoadingView();
                                            goInfoInvitacionGaritaActivity.putExtra("invitacion", list.get(0));
                                            goInfoInvitacionGaritaActivity.putExtra("invitacionID", invitacion.getObjectId());
                                            startActivityForResult(goInfoInvitacionGaritaActivity, 34);
                                        }else{
                                            ocultaLoadingView();
                                            txtIdIncorrecto.setVisibility(View.VISIBLE);
                                        }
                                    }else{
                                        e.printStackTrace();
                                        ocultaLoadingView();
                                        txtIdIncorrecto.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }else{
                            // dni_field and entryId are set only by getDataByDni. In invitation-ID
                            // mode both are null, so "dni" is skipped while "entryId" is still
                            // put, with a null value.
                            if(dni_field != null)
                                goInfoInvitacionGaritaActivity.putExtra("dni",dni_field);
                            goInfoInvitacionGaritaActivity.putExtra("entryId",entryId);
                            goInfoInvitacionGaritaActivity.putExtra("soyElAutorizado",false);
                            goInfoInvitacionGaritaActivity.putExtra("invitacionID", list.get(0).getObjectId());

                            list.get(0).getObjectId();
                            List<Contacto> contactos = list.get(0).getContactos();
                            if (contactos != null && contactos.size() == 1) {
                                contactos.get(0).getObjectId();
                            }
                            startActivityForResult(goInfoInvitacionGaritaActivity,34);
                        }
                    }else{
                        txtIdIncorrecto.setVisibility(View.VISIBLE);
                    }
                }else{
                    txtIdIncorrecto.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    /**
     * Set by getDataByDni just before it calls sendData and never reset, so they hold the values
     * from the latest DNI lookup in this activity that returned an invitation.
     */
    private String dni_field;
    private String entryId;
    /**
     * Asks the backend for the invitation linked to a DNI or passport and continues through
     * sendData. For example, a 200 reply with invitationid and entryinvitation stores the entry
     * and the DNI, then looks up that invitation. A non-200 reply whose body parses to an object
     * with an error key shows the DNI-not-found dialog instead.
     */
    private void getDataByDni(final String dni){
        NetUtils netUtils = new NetUtils(this, new NetUtils.OnNetUtilsActions() {
            @Override
            public void onInitRequest(String url) {
            }
            @Override
            public void onFinishRequest(String url, Exception exception, String response, int responseCode) {
                // Transport failures are reported to Crashlytics and shown as an unexpected error;
                // the response body is not examined.
                if(exception != null){
                    Crashlytics.logException(exception);
                    ocultaLoadingView();
                    muestraErrorDialog(getString(R.string.error_inesperado), getString(R.string.error_inesperado_intente_de_nuevo));
                }else{
                    // On success the loading view is left shown so it also covers the sendData
                    // query.
                    if(responseCode == 200) {
                        final JsonElement jsonElement = new JsonParser().parse(response);
                        // comprueba si el Json tiene al invitation ID
                        final JsonObject jsonObject = jsonElement.getAsJsonObject();
                        if (jsonObject.has("invitationid")) {
                            final String invitationid = jsonObject.get("invitationid").getAsString();
                            entryId = jsonObject.get("entryinvitation").getAsString();
                            dni_field = dni;
                            sendData(invitationid);
                        } else {
                            ocultaLoadingView();
                            muestraErrorDialog(getString(R.string.error_en_datos), getString(R.string.datos_incorrectos));
                        }
                    }else{
                        Utils.log("NO 200");
                        ocultaLoadingView();
                        JsonObject jsonObject = null;
                        // A body that is not JSON, or not a JSON object, makes Gson throw a
                        // RuntimeException. It is logged here, and the generic error dialog
                        // follows because jsonObject stays null.
                        try {
                            final JsonElement jsonElement = new JsonParser().parse(response);
                            jsonObject = jsonElement.getAsJsonObject();
                        } catch (RuntimeException ex) {
                            Crashlytics.logException(ex);
                        }
                        if (jsonObject != null && jsonObject.has("error")) {
                            muestraErrorDialog(getString(R.string.error_dni), getString(R.string.error_entry_notfound));
                        }else{
                            muestraErrorDialog(getString(R.string.error_inesperado), getString(R.string.error_inesperado_intente_de_nuevo));
                        }
                    }
                }
            }
        });
        // Needs a logged-in Parse user, because the request is sent with that user's session token
        // together with an empty JSON body.
        String idToken = ParseUser.getCurrentUser().getSessionToken();
        netUtils.getRequest(UrlRequest.ID_BY_DNI(dni), new JsonObject(), idToken);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results, including from the scanners, are ignored.
        if (resultCode == RESULT_OK) {
            // The scanned value goes into the field named by the request code and the other two
            // fields are cleared, as the focus listeners do, though the error texts are left as
            // they are.
            switch (requestCode) {
                case LEER_DNI_PROVEEDOR:
                    String dniProveedor = data.getStringExtra("dniDevuelto");
                    editDniProveedor.setText(dniProveedor);
                    editIdInvitacion.setText("");
                    editDniAutorizado.setText("");
                    txtSiguiente.setTextColor(ContextCompat.getColor(mContext, R.color.colorCeleste));
                    break;
                case LEER_DNI_AUTORIZADO:
                    String dniAutorizado = data.getStringExtra("dniDevuelto");
                    editDniAutorizado.setText(dniAutorizado);
                    editIdInvitacion.setText("");
                    editDniProveedor.setText("");
                    txtSiguiente.setTextColor(ContextCompat.getColor(mContext, R.color.colorCeleste));
                    break;
                case LEER_DNI_O_PASAPORTE:
                    String dniOPasaporte = data.getStringExtra("dniDevuelto");
                    editIdInvitacion.setText(dniOPasaporte);
                    editDniAutorizado.setText("");
                    editDniProveedor.setText("");
                    // The setText calls above run the text watchers first, so this line has the
                    // last word. Next shows the active colour even when, in invitation-ID mode,
                    // the scanned value's length is not LONGITUD_ID.
                    txtSiguiente.setTextColor(ContextCompat.getColor(mContext, R.color.colorCeleste));
                    break;
                // Every follow-up screen uses 34. Its success closes this screen as well and
                // reports RESULT_OK to whichever activity started it.
                case 34:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }



}
