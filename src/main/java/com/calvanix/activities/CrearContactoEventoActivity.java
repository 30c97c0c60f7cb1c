/*
 * Creates a new contact for an event or edits one already linked to it. reviewData reads the
 * intent first: eventId is mandatory, and a missing relacionId selects creation mode. initVars
 * then opens a Realm instance, loads the relation and contact in edit mode and picks which footer
 * to show. Creating or saving validates name and phone, calls the remote EventoManager, uploads a
 * chosen photo only after that succeeds, and, on creation, stores the contact in Realm and returns
 * its id as the activity result. Deleting removes only the local relation after a confirmation;
 * every exit goes through salir, and the Realm instance is closed in onDestroy.
 */
package com.calvanix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.calvanix.R;
import com.calvanix.dialogs.EleccionDialog;
import com.calvanix.managers.EventoManager;
import com.calvanix.managers.models.Contacto;
import com.calvanix.managers.models.ContactoRealm;
import com.calvanix.managers.models.RelacionContactoEvento;
import com.calvanix.managers.netUtils.ApiManagerHelper;
import com.calvanix.utils.SharedPreferencesUtils;
import com.calvanix.utils.Utils;
import com.parse.ParseException;
import com.parse.SaveCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import io.realm.Realm;

import java.io.File;
import java.util.Date;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class CrearContactoEventoActivity extends MyActivity {
    // Ui components
    @BindView(R.id.img)
    CircleImageView img;
    @BindView(R.id.img_fondo)
    ImageView imgFondo;
    @BindView(R.id.edt_name)
    EditText edtName;
    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.edt_email)
    EditText edtEmail;
    @BindView(R.id.footer_creacion)
    View footerCreacion;
    @BindView(R.id.footer_edicion)
    View footerEdicion;

    //Extras
    private int relacionId;
    /**
     * Required extra; it is passed on as "eventoId" when edit mode returns to the members list.
     */
    private String eventId;

    //Local
    private Realm realm;
    /**
     * True when the intent carries no relacionId; it decides whether salir finishes or opens the
     * members list and whether cambiosEvento touches the relation.
     */
    private boolean creacionDeContacto = false;
    /**
     * In edit mode it is loaded through the relation; after a creation it is replaced by the
     * managed copy returned from Realm.
     */
    private ContactoRealm contactoRealm;
    private RelacionContactoEvento relacionContactoEvento;
    private SharedPreferencesUtils spr;
    private String photoFilePath;
    private EventoManager eventoManager;
    /**
     * Set by either picture callback; it makes the create and update paths upload photoFilePath
     * after the remote call succeeds.
     */
    private boolean fotoCambiada = false;
    /**
     * When non-null, crearContacto skips the remote call and runs the success callback directly
     * with this id.
     */
    private String contactoCreadoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setStatusBarColor(this, R.color.colorAzul3);
        setContentView(R.layout.activity_nuevo_editar_contacto);
        ButterKnife.bind(this);
        // Must run before initVars, because setContactData and the footer choice both depend on
        // creacionDeContacto.
        reviewData();
        initVars();
    }

    /**
     * Calls a back/home action
     */
    @OnClick(R.id.btn_back)
    public void onClickBack() {
        salir();
    }

    /**
     * Launches dialog to take a picture
     */
    @OnClick(R.id.img)
    public void onClickImg() {
        tomarFoto();
    }

    /**
     * Calls contact creation
     */
    @OnClick(R.id.footer_creacion)
    public void onClickFooter() {
        if (comprobarCampos()) {
            crearContacto();
        }
    }

    /**
     * calls contact update
     */
    @OnClick(R.id.btn_guardar)
    public void onClickSave() {
        if (comprobarCampos()) {
            actualizarContacto();
        }
    }

    /**
     * Calls a contact delete from an event's contacts
     */
    @OnClick(R.id.btn_eliminar)
    public void onClickDelete() {
        eliminarContactoDeEvento();
    }

    /**
     * Initializes main variables
     */
    private void initVars() {
        spr = new SharedPreferencesUtils(this);
        realm = Realm.getDefaultInstance();
        eventoManager = new EventoManager(this);
        setContactData();
        // The creation footer also shows when editing a contact whose isFromCloud is false. For
        // example, editing a cloud contact shows the save and delete footer, while editing a local
        // one offers creation instead.
        modoCreacion(creacionDeContacto || (contactoRealm != null && !contactoRealm.isFromCloud()));
    }

    /**
     * Obtains info from the intent
     */
    private void reviewData() {
        creacionDeContacto = false;
        eventId = getIntent().getStringExtra("eventId");
        if (eventId == null) {
            // Without eventId the activity fails in onCreate rather than later, when leaving.
            throw new RuntimeException("Missing: eventId");
        }
        // -1 is the default for an absent extra. An intent with relacionId 7 opens edit mode; one
        // without it opens creation mode.
        relacionId = getIntent().getIntExtra("relacionId", -1);
        if (relacionId == -1) {
            creacionDeContacto = true;
        }
    }

    /**
     * Seteamos los datos del contacto seleccionado
     */
    private void setContactData() {
        if (!creacionDeContacto) {
            // The relation is found by its id, and the contact by the relation's contactoId.
            relacionContactoEvento = realm.where(RelacionContactoEvento.class).equalTo("id", relacionId).findFirst();
            contactoRealm = realm.where(ContactoRealm.class).equalTo("id", relacionContactoEvento.getContactoId()).findFirst();
            // The same picture is loaded twice: sharp in the circular view and blurred with radius
            // 25 as the background.
            if (contactoRealm.isHasPicture()) {
                Glide.with(this)
                        .load(contactoRealm.getPicture())
                        .into(img);

                Glide.with(this)
                        .load(contactoRealm.getPicture())
                        .bitmapTransform(new BlurTransformation(this, 25))
                        .into(imgFondo);
            }
            edtName.setText(contactoRealm.getNombre());
            edtPhone.setText(contactoRealm.getTelefono());
            edtEmail.setText(contactoRealm.getEmail());
        }
    }

    /**
     * Mode creation or mode edition is set
     *
     * @param creacion @type boolean
     */
    private void modoCreacion(boolean creacion) {
        if (creacion) {
            footerCreacion.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the hidden footer's space in the layout.
            footerEdicion.setVisibility(View.INVISIBLE);
        } else {
            footerEdicion.setVisibility(View.VISIBLE);
            footerCreacion.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Popup to select an image from camera or gallery
     */
    private void tomarFoto() {
        muestraDialogElegirFoto(new TakePictureListener() {
            @Override
            public void onTakenPictureFromCamera(String path) {
                // Only previewed here; nothing is uploaded until create or save succeeds remotely.
                photoFilePath = path;
                fotoCambiada = true;
                File imgFile = new File(path);
                Glide.with(CrearContactoEventoActivity.this)
                        .load(imgFile)
                        .bitmapTransform(new CropCircleTransformation(CrearContactoEventoActivity.this))
                        .into(img);

                Glide.with(CrearContactoEventoActivity.this)
                        .load(imgFile)
                        .bitmapTransform(new BlurTransformation(CrearContactoEventoActivity.this, 25))
                        .into(imgFondo);
            }

            @Override
            public void onTakenPictureFromGallery(String path) {
                photoFilePath = path;
                fotoCambiada = true;
                File imgFile = new File(path);
                Glide.with(CrearContactoEventoActivity.this)
                        .load(imgFile)
                        .bitmapTransform(new CropCircleTransformation(CrearContactoEventoActivity.this))
                        .into(img);


                Glide.with(CrearContactoEventoActivity.this)
                        .load(imgFile)
                        .bitmapTransform(new BlurTransformation(CrearContactoEventoActivity.this, 25))
                        .into(imgFondo);
            }

            @Override
            public void onCancelPicture() {

            }
        });
    }

    /**
     * checks fields before sending request
     *
     * @return @type boolean
     */
    private boolean comprobarCampos() {
        // Only name and phone are required; the email field is not checked here.
        if (TextUtils.isEmpty(edtName.getText().toString())) {
            showMessageDialog(getString(R.string.set_contact_name));
            return false;
        }
        if (TextUtils.isEmpty(edtPhone.getText().toString())) {
            showMessageDialog(getString(R.string.set_contact_phone));
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Closes the instance opened in initVars; the Realm objects held in fields must not be
        // used after this.
        realm.close();
        super.onDestroy();
    }

    /**
     * The whole text has to match Android's standard email pattern, not just a part of it.
     */
    boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Calls contact update
     */
    private void actualizarContacto() {
        // The loading view stays up until salir leaves the screen or an error path hides it.
        muestraLoadingView();
        final Contacto contacto = new Contacto();
        // The update is keyed on the existing contact's id.
        contacto.setObjectId(contactoRealm.getId());
        contacto.setNombre(edtName.getText().toString());
        if (!edtEmail.getText().toString().trim().isEmpty()) {
            contacto.setEmail(edtEmail.getText().toString());
        }
        contacto.setTelefono(edtPhone.getText().toString());
        eventoManager.actualizarContacto(contacto, new ApiManagerHelper.ApiActualizaContactoCallback() {
            @Override
            public void onActualizaContactoSuccess() {
                // The photo is uploaded only after the field update succeeds. If the upload then
                // fails, the new fields are already saved remotely and the user stays on the
                // screen with an error.
                if (fotoCambiada) {
                    eventoManager.actualizarFotoContacto(contacto.getObjectId(), photoFilePath, new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            if (e == null) {
                                salir();
                            } else {
                                Crashlytics.logException(e);
                                ocultaLoadingView();
                                showMessageDialog(R.string.error_inesperado_intente_mas_tarde);
                            }
                        }
                    });
                } else {
                    salir();
                }
            }

            @Override
            public void onActualizaContactoError(String error) {
                ocultaLoadingView();
                showMessageDialog(R.string.error_inesperado_intente_mas_tarde);
            }
        });
    }

    /**
     * Create a valid new contact
     */
    private void crearContacto() {
        muestraLoadingView();
        final Contacto contacto = new Contacto();
        contacto.setNombre(edtName.getText().toString());
        if (!edtEmail.getText().toString().trim().isEmpty()) {
            contacto.setEmail(edtEmail.getText().toString());
        }
        contacto.setTelefono(edtPhone.getText().toString());

        // Built before use so it can be either passed to the remote call or invoked directly with
        // a stored id.
        final ApiManagerHelper.ApiCreaContactoCallback callback = new ApiManagerHelper.ApiCreaContactoCallback() {
            @Override
            public void onCreaContactoSuccess(final String id) {
                contactoCreadoId = id;
                contacto.setObjectId(id);
                if (fotoCambiada) {
                    // The photo is uploaded only after the contact exists, because the upload
                    // needs its id. If the upload fails, the contact already exists remotely but
                    // is neither stored locally nor returned as the result; pressing create again
                    // reuses it through contactoCreadoId instead of creating another.
                    eventoManager.actualizarFotoContacto(id, photoFilePath, new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            if (e == null) {
                                actualizarRealm(contacto);
                                // The result is set before salir, which in creation mode calls
                                // finish, so the caller receives the id.
                                setResultadoCreacionContacto(id);
                                salir();
                            } else {
                                Crashlytics.logException(e);
                                ocultaLoadingView();
                                showMessageDialog(R.string.error_inesperado_intente_mas_tarde);
                            }
                        }
                    });
                } else {
                    setResultadoCreacionContacto(id);
                    actualizarRealm(contacto);
                    salir();
                }
            }

            @Override
            public void onCreaContactoError(String error) {
                ocultaLoadingView();
                showMessageDialog(R.string.error_inesperado_intente_mas_tarde);
            }
        };
        // A retry after a failed photo upload takes this branch and does not create a second
        // remote contact.
        if (contactoCreadoId != null) {
            callback.onCreaContactoSuccess(contactoCreadoId);
        } else {
            eventoManager.crearContacto(contacto, callback);
        }
    }

    /**
     * Stores the new contact id as the activity result
     *
     * @param id @type String
     */
    private void setResultadoCreacionContacto(String id) {
        // Returned under the key "nuevoContactoId" with RESULT_OK.
        Intent i = new Intent();
        i.putExtra("nuevoContactoId", id);
        setResult(RESULT_OK, i);
    }

    /**
     * Updates local realm
     *
     * @param contacto @type Contacto
     */
    private void actualizarRealm(Contacto contacto) {
        // The record is stamped with the contacts request version from shared preferences.
        contactoRealm = new ContactoRealm(contacto.getObjectId(), contacto.getNombre(), contacto.getTelefono(), contacto.getEmail(), contacto.getFotoUrl(), spr.getContactsRequestVersion());
        realm.beginTransaction();
        // copyToRealmOrUpdate overwrites any row with the same id. Reassigning the field keeps the
        // managed copy, so cambiosEvento can change it inside its transaction.
        contactoRealm = realm.copyToRealmOrUpdate(contactoRealm);
        realm.commitTransaction();
        cambiosEvento();
    }

    /**
     * Updates local realm event contact bond
     */
    private void cambiosEvento() {
        // Runs only when a local contact is replaced from edit mode. The relation is repointed to
        // the newly created id, and that contact's selection time is stamped.
        if (!creacionDeContacto) {
            realm.beginTransaction();
            relacionContactoEvento.setContactoId(contactoRealm.getId());
            contactoRealm.setLastTimeSelected(new Date());
            realm.commitTransaction();
        }
    }

    /**
     * Deletes a relation between event contact
     */
    private void eliminarContactoDeEvento() {
        // Cancelling leaves everything untouched; accepting deletes and then leaves.
        showElectionDialog(getString(R.string.delete_contact_from_event), new EleccionDialog.OnMensajeEleccionActions() {
            @Override
            public void onAceptar() {
                eliminarActions();
                salir();
            }

            @Override
            public void onCancelar() {
            }
        });
    }

    /**
     * Deletes the event contact relation from realm
     */
    private void eliminarActions() {
        realm.beginTransaction();
        // Only the event relation is removed; the contact row itself stays in Realm.
        relacionContactoEvento.deleteFromRealm();
        realm.commitTransaction();
    }

    /**
     * Exits or goes back to the event members list
     */
    private void salir() {
        // Creation returns to the caller that started this activity; edit opens the event's
        // members list.
        if (creacionDeContacto) {
            finish();
        } else {
            irAMiembrosLista();
        }
    }

    private void irAMiembrosLista() {
        // The extra key here is "eventoId", unlike the "eventId" key this activity reads.
        Intent intent = new Intent(this, MiembrosEventoActiyity.class);
        intent.putExtra("eventoId", eventId);
        startActivity(intent);
        // Finishing keeps this screen off the back stack behind the members list.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes through salir, so in edit mode it also lands on the members list.
        salir();
    }
}
