/*
 * Shows a two-button confirm dialog that displays a title and message and reports which button was
 * tapped through OnMensajeEleccionActions before closing. The constructors fill a missing title
 * and missing labels from string resources. The listener is not passed in but set through
 * setOnMensajeEleccionActions. Because it is read only at click time, it can be set before or
 * after show.
 */
package com.calvanix.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calvanix.R;

public class EleccionDialog extends Dialog {

    /**
     * Stays null until the setter is called, and while null both buttons just dismiss.
     */
    private OnMensajeEleccionActions onMensajeEleccionActions;
    private String titulo;
    private String mensaje;
    private String btnAceptar;
    private String btnCancelar;

    public interface OnMensajeEleccionActions{
         void onCancelar();
         void onAceptar();
     }

    public EleccionDialog(Context context, String titulo, String mensaje, String btnAceptar, String btnCancelar){
        super(context);
        this.titulo = titulo;
        this.mensaje = mensaje;
        this.btnAceptar = btnAceptar;
        this.btnCancelar = btnCancelar;
    }

    /**
     * The title defaults to R.string.mensaje.
     */
    public EleccionDialog(Context context, String mensaje, String btnAceptar, String btnCancelar){
        this(context, context.getString(R.string.mensaje), mensaje, btnAceptar, btnCancelar);
    }

    /**
     * The title and both labels come from string resources.
     */
    public EleccionDialog(Context context, String mensaje){
        this(context, context.getString(R.string.mensaje), mensaje,
                context.getString(R.string.aceptar) , context.getString(R.string.cancelar));
    }

    /**
     * mensaje is a string resource id, resolved with getString.
     */
    public EleccionDialog(Context context, int mensaje){
        this(context, context.getString(R.string.mensaje), context.getString(mensaje),
                context.getString(R.string.aceptar) , context.getString(R.string.cancelar));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_eleccion);


        TextView txtTitulo = (TextView) findViewById(R.id.txt_titulo);
        TextView txtDescripcion = (TextView) findViewById(R.id.txt_descripcion);
        TextView txtBtnAceptar= (TextView) findViewById(R.id.txt_btn_aceptar);
        TextView txtBtnCancelar= (TextView) findViewById(R.id.txt_btn_cancelar);

        txtTitulo.setText(titulo);
        txtDescripcion.setText(mensaje);
        txtBtnAceptar.setText(btnAceptar);
        txtBtnCancelar.setText(btnCancelar);

        // The callback runs before dismiss, so the dialog is still showing while onAceptar
        // executes.
        txtBtnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onMensajeEleccionActions!= null){
                    onMensajeEleccionActions.onAceptar();
                }
                dismiss();
            }
        });

        txtBtnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onMensajeEleccionActions!= null){
                    onMensajeEleccionActions.onCancelar();
                }
                dismiss();
            }
        });

    }


    /**
     * Replaces any earlier listener, and passing null detaches it.
     */
    public void setOnMensajeEleccionActions(OnMensajeEleccionActions onMensajeEleccionActions){
        this.onMensajeEleccionActions = onMensajeEleccionActions;
    }
}
