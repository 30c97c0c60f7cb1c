/*
 * Builds and sends an invitation to one contact from a form. init takes the contact from the
 * launching intent, and inicializaPantalla fills the name, email, phone and photo from it. Pickers
 * and choice dialogs only update shared fields: calendarSeleccionado, the two selection flags and
 * three option codes. When sending, compruebaCampos validates the form. enviaInvitacion then
 * updates or creates the contact on the server, and creaInvitacion checks the date, fills the
 * invitation and uploads any photo through actualizaFoto before creating the invitation.
 * shareInvitation then offers to share the returned link before finalizaPantalla broadcasts the
 * result and closes.
 */
package com.calvanix.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.calvanix.MyApplication;
import com.calvanix.R;
import com.calvanix.dialogs.EleccionDialog;
import com.calvanix.managers.models.Contacto;
import com.calvanix.managers.models.ContactoRealm;
import com.calvanix.managers.models.Invitacion;
import com.calvanix.managers.models.InvitationServer;
import com.calvanix.managers.netUtils.ApiManagerHelper;
import com.calvanix.utils.DateManager;
import com.calvanix.utils.DatePickerFragment;
import com.calvanix.utils.ImageUtils;
import com.calvanix.utils.SharedPreferencesUtils;
import com.calvanix.utils.TimePickerFragment;
import com.calvanix.utils.Utils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.SaveCallback;

import io.realm.Realm;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.joda.time.DateTime;

/**
 * Each picker or dialog callback only changes fields of this class. The network chain runs only
 * after the send button passes validation, and the loading view stays visible until some step of
 * that chain hides it.
 */
public class NuevaInvitacionActivity extends MyActivity {

    /**
     * Views injected by ButterKnife.bind in onCreate. They are null until that call, so no method
     * that touches them may run earlier.
     */
    @BindView(R.id.NIA_imageview_fondofoto)
    ImageView imgFotoFondo;
    @BindView(R.id.NIA_imageview_seleccionarfoto)
    ImageView imgFoto;
    @BindView(R.id.NIA_imageview_lapiznombre)
    ImageView imgLapizNombre;
    @BindView(R.id.NIA_imageview_lapizTelefono)
    ImageView imgLapizTelefono;
    @BindView(R.id.NIA_imageview_lapizEmail)
    ImageView imgLapizEmail;
    @BindView(R.id.NIA_imageview_calendario)
    ImageView imgCalendario;
    @BindView(R.id.NIA_imageview_reloj)
    ImageView imgReloj;
    @BindView(R.id.NIA_edittext_nombreusuario)
    EditText editNombre;
    @BindView(R.id.NIA_edittext_telefono)
    EditText editTelefono;
    @BindView(R.id.NIA_edittext_email)
    EditText editCorreo;
    @BindView(R.id.NIA_view_lineaTelefono)
    View viewLineaTelefono;
    @BindView(R.id.NIA_view_lineaEmail)
    View viewLineaEmail;
    @BindView(R.id.NIA_textview_fecha)
    TextView txtFecha;
    @BindView(R.id.NIA_textview_hora)
    TextView txtHora;
    @BindView(R.id.NIA_checkbox_permisoacomp)
    CheckBox checkPermisoAcompaniantes;
    @BindView(R.id.NIA_edittext_mensaje)
    EditText editMensaje;
    @BindView(R.id.NIA_textview_intacionvalida)
    TextView txtValidaPor;
    @BindView(R.id.NIA_textview_repetirinvitacion)
    TextView txtRepetirInvitacion;
    @BindView(R.id.NIA_textview_activaralarma)
    TextView txtActivarAlarma;
    @BindView(R.id.NIA_switch_activarnotificaciones)
    Switch switchActivarNotificaciones;

    /**
     * Contact being invited. init sets it, and rellenaDatosContacto overwrites it with the form
     * values just before it goes to the server.
     */
    private Contacto contacto;
    /**
     * Read from the intent extra of the same name, and false when that extra is absent.
     */
    private boolean contactoDesdeAgenda;

    /**
     * Become true once the user confirms a date or a time. compruebaCampos refuses to send until
     * both are true, because calendarSeleccionado starts at the current moment and would otherwise
     * be used without the user choosing it.
     */
    private boolean fechaSeleccionada;
    private boolean horaSeleccionada;

    /**
     * One calendar receives both the date pick and the time pick. It starts at the moment init
     * runs, and neither pick resets seconds or milliseconds. Example: opening the screen at
     * 10:15:42 and choosing 18:30 stores 18:30:42 on the chosen day.
     */
    private Calendar calendarSeleccionado;

    /**
     * Codes chosen in the three dialogs, copied unchanged into the invitation. Uses allowed run
     * from 1 to 3 (default 1). Repeat runs from 0, never, to 5, yearly (default 0). Alarm lead
     * time runs from 0, never, to 8, a week before (default 0).
     */
    private int invitacionValidaPor;
    private int repetirInvitacion;
    private int activarAlarma;

