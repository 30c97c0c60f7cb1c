/*
 * Shows one event, either an existing one or a new empty one, and lets the user manage members,
 * save, share, send a group message or delete it. Realm's RelacionContactoEvento table acts as a
 * working copy of the event's members. onCreate first empties that table on a background thread,
 * then reviewData loads the event's Parse "contacts" relation and writes one row per contact. The
 * members screen edits that table. When it returns, onResume recounts the rows and compares them
 * with the saved contacts, filling the add and remove lists that guardarEvento passes to
 * EventoManager. wasChanged decides whether actions must save first, and destruida stops late
 * callbacks from touching a destroyed screen.
 */
package com.calvanix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvanix.MyApplication;
import com.calvanix.R;
import com.calvanix.dialogs.EleccionDialog;
import com.calvanix.managers.EventoManager;
import com.calvanix.managers.models.Contacto;
import com.calvanix.managers.models.ContactoRealm;
import com.calvanix.managers.models.Evento;
import com.calvanix.managers.models.RelacionContactoEvento;
import com.calvanix.utils.DateManager;
import com.calvanix.utils.Utils;
import com.calvanix.utils.Constants;
import com.parse.FindCallback;
import com.parse.ParseException;

import io.realm.Realm;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EventoActivity extends MyActivity {

    private EventoManager eventoManager;
    private Evento myEvent;
    private Calendar calendarDate;
    private Realm realm;
    /**
     * Maps invitacionValidaPor codes 1 to 3 to labels. A code with no entry gives null, which
     * leaves the TextView empty.
     */
    private SparseArray<String> validoPor = new SparseArray<>();
    /**
     * Repeat codes 0 to 5 mapped to labels for txtRepetir.
     */
    private SparseArray<String> repetirInvitacionArray = new SparseArray<>();
    /**
     * Alarm codes 0 to 8 mapped to labels for txtAlarma.
     */
    private SparseArray<String> activarAlarmaArray = new SparseArray<>();

    /**
     * Filled only by checkContactsSave. contactsToAdd holds ids of relation rows that are not
     * among the saved contacts, and contactsToAddComplete holds the local ContactoRealm records
     * found for those ids.
     */
    List<String> contactsToAdd = new ArrayList<>();
    List<ContactoRealm> contactsToAddComplete = new ArrayList<>();
    /**
     * Ids of saved contacts that no longer have a relation row.
     */
    List<String> contactsToRemove = new ArrayList<>();
    /**
     * All RelacionContactoEvento rows, with no filter by event. It is set only in initMiembros and
     * is correct only because clearContactRelations empties the table first.
     */
    private RealmResults<RelacionContactoEvento> relaciones;

    @BindView(R.id.txt_cantidad_miembros)
    TextView txtCantidadMiembros;

    @BindView(R.id.img_event_type)
    ImageView imgEventType;
    @BindView(R.id.chk_permiso_acompanantes)
    CheckBox chkPermisoAcompanantes;
    @BindView(R.id.switch_notificaciones)
    Switch switchNotificaciones;
    @BindView(R.id.txt_nombre)
    TextView txtNombre;
    @BindView(R.id.txt_mensaje)
    TextView txtMensaje;
    @BindView(R.id.txt_fecha)
    TextView txtFecha;
    @BindView(R.id.txt_hora)
    TextView txtHora;
    @BindView(R.id.txt_repetir)
    TextView txtRepetir;
    @BindView(R.id.txt_invitacion_valida_por)
    TextView txtInvitacionValidaPor;
    @BindView(R.id.txt_alarma)
    TextView txtAlarma;
    @BindView(R.id.content_footer)
    LinearLayout llBotones;
    @BindView(R.id.AE_linearlayout_cargandomiembros)
    RelativeLayout llCargando;
    @BindView(R.id.btn_miembros)
    RelativeLayout llMiembros;

    /**
     * Set when the members screen is opened, so that the next onResume reloads the members once.
     */
    private boolean fueABuscarMiembros = false;
    /**
     * Becomes true when the members screen is opened, not when a field is edited. It decides
     * whether save and message must persist first, and whether back asks for confirmation.
     */
    private boolean wasChanged = false;
    private boolean destruida = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setStatusBarColor(EventoActivity.this, R.color.colorAzul3);
        setContentView(R.layout.activity_evento);

        ButterKnife.bind(this);

        eventoManager = new EventoManager(this);

        calendarDate = Calendar.getInstance();
        // The checkbox and the switch only display values on this screen.
        chkPermisoAcompanantes.setEnabled(false);
        switchNotificaciones.setEnabled(false);

        initValidoPor();
        initActivarAlarmaArray();
        initRepetirArray();

        // The loading view stays up, with the members and the buttons hidden, until the relation
        // table has been cleared and reloaded.
        llCargando.setVisibility(View.VISIBLE);
        llMiembros.setVisibility(View.GONE);
        llBotones.setVisibility(View.GONE);

        String extraEventoId = getIntent().getStringExtra("eventoId");
        // Fills the fields right away from the owner's cached events, while the Realm clearing
        // runs in parallel.
        if(extraEventoId!=null){
            muestraDatosDesdeParse(extraEventoId);
        }
        // The table must be emptied before reviewData writes this event's rows, or rows left from
        // another event would count as members.
        clearContactRelations(new NuevoEventoRealMCallback() {
            @Override
            public void onRealmBorrado() {
                // The callback comes from the worker thread, so the view work is posted to the UI
                // thread.
                EventoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may have been destroyed while the delete was running.
                        if (destruida) {
                            return;
                        }
                        reviewData();
                        llCargando.setVisibility(View.GONE);
                        llMiembros.setVisibility(View.VISIBLE);
                        llBotones.setVisibility(View.VISIBLE);
                    }
                });
            }
        });

    }

    @Override
    public void onResume(){
        super.onResume();
        // The flag is reset first, so later resumes do not recount. Passing true also runs the add
        // and remove comparison.
        if(fueABuscarMiembros ){
            fueABuscarMiembros = false;
            initMiembros(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Set before closing Realm, so any callback that arrives later returns early.
        destruida = true;
        if(realm!=null){
            try {
                realm.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    @OnClick(R.id.btn_miembros)
    public void onClickMembers() {
        irAVerMiembros();
    }

    @OnClick(R.id.btn_eliminar)
    public void onClickDelete() {
        // Only accepting the dialog deletes the event. Cancelling does nothing.
        showElectionDialog(getString(R.string.delete_event_confirm), new EleccionDialog.OnMensajeEleccionActions() {
            @Override
            public void onAceptar() {
                eliminarEvento();
            }

            @Override
            public void onCancelar() {

            }
        });
    }

    @OnClick(R.id.btn_guardar)
    public void onClickSaveChanges() {

        // Nothing is saved or shared unless validation passes. Without changes, the flow goes
        // straight to sharing.
        if (compruebaCampos()) {
            if (wasChanged){
                muestraLoadingView();
                guardarEvento(new EventoManager.OnEventoManagerGuardadoActions() {
                    @Override
                    public void onEventoGuardadoSuccess() {
                        ocultaLoadingView();
                        // shareEvent ends in finish on every path, so wasChanged does not need to
                        // be reset here.
                        shareEvent();
                    }

                    @Override
                    public void onEventoGuardadoError(Exception e) {
                        ocultaLoadingView();
                        if(e.getMessage()!=null){
                            // The manager's error text is compared as an exact string. Either of
                            // these two messages asks the user to complete the contact data, and
                            // any other message, or a null one, shows the generic error.
                            if(e.getMessage().equals("Asegurate que todos los contactos posean un email y que sea correcto.")
                                    || e.getMessage().equals("Porfavor asegurate de que los contactos a crear posean toda su información completa")
                                    ){
                                showMessageDialog(R.string.sure_set_contact_data);
                            }else{
                                showMessageDialog(R.string.error_inesperado_intente_mas_tarde);
                            }
                        }else {
                            showMessageDialog(R.string.error_inesperado_intente_mas_tarde);
                        }
                    }
                });
            }else{
                shareEvent();
            }
        }
    }

    @OnClick(R.id.btn_enviar_mensaje)
    public void onClickSentMsj() {
        if (compruebaCampos()) {
            if (wasChanged){
                muestraLoadingView();
                guardarEvento(new EventoManager.OnEventoManagerGuardadoActions() {
                    @Override
                    public void onEventoGuardadoSuccess() {
                        // Cleared before the recursive call, so the second pass skips saving and
                        // opens the message screen instead of saving again.
                        wasChanged = false;
                        ocultaLoadingView();
                        onClickSentMsj();
                    }

                    @Override
                    public void onEventoGuardadoError(Exception e) {
                        ocultaLoadingView();
                        if(e.getMessage()!=null){
                            if(e.getMessage().equals("Asegurate que todos los contactos posean un email y que sea correcto.")
                                    || e.getMessage().equals("Porfavor asegurate de que los contactos a crear posean toda su información completa")
                                    ){
                                showMessageDialog(R.string.sure_set_contact_data);
                            }else{
                                showMessageDialog(R.string.error_inesperado_intente_mas_tarde);
                            }
                        }else {
                            showMessageDialog(R.string.error_inesperado_intente_mas_tarde);
                        }
                    }
                });
            }else{
                irAEnviarMensaje();
            }
        }
    }

    @OnClick(R.id.btn_back)
    public void onClickBack() {
        onBackPressed();
    }


    private void reviewData() {
        String extraEventoId = getIntent().getStringExtra("eventoId");
        // With no id the screen starts a blank Evento. Otherwise the event is looked up and its
        // contacts are fetched.
        if(extraEventoId==null){
            myEvent = new Evento();
            initVars();
            setDataEvent();
        }else{
            getEventoFromParse(extraEventoId);
        }
    }

    private void initMiembros(boolean revisaCambios) {
        // Counts every row in the table. This is valid only because the table was emptied and then
        // filled for this event alone.
        relaciones = realm.where(RelacionContactoEvento.class).findAll();
        txtCantidadMiembros.setText(relaciones.size()+"");
        // true only when returning from the members screen. On first load the rows equal the saved
        // contacts, so there is nothing to compare.
        if (revisaCambios){
            checkContactsSave();
        }
    }

    private void muestraDatosDesdeParse(String eventoObjectId) {
        // Linear search of the owner's cached events by objectId. If none matches, myEvent stays
        // null and nothing is shown.
        for (Evento evento : MyApplication.getMyApplication().propietario.getEventos()){
            if (evento.getObjectId().equals(eventoObjectId)){
                myEvent = evento;
                break;
            }
        }
        if(myEvent!=null){
            muestraLoadingView();
            // Contacts are fetched newest-updated first. On a fetch error the fields are still
            // filled, but the contact list is not replaced.
            myEvent.<Contacto>getRelation("contacts").getQuery().orderByDescending("updatedAt").findInBackground(new FindCallback<Contacto>() {
                @Override
                public void done(List<Contacto> list, ParseException e) {
                    if(e==null){
                        myEvent.setContactos(list);
                    }

                    ocultaLoadingView();
                    txtNombre.setText(myEvent.getName());
                    txtMensaje.setText(myEvent.getMensaje());
                    imgEventType.setImageResource(Utils.getIconTypeEvent(myEvent.getTypeString()));
                    calendarDate.setTime(myEvent.getFecha());
                    setTxtFecha();
                    setTxtHora();
                    chkPermisoAcompanantes.setChecked(myEvent.getPermisoAcompaniantes());
                    setValidoPor(myEvent.getInvitacionValidaPor());
                    setRepetirInvitacion(myEvent.getRepetirInvitacion());
                    setActivarAlarma(myEvent.getActivarAlarma());
                    switchNotificaciones.setChecked(myEvent.getActivarNotificaciones());

                }
            });
        }
    }
    private void getEventoFromParse(String extraEventoId) {
        // Same lookup as muestraDatosDesdeParse, but this one also writes the Realm relations,
        // through initVars.
        for (Evento evento : MyApplication.getMyApplication().propietario.getEventos()){
            if (evento.getObjectId().equals(extraEventoId)){
                myEvent = evento;
                break;
            }
        }
        if(myEvent!=null){
            muestraLoadingView();
            myEvent.<Contacto>getRelation("contacts").getQuery().orderByDescending("updatedAt").findInBackground(new FindCallback<Contacto>() {
                @Override
                public void done(List<Contacto> list, ParseException e) {
                    // The fetch may finish after the activity has been destroyed.
                    if(destruida){
                        return;
                    }
                    if(e==null){
                        myEvent.setContactos(list);
                    }else{
                        ocultaLoadingView();
                        Toast.makeText(EventoActivity.this, R.string.error_inesperado_intente_mas_tarde, Toast.LENGTH_LONG).show();
                        finish();
                        return;
                    }

                    ocultaLoadingView();
                    initVars();
                    setDataEvent();
                }
            });
        }else{
            // An id that matches no cached event is handled as a new event.
            myEvent = new Evento();
            initVars();
            setDataEvent();
        }
    }

    private void initVars() {
        // This instance is opened on the UI thread, used by the later queries, and closed in
        // onDestroy.
        realm = Realm.getDefaultInstance();

        if(myEvent.getContactos()!=null){
            // Each contact is written in its own transaction. copyToRealmOrUpdate replaces an
            // existing row with the same primary key instead of adding a duplicate.
            for(int i=0; i<myEvent.getContactos().size(); i++){
                realm.beginTransaction();
                RelacionContactoEvento relacionContactoEvento = new RelacionContactoEvento(myEvent.getContactos().get(i).getObjectId(), myEvent.getObjectId());
                realm.copyToRealmOrUpdate(relacionContactoEvento);
                realm.commitTransaction();
            }
        }

    }

    private void setDataEvent(){
        txtNombre.setText(myEvent.getName());
        txtMensaje.setText(myEvent.getMensaje());
        // Only the member count is set here. The comparison is skipped because nothing has changed
        // yet.
        initMiembros(false);
        imgEventType.setImageResource(Utils.getIconTypeEvent(myEvent.getTypeString()));
        calendarDate.setTime(myEvent.getFecha());
        setTxtFecha();
        setTxtHora();
        chkPermisoAcompanantes.setChecked(myEvent.getPermisoAcompaniantes());
        setValidoPor(myEvent.getInvitacionValidaPor());
        setRepetirInvitacion(myEvent.getRepetirInvitacion());
        setActivarAlarma(myEvent.getActivarAlarma());
        switchNotificaciones.setChecked(myEvent.getActivarNotificaciones());
    }

    private void initValidoPor() {
        validoPor.put(1, getResources().getString(R.string.unico_uso));
        validoPor.put(2, getResources().getString(R.string.dos_usos));
        validoPor.put(3, getResources().getString(R.string.tres_usos));
    }

    private void initRepetirArray() {
        repetirInvitacionArray.put(0,getResources().getString(R.string.nunca));
        repetirInvitacionArray.put(1,getResources().getString(R.string.todos_los_dias));
        repetirInvitacionArray.put(2,getResources().getString(R.string.todas_las_semanas));
        repetirInvitacionArray.put(3,getResources().getString(R.string.cada_dos_semanas));
        repetirInvitacionArray.put(4,getResources().getString(R.string.todos_los_meses));
        repetirInvitacionArray.put(5,getResources().getString(R.string.todos_los_anios));
    }

    private void initActivarAlarmaArray(){
        activarAlarmaArray.put(0, getResources().getString(R.string.nunca));
        activarAlarmaArray.put(1,getResources().getString(R.string.cinco_minutos_antes));
        activarAlarmaArray.put(2,getResources().getString(R.string.quince_minutos_antes));
        activarAlarmaArray.put(3,getResources().getString(R.string.treinta_minutos_antes));
        activarAlarmaArray.put(4,getResources().getString(R.string.una_hora_antes));
        activarAlarmaArray.put(5,getResources().getString(R.string.dos_horas_antes));
        activarAlarmaArray.put(6,getResources().getString(R.string.un_dia_antes));
        activarAlarmaArray.put(7,getResources().getString(R.string.dos_dias_antes));
        activarAlarmaArray.put(8,getResources().getString(R.string.una_semana_antes));
    }

    private void setTxtHora() {
        // For example, a time of 9:05 in the evening shows as "21:05".
        SimpleDateFormat format = DateManager.getDateFormat("HH:mm");
        txtHora.setText(format.format(calendarDate.getTime()));
    }

    private void setTxtFecha() {
        SimpleDateFormat format = DateManager.getDateFormat("d 'de' MMMM 'de' yyyy");
        txtFecha.setText(format.format(calendarDate.getTime()));
    }

    private void setValidoPor(int invitacionValidaPor) {
        // For example, code 2 shows the dos_usos label, while code 0 has no entry and leaves the
        // text empty.
        txtInvitacionValidaPor.setText(validoPor.get(invitacionValidaPor));
    }

    private void setRepetirInvitacion(int repetirInvitacion){
        txtRepetir.setText(repetirInvitacionArray.get(repetirInvitacion));
    }

    private void setActivarAlarma(int activarAlarma){
        txtAlarma.setText(activarAlarmaArray.get(activarAlarma));
    }


    private void irAVerMiembros() {
        // Opening the members screen counts as a change, even if the user edits nothing there.
        wasChanged = true;
        fueABuscarMiembros = true;
        Intent intent = new Intent(EventoActivity.this, MiembrosEventoActiyity.class);
        intent.putExtra("eventoId", myEvent.getObjectId());
        startActivity(intent);
    }

    private void irAEnviarMensaje() {
        Intent intent = new Intent(EventoActivity.this, MensajeGrupoActivity.class);
        // Only RESULT_OK with this request code closes the screen. Any other result leaves it
        // open.
        intent.putExtra("eventoId", myEvent.getObjectId());
        // Request code FROM_MESSAGES is matched in onActivityResult; RESULT_OK from the message
        // screen closes this one too.
        startActivityForResult(intent,Constants.FROM_MESSAGES);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        if(resultCode== RESULT_OK){
            if(requestCode==Constants.FROM_MESSAGES){
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With pending changes the user is asked first. Otherwise the screen simply closes.
        if(wasChanged){
            saveChanges();
        }else {
            finish();
        }

    }

    private void saveChanges() {
        // Accepting clears wasChanged and calls onBackPressed again, which now finishes.
        // Cancelling runs the normal save flow instead.
        showElectionDialog(getString(R.string.data_no_saved_leave_from_edit_event), getString(R.string.close), getString(R.string.guardar_lowercase), new EleccionDialog.OnMensajeEleccionActions() {
            @Override
            public void onAceptar() {
                wasChanged=false;
                onBackPressed();
            }

            @Override
            public void onCancelar() {
                onClickSaveChanges();
            }
        });
    }

    private boolean compruebaCampos() {
        // An event needs at least three members. With 0 rows the no-members error shows, and with
        // 1 or 2 rows the unsatisfied-contacts error shows.
        if (relaciones.size() == 0) {
            muestraErrorDialog(getString(R.string.no_members_title), getString(R.string.no_members));
            return false;
        }else{
            if(relaciones.size()<=2){
                muestraErrorDialog(getString(R.string.unsatisfied_contacts_title), getString(R.string.unsatisfied_contacts));
                return false;
            }
        }

        for (RelacionContactoEvento contacto : relaciones) {
            String contactoId = contacto.getContactoId();
            // A relation with no local ContactoRealm record is skipped, not rejected.
            ContactoRealm contactoRealm = realm.where(ContactoRealm.class).equalTo("id",contactoId).findFirst();
            if(contactoRealm!=null){
                // The null checks come before the isEmpty calls below, which would throw on a null
                // value.
                if (contactoRealm.getTelefono()==null){
                    showMessageDialog(R.string.sure_set_contact_data);
                    return false;
                }

                if (contactoRealm.getNombre() == null){
                    showMessageDialog(R.string.sure_set_contact_data);
                    return false;
                }

                if (contactoRealm.getTelefono().isEmpty() || contactoRealm.getNombre().isEmpty()) {
                    showMessageDialog(R.string.sure_set_contact_data);
                    return false;
                }
            }
        }
        return true;
    }

    private void guardarEvento(final EventoManager.OnEventoManagerGuardadoActions guardadoEventoAction) {
        // Relies on checkContactsSave having filled the three lists. If it never ran, they stay
        // empty and no members change.
        eventoManager.guardarEvento(myEvent, contactsToAddComplete, contactsToAdd, contactsToRemove, guardadoEventoAction);
    }

    private void eliminarEvento() {
        muestraLoadingView();
        // On success the screen closes without hiding the loading view. On error the view is
        // hidden and the screen stays open.
        eventoManager.eliminarEvento(myEvent, new EventoManager.OnEventoManagerEliminarActions() {
            @Override
            public void onEventoEliminarSuccess() {
                finish();
            }

            @Override
            public void onEventoEliminarError(Exception e) {
                ocultaLoadingView();
                showMessageDialog(R.string.error_inesperado);
            }
        });
    }

    /**
     * Tells the activity that the worker thread has finished deleting the relation rows.
     */
    public interface NuevoEventoRealMCallback{
        public void onRealmBorrado();
    }
    /**
     * Runs on a new thread and deletes every RelacionContactoEvento row, whatever event it belongs
     * to.
     */
    private void clearContactRelations(final NuevoEventoRealMCallback methodCallBack) {
        new Thread(){
            @Override
            public void run() {
                if(realm == null){
                    realm = Realm.getDefaultInstance();
                }

                try{
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.delete(RelacionContactoEvento.class);
                        }
                    });
                } finally {
                    // The callback is in finally, so it runs even if the delete throws, and the
                    // loading view is still released.
                    if(realm!=null){
                        realm.close();
                        methodCallBack.onRealmBorrado();
                    }
                }
            }
        }.start();
    }

    // Compares the current member relations with the event's saved contacts to find additions and removals.
    private void checkContactsSave() {

        // The lists are cleared first, so they hold only the latest comparison, not results left
        // from an earlier return.
        contactsToAdd.clear();
        contactsToRemove.clear();
        contactsToAddComplete.clear();

        // If the saved contacts are null, all three lists stay empty even when relation rows
        // exist.
        if (myEvent.getContactos()!=null){

            // Nested comparison by id. For example, saved contacts {A, B} and rows {B, C} give
            // contactsToAdd [C] and contactsToRemove [A].
            for (RelacionContactoEvento contacto : relaciones) {
                boolean contactSave = false;
                for (Contacto contactSaved : myEvent.getContactos()) {
                    if (contacto.getContactoId().equals(contactSaved.getObjectId())) {
                        contactSave = true;
                    }
                }

                if(!contactSave){
                    String contactoId = contacto.getContactoId();
                    ContactoRealm contactoRealm = realm.where(ContactoRealm.class).equalTo("id",contactoId).findFirst();
                    // The id is added to contactsToAdd even when no local record is found. Only
                    // the complete list skips it.
                    if(contactoRealm!=null){
                        contactsToAddComplete.add(contactoRealm);
                    }

                    contactsToAdd.add(contactoId);
                }
            }

            for (Contacto contactSaved : myEvent.getContactos()) {
                boolean contactRemoved = true;

                for (RelacionContactoEvento contacto : relaciones) {
                    // A saved contact with a null objectId never matches, so it is added to
                    // contactsToRemove as null.
                    if(contactSaved.getObjectId()!=null){
                        if (contactSaved.getObjectId().equals(contacto.getContactoId())) {
                            contactRemoved = false;
                        }
                    }

                }

                if(contactRemoved){
                    contactsToRemove.add(contactSaved.getObjectId());
                }
            }

        }
    }


    private void shareEvent(){
        // Sharing is offered only when the event has a non-empty link. Every branch ends by
        // closing the screen.
        if(myEvent.getLink()!=null){
            if(!myEvent.getLink().isEmpty()){
                //mostrar cuadro de dialogo preguntando si desea compartir el evento.
                showShareDialog(new EleccionDialog.OnMensajeEleccionActions() {
                    @Override
                    public void onAceptar() {
                        // The arguments fill the placeholders of share_title_event in the order
                        // name, day, hour and link.
                        String mensaje = String.format(getString(R.string.share_title_event), myEvent.getName(), myEvent.getDateDay(), myEvent.getDateHour(), myEvent.getLink());
                        shareContent(mensaje);
                        finish();
                    }

                    @Override
                    public void onCancelar() {
                        finish();
                    }
                });
            }else{
                finish();
            }
        }else{
            finish();
        }
    }

}
