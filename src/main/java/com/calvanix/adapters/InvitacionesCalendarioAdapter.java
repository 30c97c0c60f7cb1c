/*
 * Renders a list of invitations and events as cards that show either one contact or two.
 * getItemViewType picks the card from the item's contact count, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder reads names, status and time from the item and
 * fills the holder, loading circular photos with Glide or showing initials. The list passed to the
 * constructor is kept by reference, so the caller changes it and then notifies the adapter. Each
 * item must be an Invitacion or an Evento, because getItemViewType casts any other object to
 * Evento.
 */
package com.calvanix.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.calvanix.managers.models.Evento;
import com.calvanix.managers.models.Invitacion;
import com.calvanix.utils.DateManager;
import com.calvanix.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class InvitacionesCalendarioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType. onCreateViewHolder and onBindViewHolder switch
     * on the same values, so a new card type needs a case in all three.
     */
    private static final int TYPE_UN_CONTACTO = 1;
    private static final int TYPE_DOS_CONTACTOS = 2;

    /**
     * Mixed list of Invitacion and Evento items. getItemCount is exactly its size, with no header
     * or footer rows.
     */
    private ArrayList<Object> invitaciones;
    private Context mContext;

    public InvitacionesCalendarioAdapter(Context context, ArrayList<Object> invitaciones) {
        this.invitaciones = invitaciones;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View v = null;
        RecyclerView.ViewHolder holder = null;
        switch (type) {
            case TYPE_UN_CONTACTO:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_invitacion, viewGroup, false);
                holder = new InvitacionUnContactoViewHolder(v);
                break;
            case TYPE_DOS_CONTACTOS:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_invitacion_dos_contactos, viewGroup, false);
                holder = new InvitacionDosContactosViewHolder(v);
                break;
            default:
                // Error
                break;
        }
        return holder;
    }

    /**
     * Card for zero or one contact: a single photo or initials circle, the name and the hour. The
     * views are found once here so each bind only sets values.
     */
    private static class InvitacionUnContactoViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        ImageView imgFoto;
        TextView txtNombre;
        TextView txtHora;
        TextView txtFecha;
        ImageView imgEstado;
        TextView txtIniciales;

        InvitacionUnContactoViewHolder(View itemView) {
            super(itemView);
            cv = itemView.findViewById(R.id.cv);
            imgFoto = itemView.findViewById(R.id.RI_imageview_fotocontacto);
            txtNombre = itemView.findViewById(R.id.RI_textview_nombre);
            txtHora = itemView.findViewById(R.id.RI_textview_hora);
            txtFecha = itemView.findViewById(R.id.RI_textview_fecha);
            imgEstado = itemView.findViewById(R.id.RI_imageview_estado);
            txtIniciales = itemView.findViewById(R.id.RI_textview_iniciales);
        }
    }

    /**
     * Card for two contacts, with a second photo and initials view beside the first.
     */
    private static class InvitacionDosContactosViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        ImageView imgFoto;
        ImageView imgFoto2;
        TextView txtNombre;
        TextView txtHora;
        TextView txtFecha;
        ImageView imgEstado;
        ImageView imgRelojCalendario;
        TextView txtIniciales1;
        TextView txtIniciales2;

        InvitacionDosContactosViewHolder(View itemView) {
            super(itemView);
            cv = itemView.findViewById(R.id.cv);
            imgFoto = itemView.findViewById(R.id.RI_imageview_fotocontacto);
            imgFoto2 = itemView.findViewById(R.id.RI_imageview_fotocontacto2);
            txtNombre = itemView.findViewById(R.id.RI_textview_nombre);
            txtHora = itemView.findViewById(R.id.RI_textview_hora);
            txtFecha = itemView.findViewById(R.id.RI_textview_fecha);
            imgEstado = itemView.findViewById(R.id.RI_imageview_estado);
            imgRelojCalendario = itemView.findViewById(R.id.RI_imageview_relojcalendario);
            txtIniciales1 = itemView.findViewById(R.id.RI_textview_iniciales1);
            txtIniciales2 = itemView.findViewById(R.id.RI_textview_iniciales2);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder component, final int indice) {
        // These cards show only the hour. The date view is hidden below.
        SimpleDateFormat sdHora = DateManager.getDateFormat("HH:mm");

        // Defaults used when the item gives nothing. An empty contact list makes the card fall
        // back to txtUnContacto, which starts as the no-contacts text and becomes the event name
        // for an event without contacts.
        List<Contacto> contactos = new ArrayList<>();
        String txtUnContacto = mContext.getString(R.string.without_contacts);
        int estado = 0;

        // Stays the current time only if the item is neither an Invitacion nor an Evento.
        Date date = new Date();

        if (invitaciones.get(indice) instanceof Invitacion) {

            Invitacion inv = (Invitacion)invitaciones.get(indice);
            // The invitation must return a non-null list here, since its size is read below
            // without a check.
            contactos = inv.getContactos();
            estado = inv.getEstado();
            date = inv.getFechaDesdeStrings();
        } else if(invitaciones.get(indice) instanceof Evento){
            Evento ev = (Evento)invitaciones.get(indice);

            if(ev.getContactos() != null)
                contactos = ev.getContactos();
            else
                txtUnContacto = ev.getName();

            // Events get 5 when published and 4 otherwise. Both fall outside the 0 to 2 handled by
            // the status switches below, so those switches clear the status image for event rows.
            if(ev.isPublished())
                estado = 5;
            else
                estado = 4;

            // Event cards use the event's own date, which is formatted as the hour below.
            date = ev.getFecha();
        }

        // The view type was chosen from the same contact list, so a two-contact holder always
        // comes with at least two contacts to read, and a one-contact holder with fewer than two.
        // For example, an invitation with three contacts gets the two-contact card and shows only
        // the first two.
        switch (component.getItemViewType()) {
            case TYPE_UN_CONTACTO:
                Contacto cCon = null;

                // An empty list leaves cCon null, which makes the name fall back to txtUnContacto
                // and the avatar show N/D.
                if (contactos.size() != 0) {
                    cCon = contactos.get(0);
                }
                InvitacionUnContactoViewHolder un = (InvitacionUnContactoViewHolder) component;

                if(cCon != null){
                    un.txtNombre.setText(cCon.getNombre());
                }else{
                    un.txtNombre.setText(txtUnContacto);
                }


                un.txtHora.setText(sdHora.format(date));

                un.txtFecha.setVisibility(View.INVISIBLE);

                switch (estado) {
                    case Invitacion.ESTADO_ESPERA:
                        un.imgEstado.setImageResource(R.drawable.reloj_arena_celeste);
                        break;
                    case Invitacion.ESTADO_ACEPTADA:
                        un.imgEstado.setImageResource(R.drawable.calendario_tick_celeste);
                        break;
                    case Invitacion.ESTADO_RECHAZADA:
                        un.imgEstado.setImageResource(R.drawable.calendario_x_celeste);
                        break;
                    default:
                        //Todo:: imagen error
                        un.imgEstado.setImageDrawable(null);
                        break;
                }

                // Holders are recycled, so every branch sets the avatar views again. Glide.clear
                // cancels any load still pending from the row's earlier item, so a late photo
                // cannot replace the initials circle set here.
                if (cCon != null) {
                    if (cCon.getFotoUrl() != null) {
                        un.imgFoto.setVisibility(View.VISIBLE);
                        un.txtIniciales.setVisibility(View.INVISIBLE);
                        Glide.with(mContext).load(cCon.getFotoUrl()).bitmapTransform(new CropCircleTransformation(mContext)).placeholder(R.drawable.cargando_foto_azul).into(un.imgFoto);
                    } else {
                        // Without a URL the blue circle stands in for the photo, and the initials
                        // come from the contact.
                        Glide.clear(un.imgFoto);
                        un.imgFoto.setImageResource(R.drawable.circulo_azul);
                        un.txtIniciales.setVisibility(View.VISIBLE);
                        un.txtIniciales.setText(Utils.getInicialesDeContacto(cCon));
                    }
                } else {
                    Glide.clear(un.imgFoto);
                    un.imgFoto.setImageResource(R.drawable.circulo_azul);
                    un.txtIniciales.setVisibility(View.VISIBLE);
                    un.txtIniciales.setText("N/D");
                }
                break;
            case TYPE_DOS_CONTACTOS:
                InvitacionDosContactosViewHolder dos = (InvitacionDosContactosViewHolder) component;
                Contacto c1 = contactos.get(0);
                Contacto c2 = contactos.get(1);

                // Joins the first two names with " y ". Contacts after the second are not shown.
                dos.txtNombre.setText(c1.getNombre() + " y " + c2.getNombre());

                // Same hour pattern as sdHora.
                SimpleDateFormat shortHour = DateManager.getDateFormat("HH:mm");
                dos.txtHora.setText(shortHour.format(date));

                dos.txtFecha.setVisibility(View.INVISIBLE);
                switch (estado) {
                    case Invitacion.ESTADO_ESPERA:
                        dos.imgEstado.setImageResource(R.drawable.reloj_arena_celeste);
                        break;
                    case Invitacion.ESTADO_ACEPTADA:
                        dos.imgEstado.setImageResource(R.drawable.calendario_tick_celeste);
                        break;
                    case Invitacion.ESTADO_RECHAZADA:
                        dos.imgEstado.setImageResource(R.drawable.calendario_x_celeste);
                        break;
                    default:
                        //Todo:: imagen error
                        dos.imgEstado.setImageDrawable(null);
                        break;
                }

                // Each avatar is handled on its own, so one contact can show a photo while the
                // other shows initials.
                if (c1.getFotoUrl() != null) {
                    dos.imgFoto.setVisibility(View.VISIBLE);
                    dos.txtIniciales1.setVisibility(View.INVISIBLE);
                    Glide.with(mContext).load(c1.getFotoUrl()).bitmapTransform(new CropCircleTransformation(mContext)).placeholder(R.drawable.cargando_foto_azul).into(dos.imgFoto);
                } else {
                    Glide.clear(dos.imgFoto);
                    dos.imgFoto.setImageResource(R.drawable.circulo_azul);
                    dos.txtIniciales1.setVisibility(View.VISIBLE);
                    dos.txtIniciales1.setText(Utils.getInicialesDeContacto(c1));
                }

                if (c2.getFotoUrl() != null) {
                    dos.imgFoto2.setVisibility(View.VISIBLE);
                    dos.txtIniciales2.setVisibility(View.INVISIBLE);
                    Glide.with(mContext).load(c2.getFotoUrl()).bitmapTransform(new CropCircleTransformation(mContext)).placeholder(R.drawable.cargando_foto_azul).into(dos.imgFoto2);
                } else {
                    Glide.clear(dos.imgFoto2);
                    dos.imgFoto2.setImageResource(R.drawable.circulo_azul);
                    dos.txtIniciales2.setVisibility(View.VISIBLE);
                    dos.txtIniciales2.setText(Utils.getInicialesDeContacto(c2));
                }

                break;
            default:
                //Todo::error
                break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int pos) {
        // Two or more contacts give the two-contact card, and fewer give the one-contact card. For
        // example, sizes 0 and 1 map to TYPE_UN_CONTACTO, and sizes 2 and 3 map to
        // TYPE_DOS_CONTACTOS. An item that is not an Invitacion is cast to Evento.
        if(invitaciones.get(pos) instanceof Invitacion){
            if(((Invitacion)invitaciones.get(pos)).getContactos().size() >= 2){
                return TYPE_DOS_CONTACTOS;
            }else {
                return TYPE_UN_CONTACTO;
            }
        }else{
            Evento event = (Evento)invitaciones.get(pos);

            // An event without a contact list uses the one-contact card, where binding shows the
            // event name in place of a contact.
            if(event.getContactos() == null)
                return TYPE_UN_CONTACTO;

            if(event.getContactos().size() >= 2){
                return TYPE_DOS_CONTACTOS;
            }else {
                return TYPE_UN_CONTACTO;
            }
        }
    }

    @Override
    public int getItemCount() {
        return invitaciones.size();
    }
}
