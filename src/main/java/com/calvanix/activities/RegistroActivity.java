/*
 * Walks a pre-created, inactive account through registration, one phase at a time, all in this one
 * screen. The field fase selects which panel muestraFase shows and which check onClickNext runs.
 * Each check validates the input locally, then asks the server, and advances only on success; back
 * steps to the previous phase, or closes the screen from the first. The code phase logs in as the
 * account, and later phases depend on that session and on the datosUsuario it loaded. Coordinates
 * come either from the map screen or from geocoding the typed address, and guarda sends
 * everything, activates the account and routes by role.
 */
package com.calvanix.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.calvanix.MyApplication;
import com.calvanix.R;
import com.calvanix.dialogs.EleccionDialog;
import com.calvanix.managers.models.DatosUsuario;
import com.calvanix.managers.models.Usuario;
import com.calvanix.managers.netUtils.ApiManagerHelper;
import com.calvanix.utils.Constants;
import com.calvanix.utils.Utils;
import com.google.android.gms.maps.model.LatLng;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.util.List;

/**
 * Registro de un propietario cuya cuenta creó la administración del barrio (inactiva, con una
 * contraseña temporal en UserData.tmpPwd). Cuatro fases: el código que el barrio le da (el
 * objectId de su _User), correo y contraseña, teléfono y dirección. Al final guarda los datos,
 * activa la cuenta y entra como LoginActivity.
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

    /**
     * Kept for geocoding and colour lookups made from inside callbacks.
     */
    private Context mContext;
    /**
     * Starts at the code phase and is changed only through muestraFase, so the field and the
     * visible panel stay in step.
     */
    private int fase = Constants.FASE_CODIGO;
    /**
     * Loaded in the code phase; the phone check needs its objectId, so later phases assume it is
     * set.
     */
    private DatosUsuario datosUsuario;
    /**
     * Filled either by the map result or by geocoding in compruebaDireccion; guarda sends them
     * with the address.
     */
    private double latitud;
    private double longitud;
    // True once the location was picked on the map; the typed address is then not geocoded.
    private boolean localizada;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setStatusBarColor(this, R.color.colorAzul3);
        setContentView(R.layout.activity_registro);
        ButterKnife.bind(this);
        mContext = this;
    }

    /**
     * Runs the check for the current phase; each check moves on by itself when it passes, so a
     * failure leaves the user on the same panel with an error shown.
     */
    void onClickNext() {
        switch (fase) {
            case Constants.FASE_CODIGO:
                compruebaCodigo();
                break;
            case Constants.FASE_EMAIL:
                compruebaEmail();
                break;
            case Constants.FASE_TELEFONO:
                compruebaTelefono();
                break;
            case Constants.FASE_DIRECCION:
                compruebaDireccion();
                break;
        }
    }

    /**
     * Opens the map at the typed address, or at 0,0 when it is not found.
     */
    void onClickGeolocalize() {
        // Uses the same joined text as compruebaDireccion, so the map opens where geocoding would
        // place the address.
        LatLng coordenadas = Utils.getCoordenadasDesdeDireccion(direccion(), mContext);
        abreMapa(coordenadas.latitude, coordenadas.longitude);
    }

    /**
     * Opens the map at the device's last known location.
     */
    void onClickAutolocalize() {
        // Nothing happens when permission is denied or when the network provider has no last known
        // location.
        askForPermission(Manifest.permission.ACCESS_COARSE_LOCATION, getString(R.string.location_permission), new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                try {
                    Location location = ((LocationManager) getSystemService(LOCATION_SERVICE)).getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (location != null) {
                        abreMapa(location.getLatitude(), location.getLongitude());
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPermissionDenied() {
            }
        });
    }

    /**
     * Stepping back uses fase - 1, so the phase constants must be consecutive and in order; text
     * typed in later panels is kept because those panels are only hidden.
     */
    void onClickBack() {
        if (fase == Constants.FASE_CODIGO) {
            finish();
        } else {
            muestraFase(fase - 1);
        }
    }

    private void muestraFase(int fase) {
        this.fase = fase;
        rlCodigo.setVisibility(fase == Constants.FASE_CODIGO ? View.VISIBLE : View.GONE);
        rlEmail.setVisibility(fase == Constants.FASE_EMAIL ? View.VISIBLE : View.GONE);
        rlTelefono.setVisibility(fase == Constants.FASE_TELEFONO ? View.VISIBLE : View.GONE);
        rlDireccion.setVisibility(fase == Constants.FASE_DIRECCION ? View.VISIBLE : View.GONE);
    }

    private void muestraError(TextView txtTextoInferior, int mensaje) {
        txtTextoInferior.setText(mensaje);
        txtTextoInferior.setVisibility(View.VISIBLE);
    }

    /**
     * The code names an inactive account; the screen logs in with its temporary password.
     */
    private void compruebaCodigo() {
        txtTextoInferiorCodigo.setVisibility(View.INVISIBLE);
        String codigo = editCodigoLicencia.getText().toString().trim();
        // The length check runs before any server call, so a code of the wrong length is rejected
        // at once.
        if (codigo.length() != Constants.LONGITUD_CODIDO) {
            muestraError(txtTextoInferiorCodigo, R.string.codigo_incorrecto);
            return;
        }
        muestraLoadingView();
        Usuario.queryID(codigo).getFirstInBackground(new GetCallback<Usuario>() {
            @Override
            public void done(Usuario usuario, ParseException e) {
                // A lookup error and an account that is already active give the same message, so
                // an active account cannot be registered again through its code.
                if (e != null || usuario.getEstaActivo()) {
                    ocultaLoadingView();
                    muestraError(txtTextoInferiorCodigo, R.string.codigo_incorrecto);
                    return;
                }
                datosUsuario = (DatosUsuario) usuario.getDatosUsuario();
                // Logging in with the temporary password makes this account the current Parse
                // user, which compruebaEmail and guarda depend on.
                ParseUser.logInInBackground(usuario.getUsername(), datosUsuario.getTmpPwd(), new LogInCallback() {
                    @Override
                    public void done(ParseUser user, ParseException e) {
                        ocultaLoadingView();
                        if (e == null) {
                            muestraFase(Constants.FASE_EMAIL);
                        } else {
                            muestraError(txtTextoInferiorCodigo, R.string.codigo_incorrecto);
                        }
                    }
                });
            }
        });
    }

    private void compruebaEmail() {
        // Error labels are hidden with INVISIBLE, not GONE, before each check, and their
        // visibility is then read to decide whether to stop.
        txtTextoInferiorEmail.setVisibility(View.INVISIBLE);
        txtTextoInferiorPassword.setVisibility(View.INVISIBLE);
        String email = editCorreo.getText().toString().trim();
        // There is no return after this error, so both fields are checked and both errors can show
        // together; the visible labels then decide whether to stop.
        if (!Utils.isValidEmail(email)) {
            muestraError(txtTextoInferiorEmail, R.string.debe_introducir_un_email);
        }
        if (editPassword.getText().toString().trim().length() == 0) {
            muestraError(txtTextoInferiorPassword, R.string.introduce_una_contrasena);
        }
        if (txtTextoInferiorEmail.getVisibility() == View.VISIBLE || txtTextoInferiorPassword.getVisibility() == View.VISIBLE) {
            return;
        }
        muestraLoadingView();
        ((Usuario) ParseUser.getCurrentUser()).queryEmailSinUsuarioLogueado(email).findInBackground(new FindCallback<Usuario>() {
            @Override
            public void done(List<Usuario> usuarios, ParseException e) {
                ocultaLoadingView();
                if (e == null && usuarios.isEmpty()) {
                    muestraFase(Constants.FASE_TELEFONO);
                } else {
                    muestraError(txtTextoInferiorEmail, R.string.el_correo_introducido_ya_esta_en_uso);
                }
            }
        });
    }

    private void compruebaTelefono() {
        txtTextoInferiorTelefono.setVisibility(View.INVISIBLE);
        String telefono = editTelefono.getText().toString().trim();
        if (telefono.length() == 0) {
            muestraError(txtTextoInferiorTelefono, R.string.introduce_un_telefono);
            return;
        }
        muestraLoadingView();
        // The user's own data id is passed along with the number, so the query can leave out the
        // record being registered; any match or an error blocks the phase.
        DatosUsuario.queryTelefonoSinID(telefono, datosUsuario.getObjectId()).findInBackground(new FindCallback<DatosUsuario>() {
            @Override
            public void done(List<DatosUsuario> datos, ParseException e) {
                ocultaLoadingView();
                if (e == null && datos.isEmpty()) {
                    muestraFase(Constants.FASE_DIRECCION);
                } else {
                    muestraError(txtTextoInferiorTelefono, R.string.el_telefono_introducido_ya_esta_en_uso);
                }
            }
        });
    }

    /**
     * The street field and the additional field joined by one space, as MiPerfilActivity
     * geocodes them.
     */
    private String direccion() {
        // For example "Calle 5" and "Centro" give "Calle 5 Centro"; with the additional field
        // empty the result ends in one space.
        return editDireccion.getText().toString().trim() + " " + editDireccionAdicional.getText().toString().trim();
    }

    private void compruebaDireccion() {
        // An empty street only tints the hint to mark it; nothing is saved and no dialog opens.
        if (editDireccion.getText().toString().trim().length() == 0) {
            editDireccion.setHintTextColor(ContextCompat.getColor(mContext, R.color.colorCeleste));
        } else if (localizada || Utils.esDireccionValida(direccion(), mContext)) {
            if (!localizada) {
                LatLng coordenadas = Utils.getCoordenadasDesdeDireccion(direccion(), mContext);
                latitud = coordenadas.latitude;
                longitud = coordenadas.longitude;
            }
            guarda();
        } else {
            // As MiPerfilActivity: an address not found offers the map.
            showElectionDialog(getStringResource(R.string.los_datos_introducidos_no_coinciden), getString(R.string.map), getString(R.string.cancelar), new EleccionDialog.OnMensajeEleccionActions() {
                @Override
                public void onAceptar() {
                    onClickGeolocalize();
                }

                @Override
                public void onCancelar() {
                }
            });
        }
    }

    private void abreMapa(double latitud, double longitud) {
        Intent intent = new Intent(RegistroActivity.this, LocalizacionActivity.class);
        intent.putExtra("latitud", latitud);
        intent.putExtra("longitud", longitud);
        // Besides the start point, the map is told which screen opened it and that it may be
        // edited; the result returns through onActivityResult under Constants.LOCALIZACION.
        intent.putExtra("from", RegistroActivity.class.getCanonicalName());
        intent.putExtra("editando", true);
        startActivityForResult(intent, Constants.LOCALIZACION);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled map leaves localizada and the coordinates as they were.
        if (requestCode == Constants.LOCALIZACION && resultCode == RESULT_OK) {
            localizada = true;
            // Each coordinate falls back to 0.0 if its extra is missing.
            latitud = data.getDoubleExtra("latitud", 0.0);
            longitud = data.getDoubleExtra("longitud", 0.0);
            // The address fields are overwritten only when the map sends an address; "country"
            // goes into the additional field.
            if (data.hasExtra("address")) {
                editDireccion.setText(data.getStringExtra("address"));
                editDireccionAdicional.setText(data.getStringExtra("country"));
            }
        }
    }

    /**
     * Saves e-mail, password, phone and address through the API (it refreshes the owner's data),
     * then activates the account.
     */
    private void guarda() {
        muestraLoadingView();
        // A fresh Usuario only carries the new values to the API call; the logged-in user is
        // fetched separately below for activation.
        Usuario usuario = new Usuario();
        usuario.setEmail(editCorreo.getText().toString().trim());
        usuario.setPassword(editPassword.getText().toString().trim());
        usuario.datosUsuario = new DatosUsuario();
        usuario.datosUsuario.setTelefono(editTelefono.getText().toString().trim());
        usuario.datosUsuario.setDireccion(editDireccion.getText().toString().trim());
        usuario.datosUsuario.setDireccionAdicional(editDireccionAdicional.getText().toString().trim());
        usuario.datosUsuario.setLatitud(latitud);
        usuario.datosUsuario.setLongitud(longitud);
        MyApplication.apiManager.actualizaUsuarioIdentificado(usuario, new ApiManagerHelper.ApiActualizaUsuarioCallback() {
            @Override
            public void onActualizaUsuarioSuccess() {
                // Activation runs only after the profile save succeeds; if either step fails the
                // account stays inactive and its code still passes compruebaCodigo, so
                // registration can be done again.
                Usuario actual = (Usuario) ParseUser.getCurrentUser();
                actual.setEstaActivo(true);
                actual.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(ParseException e) {
                        ocultaLoadingView();
                        if (e == null) {
                            entra();
                        } else {
                            muestraErrorDialog(getStringResource(R.string.registro), getStringResource(R.string.se_ha_producido_un_error_inesperado));
                        }
                    }
                });
            }

            @Override
            public void onActualizaUsuarioError(String message) {
                ocultaLoadingView();
                muestraErrorDialog(getStringResource(R.string.registro), getStringResource(R.string.se_ha_producido_un_error_inesperado));
            }
        });
    }

    /**
     * Routes by role as LoginActivity does.
     */
    private void entra() {
        String rol = MyApplication.getMyApplication().propietario.getDatosUsuario().getRol();
        // Role strings are compared exactly; only "Guardia" and "Propietario" are let in.
        if (rol.equals("Guardia")) {
            // A guard goes on only after granting the camera; if refused, the screen stays as it
            // is, though the account is already active.
            askForPermission(Manifest.permission.CAMERA, "Necesitas dar permiso para usar la cámara", new PermissionListener() {
                @Override
                public void onPermissionGranted() {
                    Intent i = new Intent(RegistroActivity.this, LectorQRActivity.class);
                    // Clearing the task removes the registration screen and those before it from
                    // the back stack.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    finish();
                }

                @Override
                public void onPermissionDenied() {
                }
            });
        } else if (rol.equals("Propietario")) {
            ParseInstallation myInstallation = ParseInstallation.getCurrentInstallation();
            // Links this device's installation to the user through a pointer to its _User row; the
            // save is not awaited.
            myInstallation.put("user", ParseObject.createWithoutData("_User", ParseUser.getCurrentUser().getObjectId()));
            myInstallation.saveInBackground();

            Intent i = new Intent(RegistroActivity.this, MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
        } else {
            // Any other role gets an error dialog and stays on this screen.
            muestraErrorDialog(getStringResource(R.string.error_iniciando_sesion), getStringResource(R.string.error_denegado_login));
        }
    }
}
