/*
 * Shows the signed-in owner's profile and lets the user switch to an edit mode, change the fields,
 * pick a photo or a map location, and save. Data flows from MyApplication's propietario into the
 * fields in muestraEstadoInicial. It flows back out through actualizaPropietario, which chains
 * Parse queries for email and phone uniqueness before calling the api manager and, when a new
 * photo was picked, actualizaFotoUsuario. Text watchers and the picture and map callbacks set
 * wasChanged, fotoCambiada and direccionCambiada. These decide whether leaving asks for
 * confirmation, whether the photo is uploaded and whether coordinates are recomputed from the
 * typed address. cambiaAModoVisual and cambiaAModoEdicion switch between read-only and editable by
 * parking each field's KeyListener in its tag and blocking or releasing scroll touches.
 */
package com.calvanix.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.model.LatLng;
import com.calvanix.MyApplication;
import com.calvanix.R;
import com.calvanix.dialogs.EleccionDialog;
import com.calvanix.managers.models.DatosUsuario;
import com.calvanix.managers.models.Usuario;
import com.calvanix.managers.netUtils.ApiManagerHelper;
import com.calvanix.utils.ImageUtils;
import com.calvanix.utils.Utils;
import com.calvanix.utils.Constants;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.io.File;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * The loading view, the dialogs and the photo chooser used below come from MyActivity, not from
 * this class.
 */
public class MiPerfilActivity extends MyActivity {

    @BindView(R.id.MPA_edittext_nombreusuario)
    EditText editNombre;
    @BindView(R.id.MPA_edittext_email)
    EditText editEmail;
    @BindView(R.id.MPA_edittext_telefono)
    EditText editTelefono;
    @BindView(R.id.MPA_edittext_direccion)
    EditText editDireccion;
    @BindView(R.id.MPA_edittext_informacionadicional)
    EditText editInformacionAdicional;
    @BindView(R.id.MPA_textview_direccion)
    TextView txtTextoDireccion;
    @BindView(R.id.MPA_textview_informacionadicional)
    TextView txtTextoInformacionAdicional;

    @BindView(R.id.MPA_imageview_seleccionarfoto)
    ImageView imgFoto;
    @BindView(R.id.MPA_imageview_fondofoto)
    ImageView imgFotoFondo;
    @BindView(R.id.MPA_view_lineatelefono)
    View viewLineaTelefono;
    @BindView(R.id.MPA_view_lineacorreo)
    View viewLineaCorreo;
    @BindView(R.id.MPA_imageview_editarperfil)
    ImageView imgEditarPerfil;
    @BindView(R.id.MPA_imageview_back)
    ImageView imgBack;
    @BindView(R.id.MPA_relativelayout_editarperfil)
    RelativeLayout rlEditarPerfil;
    @BindView(R.id.MPA_relativelayout_confirmar)
    RelativeLayout rlAceptarEdicion;
    @BindView(R.id.MPA_scrollview_scroll)
    ScrollView scroll;

    /**
     * Set to this in init; Glide, the colour lookups and the Utils calls all use it, so init must
     * run before any of them.
     */
    private Context mContext;

    /**
     * True between cambiaAModoEdicion and cambiaAModoVisual. It gates photo picking, is passed to
     * the map screen, and decides whether back asks before discarding or simply finishes.
     */
    private boolean editando;
    /**
     * Raised by any text change, photo pick or returned map location, and cleared by
     * cambiaAModoVisual and at the end of muestraEstadoInicial. Only onBackPressed reads it, to
     * decide whether to ask before throwing edits away.
     */
    private boolean wasChanged;
    /**
     * Path of the last picked picture; actualizaFotoUsuario reads it only when fotoCambiada is
     * true, and both are always set together in the picture callbacks.
     */
    private String photoFilePath;
    /**
     * Coordinates saved with the profile and sent to the map screen. They start from the stored
     * DatosUsuario or 0.0, are replaced by geocoding when the address text was edited, and by the
     * map screen's result.
     */
    private Double latitudActual;
    private Double longitudActual;

