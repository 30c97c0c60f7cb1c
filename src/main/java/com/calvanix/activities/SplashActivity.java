/*
 * Shows the splash screen and asks for contacts permission first. Startup continues only if that
 * permission is granted, and a denial closes the activity. After the grant, the local Realm
 * database is cleared and, after a two-second delay, the user is routed. A current, active user
 * has their data refreshed, and then the role decides the next screen. "Guardia" goes to
 * LectorQRActivity once camera permission is granted. "Propietario" goes to MainActivity and
 * carries the launch intent's action. Any other role, a failed refresh, or no active user goes to
 * InicioActivity.
 */
package com.calvanix.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.calvanix.MyApplication;
import com.calvanix.R;
import com.calvanix.managers.models.Propietario;
import com.calvanix.managers.models.Usuario;
import com.calvanix.utils.Utils;
import com.parse.ParseUser;

/**
 * Activity de Splash
 */

public class SplashActivity extends MyActivity {

    /**
     * Stays null unless the launching intent had an action. It is forwarded only to MainActivity.
     */
    private String mAction;

    /**
     * Wait in milliseconds between the contacts grant and the routing decision.
     */
    private static final long DELAY = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.setStatusBarColor(this,R.color.colorAzul3);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);

        // init is reached only through the grant callback below, so nothing is cleared or routed
        // until contacts access is given.
        permisoActions();
    }

    private void init() {

        // always delete db on Splash
        MyApplication.deleteRealmDB();

        if (getIntent() != null && getIntent().getAction() != null) {
            mAction = getIntent().getAction();
        }

        // The Handler is created on the UI thread, so the routing runnable also runs there, DELAY
        // milliseconds later.
        new Handler().postDelayed(new Runnable() {
            public void run() {

                // A logged-in user whose getEstaActivo is false is treated the same as no user and
                // is sent to InicioActivity.
                if (ParseUser.getCurrentUser() != null && ((Usuario) ParseUser.getCurrentUser()).getEstaActivo()) {

                    // The loading view stays up during the refresh, and each refresh callback
                    // hides it before navigating.
                    muestraLoadingView();

                    MyApplication.getMyApplication().propietario.refrescaDatos(new Propietario.RefrescaDatosCallback() {
                        @Override
                        public void onRefrescaDatosSuccess() {

                            ocultaLoadingView();

                            // Role matching is exact and case-sensitive: any value other than
                            // "Guardia" or "Propietario" falls to InicioActivity.
                            if (MyApplication.getMyApplication().propietario.getDatosUsuario().getRol().equals("Guardia")) {

                                // Se verifícan los permisos que se requieren para el funcionamiento del scanner
                                PermissionsActivity.PermissionListener permissionlistener = new PermissionsActivity.PermissionListener() {
                                    @Override
                                    public void onPermissionGranted() {
                                        Intent i = new Intent(SplashActivity.this, LectorQRActivity.class);
                                        startActivity(i);
                                        // finish removes the splash from the back stack, so Back
                                        // from the next screen does not return here.
                                        finish();
                                    }

                                    @Override
                                    public void onPermissionDenied() {

                                    }
                                };
                                String rationale = getString(R.string.camera_permission);
                                askForPermission (Manifest.permission.CAMERA, rationale, permissionlistener);
                            }
                            else if (MyApplication.getMyApplication().propietario.getDatosUsuario().getRol().equals("Propietario")) {
                                Intent i = new Intent(SplashActivity.this, MainActivity.class);
                                // Passes on the launch intent's action, which may be null, so
                                // MainActivity sees how the app was opened.
                                i.setAction(mAction);
                                startActivity(i);
                                finish();
                            }
                            else {
                                Intent i = new Intent(SplashActivity.this, InicioActivity.class);
                                startActivity(i);
                                finish();
                            }
                        }

                        @Override
                        public void onRefrescaDatosError(String errorMsg) {
                            // A refresh failure still hides the loading view before it falls back
                            // to InicioActivity.
                            ocultaLoadingView();
                            Intent i = new Intent(SplashActivity.this, InicioActivity.class);
                            startActivity(i);
                            finish();
                        }
                    });

                } else {

                    Intent i = new Intent(SplashActivity.this, InicioActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        }, DELAY);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Permisos para el acceso a los contactos de teléfono
     */
    private void permisoActions() {
        // This listener gates the whole startup sequence: a grant runs init, and a denial ends the
        // activity.
        PermissionsActivity.PermissionListener permissionlistener = new PermissionsActivity.PermissionListener() {
            @Override
            public void onPermissionGranted() {
                init();
            }

            @Override
            public void onPermissionDenied() {
                finish();
            }
        };
        String rationale = getString(R.string.contacts_permission);
        askForPermission(Manifest.permission.READ_CONTACTS, rationale, permissionlistener);
    }
}
