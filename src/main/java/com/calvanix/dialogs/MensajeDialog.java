/*
 * Shows a one-button notice with a title and message and optionally notifies
 * OnMensajeAceptarActions when that button is tapped. Constructors taking strings or resource ids
 * all end in the two-string one, and the title defaults to R.string.mensaje.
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

public class MensajeDialog extends Dialog {

    /**
     * Optional, and null until the setter is called.
     */
    private OnMensajeAceptarActions onMensajeAceptarActions;
    private String titulo;
    private String mensaje;

    public interface OnMensajeAceptarActions{
        void onAceptar();
     }

    public MensajeDialog(Context context, String titulo, String mensaje){
        super(context);
        this.titulo = titulo;
        this.mensaje = mensaje;
    }

    public MensajeDialog(Context context, String mensaje){
        this(context, context.getString(R.string.mensaje), mensaje);
    }

    /**
     * Both arguments are string resource ids.
     */
    public MensajeDialog(Context context, int titulo, int mensaje){
        this(context, context.getString(titulo), context.getString(mensaje));
    }

    public MensajeDialog(Context context, int mensaje){
        this(context, context.getString(R.string.mensaje), context.getString(mensaje));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_mensaje);


        TextView txtTitulo = (TextView) findViewById(R.id.txt_titulo);
        TextView txtDescripcion = (TextView) findViewById(R.id.txt_descripcion);

        txtTitulo.setText(titulo);
        txtDescripcion.setText(mensaje);

        // The only button. It runs the callback, if one is set, and then always dismisses.
        findViewById(R.id.txt_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onMensajeAceptarActions != null){
                    onMensajeAceptarActions.onAceptar();
                }
                dismiss();
            }
        });

    }

    /**
     * Read at click time, so it may be set before or after show.
     */
    public void setOnMensajeAceptarActions(OnMensajeAceptarActions onMensajeAceptarActions){
        this.onMensajeAceptarActions = onMensajeAceptarActions;
    }
}
