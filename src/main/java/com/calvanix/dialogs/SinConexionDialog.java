package com.calvanix.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.calvanix.R;

/**
 * Tells the user there is no connection. It cannot be cancelled: MyActivity dismisses it once the
 * network is back.
 */
public class SinConexionDialog extends Dialog {

    public SinConexionDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView txtMensaje = new TextView(getContext());
        int padding = (int) (24 * getContext().getResources().getDisplayMetrics().density);
        txtMensaje.setPadding(padding, padding, padding, padding);
        txtMensaje.setGravity(Gravity.CENTER);
        txtMensaje.setText(R.string.sin_conexion);
        setContentView(txtMensaje);
    }
}