    /**
     * The activity itself, kept for Glide, colour lookups and the broadcast manager.
     */
    private Context mContext;
    private Resources res;

    /**
     * Filled by rellenaDatosInvitacion and sent by creaInvitacion. The same instance is reused if
     * the user presses send again after an error.
     */
    private Invitacion invitacion;

    /**
     * Path of a photo picked on this screen. When fotoCambiada is true, actualizaFoto uploads this
     * file instead of any picture the contact arrived with.
     */
    private String photoFilePath;
    private boolean fotoCambiada;
    /**
     * Name read from the server copy of the contact in actualizaFoto and sent in the final
     * broadcast. It stays null if the flow ends before that query succeeds.
     */
    private String contactoNombre;

    //DECLARACION DE METODOS SOBRESCRITOS
    //_________________________________________________________________________________________________
    //Metodo onCreate. Entrada en el Activity
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.setStatusBarColor(this, R.color.colorAzul3);
        setContentView(R.layout.activity_nuevainvitacion);
        // Binding must precede init and inicializaPantalla, because inicializaPantalla writes into
        // the bound views.
        ButterKnife.bind(this);
        // init must run first so that contacto is known when the screen is filled.
        init();
        inicializaPantalla();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
    }

    //DECLARACION DE LOS METODOS PRIVADOS
    //_________________________________________________________________________________________________
    //Inicializar todos los parametros necesarios para la correcta ejecucion de la pantalla
    private void init() {
        mContext = this;
        // Holds the current date and time until the pickers replace parts of it.
        calendarSeleccionado = Calendar.getInstance();

        //Inicializar valores por defecto
        invitacionValidaPor = 1;
        repetirInvitacion = 0;
        activarAlarma = 0;

        fechaSeleccionada = false;
        horaSeleccionada = false;

        fotoCambiada = false;

        res = getResources();


        // A fresh invitation that gets its fields only when the user sends.
        invitacion = new Invitacion();

        //Recogemos datos del contacto que llegan por los extras del intent
        if (getIntent() != null) {
            // Recogemos datos del contacto (si viene)
            try {
                // Each source is read inside its own try block. A failure while unparcelling one
                // source then falls through to the next instead of stopping the screen.
                contacto = getIntent().getParcelableExtra("contacto");
            } catch (Exception e) {
                Utils.log(e.toString());
                e.printStackTrace();
            }

            // Second source: the id of a contact stored in the local Realm database.
            if (contacto == null) {
                try {
                    String contactoRealmId = getIntent().getStringExtra("contacto_realm_id");
                    if (contactoRealmId != null) {
                        Realm mRealm = Realm.getDefaultInstance();
                        // findFirst returns null when no row has that id, which leaves contacto
                        // null for the next fallback.
                        ContactoRealm contactoRealm = mRealm.where(ContactoRealm.class).equalTo("id", contactoRealmId)
                                .findFirst();
                        if (contactoRealm != null) {
                            // The copy is made before the Realm instance is closed, because a
                            // managed Realm object cannot be read once its instance is closed.
                            contacto = contactoRealm.toContacto();
                        }
                        mRealm.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (contacto == null) {
                    try {
                        // Third source. When none of the extras supplied a contact, an empty
                        // Contacto is created, so a contact typed by hand still has an object to
                        // fill.
                        contacto = getIntent().getParcelableExtra("contactoDesdeContactData");
                        if (contacto == null) {
                            contacto = new Contacto();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            try {
                // Missing extra gives false.
                contactoDesdeAgenda = getIntent().getBooleanExtra("contactoDesdeAgenda", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    //Metodo para inicializar la pantalla cuando se accede desde un contacto
    private void inicializaPantalla() {
        // The photo picker shows whether or not a contact was passed in.
        imgFoto.setVisibility(View.VISIBLE);

        //Rellenamos datos contacto
        if (contacto != null) {
            // Only the name field hides its pencil hint when a non-empty value arrives. The email
            // and phone fields keep theirs.
            if (contacto.getNombre() != null && !contacto.getNombre().isEmpty()) {
                editNombre.setText(contacto.getNombre());
                imgLapizNombre.setVisibility(View.GONE);
            }
            if (contacto.getEmail() != null && !contacto.getEmail().isEmpty()) {
                editCorreo.setText(contacto.getEmail());
            }
            if (contacto.getTelefono() != null && !contacto.getTelefono().isEmpty()) {
                editTelefono.setText(contacto.getTelefono());
            }
            // A photo URL takes precedence, and the local picture URI is used only when there is
            // no URL. Each image loads twice: cropped to a circle for the avatar and blurred with
            // radius 25 for the background.
            if (contacto.getFotoUrl() != null) {
                Glide.with(mContext).load(contacto.getFotoUrl()).bitmapTransform(new CropCircleTransformation(mContext)).into(imgFoto);
                Glide.with(mContext).load(contacto.getFotoUrl()).bitmapTransform(new BlurTransformation(mContext, 25)).into(imgFotoFondo);
            } else if (contacto.getUriPicture() != null && !contacto.getUriPicture().toString().equals("")) {
                Glide.with(mContext).load(contacto.getUriPicture()).bitmapTransform(new CropCircleTransformation(mContext)).into(imgFoto);
                Glide.with(mContext).load(contacto.getUriPicture()).bitmapTransform(new BlurTransformation(mContext, 25)).into(imgFotoFondo);
            }
        }
    }

    //Metodo para asignar la fecha seleccinada desde el dialog, y actualizar el campo
    private void asignaFecha(int year, int month, int day) {
        // month arrives zero-based from DatePickerDialog, which matches Calendar.MONTH, so it is
        // stored without adjustment. The hour and minute already in the calendar are kept, so the
        // time may be picked before the date.
        calendarSeleccionado.set(Calendar.DAY_OF_MONTH, day);
        calendarSeleccionado.set(Calendar.MONTH, month);
        calendarSeleccionado.set(Calendar.YEAR, year);

        txtFecha.setTextColor(ContextCompat.getColor(mContext, R.color.colorGris9));
        imgCalendario.setImageResource(R.drawable.calendario_gris);

        // Gives the day, the month name and a four-digit year, joined by the literal word 'de'.
        SimpleDateFormat format = DateManager.getDateFormat("d 'de' MMMM 'de' yyyy");
        txtFecha.setText(format.format(calendarSeleccionado.getTime()));

        // Lets compruebaCampos accept the date.
        fechaSeleccionada = true;
    }

    //Metodo para asignar la hora seleccionada desde el dialog, y actualizar el campo
    private void asignaHora(int hora, int minutos) {
        // HOUR_OF_DAY takes the 24-hour value from the time picker. Seconds and milliseconds are
        // left as they were.
        calendarSeleccionado.set(Calendar.HOUR_OF_DAY, hora);
        calendarSeleccionado.set(Calendar.MINUTE, minutos);

        txtHora.setTextColor(ContextCompat.getColor(mContext, R.color.colorGris9));
        imgReloj.setImageResource(R.drawable.reloj_gris);

        // Example: hour 9 and minute 5 display as 09:05.
        SimpleDateFormat format = DateManager.getDateFormat("HH:mm");
        txtHora.setText(format.format(calendarSeleccionado.getTime()));

        horaSeleccionada = true;
    }

    //Metodo para enviar invitacion
    private void enviaInvitacion() {
        // The loading view stays up through the whole chain. Each failure branch here, in
        // creaInvitacion and in actualizaFoto hides it again.
        muestraLoadingView();

        // Copies the form into contacto before the server call, so the server receives the edited
        // name, phone and email.
        rellenaDatosContacto();

        // A contact that already has a server id is updated. One without an id is created first,
        // and its new id is used from then on.
        String contactoUuid = contacto.getObjectId();

        if (contactoUuid != null) {
            contacto.setObjectId(contactoUuid);
            MyApplication.apiManager.actualizaContactoEstandoIdentificado(contacto,
                    new ApiManagerHelper.ApiActualizaContactoCallback() {
                        @Override
                        public void onActualizaContactoSuccess() {
                            // Refreshes the last-selected time of the matching local record, if
                            // there is one, before building the invitation.
                            actualizarRealmContactLastTimeSelected(contacto.getObjectId());
                            creaInvitacion(contacto.getObjectId());
                        }

                        @Override
                        public void onActualizaContactoError(String errorMessage) {
                            ocultaLoadingView();
                            muestraErrorDialog(getStringResource(R.string.error_creando_invitacion),
                                    getStringResource(R.string.se_ha_producido_un_error_creando_invitacion));

                        }
                    });
        } else {
            MyApplication.apiManager.creaContactoEstandoIdentificado(contacto,
                    new ApiManagerHelper.ApiCreaContactoCallback() {
                        @Override
                        public void onCreaContactoSuccess(String contactoId) {
                            // Saves the new contact locally under its server id before the
                            // invitation is built.
                            crearContactoRealm(contactoId, contacto);
                            creaInvitacion(contactoId);
                        }

                        @Override
                        public void onCreaContactoError(String errorMessage) {
                            ocultaLoadingView();
                            muestraErrorDialog(getStringResource(R.string.error_creando_invitacion),
                                    getStringResource(R.string.se_ha_producido_un_error_creando_invitacion));
                        }
                    });
        }
    }

    /**
     * Runs once the contact exists on the server. It checks the date and fills the invitation,
     * lets actualizaFoto upload any photo, and then creates the invitation and passes the response
     * to shareInvitation. The invitation is created only when the photo step reports no error.
     * actualizaFoto and muestraErrorFoto already show the dialogs for a failed photo step, so this
     * method adds none.
     */
    private void creaInvitacion(String contactoId){
        //Rellenamos datos invitacion
        if(rellenaDatosInvitacion(contactoId)) {
            actualizaFoto(contactoId, new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    if (e == null) {
                        MyApplication.apiManager.creaInvitacionEstandoIdentificado(invitacion,
                                new ApiManagerHelper.ApiCreaInvitacionCallback() {
                                    @Override
                                    public void onCreaInvitacionSuccess(InvitationServer link) {
                                        ocultaLoadingView();
                                        shareInvitation(link);
                                    }

                                    @Override
                                    public void onCreaInvitacionError(String errorMessage) {
                                        ocultaLoadingView();
                                        muestraErrorDialog(getStringResource(R.string.error_creando_invitacion),
                                                getStringResource(R.string.se_ha_producido_un_error_creando_invitacion));
                                    }
                                });
                    }
                }
            });
        }else{
            // rellenaDatosInvitacion has already shown the date error dialog, so only the loading
            // view needs hiding.
            ocultaLoadingView();
        }
    }

    /**
     * Loads the server copy of the contact by id and keeps its name for the final broadcast. It
     * then saves a photo to that copy when there is one to upload. Every branch here ends by
     * calling saveCallback.done: with null when nothing needed uploading or the save worked, and
     * with the error otherwise.
     */
    private void actualizaFoto(String contactoId, final SaveCallback saveCallback) {
        Contacto.queryID(contactoId).findInBackground(new FindCallback<Contacto>() {
            @Override
            public void done(List<Contacto> object, ParseException e) {
                // A query error and an empty result both take the error branch.
                if (e == null && !object.isEmpty()) {
                    // The query by id returns the contact as the first element of the list; an
                    // empty list is reported as an error below.
                    final Contacto conta = object.get(0);

                    // Taken from the server copy, not the form, so the broadcast carries the
                    // stored name.
                    contactoNombre = conta.getNombre();

                    // A photo picked on this screen takes priority over any picture the contact
                    // came with.
                    if (fotoCambiada) {
                        conta.setFotoInParse(new ParseFile(ImageUtils.getImagenSubirParse(photoFilePath)));
                        conta.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                muestraErrorFoto(e);
                                saveCallback.done(e);
                            }
                        });
                    } else {
                        // A photo URL that does not contain 'http', in any letter case, is treated
                        // as a local file path and uploaded. A URL that contains it is left as it
                        // is.
                        if (contacto.getFotoUrl() != null && !contacto.getFotoUrl().toLowerCase().contains("http")) {
                            conta.setFotoInParse(new ParseFile(ImageUtils.getImagenSubirParse(contacto.getFotoUrl())));
                            conta.saveInBackground(new SaveCallback() {
                                @Override
                                public void done(ParseException e) {
                                    muestraErrorFoto(e);
                                    saveCallback.done(e);
                                }
                            });
                        } else if (contacto.getUriPicture() != null && !contacto.getUriPicture().toString().equals("")
                                && !contacto.getUriPicture().toString().isEmpty()) {
                            // Turning the content URI into a temporary file needs storage
                            // permission. If the user denies it, the invitation goes ahead without
                            // a photo.
                            askForPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    getString(R.string.storage_permission),
                                    new PermissionsActivity.PermissionListener() {
                                        @Override
                                        public void onPermissionGranted() {
                                            final File fileToUload = ImageUtils.createFileFromUri(mContext, contacto.getUriPicture());
                                            // createFileFromUri may return null. The invitation
                                            // then continues without a photo instead of failing.
                                            if (fileToUload != null) {
                                                final ParseFile foto = new ParseFile(ImageUtils.getImagenSubirParse(fileToUload.getAbsolutePath()));
                                                conta.setFotoInParse(foto);
                                                conta.saveInBackground(new SaveCallback() {
                                                    @Override
                                                    public void done(ParseException e) {
                                                        // The temporary file is removed once the save
                                                        // completes, whether it worked or not.
                                                        fileToUload.delete();
                                                        muestraErrorFoto(e);
                                                        saveCallback.done(e);
                                                    }
                                                });
                                            } else {
                                                saveCallback.done(null);
                                            }
                                        }

                                        @Override
                                        public void onPermissionDenied() {
                                            saveCallback.done(null);
                                        }
                                    });
                        } else {
                            saveCallback.done(null);
                        }
                    }

                } else {
                    // Passes a non-null error so creaInvitacion skips creating the invitation. The
                    // dialog is shown here because creaInvitacion shows none for this case.
                    saveCallback.done(new ParseException(new RuntimeException("ERROR")));
                    ocultaLoadingView();
                    muestraErrorDialog(getStringResource(R.string.error_creando_invitacion),
                            getStringResource(R.string.se_ha_producido_un_error_creando_invitacion));
                }
            }
        });
    }

    //Oculta el loading y muestra el error si el guardado de la foto ha fallado
    private void muestraErrorFoto(ParseException e) {
        // A null error means the save worked, so nothing is shown and the chain continues through
        // the caller's callback.
        if (e != null) {
            ocultaLoadingView();
            muestraErrorDialog(getStringResource(R.string.error_creando_invitacion),
                    getStringResource(R.string.se_ha_producido_un_error_creando_invitacion));
        }
    }

    //Finaliza pantalla y envia una senal al padre para que se actualice
    private void finalizaPantalla(String nombreUsuario) {
        // Local broadcast with action invitacionEnviadaOk carrying the contact name, for receivers
        // registered in this process. It then returns RESULT_OK to the caller and closes the
        // screen.
        Intent intent = new Intent("invitacionEnviadaOk");
        intent.putExtra("nombreUsuario", nombreUsuario);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        setResult(RESULT_OK);
        finish();
    }

    //Metodo para comprobar los campos obligatorios antes de crear la nueva invitacion
    private boolean compruebaCampos() {
        // Every check runs even after one fails, so all missing fields are highlighted in one
        // pass. A field that passes has its highlight reset to grey.
        boolean allOk = true;

        //Comprobamos campo nombre
        if (editNombre.getText().length() == 0) {
            editNombre.setHintTextColor(ContextCompat.getColor(mContext, R.color.colorCeleste));
            imgLapizNombre.setImageResource(R.drawable.lapiz_celeste);
            allOk = false;
        } else {
            imgLapizNombre.setImageResource(R.drawable.lapiz_gris);
        }

        //Comprobamos campo telefono
        if (editTelefono.getText().length() == 0) {
            editTelefono.setHintTextColor(ContextCompat.getColor(mContext, R.color.colorCeleste));
            viewLineaTelefono.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorCeleste));
            imgLapizTelefono.setImageResource(R.drawable.lapiz_celeste);
            allOk = false;
        } else {
            viewLineaTelefono.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorGris8));
            imgLapizTelefono.setImageResource(R.drawable.lapiz_gris);
        }

        //Comprobamos fecha
        if (!fechaSeleccionada) {
            txtFecha.setTextColor(ContextCompat.getColor(mContext, R.color.colorCeleste));
            imgCalendario.setImageResource(R.drawable.calendario_celeste);
            allOk = false;
        } else {
            txtFecha.setTextColor(ContextCompat.getColor(mContext, R.color.colorGris9));
            imgCalendario.setImageResource(R.drawable.calendario_gris);
        }

        //Comprobamos hora
        if (!horaSeleccionada) {
            txtHora.setTextColor(ContextCompat.getColor(mContext, R.color.colorCeleste));
            imgReloj.setImageResource(R.drawable.reloj_celeste);
            allOk = false;
        } else {
            txtHora.setTextColor(ContextCompat.getColor(mContext, R.color.colorGris9));
            imgReloj.setImageResource(R.drawable.reloj_gris);
        }

        // Runs regardless of the earlier checks and shows its own dialog when it fails. It reads
        // calendarSeleccionado, which may still hold the screen's opening time if no date or time
        // was picked.
        if (!alarmaValida()) {
            muestraErrorDialog(getString(R.string.alarm_no_valid), getString(R.string.select_other_alarm));
            allOk = false;
        }

        return allOk;
    }

    //Alarma valida para la antelacion
    private boolean alarmaValida() {
        // The alarm is valid while its moment, the invitation time minus the chosen lead, is still
        // in the future. Example: an invitation at 18:00 with code 4, one hour, gives 17:00, which
        // is valid only if now is before 17:00. Code 0 always passes, and a code outside 0 to 8
        // returns false.
        DateTime invitacionDate = new DateTime(calendarSeleccionado.getTime());
        switch (activarAlarma) {
            case 0://nunca
                return true;
            case 1://5min
                return invitacionDate.minusMinutes(5).isAfterNow();
            case 2://15min
                return invitacionDate.minusMinutes(15).isAfterNow();
            case 3://30min
                return invitacionDate.minusMinutes(30).isAfterNow();
            case 4://1hora
                return invitacionDate.minusHours(1).isAfterNow();
            case 5://2hora
                return invitacionDate.minusHours(2).isAfterNow();
            case 6://1dia
                return invitacionDate.minusDays(1).isAfterNow();
            case 7://2dia
                return invitacionDate.minusDays(2).isAfterNow();
            case 8://1semana
                return invitacionDate.minusWeeks(1).isAfterNow();
        }
        return false;
    }

    //Metodo para muestrar los valores posibles en un alert a la hora de seleccionar la longevidad de la invitacion creada
    //_________________________________________________________________________________________________
    private void muestraDialogSeleccionarValidaPor() {
        // The tapped label is matched against string resources, not by position, so the array
        // entries must equal those strings. A label that matches none of them leaves the current
        // value unchanged.
        final CharSequence[] opcionesDialog = getResources().getStringArray(R.array.valid_counts);

        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setItems(opcionesDialog, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dia, int whichButton) {
                if (opcionesDialog[whichButton].equals(getString(R.string.unico_uso))) {
                    invitacionValidaPor = 1;
                    txtValidaPor.setText(getString(R.string.unico_uso));
                } else if (opcionesDialog[whichButton].equals(getString(R.string.dos_usos))) {
                    invitacionValidaPor = 2;
                    txtValidaPor.setText(getString(R.string.dos_usos));
                } else if (opcionesDialog[whichButton].equals(getString(R.string.tres_usos))) {
                    invitacionValidaPor = 3;
                    txtValidaPor.setText(getString(R.string.tres_usos));
                }
            }
        });
        alert.show();
    }

    //Metodo para muestrar los valores posibles en un alert a la hora de seleccionar el numero de veces que se va a repetir la invitacion creada
    private void muestraDialogSeleccionarRepetir() {
        // Same label matching as the previous dialog. Codes 0 to 5 run from never to yearly.
        final CharSequence[] opcionesDialog = getResources()
                .getStringArray(R.array.repeat_count);

        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setItems(opcionesDialog, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dia, int whichButton) {
                if (opcionesDialog[whichButton].equals(getString(R.string.nunca))) {
                    repetirInvitacion = 0;
                    txtRepetirInvitacion.setText(getString(R.string.nunca));
                } else if (opcionesDialog[whichButton].equals(getString(R.string.todos_los_dias))) {
                    repetirInvitacion = 1;
                    txtRepetirInvitacion.setText(getString(R.string.todos_los_dias));
                } else if (opcionesDialog[whichButton].equals(getString(R.string.todas_las_semanas))) {
                    repetirInvitacion = 2;
                    txtRepetirInvitacion.setText(getString(R.string.todas_las_semanas));
                } else if (opcionesDialog[whichButton].equals(getString(R.string.cada_dos_semanas))) {
                    repetirInvitacion = 3;
                    txtRepetirInvitacion.setText(getString(R.string.cada_dos_semanas));
                } else if (opcionesDialog[whichButton].equals(getString(R.string.todos_los_meses))) {
                    repetirInvitacion = 4;
                    txtRepetirInvitacion.setText(getString(R.string.todos_los_meses));
                } else if (opcionesDialog[whichButton].equals(getString(R.string.todos_los_anios))) {
                    repetirInvitacion = 5;
                    txtRepetirInvitacion.setText(getString(R.string.todos_los_anios));
                }

            }
        });
        alert.show();
    }

    //Metodo para muestrar los valores posibles en un alert a la hora de seleccionar con cuanta antelacion se activa la alarma
    private void muestraDialogSeleccionarActivarAlarma() {
        // Codes 0 to 8 follow the same order as the lead times that alarmaValida subtracts.
        final CharSequence[] opcionesDialog = getResources().getStringArray(R.array.activate_alarm);

        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setItems(opcionesDialog, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dia, int whichButton) {
                if (opcionesDialog[whichButton].equals(getString(R.string.nunca))) {
                    activarAlarma = 0;
                    txtActivarAlarma.setText(getString(R.string.nunca));
                } else if (opcionesDialog[whichButton].equals(getString(R.string.cinco_minutos_antes))) {
                    activarAlarma = 1;
                    txtActivarAlarma.setText(getString(R.string.cinco_minutos_antes));
                } else if (opcionesDialog[whichButton].equals(getString(R.string.quince_minutos_antes))) {
                    activarAlarma = 2;
                    txtActivarAlarma.setText(getString(R.string.quince_minutos_antes));
                } else if (opcionesDialog[whichButton].equals(getString(R.string.treinta_minutos_antes))) {
                    activarAlarma = 3;
                    txtActivarAlarma.setText(getString(R.string.treinta_minutos_antes));
                } else if (opcionesDialog[whichButton].equals(getString(R.string.una_hora_antes))) {
                    activarAlarma = 4;
                    txtActivarAlarma.setText(getString(R.string.una_hora_antes));
                } else if (opcionesDialog[whichButton].equals(getString(R.string.dos_horas_antes))) {
                    activarAlarma = 5;
                    txtActivarAlarma.setText(getString(R.string.dos_horas_antes));
                } else if (opcionesDialog[whichButton].equals(getString(R.string.un_dia_antes))) {
                    activarAlarma = 6;
                    txtActivarAlarma.setText(getString(R.string.un_dia_antes));
                } else if (opcionesDialog[whichButton].equals(getString(R.string.dos_dias_antes))) {
                    activarAlarma = 7;
                    txtActivarAlarma.setText(getString(R.string.dos_dias_antes));
                } else if (opcionesDialog[whichButton].equals(getString(R.string.una_semana_antes))) {
                    activarAlarma = 8;
                    txtActivarAlarma.setText(getString(R.string.una_semana_antes));
                }

            }
        });
        alert.show();
    }

    //Metodo para rellenar el contacto con los datos introducidos en la pantalla
    private void rellenaDatosContacto() {
        // Trimmed values are stored. An empty email field leaves any email the contact already
        // had, while name and phone are always replaced.
        contacto.setNombre(editNombre.getText().toString().trim());
        if (!editCorreo.getText().toString().trim().isEmpty()) {
            contacto.setEmail(editCorreo.getText().toString().trim());
        }
        contacto.setTelefono(editTelefono.getText().toString().trim());
    }

    //Metodo para rellenar los parametros del objeto invitacion que se usara para registrar la nueva invitacion
    private boolean rellenaDatosInvitacion(String contactoId) {
        // The form is copied into the invitation only if the combined date and time is later than
        // the moment of sending. Otherwise a date error dialog is shown and false stops the chain.
        Date fechaInvitacion = calendarSeleccionado.getTime();

        if (fechaInvitacion.after(new Date())) {
            invitacion.setFecha(fechaInvitacion);
            invitacion.setContactoId(contactoId);
            invitacion.setMensaje(editMensaje.getText().toString());
            // The checkbox and the notifications switch become plain true or false flags on the
            // invitation.
            if (checkPermisoAcompaniantes.isChecked()) {
                invitacion.setPermisoAcompaniantes(true);
            } else {
                invitacion.setPermisoAcompaniantes(false);
            }
            invitacion.setInvitacionValidaPor(invitacionValidaPor);
            invitacion.setRepetirInvitacion(repetirInvitacion);
            invitacion.setActivarAlarma(activarAlarma);
            if (switchActivarNotificaciones.isChecked()) {
                invitacion.setActivarNotificaciones(true);
            } else {
                invitacion.setActivarNotificaciones(false);
            }
            return true;
        } else {
            muestraErrorDialog(getStringResource(R.string.fecha_incorrecta),
                    getStringResource(R.string.selecciona_una_fecha_posterior));
            return false;
        }
    }

    //_________________________________________________________________________________________________
    //METODOS DE CONTROL DE LOS BOTONES
    //_________________________________________________________________________________________________
    //Volver atras
    @OnClick(R.id.NIA_relativelayout_back)
    public void onClickBack() {
        finish();
    }

    //Enviar invitacion
    @OnClick(R.id.NIA_textview_enviarinvitacion)
    public void onClickSendInvitation() {
        // Validation highlights the missing fields, and the network chain starts only when every
        // check passes.
        if (compruebaCampos()) {
            enviaInvitacion();
        }
    }

    //Seleccionar fecha
    @OnClick(R.id.NIA_textview_fecha)
    public void onClickDate() {
        // The chosen day comes back through asignaFecha, which also marks the date as selected.
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                asignaFecha(year, month, day);
            }
        });
        datePickerFragment.show(getFragmentManager(), "datePicker");
    }

    //Seleccionar hora
    @OnClick(R.id.NIA_textview_hora)
    public void onClickHour() {
        // The chosen time comes back through asignaHora, which also marks the time as selected.
        TimePickerFragment timePickerFragment = new TimePickerFragment();
        timePickerFragment.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                asignaHora(hour, minute);
            }
        });
        timePickerFragment.show(getFragmentManager(), "timePicker");
    }

    //Seleccionar foto de la invitacion
    @OnClick(R.id.NIA_imageview_seleccionarfoto)
    public void onClickSelectPhoto() {
        // Camera and gallery results are handled the same way. The path is kept for upload in
        // actualizaFoto and shown as the avatar and the blurred background, with placeholders
        // while loading. Cancelling leaves the current photo and fields unchanged.
        muestraDialogElegirFoto(new TakePictureListener() {
            @Override
            public void onTakenPictureFromCamera(String uriPath) {
                photoFilePath = uriPath;
                fotoCambiada = true;
                final File imgFile = new File(photoFilePath);
                Glide.with(mContext).load(imgFile).bitmapTransform(new CropCircleTransformation(mContext)).placeholder(R.drawable.seleccionar_foto).into(imgFoto);
                Glide.with(mContext).load(imgFile).placeholder(R.drawable.background_difuminado)
                        .bitmapTransform(new BlurTransformation(mContext, 25)).into(imgFotoFondo);
            }

            @Override
            public void onTakenPictureFromGallery(String uriPath) {
                photoFilePath = uriPath;
                fotoCambiada = true;
                final File imgFile = new File(photoFilePath);
                Glide.with(mContext).load(imgFile).bitmapTransform(new CropCircleTransformation(mContext)).placeholder(R.drawable.seleccionar_foto).into(imgFoto);
                Glide.with(mContext).load(imgFile).placeholder(R.drawable.background_difuminado)
                        .bitmapTransform(new BlurTransformation(mContext, 25)).into(imgFotoFondo);
            }

            @Override
            public void onCancelPicture() {

            }
        });
    }

    //Seleccionar el valor de 'valida por'
    @OnClick(R.id.NIA_relativelayout_intacionvalida)
    public void onClickValid() {
        muestraDialogSeleccionarValidaPor();
    }

    //Seleccionar activar alarma
    @OnClick(R.id.NIA_relativelayout_activaralarma)
    public void onClickActivateAlarm() {
        muestraDialogSeleccionarActivarAlarma();
    }

    //Seleccionar repetir invitacion
    @OnClick(R.id.NIA_relativelayout_repetirinvitacion)
    public void onClickRepeat() {
        muestraDialogSeleccionarRepetir();
    }

    /**
     * Writes a local record under the server id, marked as just selected and tagged with the
     * contacts request version from shared preferences. copyToRealmOrUpdate replaces a row with
     * the same primary key instead of failing.
     */
    private void crearContactoRealm(String contactoId, Contacto contacto) {
        SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(this);
        ContactoRealm contactoRealmoTemp = new ContactoRealm(contactoId, contacto.getNombre(), contacto.getTelefono(), contacto.getEmail(), contacto.getFotoUrl(),
                sharedPreferencesUtils.getContactsRequestVersion());
        contactoRealmoTemp.setLastTimeSelected(new Date());

        Realm mRealm = Realm.getDefaultInstance();
        mRealm.beginTransaction();
        mRealm.copyToRealmOrUpdate(contactoRealmoTemp);
        mRealm.commitTransaction();
        mRealm.close();
    }

        /**
         * Changes only an existing local record, and writes nothing if no row has this id. The
         * change happens inside a transaction because Realm objects can be modified only within
         * one.
         */
        private void actualizarRealmContactLastTimeSelected(String contactoId) {
        Realm mRealm = Realm.getDefaultInstance();
        ContactoRealm contactoRealm = mRealm.where(ContactoRealm.class).equalTo("id", contactoId).findFirst();
        if(contactoRealm!=null){
            mRealm.beginTransaction();
            contactoRealm.setLastTimeSelected(new Date());
            mRealm.commitTransaction();
        }
        mRealm.close();
    }

    /**
     * Shows the share dialog only when the server response contains an invitation response.
     * Accepting formats its day, hour and link into the share text. Every branch ends in
     * finalizaPantalla, so the screen closes and broadcasts whether or not the user shares.
     */
    private void shareInvitation(final InvitationServer invitationServer) {
        if (invitationServer != null) {
            if (invitationServer.getInvitationResponse() != null) {
                showShareDialog(new EleccionDialog.OnMensajeEleccionActions() {
                    @Override
                    public void onAceptar() {
                        InvitationServer.InvitationResponse invitationResponse = invitationServer.getInvitationResponse();
                        String invitationContent = String.format(getString(R.string.share_title_invitation),
                                invitationResponse.getDateDay(), invitationResponse.getDateHour(), invitationResponse.getLink());
                        shareContent(invitationContent);
                        finalizaPantalla(contactoNombre);
                    }

                    @Override
                    public void onCancelar() {
                        finalizaPantalla(contactoNombre);
                    }
                });
            } else {
                finalizaPantalla(contactoNombre);
            }
        } else {
            finalizaPantalla(contactoNombre);
        }
    }

    /**
     * Shares using the invitation's own link together with the message, date and time shown on
     * screen. Unlike the other overload, it closes with finish alone, with no broadcast and no
     * RESULT_OK.
     */
    private void shareInvitation() {
        if (invitacion.getLink() != null) {
            if (!invitacion.getLink().isEmpty()) {
                showShareDialog(new EleccionDialog.OnMensajeEleccionActions() {
                    @Override
                    public void onAceptar() {
                        String invitationContent = String.format(getString(R.string.share_title_event), editMensaje.getText().toString(),
                                txtFecha.getText().toString(), txtHora.getText().toString(), invitacion.getLink());
                        shareContent(invitationContent);
                        finish();
                    }

                    @Override
                    public void onCancelar() {
                        finish();
                    }
                });
            } else {
                finish();
            }
        } else {
            finish();
        }
    }
}
