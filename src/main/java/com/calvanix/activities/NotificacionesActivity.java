/*
 * Lists the owner's notifications and opens the related invitation when one is tapped. Each
 * onStart reloads the list from MyApplication's propietario behind a loading dialog, then shows
 * either a list layout or an empty-state layout. Tapping an unread notification first marks it
 * read and saves it, then navigates. The notificaciones field is filled only by a non-empty load,
 * and the click handler indexes it by the tapped position.
 */
package com.calvanix.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvanix.MyApplication;
import com.calvanix.R;
import com.calvanix.adapters.NotificacionesAdapter;
import com.calvanix.managers.models.Invitacion;
import com.calvanix.managers.models.Notificacion;
import com.calvanix.managers.models.Propietario;
import com.calvanix.utils.RecyclerItemClickListener;
import com.calvanix.utils.Utils;
import com.parse.ParseException;
import com.parse.SaveCallback;

import java.util.List;

public class NotificacionesActivity extends MyActivity {

  @BindView(R.id.NA_relativelayout_notificaciones)
  RelativeLayout rlNotificaciones;
  @BindView(R.id.NA_relativelayout_notienesnotificaciones)
  RelativeLayout rlNoTienesNotificaciones;
  @BindView(R.id.NA_recyclerview_notificaciones) RecyclerView recyclerNotificaciones;

  /**
   * Created once in onCreate and given to the RecyclerView on each successful load.
   */
  private LinearLayoutManager llm;
  private List<Notificacion> notificaciones;
  private Context mContext;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Utils.setStatusBarColor(this, R.color.colorAzul3);
    setContentView(R.layout.activity_notificaciones);
    ButterKnife.bind(this);
    llm = new LinearLayoutManager(this);
    mContext = this;
    // The touch listener is attached once and reads the notificaciones field at click time, so it
    // uses whichever list was loaded last.
    asignaListeners();
  }

  @OnClick(R.id.NA_relativelayout_back)
  public void onClickBack()
  {
    finish();
  }

  private void asignaListeners() {
    recyclerNotificaciones.addOnItemTouchListener(new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener() {
      @Override public void onItemClick(View view, final int position) {

          Notificacion notificacion = notificaciones.get(position);
          // An unread notification is marked read and saved in the background, and navigation
          // waits for the save callback. That callback navigates whether or not the save reported
          // an error.
          if(!notificacion.getLeida()) {
            notificacion.setLeida(true);
            notificacion.saveInBackground(new SaveCallback() {
              @Override
              public void done(ParseException e) {
                if (notificaciones.get(position).getInvitacion() != null) {
                  muestraPantallaInvitacion(notificaciones.get(position));
                } else {
                  muestraPantallaInvitacion(notificaciones.get(position));
                }
              }
            });
          }else{
            // An already-read notification navigates at once without saving.
            muestraPantallaInvitacion(notificaciones.get(position));
          }
      }
    }));
  }

  @Override public void onStart() {
    super.onStart();
    // Loading here rather than in onCreate refreshes the list each time the screen becomes visible
    // again, such as after returning from InvitacionActivity.
    muestraPantalla();
  }

  private void muestraPantalla() {
    // Both layouts stay hidden while loading; on error they stay hidden and only the error dialog
    // appears.
    rlNoTienesNotificaciones.setVisibility(View.GONE);
    rlNotificaciones.setVisibility(View.GONE);
    muestraLoadingView();
    MyApplication.getMyApplication().propietario.obtenNotificaciones(new Propietario.GetNotificacionesCallback() {
      @Override
      public void onGetNotificacionesSuccess(List<Notificacion> notis) {
        ocultaLoadingView();
        // Zero notifications selects the empty-state layout, and the field keeps its previous
        // value.
        if(notis.size()>0) {
          Utils.log("notis.size()--> "+notis.size());
          for(int i=0; i<notis.size(); i++)
          {
          }
          notificaciones = notis;
          rlNotificaciones.setVisibility(View.VISIBLE);
          rlNoTienesNotificaciones.setVisibility(View.GONE);
          recyclerNotificaciones.setLayoutManager(llm);

          // A new adapter is built on every load instead of updating the previous one.
          NotificacionesAdapter notificacionesAdapter = new NotificacionesAdapter(mContext, notificaciones);
          recyclerNotificaciones.setAdapter(notificacionesAdapter);
        }else{
          rlNotificaciones.setVisibility(View.GONE);
          rlNoTienesNotificaciones.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onGetNotificacionesError(String error) {
        ocultaLoadingView();
        muestraErrorDialog(getStringResource(R.string.error_obteniendo_notificaciones),
            getStringResource(R.string.se_ha_producido_un_error_inesperado));
      }
    });
  }

  private void muestraPantallaInvitacion(Notificacion noti) {
    Intent i = new Intent(this, InvitacionActivity.class);
    boolean show = false;
    // The invitation comes from the notification itself when present, otherwise from its entrada;
    // with neither, show stays false and nothing opens. Both cases use the extra key "invitacion".
    Invitacion invitacion =  noti.getInvitacion();
    if (invitacion != null) {
      if (noti.getInvitacion() != null) {
        i.putExtra("invitacion", noti.getInvitacion());
        show = true;
      }
    }else if (noti.getEntrada() != null) {
      i.putExtra("invitacion", noti.getEntrada().getInvitacion());
      show = true;
    }

    if(show)
      startActivity(i);
  }
}
