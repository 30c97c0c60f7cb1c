/*
 * Offers a logout button and a back button. Logout ends the Parse session in the background and,
 * on success, clears local state: shared preferences, the Realm database and the app-wide
 * Propietario, which is replaced by a fresh instance. It then stops the contacts update service
 * and restarts the app at InicioActivity in a new, cleared task. On failure it shows an error
 * dialog and leaves local state as it was.
 */
package com.calvanix.activities;

import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvanix.MyApplication;
import com.calvanix.R;
import com.calvanix.managers.models.Propietario;
import com.calvanix.services.ContactosUpdateService;
import com.calvanix.utils.SharedPreferencesUtils;
import com.calvanix.utils.Utils;
import com.parse.LogOutCallback;
import com.parse.ParseException;
import com.parse.ParseUser;

public class LogoutActivity extends MyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.setStatusBarColor(this, R.color.colorAzul3);
        setContentView(R.layout.activity_logout);

        ButterKnife.bind(this);
    }

    @OnClick(R.id.LA_relativelayout_back)
    public void onClickBack() {
        finish();
    }

    @OnClick(R.id.LA_textview_logout)
    public void onClickLogout() {
        muestraLoadingView();

        ParseUser.logOutInBackground(new LogOutCallback() {
            @Override
            public void done(ParseException e) {

                if (e == null) {

                    SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils(LogoutActivity.this);
                    // Preferences are cleared only after the server logout succeeds, so a failed
                    // logout keeps them.
                    sharedPreferencesUtils.clearAll();

                    ocultaLoadingView();
                    MyApplication.deleteRealmDB();
                    MyApplication.getMyApplication().propietario = null;
                    // Code that reads propietario from the application after this point gets the
                    // new instance built for this context, not the signed-in one.
                    MyApplication.getMyApplication().propietario = new Propietario(LogoutActivity.this);

                    ContactosUpdateService.stopContactosUpdateService(LogoutActivity.this);

                    Intent intent = new Intent(LogoutActivity.this, InicioActivity.class);
                    // These flags clear the whole task, so back cannot reach any screen of the
                    // signed-out session.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();

                } else {
                    ocultaLoadingView();
                    e.printStackTrace();
                    muestraErrorDialog(getStringResource(R.string.error_cerrando_sesion), getStringResource(R.string.se_ha_producido_un_error_inesperado));

                }
            }
        });
    }


}