    /**
     * Tells the save path whether a photo upload must follow the profile update; it stays true
     * after a failed upload so a retry sends the photo again.
     */
    private boolean fotoCambiada;
    /**
     * True once the user edited either address field after its first load. The map entry points
     * then geocode the text instead of reusing the current coordinates.
     */
    private boolean direccionCambiada;
    /**
     * Each of these two absorbs the first text change of its field, which is normally the initial
     * load, so that change does not count as an address edit.
     */
    private boolean direccionMostrada;
    private boolean direccionAdicionalMostrada;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setStatusBarColor(this,R.color.colorAzul3);
        setContentView(R.layout.activity_perfil);
        // Views must be bound before init and the later steps, which all touch them.
        ButterKnife.bind(this);
        init();
        // Listeners are attached before muestraEstadoInicial so the setText calls that load the
        // stored data consume the first-change flags; the wasChanged raised by that load is
        // cleared at its end.
        asignaListeners();
        muestraEstadoInicial();
    }

    /**
     * Ignored outside edit mode. Both callbacks do the same thing: keep the path, raise wasChanged
     * and fotoCambiada, and preview the local file; nothing is uploaded until a confirmed save
     * succeeds. Cancelling leaves the current photo and flags as they were.
     */
    @OnClick(R.id.MPA_imageview_seleccionarfoto)
    public void onClickImg() {
        if (editando){
            muestraDialogElegirFoto(new TakePictureListener() {
                @Override
                public void onTakenPictureFromCamera(String photoFilePath) {
                    wasChanged=true;
                    MiPerfilActivity.this.photoFilePath=photoFilePath;
                    fotoCambiada=true;
                    File imageFile=new File(MiPerfilActivity.this.photoFilePath);
                    // The avatar gets a round crop and the header background a blur of radius 25;
                    // each view shows its placeholder while Glide decodes the file.
                    Glide.with(mContext).load(imageFile).bitmapTransform(new CropCircleTransformation(mContext)).placeholder(R.drawable.cargando_foto_grande).into(imgFoto);
                    Glide.with(mContext).load(imageFile).bitmapTransform(new BlurTransformation(mContext, 25)).placeholder(R.drawable.background_difuminado).into(imgFotoFondo);

                }

                @Override
                public void onCancelPicture() {

                }

                @Override
                public void onTakenPictureFromGallery(String photoFilePath) {
                    wasChanged=true;
                    MiPerfilActivity.this.photoFilePath=photoFilePath;
                    fotoCambiada=true;
                    File imageFile=new File(MiPerfilActivity.this.photoFilePath);
                    Glide.with(mContext).load(imageFile).bitmapTransform(new CropCircleTransformation(mContext)).placeholder(R.drawable.cargando_foto_grande).into(imgFoto);
                    Glide.with(mContext).load(imageFile).placeholder(R.drawable.background_difuminado).bitmapTransform(new BlurTransformation(mContext, 25)).into(imgFotoFondo);

                }
            });
        }
    }

    @OnClick(R.id.MPA_relativelayout_editarperfil)
    public void onClickEditProfile(){
        cambiaAModoEdicion();

    }

    @OnClick(R.id.MPA_relativelayout_back)
    public void onClickBack(){
        onBackPressed();

    }

    /**
     * The address check runs first, on the two address fields trimmed and joined by one space, so
     * "X " and " Y" become "X Y". Only if Utils.esDireccionValida accepts that text do the field
     * checks and the save in actualizaPropietario start; otherwise the loading view is hidden and
     * the map is offered.
     */
    @OnClick(R.id.MPA_relativelayout_confirmar)
    public void onClickConfirm(){
        muestraLoadingView();
        if (Utils.esDireccionValida(editDireccion.getText().toString().trim()+" "+ editInformacionAdicional.getText().toString().trim(),mContext)){
            actualizaPropietario();
        }else {
            ocultaLoadingView();
            showErrorAddressDialog();
        }
    }

    /**
     * Opens LocalizacionActivity only when the joined address validates. When it does not, edit
     * mode offers the map through showErrorAddressDialog, while display mode, whose fields are
     * read-only, just shows an error dialog.
     */
    @OnClick(R.id.MPA_relativelayout_vermapa)
    public void onClickShowMap(){
        muestraLoadingView();
        if (Utils.esDireccionValida(editDireccion.getText().toString().trim()+" "+ editInformacionAdicional.getText().toString().trim(),mContext)){
            ocultaLoadingView();
            Intent intent = new Intent(MiPerfilActivity.this, LocalizacionActivity.class);
            // Edited address text is geocoded and the result replaces the current coordinates
            // before they are sent; otherwise the last known coordinates are sent unchanged.
            if (direccionCambiada) {
                LatLng coordenadasDireccion = Utils.getCoordenadasDesdeDireccion(editDireccion.getText().toString().trim() + " " + editInformacionAdicional.getText().toString().trim(), mContext);
                latitudActual = coordenadasDireccion.latitude;
                longitudActual = coordenadasDireccion.longitude;
                intent.putExtra("latitud", latitudActual);
                intent.putExtra("longitud", longitudActual);
            }else{
                intent.putExtra("latitud", latitudActual);
                intent.putExtra("longitud", longitudActual);
            }
            intent.putExtra("from", MiPerfilActivity.class.getCanonicalName());
            intent.putExtra("editando", editando);
            // Request code Constants.LOCALIZACION must match the case in onActivityResult, or the
            // picked location is ignored.
            startActivityForResult(intent, Constants.LOCALIZACION);

        }else {
            ocultaLoadingView();
            if (editando) {
                showErrorAddressDialog();
            }else{
                muestraErrorDialog(getStringResource(R.string.direccion_no_localizada),getStringResource(R.string.los_datos_introducidos_no_coinciden));
            }
        }
    }

    /**
     * Offers the map when the typed address does not resolve. Accepting builds the same intent as
     * onClickShowMap, geocoding the text only when direccionCambiada is set; cancelling does
     * nothing, so the screen stays as it was with the loading view already hidden by the caller.
     */
    private void showErrorAddressDialog() {
        showElectionDialog(getStringResource(R.string.los_datos_introducidos_no_coinciden),getString(R.string.map),getString(R.string.cancelar),new EleccionDialog.OnMensajeEleccionActions() {
            @Override
            public void onAceptar() {
                Intent intent = new Intent(MiPerfilActivity.this, LocalizacionActivity.class);
                if (direccionCambiada) {
                    LatLng coordenadasDireccion = Utils.getCoordenadasDesdeDireccion(editDireccion.getText().toString().trim() + " " + editInformacionAdicional.getText().toString().trim(), mContext);
                    latitudActual = coordenadasDireccion.latitude;
                    longitudActual = coordenadasDireccion.longitude;
                    intent.putExtra("latitud", latitudActual);
                    intent.putExtra("longitud", longitudActual);
                }else{
                    intent.putExtra("latitud", latitudActual);
                    intent.putExtra("longitud", longitudActual);
                }
                intent.putExtra("from", MiPerfilActivity.class.getCanonicalName());
                intent.putExtra("editando", editando);
                startActivityForResult(intent, Constants.LOCALIZACION);
            }

            @Override
            public void onCancelar() {

            }
        });
    }

    /**
     * Clears the photo and address flags and seeds the coordinates from the stored DatosUsuario,
     * using 0.0 for both when none exists.
     */
    private void init() {
        mContext = this;
        fotoCambiada=false;
        direccionCambiada=false;
        direccionMostrada=false;
        direccionAdicionalMostrada=false;
        if (MyApplication.getMyApplication().propietario.getDatosUsuario()!=null){
            longitudActual=MyApplication.getMyApplication().propietario.getDatosUsuario().getLongitud();
            latitudActual=MyApplication.getMyApplication().propietario.getDatosUsuario().getLatitud();
        }else{
            longitudActual=0.0;
            latitudActual=0.0;
        }


    }

    private void asignaListeners() {

        // El primer cambio de texto es la carga inicial; los siguientes cuentan como cambio de dirección
        editDireccion.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // wasChanged rises on every change, the initial load included;
                // muestraEstadoInicial clears it again afterwards.
                wasChanged=true;
                // Example: loading the stored address sets direccionMostrada, and the user's first
                // keystroke then sets direccionCambiada. With no stored DatosUsuario there is no
                // load, so the user's own first keystroke is the one absorbed.
                if (direccionMostrada) {
                    direccionCambiada = true;
                } else {
                    direccionMostrada = true;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Same two-step rule for the extra address line, with its own first-change flag but
        // feeding the same direccionCambiada.
        editInformacionAdicional.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                wasChanged=true;
                if (direccionAdicionalMostrada) {
                    direccionCambiada = true;
                } else {
                    direccionAdicionalMostrada = true;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // Any edit of the name, phone or email marks the profile as changed.
        TextWatcher marcaCambio = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                wasChanged=true;
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        // One watcher instance serves all three fields because it keeps no per-field state.
        editNombre.addTextChangedListener(marcaCambio);
        editTelefono.addTextChangedListener(marcaCambio);
        editEmail.addTextChangedListener(marcaCambio);

    }

    /**
     * Refills every field and the photo from MyApplication's propietario, discarding unsaved
     * edits; it runs at startup and when the user leaves edit mode without saving. The email comes
     * from the current Parse user rather than from DatosUsuario.
     */
    private void muestraEstadoInicial() {

        Glide.with(mContext).load("").bitmapTransform(new CropCircleTransformation(mContext)).placeholder(R.drawable.cargando_foto_grande).into(imgFoto);
        Glide.with(mContext).load("").placeholder(R.drawable.background_difuminado).bitmapTransform(new BlurTransformation(mContext, 25)).into(imgFotoFondo);
        rlAceptarEdicion.setVisibility(View.GONE);
        editEmail.setText(ParseUser.getCurrentUser().getEmail());
        if (MyApplication.getMyApplication().propietario.getDatosUsuario() != null) {
            editNombre.setText(MyApplication.getMyApplication().propietario.getDatosUsuario().getNombre());
            editTelefono.setText(MyApplication.getMyApplication().propietario.getDatosUsuario().getTelefono());
            editDireccion.setText(MyApplication.getMyApplication().propietario.getDatosUsuario().getDireccion());
            editInformacionAdicional.setText(MyApplication.getMyApplication().propietario.getDatosUsuario().getDireccionAdicional());
            longitudActual = MyApplication.getMyApplication().propietario.getDatosUsuario().getLongitud();
            latitudActual = MyApplication.getMyApplication().propietario.getDatosUsuario().getLatitud();

            // Without a stored photo URL the two views keep what the loads just above put in them.
            if (MyApplication.getMyApplication().propietario.getDatosUsuario().getFotoUrl() != null) {

                Glide.with(mContext).load(MyApplication.getMyApplication().propietario.getDatosUsuario().getFotoUrl()).bitmapTransform(new CropCircleTransformation(mContext)).placeholder(R.drawable.cargando_foto_grande).into(imgFoto);
                Glide.with(mContext).load(MyApplication.getMyApplication().propietario.getDatosUsuario().getFotoUrl()).placeholder(R.drawable.background_difuminado).bitmapTransform(new BlurTransformation(mContext, 25)).into(imgFotoFondo);
            }
        } else {
            longitudActual = 0.0;
            latitudActual = 0.0;
        }

        // Returns to read-only. fotoCambiada is cleared here so a photo picked and then discarded
        // is not uploaded by a later save.
        cambiaAModoVisual();
        // Filling the fields fired the watchers; the stored data is no change.
        wasChanged = false;
        fotoCambiada = false;
    }

    /**
     * Validates in a fixed order and stops at the first failure, marking that field in
     * colorCeleste and hiding the loading view. The order is: empty name, empty email, malformed
     * email, email used by another account, empty phone, phone already used, empty address, empty
     * extra line. Everything after the email format check runs inside nested background callbacks,
     * so each later check waits for the earlier query to return.
     */
    private void actualizaPropietario() {
        muestraLoadingView();

        if (editNombre.getText().length() == 0) {
            ocultaLoadingView();
            // An empty name or email only recolours the hint (and the email underline); no dialog
            // is shown.
            editNombre.setHintTextColor(ContextCompat.getColor(mContext, R.color.colorCeleste));

        } else if (editEmail.getText().length() == 0) {
            ocultaLoadingView();
            editEmail.setHintTextColor(ContextCompat.getColor(mContext, R.color.colorCeleste));
            viewLineaCorreo.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorCeleste));

        } else {
            final String email=editEmail.getText().toString().trim();
            if (!Utils.isValidEmail(email)){
                ocultaLoadingView();
                editEmail.setTextColor(ContextCompat.getColor(mContext, R.color.colorCeleste));
                viewLineaCorreo.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorCeleste));

            }else{
                // Any user returned by this query means the email is taken and the save stops with
                // a dialog; a query error stops it with the generic update error.
                MyApplication.getMyApplication().propietario.getUsuario().queryEmailSinUsuarioLogueado(email).findInBackground(new FindCallback<Usuario>() {
                    @Override
                    public void done(List<Usuario> usuarios, ParseException e) {
                        if (e==null){
                            if (usuarios!=null&&usuarios.size()>0){
                                ocultaLoadingView();
                                editEmail.setTextColor(ContextCompat.getColor(mContext, R.color.colorCeleste));
                                viewLineaCorreo.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorCeleste));
                                muestraErrorDialog(getStringResource(R.string.email_ya_existente), getStringResource(R.string.el_correo_introducido_ya_esta_en_uso));
                            }else{
                                // The phone is only checked once the email query has returned, so
                                // even its emptiness check waits on the network.
                                if (editTelefono.getText().length() == 0) {
                                    editTelefono.setHintTextColor(ContextCompat.getColor(mContext, R.color.colorCeleste));
                                    viewLineaTelefono.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorCeleste));
                                    ocultaLoadingView();
                                } else {
                                    final String telefono=editTelefono.getText().toString().trim();
                                    MyApplication.getMyApplication().propietario.getDatosUsuario();
                                    // Any DatosUsuario returned for this phone blocks the save
                                    // with a dialog; a query error shows the generic update error.
                                    DatosUsuario.queryTelefonoSinUsuarioActual(telefono).findInBackground(new FindCallback<DatosUsuario>() {
                                        @Override
                                        public void done(List<DatosUsuario> datos, ParseException e) {
                                            if (e==null){
                                                if (datos!=null&&datos.size()>0){
                                                    editTelefono.setTextColor(ContextCompat.getColor(mContext, R.color.colorCeleste));
                                                    viewLineaTelefono.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorCeleste));
                                                    muestraErrorDialog(getStringResource(R.string.telefono_ya_existente), getStringResource(R.string.el_telefono_introducido_ya_esta_en_uso));
                                                    ocultaLoadingView();
                                                }else{
                                                    if (editDireccion.getText().length()==0){
                                                        ocultaLoadingView();
                                                        txtTextoDireccion.setTextColor(ContextCompat.getColor(mContext, R.color.colorCeleste));
                                                        editDireccion.setHintTextColor(ContextCompat.getColor(mContext, R.color.colorCeleste));
                                                    }else if (editInformacionAdicional.getText().length() == 0) {
                                                        ocultaLoadingView();
                                                        txtTextoDireccion.setTextColor(ContextCompat.getColor(mContext, R.color.colorGris9));
                                                        txtTextoInformacionAdicional.setTextColor(ContextCompat.getColor(mContext, R.color.colorCeleste));
                                                        editInformacionAdicional.setHintTextColor(ContextCompat.getColor(mContext, R.color.colorCeleste));
                                                    } else {
                                                        // A fresh Usuario carries the edited values and the
                                                        // current coordinates to
                                                        // actualizaUsuarioIdentificado. The photo is not
                                                        // part of it and is uploaded separately after this
                                                        // call succeeds.
                                                        Usuario usuario = new Usuario();
                                                        usuario.setEmail(editEmail.getText().toString().trim());
                                                        usuario.datosUsuario = new DatosUsuario();
                                                        usuario.datosUsuario.setNombre(editNombre.getText().toString().trim());
                                                        usuario.datosUsuario.setTelefono(editTelefono.getText().toString().trim());
                                                        usuario.datosUsuario.setDireccion(editDireccion.getText().toString().trim());
                                                        usuario.datosUsuario.setDireccionAdicional(editInformacionAdicional.getText().toString().trim());
                                                        usuario.datosUsuario.setLongitud(longitudActual);
                                                        usuario.datosUsuario.setLatitud(latitudActual);
                                                        MyApplication.apiManager.actualizaUsuarioIdentificado(usuario, new ApiManagerHelper.ApiActualizaUsuarioCallback() {
                                                            @Override
                                                            public void onActualizaUsuarioSuccess() {
                                                                // With a new photo the loading view stays up and the
                                                                // return to display mode happens in
                                                                // actualizaFotoUsuario; without one the screen
                                                                // returns to read-only here.
                                                                if (fotoCambiada) {
                                                                    actualizaFotoUsuario();
                                                                } else {
                                                                    ocultaLoadingView();
                                                                    restauraColoresPantalla();
                                                                    cambiaAModoVisual();
                                                                }
                                                            }

                                                            @Override
                                                            public void onActualizaUsuarioError(String message) {
                                                                ocultaLoadingView();
                                                                muestraErrorDialog(getStringResource(R.string.error_actualizando_usuario), getStringResource(R.string.se_ha_producido_error_actualizando_datos));
                                                            }
                                                        });
                                                    }
                                                }
                                            }else{
                                                e.printStackTrace();
                                                ocultaLoadingView();
                                                muestraErrorDialog(getStringResource(R.string.error_actualizando_usuario), getStringResource(R.string.se_ha_producido_error_actualizando_datos));
                                            }
                                        }
                                    });
                                }
                            }
                        }else{
                            e.printStackTrace();
                            ocultaLoadingView();
                            muestraErrorDialog(getStringResource(R.string.error_actualizando_usuario), getStringResource(R.string.se_ha_producido_error_actualizando_datos));
                        }
                    }
                });


            }

        }


    }

    /**
     * Runs only after the profile update succeeded and only with fotoCambiada set, so
     * photoFilePath holds the picked picture. The new file is set on propietario's DatosUsuario,
     * which is then saved in the background.
     */
    private void actualizaFotoUsuario() {
        final ParseFile fotoParse = new ParseFile(ImageUtils.getImagenSubirParse(photoFilePath));
        MyApplication.getMyApplication().propietario.getDatosUsuario().setFotoInParse(fotoParse);
        // The screen returns to display mode once this save succeeds.
        MyApplication.getMyApplication().propietario.getDatosUsuario().saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                ocultaLoadingView();
                // On failure fotoCambiada stays true and the screen stays in edit mode, so the
                // next confirm uploads the photo again together with the profile.
                if (e != null) {
                    e.printStackTrace();
                    muestraErrorDialog(getStringResource(R.string.error_actualizando_usuario), getStringResource(R.string.se_ha_producido_error_actualizando_datos));
                    return;
                }
                fotoCambiada = false;
                restauraColoresPantalla();
                cambiaAModoVisual();

            }
        });
    }

    /**
     * Gives each field back the KeyListener that cambiaAModoVisual parked in its tag. This relies
     * on cambiaAModoVisual having run first, which muestraEstadoInicial ensures during onCreate.
     * It also swaps the back icon, shows the confirm button and releases scrolling.
     */
    private void cambiaAModoEdicion() {
        editando = true;
        imgBack.setImageResource(R.drawable.flecha_gris_izquierda);
        rlEditarPerfil.setVisibility(View.GONE);
        rlAceptarEdicion.setVisibility(View.VISIBLE);
        editNombre.setKeyListener((KeyListener) editNombre.getTag());
        editEmail.setKeyListener((KeyListener) editEmail.getTag());
        editTelefono.setKeyListener((KeyListener) editTelefono.getTag());
        editDireccion.setKeyListener((KeyListener) editDireccion.getTag());
        editInformacionAdicional.setKeyListener((KeyListener) editInformacionAdicional.getTag());
        activaScrollView();
    }

    /**
     * Must be called while the fields still hold their KeyListeners. Calling it twice in a row
     * would store null in the tags, and cambiaAModoEdicion could then not make the fields editable
     * again. Each caller here runs it at startup or from edit mode.
     */
    private void cambiaAModoVisual() {
        editando = false;
        wasChanged = false;
        rlEditarPerfil.setVisibility(View.VISIBLE);
        rlAceptarEdicion.setVisibility(View.GONE);
        imgBack.setImageResource(R.drawable.x_gris);
        // Se guarda el KeyListener en el tag para restaurarlo al volver a editar
        editNombre.setTag(editNombre.getKeyListener());
        // A null KeyListener stops the EditText from taking typed input while it still shows its
        // text.
        editNombre.setKeyListener(null);
        editEmail.setTag(editEmail.getKeyListener());
        editEmail.setKeyListener(null);
        editTelefono.setTag(editTelefono.getKeyListener());
        editTelefono.setKeyListener(null);
        editDireccion.setTag(editDireccion.getKeyListener());
        editDireccion.setKeyListener(null);
        editInformacionAdicional.setTag(editInformacionAdicional.getKeyListener());
        editInformacionAdicional.setKeyListener(null);
        desactivaScrollView();
    }

    /**
     * Only a LOCALIZACION result with RESULT_OK is handled; any other request code, or a cancelled
     * map screen, leaves everything as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case Constants.LOCALIZACION:
                    wasChanged=true;
                    // Missing coordinate extras fall back to 0.0.
                    latitudActual = data.getDoubleExtra("latitud", 0.0);
                    longitudActual = data.getDoubleExtra("longitud", 0.0);
                    // Address and country come only when the geocoder found an address.
                    if (data.hasExtra("address")) {
                        editDireccion.setText(data.getStringExtra("address"));
                        editInformacionAdicional.setText(data.getStringExtra("country"));
                    }
                    // The setText calls above fire the address watchers and set direccionCambiada.
                    // Clearing it afterwards keeps the point chosen on the map, instead of
                    // geocoding the text again on the next map visit.
                    direccionCambiada = false;
                    break;
            }
        }
    }

    /**
     * Undoes the highlights left by failed validations; it is called only after a successful save.
     * It resets the name, email and phone text colours, the email and phone underlines, and both
     * address labels.
     */
    private void restauraColoresPantalla() {
        editNombre.setTextColor(ContextCompat.getColor(mContext, R.color.colorCarne));
        editTelefono.setTextColor(ContextCompat.getColor(mContext, R.color.colorCarne));
        editEmail.setTextColor(ContextCompat.getColor(mContext, R.color.colorCarne));
        viewLineaCorreo.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorGris7));
        viewLineaTelefono.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorGris7));
        txtTextoDireccion.setTextColor(ContextCompat.getColor(mContext, R.color.colorGris9));
        txtTextoInformacionAdicional.setTextColor(ContextCompat.getColor(mContext, R.color.colorGris9));
    }

    /**
     * Returning false lets the ScrollView handle touches normally, so the form scrolls while
     * editing.
     */
    private void activaScrollView(){
        scroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });
    }

    /**
     * Returning true consumes every touch before the ScrollView sees it, so the page cannot scroll
     * in display mode.
     */
    private void desactivaScrollView(){
        scroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    /**
     * In display mode back finishes the activity. In edit mode without changes it reloads the
     * stored data and returns to display mode instead of leaving. With changes it asks first:
     * leave discards the edits through muestraEstadoInicial, and save goes through onClickConfirm.
     */
    @Override
    public void onBackPressed() {
        if(editando){
            if (wasChanged) {
                showElectionDialog(getString(R.string.data_no_saved_leave), getString(R.string.leave), getString(R.string.guardar_lowercase), new EleccionDialog.OnMensajeEleccionActions() {
                    @Override
                    public void onAceptar() {
                        muestraEstadoInicial();
                        wasChanged = false;
                    }

                    @Override
                    public void onCancelar() {
                        // Validation or the save may still fail here. In that case the screen
                        // stays in edit mode with the error shown, and wasChanged stays set until
                        // a save succeeds.
                        onClickConfirm();

                    }
                });
            } else {
                muestraEstadoInicial();
            }
        }else {
            finish();
        }
    }
}
