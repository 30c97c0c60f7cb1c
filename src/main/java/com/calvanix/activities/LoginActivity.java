/*
 * Signs a user in with email and password through Parse and sends them to a screen chosen by their
 * role. The confirm button starts a background login; on success the account must be active, and
 * then the app-wide Propietario refreshes its data. After that, the role "Guardia" goes to the QR
 * reader once camera permission is granted, while "Propietario" links the push installation to the
 * user and goes to the main screen. Any other role, an inactive account, a failed refresh or a
 * login error shows an error dialog. Text watchers recolour the confirm button to hint whether the
 * inputs look valid.
 */
package com.calvanix.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.calvanix.MyApplication;
import com.calvanix.R;
import com.calvanix.managers.models.Propietario;
import com.calvanix.managers.models.Usuario;
import com.calvanix.utils.Utils;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.parse.ParseUser;

public class LoginActivity extends MyActivity {

    @BindView(R.id.LA_edittext_correo) EditText editEmail;
    @BindView(R.id.LA_edittext_password) EditText editPassword;
    @BindView(R.id.LA_textview_confirmar) TextView txtEntrar;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.setStatusBarColor(this, R.color.colorAzul3);
        setContentView(R.layout.activity_login);

        ButterKnife.bind(this);

        mContext = this;

        // The typeface is set explicitly and the password transformation applied so that the field
        // masks its text while using the default font.
        editPassword.setTypeface(Typeface.DEFAULT);
        editPassword.setTransformationMethod(new PasswordTransformationMethod());
        configuraListeners();
    }

    @OnClick(R.id.LA_textview_confirmar)
    public void onClickConfirm() {
        confirmAction();
    }

    @OnClick(R.id.LA_textview_recuperar)
    public void onClickRecover() {
        Intent intent = new Intent(LoginActivity.this, RecuperarPasswordActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.LA_relativelayout_back)
    public void onClickBack() {
        finish();
    }

    private void confirmAction() {

        // Only checks that both fields are non-empty; email format is shown only by the button
        // colour, so an invalid email still starts a login attempt, and empty fields do nothing,
        // with no message.
        if ((editEmail.getText().length() > 0) && (editPassword.getText().length() > 0)) {

            muestraLoadingView();

            // Both values are trimmed, so leading or trailing spaces in the password are dropped
            // before sending.
            ParseUser.logInInBackground(editEmail.getText().toString().trim(), editPassword.getText().toString().trim(), new LogInCallback() {
                @Override
                public void done(final ParseUser user, ParseException e) {
                    if (e == null) {

                        // Parse Usuario
                        final Usuario usuario = (Usuario) ParseUser.getCurrentUser();

                        // The cast requires the current Parse user to be the Usuario subclass; an
                        // inactive account gets an error dialog instead of continuing.
                        if (usuario.getEstaActivo()) {

                            MyApplication myApplication = MyApplication.getMyApplication();
                            // The loading view stays visible until refrescaDatos answers through
                            // one of the two callbacks below.
                            myApplication.propietario.refrescaDatos(new Propietario.RefrescaDatosCallback() {
                                @Override
                                public void onRefrescaDatosSuccess() {

                                    LoginActivity.this.ocultaLoadingView();
                                    // Tags crash reports with the signed-in username.
                                    Crashlytics.setUserIdentifier(MyApplication.getMyApplication().propietario.getUsuario().getUsername());

                                    // Role matching uses exact, case-sensitive strings, so
                                    // "guardia" would fall through to the refusal branch.
                                    if (MyApplication.getMyApplication().propietario.getDatosUsuario().getRol().equals("Guardia")) {

                                        // If camera permission is denied, the user stays on the
                                        // login screen with no message.
                                        askForPermission(Manifest.permission.CAMERA, "Necesitas dar permiso para usar la cámara", new PermissionsActivity.PermissionListener() {
                                            @Override
                                            public void onPermissionGranted() {
                                                Intent i = new Intent(LoginActivity.this, LectorQRActivity.class);
                                                // CLEAR_TASK together with NEW_TASK removes this
                                                // screen and any earlier ones, so back does not
                                                // return to the login screen.
                                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                                        Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(i);
                                                finish();
                                            }

                                            @Override
                                            public void onPermissionDenied() {
                                            }
                                        });

                                    } else if (MyApplication.getMyApplication().propietario.getDatosUsuario().getRol().equals("Propietario")) {

                                        // We need to add the current user information to installation
                                        ParseInstallation myInstallation = ParseInstallation.getCurrentInstallation();
                                        // Points the installation at the user with a reference
                                        // built from its objectId alone; the save runs in the
                                        // background and navigation goes on without waiting for
                                        // it.
                                        myInstallation.put("user", ParseObject.createWithoutData("_User", ParseUser.getCurrentUser().getObjectId()));
                                        myInstallation.saveInBackground();

                                        Intent i = new Intent(LoginActivity.this, MainActivity.class);
                                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                                                Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(i);
                                        finish();

                                    } else {
                                        // Users whose role is neither "Guardia" nor "Propietario"
                                        // are refused here, after the loading view has already
                                        // been hidden above.
                                        muestraErrorDialog(getStringResource(R.string.error_iniciando_sesion), getStringResource(R.string.error_denegado_login));
                                    }
                                }

                                @Override
                                public void onRefrescaDatosError(String message) {
                                    LoginActivity.this.ocultaLoadingView();
                                    muestraErrorDialog(getStringResource(R.string.error_iniciando_sesion), getStringResource(R.string.se_ha_producido_un_error_inesperado));
                                }
                            });

                        }else {
                            ocultaLoadingView();
                            muestraErrorDialog(getStringResource(R.string.error_iniciando_sesion), getStringResource(R.string.ese_usuario_esta_inactivo));
                        }

                    } else {
                        // Every ParseException, network failures included, shows the same
                        // incorrect-login message.
                        ocultaLoadingView();
                        e.printStackTrace();
                        muestraErrorDialog(getStringResource(R.string.login_incorrecto), getStringResource(R.string.revisa_los_datos_introducidos));
                    }
                }
            });
        }
    }

    /**
     * Both watchers set txtEntrar to celeste only when the email is valid and the password is
     * non-empty, and to grey otherwise. Each watcher checks the other field, so the colour is
     * right whichever field is edited last.
     */
    private void configuraListeners() {
        editEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (Utils.isValidEmail(charSequence) && (editPassword.getText().length() > 0)) {
                    txtEntrar.setTextColor(ContextCompat.getColor(mContext, R.color.colorCeleste));
                } else {
                    txtEntrar.setTextColor(ContextCompat.getColor(mContext, R.color.colorGris1));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        editPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if ((charSequence.length() > 0) && Utils.isValidEmail(editEmail.getText().toString())) {
                    txtEntrar.setTextColor(ContextCompat.getColor(mContext, R.color.colorCeleste));
                } else {
                    txtEntrar.setTextColor(ContextCompat.getColor(mContext, R.color.colorGris1));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

    }

}
