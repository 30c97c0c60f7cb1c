/*
 * Runs the screen that creates or edits an event. It loads the event, fills the form, checks the
 * input and hands the event to EventoManager to create, save, publish, share or delete it. The
 * Realm table of RelacionContactoEvento rows serves as the screen's working member list. It is
 * emptied on start, refilled from the event's contacts, re-read when the member picker returns,
 * and compared with the event's contacts to build the add and remove lists for a save. Startup
 * runs in this order: onCreate, clearContactRelations, reviewData, then initVars, setDataEvent and
 * eventChangesAction. The wasChanged flag, raised by every edit, decides whether Back asks to save
 * and whether Send saves before it publishes.
 */
package com.calvanix.activities;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvanix.MyApplication;
import com.calvanix.R;
import com.calvanix.adapters.MiembrosEventoNuevoAdapter;
import com.calvanix.dialogs.EleccionDialog;
import com.calvanix.dialogs.MensajeDialog;
import com.calvanix.managers.EventoManager;
import com.calvanix.managers.models.Contacto;
import com.calvanix.managers.models.ContactoRealm;
import com.calvanix.managers.models.Evento;
import com.calvanix.managers.models.RelacionContactoEvento;
import com.calvanix.utils.DateManager;
import com.calvanix.utils.DatePickerFragment;
import com.calvanix.utils.PopupList.PopupList;
import com.calvanix.utils.PopupList.PopupListElement;
import com.calvanix.utils.TimePickerFragment;
import com.calvanix.utils.Utils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public class NuevoEventoActivity extends MyActivity {

    @BindView(R.id.edt_mensaje)             EditText edtMensaje;
    @BindView(R.id.edt_nombre_evento)       EditText edtNombreEvento;

    @BindView(R.id.txt_fecha)               TextView txtFecha;
    @BindView(R.id.txt_hora)                TextView txtHora;
    @BindView(R.id.img_calendario)          ImageView imgCalendario;
    @BindView(R.id.img_reloj)               ImageView imgReloj;

    @BindView(R.id.chk_permiso_acompanantes) CheckBox chkPermisoAcompanantes;

    @BindView(R.id.swtc_activar_notificaciones)   Switch swtcActivarNotificaciones;

    @BindView(R.id.txt_cantidad)            TextView txtCantidad;
    @BindView(R.id.txt_valido_por)          TextView txtValidoPor;

    @BindView(R.id.img_event_type)          ImageView imgEventType;
    @BindView(R.id.txt_tipo_evento)         TextView txtTipoEvento;
    @BindView(R.id.tipo_evento)             View btnTipoEvento;

    @BindView(R.id.txt_alarma)              TextView txtAlarma;

    @BindView(R.id.txt_repetir)             TextView txtRepetir;

    @BindView(R.id.ANE_linearlayout_botones)    LinearLayout llBotones;
    @BindView(R.id.container_miembros_cargando) LinearLayout llCargando;

    @BindView(R.id.container_miembros_vacio)    View containerMiembrosVacio;
    @BindView(R.id.container_miembros_lleno)    View containerMiembrosLleno;

    /**
     * The event being edited. It stays null until reviewData or getEventoFromParse assigns it, so
     * every handler that reads it depends on startup having finished.
     */
    private Evento myEvent;
    private EventoManager eventoManager;
    /**
     * Live results over every RelacionContactoEvento row in Realm, not only rows for this event.
     * initMiembros assigns it, and compruebaCampos and checkContactsSave read it, so it must be
     * set before Send is checked.
     */
    private RealmResults<RelacionContactoEvento> relaciones;

    private Realm realm;

    /**
     * Starts at the current moment. The date picker and the time picker each overwrite only their
     * own fields, so picking just a date keeps the current hour and minute until a time is picked.
     */
    private Calendar calendarSeleccionado;

    private PopupList<Integer> tipoEventoPopup;

    /**
     * Hold the chosen day as "yyyy-MM-dd" and the hour as "HH:mm". setTxtFecha and setTxtHora
     * write them, and compruebaCampos joins them to parse the start moment. Both stay null until a
     * date or an hour is set.
     */
    private String dateString;
    private String hourString;

    /**
     * repetirInvitacion, invitacionValidaPor and activarAlarma are keys into the matching label
     * arrays below. tipoEvento is the 0-based type position, and -1 means no type has been chosen
     * yet.
     */
    private int repetirInvitacion;
    private int invitacionValidaPor = 1;
    private int tipoEvento = -1;
    private String tipoEventoString = "";
    private boolean fechaSeleccionada = false;
    private boolean horaSeleccionada = false;
    /**
     * Set when the member picker is launched, so that onResume re-reads the members only on the
     * return from that picker and not on every resume.
     */
    private boolean fueABuscarMiembros = false;
    private int activarAlarma;
    /**
     * Each array maps a stored key to its on-screen label. onCreate fills them before reviewData
     * runs, because setDataEvent and the set... methods look labels up in them.
     */
    private SparseArray<String> validoPor = new SparseArray<>();
    private SparseArray<String> tiposEvento = new SparseArray<>();
    private SparseArray<String> repetirInvitacionArray = new SparseArray<>();
    private SparseArray<String> activarAlarmaArray = new SparseArray<>();

    /**
     * Raised by text edits, pickers, dialogs, the switch, the checkbox and opening the member
     * picker. A successful save, create or delete clears it again.
     */
    private boolean wasChanged = false;

    /**
     * The creation time in milliseconds, as text. It is passed as eventoId to the member picker
     * while the event has no objectId yet.
     */
    private String tempIdEvent = System.currentTimeMillis() + "";
    /**
     * Async Realm results holding the full ContactoRealm rows for the current relations. They feed
     * the recycler adapter, the contact-data check and the lists sent to the manager.
     */
    private RealmResults<ContactoRealm> miembros;

    /**
     * contactsToAdd, contactsToAddComplete and contactsToRemove are filled by checkContactsSave
     * and passed to guardarEvento. contactsToSave is filled in compruebaCampos and passed to
     * crearEvent.
     */
    List<String> contactsToAdd = new ArrayList<>();
    List<ContactoRealm> contactsToAddComplete = new ArrayList<>();
    List<ContactoRealm> contactsToSave = new ArrayList<>();
    List<String> contactsToRemove = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setStatusBarColor(this, R.color.colorAzul3);
        setContentView(R.layout.activity_nuevo_evento);
        ButterKnife.bind(this);

        // The loading panel shows and the buttons hide until the relation table has been cleared
        // and reviewData has set up myEvent.
        llCargando.setVisibility(View.VISIBLE);
        llBotones.setVisibility(View.GONE);

        calendarSeleccionado = Calendar.getInstance();

        // The label arrays and the type popup must exist before reviewData, because setDataEvent
        // reads them when it fills the form.
        initTipoEventoSelector();
        initValidoPor();
        initRepetirArray();
        initActivarAlarmaArray();

        // Empties the relation table first, so rows left by an earlier use of this screen are not
        // counted as members of this event.
        clearContactRelations(new NuevoEventoRealMCallback() {
            @Override
            public void onRealmBorrado() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs only after the clear, so initVars writes the event's contacts into
                        // an empty table.
                        reviewData();
                        llCargando.setVisibility(View.GONE);
                        llBotones.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the return from irASeleccionarMiembros re-reads the table. Passing true also
        // recomputes which contacts were added or removed for a later save.
        if (fueABuscarMiembros) {
            fueABuscarMiembros = false;
            initMiembros(true);
        }
    }

    @Override
    public void onBackPressed() {
        // With unsaved edits, Back opens the delete-or-save choice instead of closing the screen.
        if (wasChanged) {
            saveChanges();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The change listeners are detached before the Realm is closed, so no listener fires on
        // results from a closed instance.
        if (miembros != null) {
            miembros.removeChangeListeners();
        }
        try {
            if (realm != null) {
                realm.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    @OnClick(R.id.tipo_evento)
    public void onClickEventType() {
        tipoEventoPopup.show();
    }

    @OnClick({R.id.swtc_activar_notificaciones, R.id.chk_permiso_acompanantes})
    public void onClickCheck() {
        // Both widgets only mark the form as changed. Their checked state is read later, in
        // setEventCampos.
        wasChanged = true;
    }

    @OnClick(R.id.container_miembros_vacio)
    public void onClickContainerMemberEmpty() {
        irASeleccionarMiembros();
    }

    @OnClick(R.id.container_valida_por)
    public void onClickValid() {
        muestraDialogSeleccionarValidaPor();
    }

    @OnClick(R.id.icon_delete)
    public void onClickDelete() {
        deleteEvent();
    }

    @OnClick(R.id.container_repetir)
    public void onClickRepeat() {
        muestraDialogSeleccionarRepetir();
    }

    @OnClick(R.id.container_activar_alarma)
    public void onClickActivateAlarm() {
        muestraDialogSeleccionarActivarAlarma();
    }

    @OnClick(R.id.container_seleccionar_fecha)
    public void onClickSelectDate() {
        DatePickerFragment newFragment = new DatePickerFragment();
        newFragment.setOnDateSetListener(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                wasChanged = true;
                asignaFecha(year, month, day);
            }
        });
        newFragment.show(getFragmentManager(), "datePicker");
    }

    @OnClick(R.id.container_seleccionar_hora)
    public void onClickSelectHour() {
        TimePickerFragment newFragment = new TimePickerFragment();
        newFragment.setOnTimeSetListener(new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                wasChanged = true;
                asignaHora(hourOfDay, minute);
            }
        });
        newFragment.show(getFragmentManager(), "timePicker");
    }

    @OnClick(R.id.btn_enviar)
    public void onClickSend() {
        // With the member checks on, the event must have at least three members, each with a name
        // and a phone. If a check fails, nothing is sent.
        if (compruebaCampos(true)) {
            muestraLoadingView();
            boolean creaEvento = true;

            // An event that already has an objectId is on the server and is either saved first or
            // published directly. An event without one is created first.
            if (myEvent.getObjectId() != null && !myEvent.getObjectId().isEmpty()) {
                creaEvento = false;

                // Pending edits are saved first. On success, wasChanged is cleared and onClickSend
                // runs again, and this time it takes the publish branch.
                if (wasChanged) {
                    guardarEvento(new EventoManager.OnEventoManagerGuardadoActions() {

                        @Override
                        public void onEventoGuardadoSuccess() {
                            wasChanged = false;
                            onClickSend();
                        }

                        @Override
                        public void onEventoGuardadoError(Exception ex) {
                            ocultaLoadingView();
                            if (ex.getMessage() != null) {
                                // The manager's error text is compared literally. Only that exact
                                // message gets the contact-data hint, and any other message, or
                                // none, gets the generic error.
                                if (ex.getMessage().equals("Asegurate que todos los contactos posean un email y que sea correcto.")) {
                                    showMessageDialog(R.string.sure_set_contact_data);
                                } else {
                                    showMessageDialog(R.string.error_inesperado_intente_mas_tarde);
                                }
                            } else {
                                showMessageDialog(R.string.error_inesperado_intente_mas_tarde);
                            }
                        }
                    });
                } else {
                    // Publishing happens only when nothing is pending. On success, shareEvent
                    // shows the share dialog and closes the screen.
                    enviarEvent(new EventoManager.OnEventoManagerEnviarActions() {

                        @Override
                        public void onEventoEnviarSuccess() {
                            shareEvent();
                        }

                        @Override
                        public void onEventoEnviarError(Exception ex) {
                            ocultaLoadingView();
                            if (ex.getMessage() != null) {
                                if (ex.getMessage().equals("Asegurate que todos los contactos posean un email y que sea correcto.")) {
                                    showMessageDialog(R.string.sure_set_contact_data);
                                } else {
                                    showMessageDialog(R.string.error_inesperado_intente_mas_tarde);
                                }
                            } else {
                                showMessageDialog(R.string.error_inesperado_intente_mas_tarde);
                            }
                        }
                    });
                }
            }
            // Runs only for an event without an objectId. After a successful create, onClickSend
            // re-enters with the new id set and follows the publish path.
            if (creaEvento) {
                crearEvent(new EventoManager.OnEventoManagerCrearActions() {
                    @Override
                    public void onEventoCrearSuccess(final String objectIdEvento) {
                        // The new objectId has to be stored before the relation rows below are
                        // written with it and before the recursive onClickSend runs.
                        myEvent.setObjectId(objectIdEvento);
                        muestraLoadingView();
                        // Reads back the contacts the server now holds for the new event, newest
                        // update first, so that the local member list matches the server.
                        ParseQuery<Contacto> parseQuery = myEvent.<Contacto>getRelation("contacts").getQuery();
                        parseQuery.orderByDescending("updatedAt");
                        parseQuery.findInBackground(new FindCallback<Contacto>() {
                            @Override
                            public void done(List<Contacto> o, ParseException e) {
                                // If the query fails, myEvent keeps the contacts setEventCampos
                                // put on it, and those are written to the table instead.
                                if (e == null) {
                                    myEvent.setContactos(o);
                                }
                                // Rebuilds the relation table from scratch under the new event id,
                                // replacing rows keyed by tempIdEvent.
                                clearContactRelations(new NuevoEventoRealMCallback() {
                                    @Override
                                    public void onRealmBorrado() {
                                        if (myEvent.getContactos() != null) {
                                            for (int i = 0; i < myEvent.getContactos().size(); i++) {
                                                // Each contact is written in its own transaction.
                                                // copyToRealmOrUpdate turns a repeated row into an
                                                // update rather than a second row.
                                                realm.beginTransaction();
                                                realm.copyToRealmOrUpdate(new RelacionContactoEvento(myEvent.getContactos().get(i).getObjectId(), myEvent.getObjectId()));
                                                realm.commitTransaction();
                                            }
                                        }

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The table now matches myEvent's contacts, so the
                                                // add and remove lists come out empty. wasChanged is
                                                // cleared, so the next pass publishes without saving
                                                // again.
                                                initMiembros(true);
                                                wasChanged = false;
                                                onClickSend();
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onEventoCrearError(Exception ex) {
                        ocultaLoadingView();
                        showMessageDialog(R.string.error_inesperado_intente_mas_tarde);
                    }
                });
            }
        }
    }

    @OnClick(R.id.btn_guardar)
    public void onClickSave() {
        // Passing false skips the member checks, so an event can be saved with fewer than three
        // members. Both branches end in shareEvent.
        if (compruebaCampos(false)) {
            muestraLoadingView();
            boolean creaEvento = true;

            if (myEvent.getObjectId() != null && !myEvent.getObjectId().isEmpty()) {
                creaEvento = false;
                guardarEvento(new EventoManager.OnEventoManagerGuardadoActions() {
                    @Override
                    public void onEventoGuardadoSuccess() {
                        shareEvent();
                    }

                    @Override
                    public void onEventoGuardadoError(Exception ex) {
                        ocultaLoadingView();
                        showMessageDialog(R.string.error_inesperado_intente_mas_tarde);
                    }
                });
            }
            if (creaEvento) {
                crearEvent(new EventoManager.OnEventoManagerCrearActions() {
                    @Override
                    public void onEventoCrearSuccess(String objectIdEvento) {
                        shareEvent();
                    }

                    @Override
                    public void onEventoCrearError(Exception ex) {
                        ocultaLoadingView();
                        showMessageDialog(R.string.error_inesperado_intente_mas_tarde);
                    }
                });
            }
        }
    }

    @OnClick(R.id.btn_back)
    public void onClickBack() {
        onBackPressed();
    }

    /**
     * Without an "eventoId" extra the screen starts a blank event. With one, it looks the event up
     * among the owner's loaded events.
     */
    private void reviewData() {
        eventoManager = new EventoManager(this);
        String eventoId = getIntent().getStringExtra("eventoId");
        if (eventoId == null) {
            myEvent = new Evento();
            initVars();
            setDataEvent();
            // The text watchers are added after setDataEvent fills the fields, so loading the
            // event does not raise wasChanged.
            eventChangesAction();
        } else {
            getEventoFromParse(eventoId);
        }
    }

    private void eventChangesAction() {
        edtMensaje.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                wasChanged = true;
            }
        });
        edtNombreEvento.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                wasChanged = true;
            }
        });
    }

    private void initVars() {
        // The field instance is replaced on each pass of the loop below and closed in its finally
        // block, so each contact's row is written through its own instance.
        realm = Realm.getDefaultInstance();

        // Writes one relation row per contact, keyed by contact id and the event's objectId. For a
        // new event, getContactos() is null and nothing is written.
        if (myEvent.getContactos() != null) {
            for (int i = 0; i < myEvent.getContactos().size(); i++) {
                try {
                    realm = Realm.getDefaultInstance();
                    final int finalI = i;
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.copyToRealmOrUpdate(new RelacionContactoEvento(myEvent.getContactos().get(finalI).getObjectId(), myEvent.getObjectId()));
                        }
                    });
                } finally {
                    if (realm != null) {
                        realm.close();
                    }
                }
            }
        }

        // Passing false skips the add and remove calculation, because the table has just been
        // copied from the event and no difference can exist yet.
        initMiembros(false);
    }

    private void setDataEvent() {
        // Maps the stored type string to a 0-based position. For example, "roast" gives 3, which
        // shows the label under key 4 in tiposEvento. A string not in the switch keeps type 0.
        if (myEvent.getTypeString() != null) {
            int type = 0;
            switch (myEvent.getTypeString()) {
                case "birthday":
                    type = 0;
                    break;
                case "marriage":
                    type = 1;
                    break;
                case "baptism":
                    type = 2;
                    break;
                case "roast":
                    type = 3;
                    break;
                case "poolParty":
                    type = 4;
                    break;
                case "other":
                    type = 5;
                    break;
            }
            setTipoEvento(type);
        }

        if (myEvent.getName() != null) {
            edtNombreEvento.setText(myEvent.getName());
        }
        if (myEvent.getMensaje() != null) {
            edtMensaje.setText(myEvent.getMensaje());
        }

        // The date and the hour are flagged as chosen only when the event says they were set, so a
        // stored date alone does not satisfy the checks in compruebaCampos.
        if (myEvent.getFecha() != null) {
            calendarSeleccionado.setTime(myEvent.getFecha());

            if (myEvent.isDateAdded()) {
                fechaSeleccionada = true;
                setTxtFecha();
            }
            if (myEvent.isHourAdded()) {
                horaSeleccionada = true;
                setTxtHora();
            }
        }

        chkPermisoAcompanantes.setChecked(myEvent.getPermisoAcompaniantes());

        // An event without usableTimes (0) keeps the single-use default.
        setValidoPor(myEvent.getInvitacionValidaPor() > 0 ? myEvent.getInvitacionValidaPor() : invitacionValidaPor);
        // The repeat and alarm keys are shown as stored. A key with no label in the arrays makes
        // SparseArray.get return null, which leaves the text empty.
        setRepetirInvitacion(myEvent.getRepetirInvitacion());
        setActivarAlarma(myEvent.getActivarAlarma());
        swtcActivarNotificaciones.setChecked(myEvent.getActivarNotificaciones());
    }

    private void getEventoFromParse(final String eventoId) {
        // Looks only in the owner's event list already held by MyApplication. If no id matches,
        // myEvent stays null and the else branch starts a blank event.
        for (Evento evento : MyApplication.getMyApplication().propietario.getEventos()) {
            if (evento.getObjectId().equals(eventoId)) {
                myEvent = evento;
                break;
            }
        }

        if (myEvent != null) {
            muestraLoadingView();
            ParseQuery<Contacto> parseQueryInner = myEvent.<Contacto>getRelation("contacts").getQuery();
            parseQueryInner.orderByDescending("updatedAt");
            // Loads the event's contacts, newest update first. On error, the contacts already on
            // the event are kept, and setup continues either way.
            parseQueryInner.findInBackground(new FindCallback<Contacto>() {
                @Override
                public void done(List<Contacto> o, ParseException e) {
                    if (e == null) {
                        myEvent.setContactos(o);
                    }
                    // Setup is the same as for a new event, but only after the contacts arrive, so
                    // initVars can copy them into the table.
                    ocultaLoadingView();
                    initVars();
                    setDataEvent();
                    eventChangesAction();
                }
            });
        } else {
            myEvent = new Evento();
            initVars();
            setDataEvent();
            eventChangesAction();
        }
    }

    private void initMiembros(boolean compruebaIncluidos) {
        // Reads every row in the relation table. Empty shows the placeholder that opens the
        // picker, and non-empty shows the count and the member list.
        relaciones = realm.where(RelacionContactoEvento.class).findAll();
        if (relaciones.isEmpty()) {
            containerMiembrosVacio.setVisibility(View.VISIBLE);
            containerMiembrosLleno.setVisibility(View.GONE);
        } else {
            if (compruebaIncluidos) {
                checkContactsSave();
            }

            containerMiembrosLleno.setVisibility(View.VISIBLE);
            containerMiembrosVacio.setVisibility(View.GONE);
            // The count is shown in parentheses, so five relations display "(5)".
            txtCantidad.setText("("+ relaciones.size()+")");
            initMiembrosRecycler(relaciones);
        }
    }

    /**
     * Compares the relation table with myEvent's contacts. For example, with event contacts {a, b}
     * and rows {b, c}, contactsToAdd is [c] and contactsToRemove is [a]. The lists are cleared
     * first, so each call starts fresh.
     */
    private void checkContactsSave() {
        contactsToAdd.clear();
        contactsToRemove.clear();
        contactsToAddComplete.clear();

        // A new event, or one without loaded contacts, has nothing to compare against, so all
        // three lists stay empty.
        if (myEvent.getObjectId() == null || myEvent.getContactos() == null) {
            return;
        }

        // First pass: a row whose contact id is not among the event's contacts marks a contact to
        // add.
        for (RelacionContactoEvento idRelacion : relaciones) {
            boolean hasContact = false;
            for (Contacto contactoAnterior : myEvent.getContactos()) {
                if (idRelacion.getContactoId().equals(contactoAnterior.getObjectId())) {
                    hasContact = true;
                }
            }

            if (!hasContact) {
                String contactoId = idRelacion.getContactoId();
                // The full contact is added only when Realm holds it, but its id is always added,
                // so contactsToAdd can be longer than contactsToAddComplete.
                ContactoRealm contactoComplete = realm.where(ContactoRealm.class).equalTo("id", contactoId).findFirst();
                if (contactoComplete != null) {
                    contactsToAddComplete.add(contactoComplete);
                }
                contactsToAdd.add(contactoId);
            }
        }

        // Second pass: an event contact with no matching row marks a contact to remove. A contact
        // with a null objectId never matches, so it is always listed for removal.
        for (Contacto contactoAnterior : myEvent.getContactos()) {
            boolean sigueIncluido = false;
            for (RelacionContactoEvento idRelacion : relaciones) {
                if (contactoAnterior.getObjectId() != null && contactoAnterior.getObjectId().equals(idRelacion.getContactoId())) {
                    sigueIncluido = true;
                    break;
                }
            }

            if (!sigueIncluido) {
                contactsToRemove.add(contactoAnterior.getObjectId());
            }
        }
    }

    private void initMiembrosRecycler(RealmResults<RelacionContactoEvento> relaciones) {
        // Builds a new adapter and layout manager on each call, so the list shows only the current
        // results.
        RecyclerView rvMiembros = (RecyclerView) findViewById(R.id.recycler_miembros);
        final MiembrosEventoNuevoAdapter adapter = new MiembrosEventoNuevoAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvMiembros.setLayoutManager(linearLayoutManager);
        rvMiembros.setAdapter(adapter);

        int condicionesAgregadas = 1;

        // The query ORs one id condition per relation, so it returns the ContactoRealm rows of
        // exactly the related contacts.
        RealmQuery query = realm.where(ContactoRealm.class);
        int queryListSize= relaciones.size();

        // Une con "or" una condición por cada contacto relacionado
        for (RelacionContactoEvento relacionContactoEvento : relaciones) {
            query.equalTo("id", relacionContactoEvento.getContactoId());

            // The or() goes between conditions, never after the last one. With 3 relations,
            // condicionesAgregadas runs 1→2→3 and or() is added twice, giving id=a OR id=b OR id=c.
            // initMiembros calls this only with a non-empty list, so the query always has at least
            // one condition.
            if (condicionesAgregadas < queryListSize) {
                condicionesAgregadas++;
                query.or();

            }
        }

        // Detaches the listener from the previous results, so an older adapter stops receiving
        // updates.
        if (miembros != null) {
            miembros.removeChangeListeners();
        }
        // The results load in the background. The listener passes each loaded or changed result
        // set to the adapter.
        miembros = query.findAllAsync();
        miembros.addChangeListener(new RealmChangeListener<RealmResults<ContactoRealm>>() {
            @Override
            public void onChange(RealmResults<ContactoRealm> element) {
                adapter.setData(element);
            }
        });
    }

    private void initTipoEventoSelector() {
        // Labels are stored under keys 1 to 6, while positions elsewhere are 0-based, so
        // setTipoEvento looks up pos + 1.
        tiposEvento.put(1, getString(R.string.birthday));
        tiposEvento.put(2, getString(R.string.marriage));
        tiposEvento.put(3, getString(R.string.bautismo));
        tiposEvento.put(4, getString(R.string.barbacoa));
        tiposEvento.put(5, getString(R.string.piscinada));
        tiposEvento.put(6, getString(R.string.otros));

        ArrayList<PopupListElement<Integer>> data = new ArrayList<>();

        data.add(new PopupListElement<>(tiposEvento.get(1), 1));
        data.add(new PopupListElement<>(tiposEvento.get(2), 2));
        data.add(new PopupListElement<>(tiposEvento.get(3), 3));
        data.add(new PopupListElement<>(tiposEvento.get(4), 4));
        data.add(new PopupListElement<>(tiposEvento.get(5), 5));
        data.add(new PopupListElement<>(tiposEvento.get(6), 6));

        tipoEventoPopup = new PopupList<>(this, btnTipoEvento, data);
        tipoEventoPopup.setOnPopupSelectListActions(new PopupList.OnPopupListSelectActions<Integer>() {
            @Override
            public void onPopupItemClick(int pos, String selectText, Integer elementId) {
                wasChanged = true;
                // The popup position is passed on, not the element id, which is always one higher.
                setTipoEvento(pos);
            }
        });
    }

    /**
     * pos is 0-based. For example, pos 2 shows the label under key 3, takes typeStrings[2] as the
     * type string and picks its icon, and tipoEvento becomes 2.
     */
    private void setTipoEvento(int pos) {
        String[] typeStrings = getResources().getStringArray(R.array.type_events);
        txtTipoEvento.setText(tiposEvento.get(pos + 1));
        tipoEventoString = typeStrings[pos];
        imgEventType.setImageResource(Utils.getIconTypeEvent(tipoEventoString));
        tipoEvento = pos;
    }

    public void irASeleccionarMiembros() {
        Intent intent = new Intent(this, MultiplesContactosSeleccionActivity.class);

        // A saved event sends its objectId. A new one sends tempIdEvent, so the picker gets an id
        // either way.
        if (myEvent.getObjectId() != null) {
            intent.putExtra("eventoId", myEvent.getObjectId());
        } else {
            intent.putExtra("eventoId", tempIdEvent);
        }
        startActivity(intent);
        // Opening the picker counts as a change even if no contact is chosen. fueABuscarMiembros
        // makes onResume reload the members.
        wasChanged = true;
        fueABuscarMiembros = true;
    }

    private void initValidoPor() {
        // The key is the number of uses the invitation is valid for, from 1 to 3.
        validoPor.put(1, getResources().getString(R.string.unico_uso));
        validoPor.put(2, getResources().getString(R.string.dos_usos));
        validoPor.put(3, getResources().getString(R.string.tres_usos));
    }

    private void muestraDialogSeleccionarValidaPor() {
        // The choice is identified by comparing the clicked label's text with the string
        // resources, not by its index. A label matching none of them only raises wasChanged.
        final CharSequence[] opcionesDialog = getResources().getStringArray(R.array.valid_counts);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(opcionesDialog, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                wasChanged = true;
                if (opcionesDialog[which].equals(getString(R.string.unico_uso))) {
                    invitacionValidaPor = 1;
                    txtValidoPor.setText(getString(R.string.unico_uso));
                }else if (opcionesDialog[which].equals(getString(R.string.dos_usos))) {
                    invitacionValidaPor = 2;
                    txtValidoPor.setText(getString(R.string.dos_usos));
                }else if (opcionesDialog[which].equals(getString(R.string.tres_usos))) {
                    invitacionValidaPor = 3;
                    txtValidoPor.setText(getString(R.string.tres_usos));
                }
            }
        });
        builder.show();
    }

    private void setValidoPor(int validoPor) {
        // A key outside 1 to 3 has no label, so the text stays empty while the number is still
        // stored.
        invitacionValidaPor = validoPor;
        txtValidoPor.setText(this.validoPor.get(validoPor));
    }

    private void initRepetirArray() {
        // Keys 0 to 5 run from never to yearly. Each is stored as repetirInvitacion and sent
        // through setEventCampos.
        repetirInvitacionArray.put(0, getResources().getString(R.string.nunca));
        repetirInvitacionArray.put(1, getResources().getString(R.string.todos_los_dias));
        repetirInvitacionArray.put(2, getResources().getString(R.string.todas_las_semanas));
        repetirInvitacionArray.put(3, getResources().getString(R.string.cada_dos_semanas));
        repetirInvitacionArray.put(4, getResources().getString(R.string.todos_los_meses));
        repetirInvitacionArray.put(5, getResources().getString(R.string.todos_los_anios));
    }

    private void muestraDialogSeleccionarRepetir() {
        // The repeat choice is matched by label text, the same way as the validity dialog.
        final CharSequence[] opcionesDialog = getResources().getStringArray(R.array.repeat_count);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(opcionesDialog, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                wasChanged = true;
                if (opcionesDialog[which].equals(getString(R.string.nunca))) {
                    repetirInvitacion = 0;
                    txtRepetir.setText(getString(R.string.nunca));
                }else if (opcionesDialog[which].equals(getString(R.string.todos_los_dias))) {
                    repetirInvitacion = 1;
                    txtRepetir.setText(getString(R.string.todos_los_dias));
                }else if (opcionesDialog[which].equals(getString(R.string.todas_las_semanas))) {
                    repetirInvitacion = 2;
                    txtRepetir.setText(getString(R.string.todas_las_semanas));
                }else if (opcionesDialog[which].equals(getString(R.string.cada_dos_semanas))) {
                    repetirInvitacion = 3;
                    txtRepetir.setText(getString(R.string.cada_dos_semanas));
                }else if (opcionesDialog[which].equals(getString(R.string.todos_los_meses))) {
                    repetirInvitacion = 4;
                    txtRepetir.setText(getString(R.string.todos_los_meses));
                }else if (opcionesDialog[which].equals(getString(R.string.todos_los_anios))) {
                    repetirInvitacion = 5;
                    txtRepetir.setText(getString(R.string.todos_los_anios));
                }
            }
        });
        builder.show();
    }

    private void setRepetirInvitacion(int repetir) {
        repetirInvitacion = repetir;
        txtRepetir.setText(repetirInvitacionArray.get(repetir));
    }

    private void initActivarAlarmaArray() {
        // Keys 0 to 8 run from no alarm to one week before. They match the cases in alarmaValida
        // one for one.
        activarAlarmaArray.put(0, getResources().getString(R.string.nunca));
        activarAlarmaArray.put(1, getResources().getString(R.string.cinco_minutos_antes));
        activarAlarmaArray.put(2, getResources().getString(R.string.quince_minutos_antes));
        activarAlarmaArray.put(3, getResources().getString(R.string.treinta_minutos_antes));
        activarAlarmaArray.put(4, getResources().getString(R.string.una_hora_antes));
        activarAlarmaArray.put(5, getResources().getString(R.string.dos_horas_antes));
        activarAlarmaArray.put(6, getResources().getString(R.string.un_dia_antes));
        activarAlarmaArray.put(7, getResources().getString(R.string.dos_dias_antes));
        activarAlarmaArray.put(8, getResources().getString(R.string.una_semana_antes));
    }

    private void muestraDialogSeleccionarActivarAlarma() {
        // The alarm choice is matched by label text. The key chosen is checked against the start
        // time in alarmaValida when the event is validated.
        final CharSequence[] opcionesDialog = getResources().getStringArray(R.array.activate_alarm);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(opcionesDialog, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                wasChanged = true;
                if (opcionesDialog[which].equals(getString(R.string.nunca))) {
                    activarAlarma = 0;
                    txtAlarma.setText(getString(R.string.nunca));
                }else if (opcionesDialog[which].equals(getString(R.string.cinco_minutos_antes))) {
                    activarAlarma = 1;
                    txtAlarma.setText(getString(R.string.cinco_minutos_antes));
                }else if (opcionesDialog[which].equals(getString(R.string.quince_minutos_antes))) {
                    activarAlarma = 2;
                    txtAlarma.setText(getString(R.string.quince_minutos_antes));
                }else if (opcionesDialog[which].equals(getString(R.string.treinta_minutos_antes))) {
                    activarAlarma = 3;
                    txtAlarma.setText(getString(R.string.treinta_minutos_antes));
                }else if (opcionesDialog[which].equals(getString(R.string.una_hora_antes))) {
                    activarAlarma = 4;
                    txtAlarma.setText(getString(R.string.una_hora_antes));
                }else if (opcionesDialog[which].equals(getString(R.string.dos_horas_antes))) {
                    activarAlarma = 5;
                    txtAlarma.setText(getString(R.string.dos_horas_antes));
                }else if (opcionesDialog[which].equals(getString(R.string.un_dia_antes))) {
                    activarAlarma = 6;
                    txtAlarma.setText(getString(R.string.un_dia_antes));
                }else if (opcionesDialog[which].equals(getString(R.string.dos_dias_antes))) {
                    activarAlarma = 7;
                    txtAlarma.setText(getString(R.string.dos_dias_antes));
                }else if (opcionesDialog[which].equals(getString(R.string.una_semana_antes))) {
                    activarAlarma = 8;
                    txtAlarma.setText(getString(R.string.una_semana_antes));
                }
            }
        });
        builder.show();
    }

    private void setActivarAlarma(int minutoAlarma) {
        activarAlarma = minutoAlarma;
        txtAlarma.setText(activarAlarmaArray.get(minutoAlarma));
    }

    private void asignaFecha(int year, int month, int day) {
        // Only the day, month and year change, so an hour picked earlier is kept.
        calendarSeleccionado.set(Calendar.DAY_OF_MONTH, day);
        calendarSeleccionado.set(Calendar.MONTH, month);
        calendarSeleccionado.set(Calendar.YEAR, year);

        fechaSeleccionada = true;
        setTxtFecha();
    }

    private void asignaHora(int hora, int minutos) {
        // Only the hour and minute change, so a date picked earlier is kept. Seconds stay as they
        // were when the calendar was created.
        calendarSeleccionado.set(Calendar.HOUR_OF_DAY, hora);
        calendarSeleccionado.set(Calendar.MINUTE, minutos);

        horaSeleccionada = true;
        setTxtHora();
    }

    private void setTxtHora() {
        // Formats the hour in 24-hour form, so 9:05 becomes "09:05". The grey tint replaces the
        // highlight compruebaCampos applies when no hour is set.
        SimpleDateFormat dateFormat2 = DateManager.getDateFormat("HH:mm");
        hourString = dateFormat2.format(calendarSeleccionado.getTime());
        txtHora.setText(hourString);
        imgReloj.setColorFilter(ContextCompat.getColor(this, R.color.colorGris9));
    }

    private void setTxtFecha() {
        // The display uses the long pattern, while dateString keeps the "yyyy-MM-dd" form that
        // compruebaCampos parses.
        SimpleDateFormat dateFormat1 = DateManager.getDateFormat("d 'de' MMMM 'de' yyyy");
        SimpleDateFormat dateFormat3 = DateManager.getDateFormat("yyyy-MM-dd");
        dateString = dateFormat3.format(calendarSeleccionado.getTime());
        txtFecha.setText(dateFormat1.format(calendarSeleccionado.getTime()));
        imgCalendario.setColorFilter(ContextCompat.getColor(this, R.color.colorGris9));
    }

    /**
     * The checks run in a fixed order, and the first failure shows its own message and returns
     * false. When every check passes, the form values are copied onto myEvent through
     * setEventCampos.
     */
    private boolean compruebaCampos(boolean checkMembers) {
        if (tipoEvento == -1) {
            showMessageDialog(getString(R.string.you_must_to_select_an_event_type));
            return false;
        }

        if (TextUtils.isEmpty(edtNombreEvento.getText().toString().trim())) {
            showMessageDialog(getString(R.string.you_must_to_select_an_event_name));
            return false;
        }

        // A missing date tints the date hint and the calendar icon. The dialog's accept action
        // does nothing further.
        if (!fechaSeleccionada) {
            int color = ContextCompat.getColor(this, R.color.colorCeleste);
            txtFecha.setHintTextColor(color);
            imgCalendario.setColorFilter(color);
            showMessageDialog(getString(R.string.you_must_to_select_an_start_date), new MensajeDialog.OnMensajeAceptarActions() {
                @Override
                public void onAceptar() {
                }
            });
            return false;
        }

        if (!horaSeleccionada) {
            int color = ContextCompat.getColor(this, R.color.colorCeleste);
            txtHora.setHintTextColor(color);
            imgReloj.setColorFilter(color);
            showMessageDialog(getString(R.string.you_must_to_select_an_start_hour), new MensajeDialog.OnMensajeAceptarActions() {
                @Override
                public void onAceptar() {
                }
            });
            return false;
        }

        // Parses the joined text, for example "…-05 09:05" with the date part from dateString. A
        // start that Utils.isHigherDate reports is rejected. If parsing throws, this check is
        // skipped and validation goes on.
        try {
            SimpleDateFormat simpleDateFormat = DateManager.getDateFormat("yyyy-MM-dd HH:mm");

            Date date = simpleDateFormat.parse(dateString + " " + hourString);
            if (Utils.isHigherDate(date)) {
                muestraErrorDialog(getString(R.string.fecha_incorrecta), getString(R.string.selecciona_una_fecha_posterior));
                return false;
            }
        } catch (Exception ex) {

        }

        // An alarm that would fire before now is rejected, even when the start itself is in the
        // future.
        if (!alarmaValida()) {
            muestraErrorDialog(getString(R.string.alarm_no_valid), getString(R.string.select_another_one_alarm));
            return false;
        }

        if (checkMembers) {
            if (relaciones.size() == 0) {
                muestraErrorDialog(getString(R.string.no_members_title),getString(R.string.no_members));
                return false;
            }

            // Fewer than three members are rejected. For example, two relation rows fail here with
            // a different message than zero rows.
            if (relaciones.size() <= 2) {
                muestraErrorDialog(getString(R.string.unsatisfied_contacts_title), getString(R.string.unsatisfied_contacts));
                return false;
            }

            for (RelacionContactoEvento relacion : relaciones) {
                String contactoId = relacion.getContactoId();
                // Looks up each member in the async results. A member not found there is skipped,
                // and one with an empty phone or name stops validation.
                ContactoRealm contactoRealm = miembros.where().equalTo("id",contactoId).findFirst();
                if (contactoRealm != null && (contactoRealm.getTelefono().isEmpty() || contactoRealm.getNombre().isEmpty())) {
                    showMessageDialog(R.string.sure_set_contact_data);
                    return false;
                }
            }
        }

        // Only when the event has no contacts yet, the current members are copied out of Realm for
        // crearEvent. This runs before setEventCampos sets the contacts.
        if (myEvent.getContactos() == null || myEvent.getContactos().size() == 0) {
            contactsToSave = realm.copyFromRealm(miembros);
        }

        // The outcome now depends on setEventCampos, which also writes every field onto myEvent.
        return setEventCampos();
    }

    private boolean setEventCampos() {
        // The date and hour flags and their texts are stored even when the name check below then
        // fails.
        myEvent.setSeteoFechaEvento(fechaSeleccionada);
        myEvent.setDateDay(dateString);
        myEvent.setSeteoHoraEvento(horaSeleccionada);
        myEvent.setDateHour(hourString);

        myEvent.setTypeString(tipoEventoString);

        String nombreEvento = edtNombreEvento.getText().toString().trim();
        // A blank name after trimming leaves the remaining fields unwritten and returns false with
        // a message.
        if (!nombreEvento.isEmpty()) {
            myEvent.setEventName(nombreEvento);

            String mensaje = edtMensaje.getText().toString().trim();
            myEvent.setMensaje(mensaje);

            myEvent.setFechaEvento(calendarSeleccionado.getTime());

            myEvent.setPermisoAcompaniantes(chkPermisoAcompanantes.isChecked());

            myEvent.setInvitacionValidaPor(invitacionValidaPor);
            myEvent.setRepetirInvitacion(repetirInvitacion);
            myEvent.setActivarAlarma(activarAlarma);
            myEvent.setActivarNotificaciones(swtcActivarNotificaciones.isChecked());

            // Copies the members out of Realm and converts each one to a Contacto, so the event's
            // contact list becomes the current member list.
            List<ContactoRealm> contactoRealmList = realm.copyFromRealm(miembros);
            ArrayList<Contacto> miembrosParseObjects = new ArrayList<>();
            for (ContactoRealm contactoRealm : contactoRealmList) {
                miembrosParseObjects.add(contactoRealm.toContacto());
            }
            myEvent.setContactos(miembrosParseObjects);
            return true;
        }

        showMessageDialog(getString(R.string.you_must_to_set_event_name));
        return false;
    }

    private boolean alarmaValida() {
        // The chosen start moment is compared with now after the alarm offset is subtracted. For
        // example, with a 10:00 start and key 2 (15 minutes), 09:45 must still be in the future.
        DateTime startValidTime = new DateTime(calendarSeleccionado.getTime());

        switch (activarAlarma) {
            case 0:
                return true;
            case 1:
                return startValidTime.minusMinutes(5).isAfterNow();
            case 2:
                return startValidTime.minusMinutes(15).isAfterNow();
            case 3:
                return startValidTime.minusMinutes(30).isAfterNow();
            case 4:
                return startValidTime.minusHours(1).isAfterNow();
            case 5:
                return startValidTime.minusHours(2).isAfterNow();
            case 6:
                return startValidTime.minusDays(1).isAfterNow();
            case 7:
                return startValidTime.minusDays(2).isAfterNow();
            case 8:
                return startValidTime.minusWeeks(1).isAfterNow();
        }

        // A key outside 0 to 8 fails validation.
        return false;
    }

    // Callbacks

    public interface NuevoEventoRealMCallback {
        /**
         * Called once clearContactRelations has deleted the rows, on the UI thread where that
         * method runs.
         */
        void onRealmBorrado();
    }

    /**
     * Posts the work to the UI thread and uses its own Realm instance, not the realm field. It
     * deletes every RelacionContactoEvento row, whichever event the row belongs to.
     */
    private void clearContactRelations(final NuevoEventoRealMCallback delegate) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Realm realm = Realm.getDefaultInstance();

                try {
                    // Elimina objetos de realM
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.delete(RelacionContactoEvento.class);
                        }
                    });
                } finally {
                    if (realm != null) {
                        try {
                            realm.close();
                        }catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // Runs in the finally block, so the callback fires even if the delete
                        // throws. Callers rely on it to hide the loading panel and continue.
                        delegate.onRealmBorrado();
                    }
                }
            }
        });
    }

    // Save methods

    private void saveChanges() {
        // The accept button discards the event through deleteEvent, and the cancel button saves it
        // through onClickSave.
        showElectionDialog(getString(R.string.data_no_saved_leave_from_create_event), getString(R.string.eliminar_lowercase), getString(R.string.guardar_lowercase), new EleccionDialog.OnMensajeEleccionActions() {
            @Override
            public void onAceptar() {
                deleteEvent();
            }

            @Override
            public void onCancelar() {
                onClickSave();
            }
        });
    }

    // Eliminar

    private void deleteEvent() {
        // An event with an objectId is deleted on the server before the screen closes. An unsaved
        // one just closes.
        if (myEvent.getObjectId() != null) {
            muestraLoadingView();
            eventoManager.eliminarEvento(myEvent, new EventoManager.OnEventoManagerEliminarActions() {
                @Override
                public void onEventoEliminarSuccess() {
                    wasChanged = false;
                    // wasChanged is cleared first, so onBackPressed calls finish instead of asking
                    // again.
                    onBackPressed();
                }

                @Override
                public void onEventoEliminarError(Exception ex) {
                    // On a failed delete, the activity stays open and an error is shown.
                    ocultaLoadingView();
                    showMessageDialog(R.string.error_inesperado_intente_mas_tarde);
                }
            });
        } else {
            wasChanged = false;
            onBackPressed();
        }
    }

    // Crear | Enviar | Guardar

    private void crearEvent(final EventoManager.OnEventoManagerCrearActions delegate) {
        // fechaEvento is the chosen day and hour, as setEventCampos took them from
        // calendarSeleccionado; dateDay and dateHour carry the same values as text.
        myEvent.setFechaEvento(calendarSeleccionado.getTime());
        // contactsToSave holds the members copied in compruebaCampos. It is empty when the event
        // already had contacts at that point.
        eventoManager.crearEventoEvento(myEvent, contactsToSave, delegate);
    }

    private void guardarEvento(final EventoManager.OnEventoManagerGuardadoActions delegate) {
        // Sends the add and remove lists from the last checkContactsSave, so the server updates
        // only the changed memberships.
        eventoManager.guardarEvento(myEvent,contactsToAddComplete, contactsToAdd, contactsToRemove, delegate);
    }

    private void enviarEvent(final EventoManager.OnEventoManagerEnviarActions delegate) {
        // Publishing sends only the event, with no member lists.
        eventoManager.publicarEvento(myEvent, delegate);
    }

    // Compartir

    private void shareEvent() {
        // Swaps in the owner's copy of the event, which carries the link. Every path ends in
        // finish, whether or not sharing happens.
        if (myEvent.getObjectId() != null) {
            for (Evento evento : MyApplication.getMyApplication().propietario.getEventos()) {
                if (evento.getObjectId().equals(myEvent.getObjectId())) {
                    myEvent = evento;
                    break;
                }
            }

            if (myEvent.getLink() != null) {
                if (!myEvent.getLink().isEmpty()) {
                    showShareDialog(new EleccionDialog.OnMensajeEleccionActions() {
                        @Override
                        public void onAceptar() {
                            // The format fills the share text with name, day, hour and link, in
                            // that order, from the owner's copy of the event.
                            String mensaje = String.format(getString(R.string.share_title_event), myEvent.getName(), myEvent.getDateDay(), myEvent.getDateHour(), myEvent.getLink());
                            shareContent(mensaje);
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
        } else {
            finish();
        }
    }
}
