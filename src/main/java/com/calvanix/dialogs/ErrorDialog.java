/*
 * Shows a title and a description with no button of its own. Because it never calls dismiss or
 * setCancelable, it is closed by the caller or by Dialog's default cancel handling.
 */
package com.calvanix.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.calvanix.R;

public class ErrorDialog extends Dialog {

    /**
     * Assigned in onCreate, so it is null before the dialog is first shown.
     */
    private TextView txtTitulo;
    private TextView txtDescripcion;
    private String titulo;
    private String descripcion;
    private Context context;

    public ErrorDialog(Context context, String titulo, String descripcion){
        super(context);
        this.context = context;
        this.titulo = titulo;
        this.descripcion = descripcion;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_error);

        txtTitulo = (TextView) findViewById(R.id.DE_textview_titulo);
        txtDescripcion = (TextView) findViewById(R.id.DE_textview_descripcion);

        txtTitulo.setText(titulo);
        txtDescripcion.setText(descripcion);

    }

}
