/*
 * Shows five invitation filters (accepted, waiting, rejected, sent, saved) and lets the user
 * toggle each before keeping or discarding the choices. On creation it copies the five flags from
 * the application-wide filter object into a private working object and draws each row as marked or
 * unmarked. Each row tap flips one flag in the working object and redraws that row through a
 * mark/unmark helper pair that sets the tick, icon and label colour together. onClickSave
 * publishes the working object application-wide and closes the screen; onClickBack closes without
 * touching it.
 */
package com.calvanix.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvanix.MyApplication;
import com.calvanix.R;
import com.calvanix.managers.models.FiltrosInvitaciones;
import com.calvanix.utils.Utils;

public class FiltrarInvitacionesActivity extends MyActivity {

    //region Variables

    @BindView(R.id.FIA_imageview_tickaceptadas)
    ImageView imgTickAceptadas;
    /**
     * These tick images, like the one above, are shown only while their filter is on and set GONE
     * otherwise, so a hidden tick takes no layout space.
     */
    @BindView(R.id.FIA_imageview_tickespera)
    ImageView imgTickEspera;
    @BindView(R.id.FIA_imageview_tickrechazadas)
    ImageView imgTickRechazadas;
    @BindView(R.id.img_tick_enviados)
    ImageView imgTickEnviados;
    @BindView(R.id.img_tick_guardados)
    ImageView imgTickGuardados;

    /**
     * Icons whose drawable switches between a celeste and a grey variant to follow the filter
     * state.
     */
    @BindView(R.id.FIA_imageview_imagenaceptadas)
    ImageView imgImagenAceptadas;
    @BindView(R.id.FIA_imageview_imagenespera)
    ImageView imgImagenEspera;
    @BindView(R.id.FIA_imageview_imagenrechazadas)
    ImageView imgImagenRechazadas;
    @BindView(R.id.FIA_imageview_imagenenviados)
    ImageView imgImagenEnviados;
    @BindView(R.id.FIA_imageview_imagenguardados)
    ImageView imgImagenGuardados;

    /**
     * Row labels whose text colour switches between colorCeleste and colorGris13 to follow the
     * filter state.
     */
    @BindView(R.id.FIA_textview_aceptadas)
    TextView txtAceptadas;
    @BindView(R.id.FIA_textview_espera)
    TextView txtEspera;
    @BindView(R.id.FIA_textview_rechazadas)
    TextView txtRechazadas;
    @BindView(R.id.FIA_textview_enviados)
    TextView txtEnviados;
    @BindView(R.id.FIA_textview_guardados)
    TextView txtGuardados;

    /**
     * Set in onCreate; the mark and unmark helpers use it to resolve colours through
     * ContextCompat.
     */
    private Context mContext;
    /**
     * Working copy of the filter flags; edits here reach MyApplication only when onClickSave
     * assigns it.
     */
    private FiltrosInvitaciones filtrosInvitaciones;
    //endregion

    //region Initialize

