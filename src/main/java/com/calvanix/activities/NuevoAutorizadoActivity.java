package com.calvanix.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.calvanix.MyApplication;
import com.calvanix.R;
import com.calvanix.managers.models.AutorizadoPermanente;
import com.calvanix.managers.models.Propietario;
import com.calvanix.utils.ImageUtils;
import com.calvanix.utils.Utils;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.SaveCallback;

import java.io.File;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

//caso de uso: CREAR AUTORIZADO
public class NuevoAutorizadoActivity extends MyActivity {

    /**
     * True from a create tap until validation fails, the save fails, or the refresh finishes. A
     * tap while it is true is ignored.
     */
    private boolean creandoAutorizado;
    /**
     * Set when a photo is picked. The save step decides whether to attach an image by checking
     * photoFilePath, not this flag.
     */
    private boolean fotoAgregada;

    private RelativeLayout rlBack;
    private RelativeLayout rlCrearAutorizado;
    private ImageView imgFoto;
    private ImageView imgFotoFondo;
    private EditText editNombre;
    private EditText editApellidos;
    private EditText editDNI;
    private EditText editEmail;
    private EditText editParentezco;

    /**
     * Path of the chosen photo. It stays null when none is picked, and a later pick replaces the
     * earlier path.
     */
    private String photoFilePath;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setStatusBarColor(this,R.color.colorAzul3);
        setContentView(R.layout.activity_nuevo_autorizado);

        // The manual findViewById calls below fill this class's own fields, independently of this
        // bind call.
        ButterKnife.bind(this);

        editNombre = (EditText) findViewById(R.id.ANA_edittext_nombre);
        editApellidos = (EditText) findViewById(R.id.ANA_edittext_apellidos);
        editDNI  = (EditText) findViewById(R.id.ANA_edittext_dni);
        editEmail = (EditText) findViewById(R.id.ANA_edittext_email);
        editParentezco = (EditText) findViewById(R.id.ANA_edittext_parentezco);

        rlBack = (RelativeLayout) findViewById(R.id.ANA_relativelayout_back);

        imgFoto = (ImageView) findViewById(R.id.ANA_imageview_seleccionarfoto);
        imgFotoFondo = (ImageView) findViewById(R.id.ANA_imageview_fondofoto);

        rlCrearAutorizado = (RelativeLayout) findViewById(R.id.ANA_relativelayout_crearautorizado);

