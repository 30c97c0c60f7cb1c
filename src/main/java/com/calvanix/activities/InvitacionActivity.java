/*
 * Shows one invitation that arrives as the Parcelable "invitacion" extra. It builds a ViewPager
 * with one InfoContactoFragment per contact, turns the invitation's numeric codes into icons and
 * labels, and uses a blurred photo of the visible contact as the background. It also lets the user
 * call that contact or delete the invitation. onCreate must bind the views, then run init, then
 * muestraDatos, then asignaListeners, because the display and the listeners need both the views
 * and the invitation in place. A deletion runs a Parse background delete, reloads the owner's
 * invitations, then sends the local broadcast "invitacionEliminada" and closes the screen.
 */
package com.calvanix.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.calvanix.MyApplication;
import com.calvanix.R;
import com.calvanix.adapters.InfoContactoAdapter;
import com.calvanix.dialogs.EleccionDialog;
import com.calvanix.fragments.InfoContactoFragment;
import com.calvanix.managers.models.Contacto;
import com.calvanix.managers.models.Invitacion;
import com.calvanix.managers.models.Propietario;
import com.calvanix.utils.Utils;
import com.parse.DeleteCallback;
import com.parse.ParseException;

import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class InvitacionActivity extends MyActivity {

    @BindView(R.id.IA_imageview_circuloceleste)
    ImageView imgEstado;

    @BindView(R.id.IA_textview_intacionvalida)
    TextView txtValidaPor;

    @BindView(R.id.IA_relativelayout_intacionvalida)
    RelativeLayout rlValidaPor;

    @BindView(R.id.IA_textview_repetirinvitacion)
    TextView txtRepetirInvitacion;

    @BindView(R.id.IA_relativelayout_repetirinvitacion)
    RelativeLayout rlRepetirInvitacion;

    @BindView(R.id.IA_textview_activaralarma)
    TextView txtActivarAlarma;

    @BindView(R.id.IA_relativelayout_activaralarma)
    RelativeLayout rlActivarAlarma;

    @BindView(R.id.IA_textview_activarnotificaciones)
    TextView txtActivarNotificaciones;

    @BindView(R.id.IA_relativelayout_activarnotificaciones)
    RelativeLayout rlActivarNotificaciones;

    @BindView(R.id.IA_switch_activarnotificaciones)
    Switch switchActivarNotificaciones;

    @BindView(R.id.IA_checkbox_permisoacomp)
    CheckBox checkPermisoAcompaniantes;

    @BindView(R.id.IA_viewpager_infocontacto)
    ViewPager viewPager;

    @BindView(R.id.IA_imageview_fondofoto)
    ImageView imgFotoFondo;

    /**
     * Holds the two page-indicator dots; it is visible only when the invitation has more than one
     * contact.
     */
    @BindView(R.id.IA_relativelayout_puntos)
    RelativeLayout rlMarcadoresSlider;

    @BindView(R.id.IA_imageview_puntoizquierdo)
    ImageView imgMarcadorIzquierdo;

    @BindView(R.id.IA_imageview_puntoderecho)
    ImageView imgMarcadorDerecho;

    /**
     * Points at this activity; the dialogs, Glide and the broadcast manager need a Context from
     * inside the anonymous callbacks.
     */
    private Context mContext;
    private InfoContactoAdapter infoContactoAdapter;
    /**
     * Set only from the intent extra in init; muestraDatos, the page listener and the call and
     * delete actions all read it without a null check.
     */
    private Invitacion invitacion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setStatusBarColor(this, R.color.colorAzul3);
        setContentView(R.layout.activity_invitacion);
        // Must follow setContentView so the annotated views exist to bind, and must precede init
        // and muestraDatos, which write to those views.
        ButterKnife.bind(this);
        init();
        muestraDatos();
        asignaListeners();
    }

    @OnClick(R.id.IA_relativelayout_back)
    public void onClickBack() {
        finish();
    }

    @OnClick(R.id.IA_relativelayout_llamar)
    public void onClickMakeCall() {
        llamarPorTelefono();
    }

    @OnClick(R.id.IA_relativelayout_eliminar)
    public void onClickDelete() {
        deleteAction();
    }

    /**
     * Only an invitation whose getTypeInvitation() is 1 can be deleted from here, and only after
     * the user confirms. Any other type, for example 2, shows the this_invitation_is_event message
     * and deletes nothing.
     */
    private void deleteAction() {
        if (invitacion.getTypeInvitation() == 1) {
            showElectionDialog(getString(R.string.confirm_delete_invitation), getString(R.string.yes), getString(R.string.no), new EleccionDialog.OnMensajeEleccionActions() {
                @Override
                public void onAceptar() {
                    deleteInvitation();
                }

                // Declining the confirmation takes no further action.
                @Override
                public void onCancelar() {

                }
            });
        } else {
            showMessageDialog(R.string.this_invitation_is_event);
        }
    }

    /**
     * The loading view is hidden on each of the three outcomes: the delete fails, the refresh
     * fails, or both succeed. Nothing else is undone, so a failed delete leaves the screen open.
     */
    private void deleteInvitation() {
        muestraLoadingView();
        invitacion.deleteInBackground(new DeleteCallback() {
            @Override
            public void done(ParseException e) {
                if (e == null) {
                    // The broadcast and finish wait for this refresh, so they happen only after
                    // the owner's invitation list has been reloaded.
                    MyApplication.getMyApplication().propietario.refrescaInvitaciones(new Propietario.RefrescaInvitacionesCallback() {
                        @Override
                        public void onRefrescaInvitacionesSuccess() {
                            ocultaLoadingView();
                            // Listeners on other screens must register for this exact action
                            // string to hear about the deletion.
                            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("invitacionEliminada"));
                            finish();
                        }

                        // The server delete has already succeeded here, yet the user sees the same
                        // deletion error as for a failed delete, and the screen stays open.
                        @Override
                        public void onRefrescaInvitacionesError(String error) {
                            ocultaLoadingView();
                            muestraErrorDialog(getStringResource(R.string.error_eliminando_invitacion),
                                    getStringResource(R.string.hubo_un_error_eliminando_invitacion));
                        }
                    });
                } else {
                    ocultaLoadingView();
                    muestraErrorDialog(getStringResource(R.string.error_eliminando_invitacion),
                            getStringResource(R.string.hubo_un_error_eliminando_invitacion));
                }
            }
        });
    }


    private void init() {
        mContext = this;
        infoContactoAdapter = new InfoContactoAdapter(getSupportFragmentManager());

        // If the extra is absent, invitacion stays null.
        if (getIntent() != null && getIntent().hasExtra("invitacion")) {
            invitacion = getIntent().getParcelableExtra("invitacion");
        }
    }

    /**
     * Each code switch sets text or an image only for the values it lists. An unlisted value, such
     * as a getInvitacionValidaPor() of 0, leaves that view as the layout defines it. Example:
     * getActivarAlarma() returning 4 shows the una_hora_antes string.
     */
    private void muestraDatos() {
        String unicoUso = getResources().getString(R.string.unico_uso);
        String dosUsos = getResources().getString(R.string.dos_usos);
        String tresUsos = getResources().getString(R.string.tres_usos);

        String nunca = getResources().getString(R.string.nunca);
        String todosLosDias = getResources().getString(R.string.todos_los_dias);
        String todasLasSemanas = getResources().getString(R.string.todas_las_semanas);
        String cadaDosSemanas = getResources().getString(R.string.cada_dos_semanas);
        String todosLosMeses = getResources().getString(R.string.todos_los_meses);
        String todosLosAnios = getResources().getString(R.string.todos_los_anios);

        String cincoMinutosAntes = getResources().getString(R.string.cinco_minutos_antes);
        String quinceMinutosAntes = getResources().getString(R.string.quince_minutos_antes);
        String treintaMinutosAntes = getResources().getString(R.string.treinta_minutos_antes);
        String unaHoraAntes = getResources().getString(R.string.una_hora_antes);
        String dosHorasAntes = getResources().getString(R.string.dos_horas_antes);
        String unDiaAntes = getResources().getString(R.string.un_dia_antes);
        String dosDiasAntes = getResources().getString(R.string.dos_dias_antes);
        String unaSemanaAntes = getResources().getString(R.string.una_semana_antes);

        List<Contacto> contactos = invitacion.getContactos();

        // The indicator has exactly two dots, so it appears only when there is more than one page
        // to move between.
        if(contactos.size() > 1){
            rlMarcadoresSlider.setVisibility(View.VISIBLE);
        } else {
            rlMarcadoresSlider.setVisibility(View.GONE);
        }

        // Fragments are added in list order, so pager position i always shows contactos.get(i).
        // The page listener and llamarPorTelefono depend on this index match.
        for (int i = 0; i<contactos.size(); i++){
            infoContactoAdapter.addFragment(InfoContactoFragment.newInstance(invitacion, contactos.get(i)));
        }

        // Set after every fragment has been added, so the pager starts with the full page count.
        viewPager.setAdapter(infoContactoAdapter);

        // Only states 0, 1 and 2 have an icon; any other value keeps the layout's image.
        switch (invitacion.getEstado()){
            case 0:
                imgEstado.setImageResource(R.drawable.reloj_arena_blanco_circular);
                break;
            case 1:
                imgEstado.setImageResource(R.drawable.calendario_tick_blanco_circular);
                break;
            case 2:
                imgEstado.setImageResource(R.drawable.calendario_x_blanco_circular);
                break;
        }

        if (invitacion.getPermisoAcompaniantes()){
            checkPermisoAcompaniantes.setChecked(true);
        } else {
            checkPermisoAcompaniantes.setChecked(false);
        }

        switch (invitacion.getInvitacionValidaPor()){
            case 1:
                txtValidaPor.setText(unicoUso);
                break;
            case 2:
                txtValidaPor.setText(dosUsos);
                break;
            case 3:
                txtValidaPor.setText(tresUsos);
                break;
        }

        switch (invitacion.getRepetirInvitacion()){
            case 0:
                txtRepetirInvitacion.setText(nunca);
                break;
            case 1:
                txtRepetirInvitacion.setText(todosLosDias);
                break;
            case 2:
                txtRepetirInvitacion.setText(todasLasSemanas);
                break;
            case 3:
                txtRepetirInvitacion.setText(cadaDosSemanas);
                break;
            case 4:
                txtRepetirInvitacion.setText(todosLosMeses);
                break;
            case 5:
                txtRepetirInvitacion.setText(todosLosAnios);
                break;
        }

        switch (invitacion.getActivarAlarma()){
            case 0:
                txtActivarAlarma.setText(nunca);
                break;
            case 1:
                txtActivarAlarma.setText(cincoMinutosAntes);
                break;
            case 2:
                txtActivarAlarma.setText(quinceMinutosAntes);
                break;
            case 3:
                txtActivarAlarma.setText(treintaMinutosAntes);
                break;
            case 4:
                txtActivarAlarma.setText(unaHoraAntes);
                break;
            case 5:
                txtActivarAlarma.setText(dosHorasAntes);
                break;
            case 6:
                txtActivarAlarma.setText(unDiaAntes);
                break;
            case 7:
                txtActivarAlarma.setText(dosDiasAntes);
                break;
            case 8:
                txtActivarAlarma.setText(unaSemanaAntes);
                break;
        }

        if (invitacion.getActivarNotificaciones()){
            switchActivarNotificaciones.setChecked(true);
        } else {
            switchActivarNotificaciones.setChecked(false);
        }

        // Starts with the left dot highlighted to match page 0, which the pager shows first.
        imgMarcadorIzquierdo.setImageResource(R.drawable.punto_celeste);
        imgMarcadorDerecho.setImageResource(R.drawable.punto_gris);

        System.out.println(invitacion.getObjectId());

        // The first contact matches the pager's first page. This line expects at least one
        // contact: an empty list throws IndexOutOfBoundsException here. The placeholder is shown
        // while the photo loads, and the photo is blurred with radius 25 before display.
        if(invitacion.getContactos().get(0).getFotoUrl() != null){
            Glide.with(mContext)
                    .load(invitacion.getContactos().get(0).getFotoUrl())
                    .placeholder(R.drawable.background_difuminado)
                    .bitmapTransform(new BlurTransformation(mContext, 25))
                    .into(imgFotoFondo);
        } else {
            imgFotoFondo.setImageResource(R.drawable.background_difuminado);
        }
    }

    private void asignaListeners(){
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 lights the left dot and every other page lights the right one. With three
                // contacts, pages 1 and 2 both show the right dot lit.
                if(position == 0){
                    imgMarcadorIzquierdo.setImageResource(R.drawable.punto_celeste);
                    imgMarcadorDerecho.setImageResource(R.drawable.punto_gris);
                } else {
                    imgMarcadorIzquierdo.setImageResource(R.drawable.punto_gris);
                    imgMarcadorDerecho.setImageResource(R.drawable.punto_celeste);
                }

                // Reloads the background for the contact now on screen and falls back to the plain
                // blurred drawable when that contact has no photo URL.
                if(invitacion.getContactos().get(position).getFotoUrl() != null){
                    Glide.with(mContext)
                            .load(invitacion.getContactos().get(position).getFotoUrl())
                            .placeholder(R.drawable.background_difuminado)
                            .bitmapTransform(new BlurTransformation(mContext, 25))
                            .into(imgFotoFondo);
                } else {
                    imgFotoFondo.setImageResource(R.drawable.background_difuminado);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Puts the visible contact's phone number in the dialog title. The call starts only after the
     * user taps the call button and the CALL_PHONE permission is granted through askForPermission.
     */
    public void llamarPorTelefono(){
        new AlertDialog.Builder(mContext)
                .setTitle(invitacion.getContactos().get(viewPager.getCurrentItem()).getTelefono())
                .setPositiveButton(R.string.call, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        askForPermission(Manifest.permission.CALL_PHONE, getString(R.string.call_permission), new PermissionsActivity.PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                // Reads the current page again when the permission result arrives
                                // and prefixes "tel:" to the number, so the number 555 becomes the
                                // URI tel:555.
                                String uri = "tel:" + invitacion.getContactos().get(viewPager.getCurrentItem()).getTelefono();
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
                                // If the system still refuses the call, the SecurityException is
                                // only printed and no call is placed. A denied permission also
                                // does nothing.
                                try {
                                    startActivity(intent);
                                } catch (SecurityException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onPermissionDenied() {

                            }
                        });
                    }
                })
                .setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
