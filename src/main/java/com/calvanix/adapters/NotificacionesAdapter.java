/*
 * Binds a list of notifications to cards that show the message, a relative date label with the
 * clock time, and the name and round photo of the first contact of the related invitation. The
 * list and context come in through the constructor and are not replaced afterwards. For each row
 * onBindViewHolder sets the message, lets muestraFecha pick the date labels, colours the message
 * by read state and text, then resets the contact fields before filling them from the
 * notification's invitation or, failing that, from its entry's invitation.
 */
package com.calvanix.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calvanix.R;
import com.calvanix.managers.models.Contacto;
import com.calvanix.managers.models.Notificacion;
import com.calvanix.utils.DateManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class NotificacionesAdapter extends RecyclerView.Adapter<NotificacionesAdapter.NotificacionViewHolder> {

    private List<Notificacion> notificaciones = new ArrayList<>();
    private  Context mContext;

    public NotificacionesAdapter(Context context, List<Notificacion> notificaciones) {
        this.notificaciones = notificaciones;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return notificaciones.size();
    }


    @Override
    public NotificacionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_notificacion, parent, false);
        NotificacionViewHolder notificacionViewHolder = new NotificacionViewHolder(v);
        return notificacionViewHolder;
    }

    @Override
    public void onBindViewHolder(NotificacionViewHolder holder, int position) {
        Notificacion notificacion = notificaciones.get(position);
        holder.txtMensaje.setText(notificacion.getMensaje());
        muestraFecha(notificacion.getFecha(), holder.txtFecha, holder.txtHora);

        // Read notifications are grey; unread ones are red when the message is exactly one of the
        // two gate-rejection texts, compared case-sensitively, and light blue otherwise.
        if(notificacion.getLeida()){
            holder.txtMensaje.setTextColor(ContextCompat.getColor(mContext, R.color.colorGris9));
        }else{
            if(notificacion.getMensaje().equals("Entrada rechazada en la garita") || notificacion.getMensaje().equals("Salida rechazada en la garita") ){
                holder.txtMensaje.setTextColor(ContextCompat.getColor(mContext, R.color.colorRojo));
            }else{
                holder.txtMensaje.setTextColor(ContextCompat.getColor(mContext, R.color.colorCeleste));
            }
        }

        // Blanking the name, cancelling any pending Glide load and removing the drawable keeps a
        // recycled row from showing the previous notification's contact when this one has none or
        // its photo is still loading.
        holder.txtNombre.setText("");
        Glide.clear(holder.imgFoto);
        holder.imgFoto.setImageDrawable(null);

        //OBTENER CONTACTOS
        if(notificacion.getInvitacion() != null){
            List<Contacto> contactos = notificacion.getInvitacion().getContactos();
            // A null or empty contact list makes this throw, and the name is then left blank.
            try{
                holder.txtNombre.setText(contactos.get(0).getNombre());
            }catch (Exception e){
                holder.txtNombre.setText("");
            }
            // The photo is loaded only when there is at least one contact and it has a URL; the
            // placeholder shows while loading and the crop makes the image round.
            if(contactos != null && contactos.size()>0){
                if(notificacion.getInvitacion().getContactos().get(0).getFotoUrl()!=null) {
                    Glide.with(mContext).load(notificacion.getInvitacion().getContactos().get(0).getFotoUrl())
                            .bitmapTransform(new CropCircleTransformation(mContext))
                            .placeholder(R.drawable.cargando_foto_azul)
                            .into(holder.imgFoto);
                }
            }
        } else if (notificacion.getEntrada() != null && notificacion.getEntrada().getInvitacion()!=null){
            // Taken only when the notification has no invitation of its own but its entry does;
            // the first contact of that invitation is shown the same way.
            holder.txtNombre.setText(notificacion.getEntrada().getInvitacion().getContactos().get(0).getNombre());
            if(notificacion.getEntrada().getInvitacion().getContactos().get(0).getFotoUrl()!=null) {
                Glide.with(mContext).load(notificacion.getEntrada().getInvitacion().getContactos().get(0).getFotoUrl())
                        .bitmapTransform(new CropCircleTransformation(mContext))
                        .placeholder(R.drawable.cargando_foto_azul)
                        .into(holder.imgFoto);
            }
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Fills txtTiempo with a relative label and txtHora with the clock time. Newer than one hour
     * ago gives a minute count and hides the hour; within the last seven days gives "hoy" or
     * "ayer" when the day matches today or yesterday, else the weekday name; anything older gives
     * day and month name in the pattern d 'de' MMMM.
     */
    private void muestraFecha(Date fechaNotificacion, TextView txtTiempo, TextView txtHora) {
        SimpleDateFormat formato = DateManager.getDateFormat("k'h'mm");
        SimpleDateFormat formatoDiaMes = DateManager.getDateFormat("d 'de' MMMM");
        SimpleDateFormat formatoDiaSemana = DateManager.getDateFormat("EEEE");
        Date fecha = new Date();
        Calendar hace1Hora = Calendar.getInstance();
        Calendar calendarFechaNotificacion = Calendar.getInstance();
        calendarFechaNotificacion.setTime(fechaNotificacion);
        hace1Hora.add(Calendar.HOUR, -1);
        if (fechaNotificacion.after(hace1Hora.getTime())) {
            int minutosNotificacion = calendarFechaNotificacion.get(Calendar.MINUTE);
            int minutosfecha = hace1Hora.get(Calendar.MINUTE);
            // Subtracts the notification's minute field from the minute field of the time one hour
            // ago; for example at 10:20 that time is 9:20, and a notification at 9:50 gives 20 −
            // 50 = −30, which becomes 30.
            int diferencia = (minutosfecha-minutosNotificacion);
            // the notification is less than an hour old, so a negative difference wrapped past the hour
            if (diferencia < 0) {
                diferencia += 60;
            }
            txtTiempo.setText(diferencia + " min");
            txtHora.setVisibility(View.GONE);
        } else {
            txtHora.setVisibility(View.VISIBLE);
            txtHora.setText(formato.format(fechaNotificacion));
            Calendar hace7Dias = Calendar.getInstance();
            hace7Dias.add(Calendar.DAY_OF_YEAR, -7);
            if (fechaNotificacion.after(hace7Dias.getTime())) {
                SimpleDateFormat formatoFecha = DateManager.getDateFormat("yyyyMMdd");
                // Comparing yyyyMMdd strings matches calendar days whatever the time, so a
                // notification from 00:05 today reads "hoy" even when it is many hours old.
                if (formatoFecha.format(fecha).equals(formatoFecha.format(fechaNotificacion))) {
                    txtTiempo.setText("hoy");
                } else {
                    Calendar ayer = Calendar.getInstance();
                    ayer.add(Calendar.DAY_OF_MONTH, -1);
                    if (formatoFecha.format(ayer.getTime()).equals(formatoFecha.format(fechaNotificacion))) {
                        txtTiempo.setText("ayer");
                    } else {
                        txtTiempo.setText(formatoDiaSemana.format(fechaNotificacion));
                    }
                }
            } else {
                txtTiempo.setText(formatoDiaMes.format(fechaNotificacion));
            }
        }
    }

    /**
     * Looks up the row's views once when the holder is created, so each bind only sets values.
     */
    public static class NotificacionViewHolder extends RecyclerView.ViewHolder {
        TextView txtMensaje,txtNombre,txtFecha, txtHora;
        ImageView imgFoto;
        CardView cv;
        NotificacionViewHolder(View itemView) {
            super(itemView);
            cv = (CardView)itemView.findViewById(R.id.cv);
            txtMensaje = (TextView)itemView.findViewById(R.id.RN_textview_mensaje);
            txtNombre = (TextView)itemView.findViewById(R.id.RN_textview_nombrecontacto);
            txtFecha = (TextView)itemView.findViewById(R.id.RN_textview_fecha);
            txtHora = (TextView)itemView.findViewById(R.id.RN_textview_hora);
            imgFoto = (ImageView)itemView.findViewById(R.id.RN_imageview_fotocontacto);
        }
    }

}
