/*
 * Shows the app version on a start screen with two buttons that open the registration or login
 * activities through ButterKnife click bindings.
 */
package com.calvanix.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvanix.MyApplication;
import com.calvanix.R;
import com.calvanix.utils.Utils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class InicioActivity extends MyActivity {

    @BindView(R.id.txt_version)
    TextView txt_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setStatusBarColor(InicioActivity.this, R.color.colorAzul3);
        // Requesting the no-title feature has to come before setContentView; Android rejects
        // window features requested after content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_inicio);
        // Binding happens after setContentView, because the views it looks up exist only once the
        // layout is inflated.
        ButterKnife.bind(this);

        txt_version.setText(MyApplication.getMyApplication().getVersion());
    }

    @OnClick(R.id.SA_textview_signup)
    public void onClickSignup() {
        startActivity(new Intent(this, RegistroActivity.class));
    }

    @OnClick(R.id.SA_textview_login)
    public void onClickSignin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * Wraps the base context with Calligraphy so that inflated views get the fonts that
     * Calligraphy configures.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

}
