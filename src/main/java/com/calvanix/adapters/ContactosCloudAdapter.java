/*
 * Shows a searchable list of contacts in a RecyclerView, each row with the name and either a photo
 * loaded through Glide or initials on a blue circle, plus one footer row after the last contact.
 * The Filter from getFilter builds a new list of matches from the full list and swaps it into
 * contactosFiltrados. The item count, view types and binding all read contactosFiltrados.
 */
package com.calvanix.adapters;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calvanix.R;
import com.calvanix.managers.models.Contacto;
import com.calvanix.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

public class ContactosCloudAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * Handler and Runnable pair that getItemCount uses to post a deferred full refresh onto the
     * thread that created the adapter.
     */
    private Handler handler = new Handler();
    private Runnable notifyRun = new Runnable() {
        @Override
        public void run() {
            notifyDataSetChanged();
        }
    };

    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NORMAL = 2;

    private Context mContext;

    /**
     * Full source list that the filter searches. contactosFiltrados starts as this same list
     * object and is later replaced by publishResults rather than changed in place, so the source
     * list stays intact.
     */
    private List<Contacto> contactos;
    public List<Contacto> contactosFiltrados;

    public ContactosCloudAdapter(Context context, List<Contacto> contactosCloud){
        this.contactos = contactosCloud;
        this.contactosFiltrados = contactosCloud;
        mContext = context;
    }



    /**
     * The footer type gets the footer layout with a plain holder, and normal rows inflate
     * row_contacto into a holder that caches its child views.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_FOOTER:
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_contactos_lista, parent, false);
                return new FooterContactosListaVH(v);

            case TYPE_NORMAL:
                View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_contacto, parent, false);
                ContactosCloudAdapter.ContactosInvitadosCloudViewHolder viewHolder = new ContactosCloudAdapter.ContactosInvitadosCloudViewHolder(v1);
                return viewHolder;

            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows have nothing to bind. With 3 contacts, positions 0 to 2 come here as normal
        // rows and position 3 is the footer.
        if(holder.getItemViewType() == TYPE_NORMAL) {
            ContactosCloudAdapter.ContactosInvitadosCloudViewHolder contactosHolder = (ContactosCloudAdapter.ContactosInvitadosCloudViewHolder) holder;
            Contacto contacto = contactosFiltrados.get(position);

            contactosHolder.txtNombre.setText(contacto.getNombre());
            // With no photo source, any pending Glide load on the recycled view is cleared first
            // so a late image from an earlier row cannot overwrite the placeholder.
            if(contacto.getFotoUrl() == null && contacto.getUriPicture() == null){
                Glide.clear(contactosHolder.imgFoto);
                contactosHolder.imgFoto.setImageResource(R.drawable.circulo_azul);
                contactosHolder.rlIniciales.setVisibility(View.VISIBLE);
                contactosHolder.txtIniciales.setText(Utils.getInicialesDeContacto(contacto));
            }else{
                // INVISIBLE keeps the overlay's layout space, and fotoUrl wins when both sources
                // are set.
                contactosHolder.rlIniciales.setVisibility(View.INVISIBLE);
                if(contacto.getFotoUrl() != null)
                    Glide.with(mContext).load(contacto.getFotoUrl()).into(contactosHolder.imgFoto);

                else
                    Glide.with(mContext).load(contacto.getUriPicture()).into(contactosHolder.imgFoto);
            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        return isLast(position) ? TYPE_FOOTER : TYPE_NORMAL;
    }

    /**
     * One more than the filtered size, to leave room for the footer.
     */
    @Override
    public int getItemCount() {

        try {
            return contactosFiltrados.size() +1;
        }catch (ConcurrentModificationException ex){
            // Any queued refresh is removed before one is posted, so repeated failures collapse
            // into a single notifyDataSetChanged, and this call reports 0 items.
            handler.removeCallbacks(notifyRun);
            handler.post(notifyRun);
        }
        return 0;
    }

    private class FooterContactosListaVH extends RecyclerView.ViewHolder {

        public FooterContactosListaVH(View itemView) {
            super(itemView);
        }
    }


    /**
     * Returns false while contactosFiltrados is null, so no position is treated as the footer
     * then.
     */
    public boolean isLast(int position) {
        return (contactosFiltrados != null && position == contactosFiltrados.size());
    }


    /**
     * A new Filter is made on each call. performFiltering runs on the Filter's worker thread and
     * only reads contactos, while publishResults runs on the UI thread, where the list swap and
     * refresh happen.
     */
    @Override
    public Filter getFilter() {
        Filter myFilter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                List<Contacto> contactoList = getContactosConNombre(charSequence);
                FilterResults filterResults = new FilterResults();
                filterResults.values = contactoList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                contactosFiltrados = (List<Contacto>) filterResults.values;
                notifyDataSetChanged();
            }
        };
        return myFilter;
    }


    /**
     * Case-insensitive substring match in source order. An empty query keeps every contact, and a
     * null name counts as empty, so it only matches an empty query; for example "an" keeps "Ana"
     * and "Juan".
     */
    private List<Contacto> getContactosConNombre(CharSequence charSequence) {
        ArrayList<Contacto> contactos1 = new ArrayList<>();

        for (int i = 0; i < contactos.size(); i++) {
            String nombre = contactos.get(i).getNombre() == null ? "" : contactos.get(i).getNombre();
            if (nombre.toLowerCase().contains(charSequence.toString().toLowerCase())) {
                contactos1.add(contactos.get(i));
            }
        }
        return contactos1;
    }


    public static class ContactosInvitadosCloudViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        CircleImageView imgFoto;
        TextView txtNombre;
        RelativeLayout rlIniciales;
        TextView txtIniciales;

        ContactosInvitadosCloudViewHolder(View itemView) {
            super(itemView);
            cv = (CardView)itemView.findViewById(R.id.cv);
            imgFoto = (CircleImageView)itemView.findViewById(R.id.RCIC_imageview_foto);
            txtNombre = (TextView)itemView.findViewById(R.id.RCIC_textview_nombre);
            rlIniciales = (RelativeLayout) itemView.findViewById(R.id.RC_relativelayout_iniciales);
            txtIniciales = (TextView) itemView.findViewById(R.id.RC_textview_iniciales);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }
}