    /**
     * onCreate()
     *
     * @param savedInstanceState Parametro de Bundle que muestra el estado de la pantalla.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setStatusBarColor(this, R.color.colorAzul3);
        setContentView(R.layout.activity_filtrar_invitaciones);
        // ButterKnife.bind must come after setContentView, since it looks up the @BindView ids in
        // the inflated layout and attaches the @OnClick handlers.
        ButterKnife.bind(this);
        // mContext must be assigned before inicializaPantalla, because the mark and unmark helpers
        // it calls read mContext to get colours.
        mContext = this;

        inicializaPantalla();
    }

    /**
     * Funcion que inicializa componentes de la pantalla.
     */
    private void inicializaPantalla() {
        // A fresh object is used instead of the application's own, so toggling here leaves the
        // global filter unchanged until save; only the five flags below are copied into it.
        filtrosInvitaciones = new FiltrosInvitaciones();

        // Each block copies one flag and draws its row to match; for example, a stored aceptadas
        // of true sets the working flag to true and calls marcaAceptadas, which shows the tick and
        // a celeste icon and label.
        if (MyApplication.getMyApplication().filtrosInvitaciones.aceptadas) {
            //mostrar filtro aceptadas.
            this.filtrosInvitaciones.aceptadas = true;
            marcaAceptadas();
        } else {
            //ocultar filtro aceptadas.
            this.filtrosInvitaciones.aceptadas = false;
            desmarcaAceptadas();
        }

        if (MyApplication.getMyApplication().filtrosInvitaciones.espera) {
            //mostrar filtro espera.
            this.filtrosInvitaciones.espera = true;
            marcaEspera();
        } else {
            //ocultar filtro espera.
            this.filtrosInvitaciones.espera = false;
            desmarcaEspera();
        }

        if (MyApplication.getMyApplication().filtrosInvitaciones.rechazadas) {
            //mostrar filtro rechazadas.
            this.filtrosInvitaciones.rechazadas = true;
            marcaRechazadas();
        } else {
            //ocultar filtro rechazadas.
            this.filtrosInvitaciones.rechazadas = false;
            desmarcaRechazadas();
        }

        if (MyApplication.getMyApplication().filtrosInvitaciones.enviadas) {
            //mostrar filtro enviadas.
            this.filtrosInvitaciones.enviadas = true;
            marcarEnviados();
        } else {
            //ocultar filtro enviadas.
            this.filtrosInvitaciones.enviadas = false;
            desmarcarEnviados();
        }

        if (MyApplication.getMyApplication().filtrosInvitaciones.guardadas) {
            //mostrar filtro guardadas.
            this.filtrosInvitaciones.guardadas = true;
            marcarGuardados();
        } else {
            //ocultar filtro guardadas.
            this.filtrosInvitaciones.guardadas = false;
            desmarcarGuardados();
        }
    }
    //endregion

    //region Click Methods

    /**
     * Onclick boton aceptadas
     */
    @OnClick(R.id.FIA_relativelayout_aceptadas)
    public void onClickAcepted() {
        // Reads the working flag, not the global one, so repeated taps alternate: the first tap
        // turns an off filter on, the second turns it off again, and the row is redrawn each time.
        if (filtrosInvitaciones.aceptadas) {
            //ocultar filtro aceptadas.
            filtrosInvitaciones.aceptadas = false;
            desmarcaAceptadas();
        } else {
            //mostrar filtro aceptadas.
            filtrosInvitaciones.aceptadas = true;
            marcaAceptadas();
        }
    }

    /**
     * Funcion para marcar aceptadas.
     */
    private void marcaAceptadas() {
        // Marking shows the tick, swaps in the celeste icon and colours the label celeste;
        // desmarcaAceptadas reverses all three, so the two helpers must be changed together to
        // keep the row consistent.
        imgTickAceptadas.setVisibility(View.VISIBLE);
        imgImagenAceptadas.setImageResource(R.drawable.calendario_tick_celeste);
        txtAceptadas.setTextColor(ContextCompat.getColor(mContext, R.color.colorCeleste));
    }

    /**
     * Funcion para desmarcar aceptadas.
     */
    private void desmarcaAceptadas() {
        // GONE rather than INVISIBLE removes the tick from layout, freeing the space it occupied
        // while unmarked.
        imgTickAceptadas.setVisibility(View.GONE);
        imgImagenAceptadas.setImageResource(R.drawable.calendario_tick_gris);
        txtAceptadas.setTextColor(ContextCompat.getColor(mContext, R.color.colorGris13));
    }

    /**
     * OnClick boton espera
     */
    @OnClick(R.id.FIA_relativelayout_espera)
    public void onClickWait() {
        if (filtrosInvitaciones.espera) {
            //ocultar filtro espera.
            filtrosInvitaciones.espera = false;
            desmarcaEspera();
        } else {
            //mostrar filtro espera.
            filtrosInvitaciones.espera = true;
            marcaEspera();
        }
    }

    /**
     * Funcion para marcar espera.
     */
    private void marcaEspera() {
        imgTickEspera.setVisibility(View.VISIBLE);
        imgImagenEspera.setImageResource(R.drawable.reloj_arena_celeste);
        txtEspera.setTextColor(ContextCompat.getColor(mContext, R.color.colorCeleste));
    }

    /**
     * Funcion para desmarcar espera.
     */
    private void desmarcaEspera() {
        imgTickEspera.setVisibility(View.GONE);
        imgImagenEspera.setImageResource(R.drawable.reloj_arena_gris);
        txtEspera.setTextColor(ContextCompat.getColor(mContext, R.color.colorGris13));
    }

