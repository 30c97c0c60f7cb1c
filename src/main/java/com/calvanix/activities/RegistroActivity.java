package com.calvanix.activities;

import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Registro de un propietario (sin terminar).
 */
public class RegistroActivity extends MyActivity {

    TextView txtSiguiente;
    EditText editCodigoLicencia;
    TextView txtTextoInferiorCodigo;
    RelativeLayout rlCodigo;
    RelativeLayout rlEmail;
    EditText editCorreo;
    EditText editPassword;
    RelativeLayout rlTelefono;
    EditText editTelefono;
    RelativeLayout rlDireccion;
    RelativeLayout rlMapa;
    EditText editDireccion;
    EditText editDireccionAdicional;
    RelativeLayout rlOcultarMapa;
    TextView txtTextoInferiorEmail;
    TextView txtTextoInferiorPassword;
    TextView txtTextoInferiorTelefono;

    void onClickNext() {}

    void onClickGeolocalize() {}

    void onClickAutolocalize() {}

    void onClickBack() {}
}
