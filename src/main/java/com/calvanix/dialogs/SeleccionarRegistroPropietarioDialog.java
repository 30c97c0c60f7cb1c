/*
 * Shows a choice between registering an entry or an exit, optionally headed by a person's photo,
 * name and lot. Either constructor only stores data; the views are found, filled or hidden in
 * onCreate, which also wires the two option text views to the callback. A tap calls
 * onEntradaSeleccionada or onSalidaSeleccionada and leaves the dialog open, so closing it is up to
 * the caller or a back press, since the dialog is cancelable.
 */
package com.calvanix.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calvanix.R;
import com.calvanix.views.RoundedImageView;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 *
 * Diálogo para mostrar a un usuario las opciones de registro.
 * El usuario podrá seleccionar si esta registrando una entrada o una salida.
 *
 */

public class SeleccionarRegistroPropietarioDialog extends Dialog{

    private Context context;
    private TextView txtEntradaSeleccionada;
    private TextView txtSalidaSeleccionada;
    private RoundedImageView MPA_imageview;
    private TextView txt_name;
    private TextView txt_owner;
    private TextView txt_lote;

    /**
     * Any of the three may be null; onCreate treats null and empty the same way, as absent.
     */
    private String name, picture, lote;

    /**
     * Defaults to true, so the first constructor always ends with the image view visible; only the
     * second constructor can turn it off.
     */
    private boolean showImg = true;
    public SeleccionarRegistroPropietarioDialog.RegistroPropietarioDialogCallback registroPropietarioDialogCallback;

    Handler mHandler = new Handler();

    public SeleccionarRegistroPropietarioDialog(Context context, @Nullable String name_, @Nullable String picture_, @Nullable String lote_, RegistroPropietarioDialogCallback registroPropietarioDialogCallback) {
        super(context);
        this.context = context;
        this.name = name_;
        this.picture = picture_;
        this.lote = lote_;
        this.registroPropietarioDialogCallback = registroPropietarioDialogCallback;
    }

    /**
     * Builds the dialog with no name, picture or lot, so the header text views end up hidden and
     * only the image view's visibility, chosen by showImg_, varies.
     */
    public SeleccionarRegistroPropietarioDialog(boolean showImg_, Context context, RegistroPropietarioDialogCallback registroPropietarioDialogCallback) {
        super(context);
        this.showImg = showImg_;
        this.context = context;
        this.registroPropietarioDialogCallback = registroPropietarioDialogCallback;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        setContentView(R.layout.dialog_seleccionar_registro_propietario);

        txtEntradaSeleccionada = (TextView) findViewById(R.id.DSRP_textview_entrada);
        txtSalidaSeleccionada = (TextView) findViewById(R.id.DSRP_textview_salida);

        MPA_imageview = findViewById(R.id.MPA_imageview);
        txt_name = findViewById(R.id.txt_name);
        txt_lote = findViewById(R.id.txt_lote);
        txt_owner = findViewById(R.id.txt_owner);

        // Glide loads the picture asynchronously into a 100 by 100 circle, showing the placeholder
        // meanwhile; the visibility set here is then overwritten by the showImg check below, so
        // with showImg false the view stays hidden even when a picture is given.
        if(picture !=null && !picture.isEmpty()){
            MPA_imageview.setVisibility(View.VISIBLE);
            Glide.with(getContext())
                    .load(picture)
                    .bitmapTransform(new CropCircleTransformation(getContext()))
                    .placeholder(R.drawable.cargando_foto_grande)
                    .override(100, 100)
                    .into(MPA_imageview);

        }
        // Carga datos
        if(showImg)
            MPA_imageview.setVisibility(View.VISIBLE);
        else
            MPA_imageview.setVisibility(View.GONE);

        // The name and its owner label appear or hide together; for example a name of "" hides
        // both, exactly as null does.
        if(name!=null){
            if(!name.isEmpty()){
                txt_name.setText(name);
                txt_name.setVisibility(View.VISIBLE);
                txt_owner.setVisibility(View.VISIBLE);
            }
            else{
                txt_name.setVisibility(View.GONE);
                txt_owner.setVisibility(View.GONE);
            }
        }else{
            txt_name.setVisibility(View.GONE);
            txt_owner.setVisibility(View.GONE);
        }
        // The lot text is R.string.lote used as a format with the lot as its only argument, so
        // that resource must hold a format specifier that accepts a String.
        if(lote!=null){
            if(!lote.isEmpty()){
                txt_lote.setVisibility(View.VISIBLE);
                txt_lote.setText(String.format(context.getString(R.string.lote), lote));
            }
            else
                txt_lote.setVisibility(View.GONE);
        }else{
            txt_lote.setVisibility(View.GONE);
        }



        // The callback must be non-null; each tap calls it directly and does not dismiss the
        // dialog.
        txtEntradaSeleccionada.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registroPropietarioDialogCallback.onEntradaSeleccionada();

            }
        });
        txtSalidaSeleccionada.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registroPropietarioDialogCallback.onSalidaSeleccionada();

            }
        });

        setCancelable(true);
    }

    public interface RegistroPropietarioDialogCallback {
        void onEntradaSeleccionada();
        void onSalidaSeleccionada();
    }
}