    /**
     * Onclick boton rechazadas
     */
    @OnClick(R.id.FIA_relativelayout_rechazadas)
    public void onClickRejects() {
        if (filtrosInvitaciones.rechazadas) {
            //ocultar filtro rechazadas.
            filtrosInvitaciones.rechazadas = false;
            desmarcaRechazadas();
        } else {
            //mostrar filtro rechazadas.
            filtrosInvitaciones.rechazadas = true;
            marcaRechazadas();
        }
    }

    /**
     * Funcion para marcar rechazadas.
     */
    private void marcaRechazadas() {
        imgTickRechazadas.setVisibility(View.VISIBLE);
        imgImagenRechazadas.setImageResource(R.drawable.calendario_x_celeste);
        txtRechazadas.setTextColor(ContextCompat.getColor(mContext, R.color.colorCeleste));
    }

    /**
     * Funcion para desmarcar rechazadas.
     */
    private void desmarcaRechazadas() {
        imgTickRechazadas.setVisibility(View.GONE);
        imgImagenRechazadas.setImageResource(R.drawable.calendario_x_gris);
        txtRechazadas.setTextColor(ContextCompat.getColor(mContext, R.color.colorGris13));
    }

    /**
     * OnClick boton enviados
     */
    @OnClick(R.id.FIA_relativelayout_enviados)
    public void onClickSent() {
        if (filtrosInvitaciones.enviadas) {
            //ocultar filtro enviadas.
            filtrosInvitaciones.enviadas = false;
            desmarcarEnviados();
        } else {
            //mostrar filtro enviadas.
            filtrosInvitaciones.enviadas = true;
            marcarEnviados();
        }
    }

    /**
     * Funcion para marcar enviados.
     */
    private void marcarEnviados() {
        // The sent and saved rows use their own action drawables, each with a separate grey
        // variant for the unmarked state, instead of the calendar and clock pairs used by the
        // other rows.
        imgTickEnviados.setVisibility(View.VISIBLE);
        imgImagenEnviados.setImageResource(R.drawable.ic_action_paper_plane);
        txtEnviados.setTextColor(ContextCompat.getColor(mContext, R.color.colorCeleste));
    }

    /**
     * Funcion para desmarcar enviados.
     */
    private void desmarcarEnviados() {
        imgTickEnviados.setVisibility(View.GONE);
        imgImagenEnviados.setImageResource(R.drawable.ic_action_paper_plane_gris);
        txtEnviados.setTextColor(ContextCompat.getColor(mContext, R.color.colorGris13));
    }

    /**
     * OnClick boton guardados
     */
    @OnClick(R.id.FIA_relativelayout_guardados)
    public void onClickSaved() {
        if (filtrosInvitaciones.guardadas) {
            //ocultar filtro guardadas.
            filtrosInvitaciones.guardadas = false;
            desmarcarGuardados();
        } else {
            //mostrar filtro guardadas.
            filtrosInvitaciones.guardadas = true;
            marcarGuardados();
        }
    }

    /**
     * Funcion para marcar guardados.
     */
    private void marcarGuardados() {
        imgTickGuardados.setVisibility(View.VISIBLE);
        imgImagenGuardados.setImageResource(R.drawable.ic_action_package);
        txtGuardados.setTextColor(ContextCompat.getColor(mContext, R.color.colorCeleste));
    }

    /**
     * Funcion para desmarcar guardados.
     */
    private void desmarcarGuardados() {
        imgTickGuardados.setVisibility(View.GONE);
        imgImagenGuardados.setImageResource(R.drawable.ic_action_package_gris);
        txtGuardados.setTextColor(ContextCompat.getColor(mContext, R.color.colorGris13));
    }

    /**
     * OnClick boton guardar
     */
    @OnClick(R.id.FIA_textview_guardar)
    public void onClickSave() {
        // Assigns this instance itself rather than a copy, so after saving, the application-wide
        // filter and this object are the same reference; the next opening of this screen starts
        // from these values.
        MyApplication.getMyApplication().filtrosInvitaciones = this.filtrosInvitaciones;

        finish();
    }

    /**
     * OnClick boton back
     */
    @OnClick(R.id.FIA_relativelayout_back)
    public void onClickBack() {
        // Back discards every toggle made on this screen, since the working object is never handed
        // to MyApplication on this path.
        finish();
    }
    //endregion
}
