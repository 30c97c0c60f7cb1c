/*
 * Lists the owner's permanent authorisations and reacts to the adapter's share and delete
 * callbacks. The list always comes from the Propietario kept in MyApplication. The adapter is
 * therefore rebuilt whenever that list may have changed: on each resume, and after a delete has
 * been saved and the owner's list refreshed from the server. Adding happens in
 * NuevoAutorizadoActivity, and the new entry appears when this screen resumes.
 */
package com.calvanix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calvanix.MyApplication;
import com.calvanix.R;
import com.calvanix.adapters.AutorizadosAdapter;
import com.calvanix.dialogs.EleccionDialog;
import com.calvanix.managers.models.AutorizadoPermanente;
import com.calvanix.managers.models.Propietario;
import com.calvanix.utils.Utils;
import com.parse.ParseException;
import com.parse.SaveCallback;

/**
 * The owner's permanently authorised people: the list from Propietario, an add button that opens
 * NuevoAutorizadoActivity, and per row share and delete. Deleting sets active to false, since
 * every AuthorizedContact query keeps only active rows.
 */
public class AutorizadosActivity extends MyActivity implements AutorizadosAdapter.AutorizadosAdapterCallback {

    private RecyclerView recyclerAutorizados;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setStatusBarColor(this, R.color.colorAzul3);
        setContentView(R.layout.activity_autorizados);

        recyclerAutorizados = (RecyclerView) findViewById(R.id.AA_recyclerview_autorizados);
        recyclerAutorizados.setLayoutManager(new LinearLayoutManager(this));

        findViewById(R.id.AA_relativelayout_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.AA_textview_aniadirautorizado).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AutorizadosActivity.this, NuevoAutorizadoActivity.class));
            }
        });
    }

    /**
     * NuevoAutorizadoActivity refreshes the owner's list before it finishes, so the list is read
     * again each time this screen comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        muestraAutorizados();
    }

    private void muestraAutorizados() {
        // A fresh adapter is built, not the old one notified, so whatever list the Propietario
        // holds at this moment is shown; this screen listens for its share and delete clicks.
        AutorizadosAdapter adapter = new AutorizadosAdapter(this, MyApplication.getMyApplication().propietario.getAutorizados_permanentes());
        adapter.setListener(this);
        recyclerAutorizados.setAdapter(adapter);
    }

    @Override
    public void onCompartirClicked(final AutorizadoPermanente autorizado) {
        // Sharing only happens when the user accepts the dialog; cancelling does nothing.
        showShareDialog(new EleccionDialog.OnMensajeEleccionActions() {
            @Override
            public void onAceptar() {
                shareContent(autorizado.getShareText());
            }

            @Override
            public void onCancelar() {
            }
        });
    }

    @Override
    public void onEliminarClicked(AutorizadoPermanente autorizado) {
        // The loading view stays up across both server calls, the save and the refresh; every exit
        // path hides it before the list or an error dialog is shown.
        muestraLoadingView();
        autorizado.setActive(false);
        autorizado.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) {
                    // The local list is refreshed from the server only after the save succeeds, so
                    // a failed save leaves the shown list unchanged.
                    MyApplication.getMyApplication().propietario.refrescaAutorizados(new Propietario.RefrescaAutorizadosCallback() {
                        @Override
                        public void onRefrescaAutorizadosSuccess() {
                            ocultaLoadingView();
                            muestraAutorizados();
                        }

                        @Override
                        public void onRefrescaAutorizadosError(String message) {
                            ocultaLoadingView();
                            muestraErrorDialog(getStringResource(R.string.error_inesperado), getStringResource(R.string.se_ha_producido_un_error_inesperado));
                        }
                    });
                } else {
                    ocultaLoadingView();
                    muestraErrorDialog(getStringResource(R.string.error_inesperado), getStringResource(R.string.se_ha_producido_un_error_inesperado));
                }
            }
        });
    }
}
