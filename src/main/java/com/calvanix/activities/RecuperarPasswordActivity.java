/*
 * Lets the user request a password-reset email. The send label turns celeste while the text is a
 * valid email and grey otherwise. Tapping it with a valid, trimmed address calls
 * apiManager.cambiaPassword behind a loading view. Either outcome hides the loading view and shows
 * a dialog: a confirmation on success and a not-found message on error. An invalid address makes
 * the tap do nothing.
 */
package com.calvanix.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvanix.MyApplication;
import com.calvanix.R;
import com.calvanix.managers.netUtils.ApiManagerHelper;
import com.calvanix.utils.Utils;

public class RecuperarPasswordActivity extends MyActivity {

    @BindView(R.id.RPA_edittext_correo)
    EditText editEmail;
    @BindView(R.id.RPA_textview_enviar)
    TextView txtEnviar;

    private Context mContext;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.setStatusBarColor(this, R.color.colorAzul3);
        setContentView(R.layout.activity_recuperar_password);

        ButterKnife.bind(this);
        mContext = this;
        configuraListeners();
    }

    @OnClick(R.id.RPA_relativelayout_back)
    public void onClickBack() {
        finish();
    }

    @OnClick(R.id.RPA_textview_enviar)
    public void onClickSend() {
        // The address is trimmed before validation, while the colour watcher checks the raw text,
        // so leading or trailing spaces are ignored only here.
        final String email = editEmail.getText().toString().trim();
        if (Utils.isValidEmail(email)) {
            this.muestraLoadingView();
            MyApplication.apiManager.cambiaPassword(email, new ApiManagerHelper.ApiCambiaPasswordCallback() {
                @Override
                public void onCambiaPasswordSuccess() {
                    RecuperarPasswordActivity.this.ocultaLoadingView();
                    // muestraErrorDialog serves as the generic dialog here, showing the recovery
                    // title and the email-sent message.
                    RecuperarPasswordActivity.this.muestraErrorDialog(RecuperarPasswordActivity.this.getStringResource(R.string.recuperar_contrasenia), RecuperarPasswordActivity.this.getStringResource(R.string.se_ha_enviado_un_email_a_la));
                }

                @Override
                public void onCambiaPasswordError(String serror) {
                    RecuperarPasswordActivity.this.ocultaLoadingView();
                    // Every API error is shown as an unknown-address message; the serror text is
                    // not displayed.
                    RecuperarPasswordActivity.this.muestraErrorDialog(RecuperarPasswordActivity.this.getStringResource(R.string.error_recuperando_contrasenia), RecuperarPasswordActivity.this.getStringResource(R.string.ese_email_no_existe_prueba_otro));
                }
            });

        }
    }

    private void configuraListeners() {
        editEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so the label colour tracks validity as the user types; the
                // colour is the only feedback before sending.
                if (Utils.isValidEmail(s)) {
                    txtEnviar.setTextColor(ContextCompat.getColor(mContext, R.color.colorCeleste));
                } else {
                    txtEnviar.setTextColor(ContextCompat.getColor(mContext, R.color.colorGris1));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

}
