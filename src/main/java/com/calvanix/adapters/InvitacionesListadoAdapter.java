/*
 * Renders a flat list in which date header strings, invitations and events are interleaved,
 * followed by one empty footer row after the last item. getItemViewType maps each position to a
 * row kind, onCreateViewHolder inflates its layout, and onBindViewHolder fills it. Invitations
 * show contact names, the hour, a full date only when it is two or more days ahead, a status icon,
 * and photos or initials. Events show their name, date, hour, a type icon and a published icon.
 * For one-contact invitations whose contacts are not loaded yet, binding asks the invitation to
 * load them and then rebinds every row.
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
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class InvitacionesListadoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row kinds are the date header, the invitation with one contact, the invitation with two, the
     * event, and the trailing footer. The footer is decided by position alone, and the rest by the
     * item's class and contact count.
     */
    private static final int TYPE_SEPARATOR = 0;
    private static final int TYPE_UN_CONTACTO = 1;
    private static final int TYPE_DOS_CONTACTOS = 2;
    private static final int TYPE_EVENTO = 3;
    private static final int TYPE_FOOTER = 4;

    /**
     * Items in display order, kept by reference. Any object that is not an Invitacion or an Evento
     * is treated as a header and must be a String. The adapter shows one more row than this list
     * holds.
     */
    private ArrayList<Object> objects;
    private Context mContext;

    public InvitacionesListadoAdapter(Context context, ArrayList<Object> objetos) {
        objects = objetos;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View v;
        // Events reuse the one-contact layout and holder, so setEventoData fills the same views an
        // invitation would.
        RecyclerView.ViewHolder holder = null;
        switch (type) {
            case TYPE_SEPARATOR:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_fecha_cabecera, viewGroup, false);
                holder = new FechaCabeceraViewHolder(v);
                break;
            case TYPE_UN_CONTACTO:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_invitacion, viewGroup, false);
                holder = new InvitacionUnContactoViewHolder(v);
                break;
            case TYPE_DOS_CONTACTOS:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_invitacion_dos_contactos, viewGroup, false);
                holder = new InvitacionDosContactosViewHolder(v);
                break;
            case TYPE_EVENTO:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_invitacion, viewGroup, false);
                holder = new InvitacionUnContactoViewHolder(v);
                break;
            case TYPE_FOOTER:
                v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.footer_vacio, viewGroup, false);
                holder = new FooterVacioVH(v);
                break;
            default:
                // Error
                break;
        }
        return holder;
    }

    /**
     * The footer has no views to bind, and onBindViewHolder has no case for it, so it stays as
     * inflated and adds empty space after the last item.
     */
    class FooterVacioVH extends RecyclerView.ViewHolder {
        private FooterVacioVH(View itemView) {
            super(itemView);
        }
    }

    /**
     * Header row that shows one date string from the list.
     */
    private static class FechaCabeceraViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        TextView txtFecha;

        FechaCabeceraViewHolder(View itemView) {
            super(itemView);
            cv = itemView.findViewById(R.id.cv);
            txtFecha = itemView.findViewById(R.id.RFC_textview_fecha);
        }
    }

    /**
     * Holder for one-contact invitations and for events. It also keeps the clock or calendar icon,
     * which changes with how far away the date is.
     */
    private static class InvitacionUnContactoViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        ImageView imgFoto;
        TextView txtNombre;
        TextView txtHora;
        TextView txtFecha;
        ImageView imgEstado;
        ImageView imgRelojCalendario;
        TextView txtIniciales;

        InvitacionUnContactoViewHolder(View itemView) {
            super(itemView);
            cv = itemView.findViewById(R.id.cv);
            imgFoto = itemView.findViewById(R.id.RI_imageview_fotocontacto);
            txtNombre = itemView.findViewById(R.id.RI_textview_nombre);
            txtHora = itemView.findViewById(R.id.RI_textview_hora);
            txtFecha = itemView.findViewById(R.id.RI_textview_fecha);
            imgEstado = itemView.findViewById(R.id.RI_imageview_estado);
            imgRelojCalendario = itemView.findViewById(R.id.RI_imageview_relojcalendario);
            txtIniciales = itemView.findViewById(R.id.RI_textview_iniciales);
        }
    }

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
    public void onBindViewHolder(final RecyclerView.ViewHolder component, final int position) {
        switch (component.getItemViewType()) {
            case TYPE_SEPARATOR:
                FechaCabeceraViewHolder c = (FechaCabeceraViewHolder) component;
                // Header items are the plain strings in the list, shown as given.
                String fecha = (String) objects.get(position);
                c.txtFecha.setText(fecha);
                break;
            case TYPE_UN_CONTACTO:
                InvitacionUnContactoViewHolder un = (InvitacionUnContactoViewHolder) component;
                Invitacion inv1 = (Invitacion) objects.get(position);
                // Starts empty so that, if no name can be read, the row shows a blank name and the
                // initials are built from the empty string.
                String str = "";
                // Reading the first contact as a Contacto is tried first. Any failure other than a
                // bad cast, such as a null or empty list, keeps str empty.
                try{
                    str = ((Contacto) inv1.getContactos().get(0)).getNombre();
                }catch (ClassCastException e){
                    // Contacts not yet converted: read them from the raw map
                    str = (String)((HashMap) inv1.getContactosHashMap().get(0)).get("name");
                }catch (Exception e) {
                }

                un.txtNombre.setText(str);


                SimpleDateFormat shortHour = DateManager.getDateFormat("HH:mm");
                // The same invitation date drives the hour here, the two-days check and the date
                // text below.
                un.txtHora.setText(shortHour.format(inv1.getFechaDesdeStrings()));

                // Today and tomorrow show only the hour with a clock icon. Later dates also show
                // the day, month name and year with a calendar-and-clock icon. Past dates count as
                // near and get the clock icon.
                if(esPasadoManianaOPosterior(inv1.getFechaDesdeStrings())){
                    un.txtFecha.setVisibility(View.VISIBLE);
                    SimpleDateFormat shortDate = DateManager.getDateFormat("d 'de' MMMM 'de' yyyy");
                    un.txtFecha.setText(shortDate.format(inv1.getFechaDesdeStrings()));

                    un.imgRelojCalendario.setImageResource(R.drawable.calendariohora_celeste);
                }else{
                    un.txtFecha.setVisibility(View.INVISIBLE);
                    un.imgRelojCalendario.setImageResource(R.drawable.reloj_celeste);
                }

                switch (inv1.getEstado()) {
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
                        break;
                }

                // This runs after the name was read. The query runs in the background, and once it
                // returns contacts they are stored on the invitation and the list is bound again,
                // which fills the name and photo and lets later binds skip the fetch. Failures are
                // only logged.
                if (inv1.getObjectId() != null && (inv1.getContactos() == null || inv1.getContactos().size() <= 0)) {
                    inv1.cargaContactosDeRelacion(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    });
                }

                // The photo URL is read the same two ways as the name: from the Contacto first,
                // then from the raw map's image entry. If both fail, the errors are printed and
                // the URL stays null, so the initials circle is shown.
                String fotoUrl = null;

                try{
                    fotoUrl = ((Contacto) inv1.getContactos().get(0)).getFotoUrl();
                }catch (Exception e){
                    e.printStackTrace();
                    try{
                        fotoUrl = (String)((HashMap) inv1.getContactosHashMap().get(0)).get("image");
                    }catch (Exception e1){
                        e1.printStackTrace();
                    }
                }

                if (fotoUrl != null) {
                    un.imgFoto.setVisibility(View.VISIBLE);
                    un.txtIniciales.setVisibility(View.INVISIBLE);
                    Glide.with(mContext).load(fotoUrl).bitmapTransform(new CropCircleTransformation(mContext)).into(un.imgFoto);
                } else {
                    // Clearing cancels a load left from the row's previous item. The initials come
                    // from the name string because a Contacto may not exist when the contacts are
                    // still raw maps.
                    Glide.clear(un.imgFoto);
                    un.imgFoto.setImageResource(R.drawable.circulo_azul);
                    un.txtIniciales.setVisibility(View.VISIBLE);
                    un.txtIniciales.setText(Utils.getInicialesDeContactoString(str));
                }


                break;
            case TYPE_DOS_CONTACTOS:
                InvitacionDosContactosViewHolder dos = (InvitacionDosContactosViewHolder) component;
                Invitacion inv2 = (Invitacion) objects.get(position);
                // This row kind is only chosen when the list has exactly two contacts, so both
                // indexes are in range. There is no raw-map fallback here, so both must already be
                // Contacto objects.
                Contacto c1 = (Contacto) inv2.getContactos().get(0);
                Contacto c2 = (Contacto) inv2.getContactos().get(1);

                // Shows the two names joined with " y ".
                dos.txtNombre.setText(c1.getNombre() + " y " + c2.getNombre());

                SimpleDateFormat shortHour2 = DateManager.getDateFormat("HH:mm");
                dos.txtHora.setText(shortHour2.format(inv2.getFechaDesdeStrings()));

                // Same two-days rule as the one-contact card.
                if(esPasadoManianaOPosterior(inv2.getFechaDesdeStrings())){
                    dos.txtFecha.setVisibility(View.VISIBLE);
                    SimpleDateFormat shortDate = DateManager.getDateFormat("d 'de' MMMM 'de' yyyy");
                    dos.txtFecha.setText(shortDate.format(inv2.getFechaDesdeStrings()));

                    dos.imgRelojCalendario.setImageResource(R.drawable.calendariohora_celeste);
                }else{
                    dos.txtFecha.setVisibility(View.INVISIBLE);
                    dos.imgRelojCalendario.setImageResource(R.drawable.reloj_celeste);
                }

                switch (inv2.getEstado()) {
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
                        break;
                }

                // Each avatar independently shows a photo or the contact's initials. Glide.clear
                // stops a load left from a recycled row.
                if (c1.getFotoUrl() != null) {
                    dos.imgFoto.setVisibility(View.VISIBLE);
                    dos.txtIniciales1.setVisibility(View.INVISIBLE);
                    Glide.with(mContext).load(c1.getFotoUrl()).bitmapTransform(new CropCircleTransformation(mContext)).into(dos.imgFoto);
                } else {
                    Glide.clear(dos.imgFoto);
                    dos.imgFoto.setImageResource(R.drawable.circulo_azul);
                    dos.txtIniciales1.setVisibility(View.VISIBLE);
                    dos.txtIniciales1.setText(Utils.getInicialesDeContacto(c1));
                }

                if (c2.getFotoUrl() != null) {
                    dos.imgFoto2.setVisibility(View.VISIBLE);
                    dos.txtIniciales2.setVisibility(View.INVISIBLE);
                    Glide.with(mContext).load(c2.getFotoUrl()).bitmapTransform(new CropCircleTransformation(mContext)).into(dos.imgFoto2);
                } else {
                    Glide.clear(dos.imgFoto2);
                    dos.imgFoto2.setImageResource(R.drawable.circulo_azul);
                    dos.txtIniciales2.setVisibility(View.VISIBLE);
                    dos.txtIniciales2.setText(Utils.getInicialesDeContacto(c2));
                }
                break;
            case TYPE_EVENTO:
                InvitacionUnContactoViewHolder etapa = (InvitacionUnContactoViewHolder) component;
                // Event rows are filled by setEventoData on the shared one-contact holder.
                Evento evento = (Evento) objects.get(position);

                setEventoData(etapa, evento);
                break;
        }
    }

    /**
     * Event rows have no contact, so the views of the one-contact card are reused for event data,
     * and only their texts and images are set.
     */
    private void setEventoData(InvitacionUnContactoViewHolder etapa, Evento evento) {
        etapa.txtNombre.setText(evento.getName());

        // Without a set date the date view shows N/A. The day, month name and year pattern matches
        // the invitation rows.
        if(evento.isDateAdded()){
            SimpleDateFormat formateada = DateManager.getDateFormat("d 'de' MMMM 'de' yyyy");
            String texto = formateada.format(evento.getFecha());
            etapa.txtFecha.setText(texto);
        }else{
            etapa.txtFecha.setText("N/A");
        }


        // The hour is shown only when one was set. The date and hour flags are checked separately,
        // so a row can show a date with N/A for the hour.
        if (evento.isHourAdded()) {
            SimpleDateFormat sdConHour = DateManager.getDateFormat("HH:mm");
            String horaFormat = sdConHour.format(evento.getFecha());
            etapa.txtHora.setText(horaFormat);
        } else {
            etapa.txtHora.setText("N/A");
        }

        // The contact photo slot holds an icon chosen from the event's type string.
        etapa.imgFoto.setImageResource(Utils.getIconTypeEvent(evento.getTypeString()));

        // Unpublished events get the package icon, and published ones get the paper plane.
        if (!evento.isPublished()) {
            etapa.imgEstado.setImageResource(R.drawable.ic_action_package);
        } else {
            etapa.imgEstado.setImageResource(R.drawable.ic_action_paper_plane);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int pos) {
        // The footer sits at index objects.size(), which has no item, so this check must come
        // before the list read below.
        if(isLast(pos)){
            return TYPE_FOOTER;
        }

        Object obj = objects.get(pos);

        if(obj instanceof Invitacion){
            // Exactly two contacts pick the two-contact row. Any other count, including three or
            // more, picks the one-contact row, which shows only the first contact. For example,
            // sizes 1 and 3 give TYPE_UN_CONTACTO, and size 2 gives TYPE_DOS_CONTACTOS.
            if (((Invitacion) obj).getContactos().size() == 2) {
                return TYPE_DOS_CONTACTOS;
            } else {
                return TYPE_UN_CONTACTO;
            }
        }else if(obj instanceof Evento){
            return TYPE_EVENTO;
        }else{
            // Everything else is taken as a header and bound as a String.
            return TYPE_SEPARATOR;
        }

    }

    /**
     * With three items getItemCount is 4, so positions 0 to 2 are items and position 3 is the
     * footer.
     */
    private boolean isLast(int pos) {
        return pos == objects.size();
    }

    @Override
    public int getItemCount() {
        // One extra row for the footer, so an empty list still shows the footer alone.
        return objects.size() + 1;
    }

    /**
     * Tells whether a date is the day after tomorrow or later. manana is now plus one calendar
     * day, keeping the current time of day, and Calendar.add handles month and year rollover. The
     * given date is first reduced by Utils.dateWithoutTime and must then fall strictly after
     * manana. For example, at 10:00 now, a date reduced to 00:00 of tomorrow is before 10:00
     * tomorrow and gives false. A date reduced to 00:00 of the day after is later than manana and
     * gives true.
     */
    private boolean esPasadoManianaOPosterior(Date fecha){
        Calendar cal = Calendar.getInstance();
        Date hoy = new Date();
        cal.setTime(hoy);

        cal.add(Calendar.DATE, 1);
        Date manana = cal.getTime();

        Date fechaSinHora = Utils.dateWithoutTime(fecha);

        if(fechaSinHora.after(manana)){
            // Estamos en pasado mañana o superior
            return true;
        }else{
            // Estamos en mañana o antes
            return false;
        }
    }
}