        // init runs last because the listeners it installs use the views found above.
        init();
    }

    private void init() {
        creandoAutorizado = false;
        fotoAgregada = false;
        // Kept so the Glide calls inside the anonymous callbacks can use the activity as their
        // context.
        mContext = this;


        initListeners();
    }

    private void initListeners() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        imgFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera and gallery callbacks do the same work: store the path, mark the
                // photo as added, and show it in both image views.
                muestraDialogElegirFoto(new TakePictureListener() {
                    @Override
                    public void onTakenPictureFromCamera(String photoFilePath) {
                        NuevoAutorizadoActivity.this.photoFilePath = photoFilePath;
                        fotoAgregada = true;
                        File file = new File(NuevoAutorizadoActivity.this.photoFilePath);

                        // The same file is loaded twice: cropped to a circle for the picker, and
                        // blurred with radius 25 for the background. The placeholders show while
                        // each image loads.
                        Glide.with(mContext)
                                .load(file)
                                .bitmapTransform(new CropCircleTransformation(mContext))
                                .placeholder(R.drawable.cargando_foto_grande)
                                .into(imgFoto);
                        Glide.with(mContext)
                                .load(file)
                                .bitmapTransform(new BlurTransformation(mContext, 25))
                                .placeholder(R.drawable.background_difuminado)
                                .into(imgFotoFondo);
                    }

                    @Override
                    public void onTakenPictureFromGallery(String photoFilePath) {
                        NuevoAutorizadoActivity.this.photoFilePath = photoFilePath;
                        fotoAgregada = true;
                        File file = new File(NuevoAutorizadoActivity.this.photoFilePath);

                        Glide.with(mContext)
                                .load(file)
                                .bitmapTransform(new CropCircleTransformation(mContext))
                                .placeholder(R.drawable.cargando_foto_grande)
                                .into(imgFoto);
                        Glide.with(mContext)
                                .load(file)
                                .placeholder(R.drawable.background_difuminado)
                                .bitmapTransform(new BlurTransformation(mContext, 25))
                                .into(imgFotoFondo);
                    }

                    // Cancelling changes nothing, so any earlier photo and its path stay as they
                    // were.
                    @Override
                    public void onCancelPicture() {

                    }
                });
            }
        });
        rlCrearAutorizado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against double taps. The flag is set before the work starts, so a second
                // tap during validation or the save falls through.
                if(!creandoAutorizado) {
                    creandoAutorizado = true;
                    muestraLoadingView();

                    // Validation runs after the loading view appears, so the failure branch below
                    // must hide it again and reset the flag.
                    if (todoCorrecto()) {
                        final AutorizadoPermanente autorizadoPermanente = new AutorizadoPermanente();

                        autorizadoPermanente.setActive(true);
                        // The application's propietario must be set before this screen is used,
                        // since its barrio is read directly.
                        autorizadoPermanente.setPropietario(MyApplication.getMyApplication().propietario);
                        autorizadoPermanente.setBarrio(MyApplication.getMyApplication().propietario.getBarrio());

                        autorizadoPermanente.setFirstname(editNombre.getText().toString().trim());
                        autorizadoPermanente.setLastname(editApellidos.getText().toString().trim());
                        // Joins the trimmed first and last names with one space. For example, "
                        // Ana " and "Ruiz" give "Ana Ruiz".
                        autorizadoPermanente.setFullname(editNombre.getText().toString().trim() + " " +
                                        editApellidos.getText().toString().trim());
                        autorizadoPermanente.setIdentification(editDNI.getText().toString().trim());
                        autorizadoPermanente.setEmail(editEmail.getText().toString().trim());
                        autorizadoPermanente.setOwnerKinship(editParentezco.getText().toString().trim());

                        // An image is attached only when a photo was picked. The path goes through
                        // ImageUtils.getImagenSubirParse, and the result is wrapped in a
                        // ParseFile.
                        if(photoFilePath != null) {
                            autorizadoPermanente.setImage(new ParseFile(ImageUtils.getImagenSubirParse(photoFilePath)));
                        }

                        autorizadoPermanente.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                // A null exception means the save succeeded. The screen closes
                                // only after the owner's authorized list has been refreshed.
                                if (e == null) {
                                    //refresca la lista de autorizados del propietario
                                    MyApplication.getMyApplication().propietario.refrescaAutorizados(new Propietario.RefrescaAutorizadosCallback() {
                                        @Override
                                        public void onRefrescaAutorizadosSuccess() {
                                            ocultaLoadingView();
                                            creandoAutorizado = false;
                                            finish();
                                        }

                                        @Override
                                        public void onRefrescaAutorizadosError(String mensaje) {
                                            ocultaLoadingView();
                                            creandoAutorizado = false;
                                            muestraErrorDialog(getStringResource(R.string.error_creando_autorizado), getStringResource(R.string.se_ha_producido_un_error_creando_autorizado));
                                        }
                                    });
                                } else {
                                    ocultaLoadingView();
                                    creandoAutorizado = false;
                                    muestraErrorDialog(getStringResource(R.string.error_creando_autorizado), getStringResource(R.string.se_ha_producido_un_error_creando_autorizado));
                                }
                            }
                        });
                    } else {
                        ocultaLoadingView();
                        creandoAutorizado = false;
                    }
                }
            }
        });
    }

    /**
     * Checks the fields in the order nombre, apellidos, email, DNI, parentezco and stops at the
     * first empty one, showing its message. For example, with both email and DNI empty, only the
     * email message appears. The length checked is of the raw text, before the trimming applied
     * when saving.
     */
    private boolean todoCorrecto(){
        if(editNombre.length()==0){
            showMessageDialog(getString(R.string.debe_introducir_un_nombre));
            return false;
        }
        if(editApellidos.length()==0){
            showMessageDialog(getString(R.string.debe_introducir_los_apellidos));
            return false;
        }
        if(editEmail.length()==0){
            showMessageDialog(getString(R.string.debe_introducir_un_email));
            return false;
        }
        if(editDNI.length()==0){
            showMessageDialog(getString(R.string.debe_introducir_un_dni));
            return false;
        }
        if(editParentezco.length()==0){
            showMessageDialog(getString(R.string.debe_introducir_un_parentezco));
            return false;
        }
        return true;
    }
}
