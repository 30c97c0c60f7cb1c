/*
 * Lets the user pick one of up to two phone numbers and reports the chosen one to a callback. The
 * constructor stores the numbers and callback; onCreate fills the two text views, hides the second
 * when it has no number, and on a tap reports that row's number and then dismisses the dialog.
 */
package com.calvanix.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calvanix.R;

/**
 * Diálogo que muestra uno o dos teléfonos para que el usuario seleccione uno de ellos.
 */

public class SeleccionarTelefonoDialog extends Dialog{

    private Context context;
    private String telefono1;
    private String telefono2;
    private TextView txtTelefono1;
    private TextView txtTelefono2;

    public SeleccionarTelefonoDialogCallback seleccionarTelefonoDialogCallback;

    public SeleccionarTelefonoDialog(Context context, String telefono1_, String telefono2_, SeleccionarTelefonoDialogCallback seleccionarTelefonoDialogCallback) {
        super(context);
        this.context = context;
        this.telefono1 = telefono1_;
        this.telefono2 = telefono2_;
        this.seleccionarTelefonoDialogCallback = seleccionarTelefonoDialogCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        setContentView(R.layout.dialog_seleccionar_telefono);

        txtTelefono1 = (TextView) findViewById(R.id.DST_textview_telefono1);
        txtTelefono2 = (TextView) findViewById(R.id.DST_textview_telefono2);

        // Carga datos
        txtTelefono1.setText(telefono1);

        // The second row is hidden when telefono2 is null or empty, while the first row is shown
        // as given with no check, so telefono1 is expected to hold a number.
        if (telefono2 != null && !telefono2.equals(""))
            txtTelefono2.setText(telefono2);
        else
            txtTelefono2.setVisibility(View.GONE);

        txtTelefono1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is reported before dismiss, so the callback runs while the dialog is
                // still showing.
                seleccionarTelefonoDialogCallback.onTelefonoSeleccionado(telefono1);
                dismiss();
            }
        });
        txtTelefono2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seleccionarTelefonoDialogCallback.onTelefonoSeleccionado(telefono2);
                dismiss();
            }
        });

        setCancelable(true);
    }

    public interface SeleccionarTelefonoDialogCallback {
        void onTelefonoSeleccionado(String telefono);
    }
}
