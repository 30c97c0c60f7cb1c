/*
 * Shows contact email and phone for two users read from the propietario's barrio, the
 * administrador and the guardiaJefe. Each user has its own panel, and an empty placeholder
 * replaces the panel when that user is missing. onCreate sets the layout, binds the views and then
 * fills the panels. The back view closes the screen, and the verbases view opens
 * BasesLegalesActivity.
 */
package com.calvanix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvanix.MyApplication;
import com.calvanix.R;
import com.calvanix.managers.models.DatosUsuario;
import com.calvanix.managers.models.Usuario;
import com.calvanix.utils.Utils;

public class SoporteActivity extends MyActivity {

    @BindView(R.id.SA_textview_emailadministrador)
    TextView    txtEmailAdministrador;

    @BindView(R.id.SA_textview_telefonoadministrador)
    TextView    txtTelefonoAdministrador;

    @BindView(R.id.SA_textview_telefonogarita)
    TextView    txtTelefonoGarita;

    @BindView(R.id.SA_textview_emailgarita)
    TextView    txtEmailGarita;

    @BindView(R.id.content_admin_empty)
    PercentRelativeLayout contentAdminEmpty;

    @BindView(R.id.content_guard_empty)
    PercentRelativeLayout contentGuardEmpty;

    @BindView(R.id.content_admin)
    PercentRelativeLayout contentAdmin;

    @BindView(R.id.content_guard)
    PercentRelativeLayout contentGuard;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and binding must finish before
        // inicializaPantalla, because that method writes straight into the bound views.
        Utils.setStatusBarColor(this, R.color.colorAzul3);
        setContentView(R.layout.activity_soporte);
        ButterKnife.bind(this);
        inicializaPantalla();
    }

    @OnClick(R.id.sa_relativelayout_back)
    public void onClickBack() {
        finish();
    }

    @OnClick(R.id.SA_relativelayout_verbases)
    public void onClicklegal() {
        Intent intent = new Intent(this, BasesLegalesActivity.class);
        startActivity(intent);
    }

    private void inicializaPantalla() {

        // Both users are read once here, so changes to the barrio after onCreate do not appear
        // until the activity is created again.
        Usuario admin = MyApplication.getMyApplication().propietario.getBarrio().administrador;
        Usuario garita = MyApplication.getMyApplication().propietario.getBarrio().guardiaJefe;

        // Each panel pair is set both ways, so only one of content and its empty placeholder is
        // visible; with a null user, only the placeholder shows.
        if (admin != null) {
            contentAdmin.setVisibility(View.VISIBLE);
            contentAdminEmpty.setVisibility(View.GONE);
            // The value from getDatosUsuario is cast to DatosUsuario; user data of any other type
            // throws ClassCastException here.
            DatosUsuario datosUsuario = (DatosUsuario) admin.getDatosUsuario();
            txtEmailAdministrador.setText(admin.getEmail());
            txtTelefonoAdministrador.setText(datosUsuario.getTelefono());
        }
        else {
            contentAdmin.setVisibility(View.GONE);
            contentAdminEmpty.setVisibility(View.VISIBLE);
        }

        if (garita != null) {
            contentGuard.setVisibility(View.VISIBLE);
            contentGuardEmpty.setVisibility(View.GONE);
            DatosUsuario datosUsuario = (DatosUsuario) garita.getDatosUsuario();
            txtTelefonoGarita.setText(datosUsuario.getTelefono());
            txtEmailGarita.setText(garita.getEmail());
        }
        else {
            contentGuard.setVisibility(View.GONE);
            contentGuardEmpty.setVisibility(View.VISIBLE);
        }
    }

}
