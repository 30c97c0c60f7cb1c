/*
 * Shows contacts in name order with a footer row and a text filter. The contacts are kept in
 * TreeMaps keyed by name, with arrays of those keys that map a list position to a contact. The
 * constructor fetches Parse pointers that lack a name and then fills both maps. The filter
 * searches the full map through mKeys and rebuilds the filtered map and mKeysFiltrados, which
 * binding and the item count read. Rows reuse ContactosCloudAdapter's holder and row layout.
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
import com.parse.ParseQuery;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FiltroContactosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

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
     * Keyed by name, so rows sort by name and a later contact with the same name replaces the
     * earlier one.
     */
    private Map<String, Contacto> contactos = new TreeMap<>();
    /**
     * Sorted snapshot of contactos' keys, taken once in the constructor; index i gives the i-th
     * contact for the search loop.
     */
    private String[] mKeys;
    /**
     * Maps a filtered list position to its key in contactosFiltrados, and must be rebuilt whenever
     * that map changes.
     */
    public String[] mKeysFiltrados;
    public Map<String, Contacto> contactosFiltrados = new TreeMap<>();

    public FiltroContactosAdapter(Context context, List<Contacto> lista){


        for(Contacto contacto : lista) {

            // A failure for one contact is printed and skips only that contact. A null name throws
            // on the first put because TreeMap's natural ordering rejects null keys, which leaves
            // both maps in step.
            try {
                /**
                 * Si no tiene el nombre es que es un puntero con objectId que hay que hacer query
                 */
                if ((contacto.has("objectId") || contacto.has("id")) && !contacto.has("name")) {
                    // query.get and fetchIfNeeded both block, so the constructor waits on each
                    // unresolved pointer.
                    ParseQuery<Contacto> query = new ParseQuery<>(Contacto.class);
                    contacto = query.get(contacto.getObjectId());
                    contacto = (Contacto)contacto.fetchIfNeeded();
                }

                // Contacts still without a name after fetching are left out.
                if(!contacto.has("name"))continue;
                contactos.put((contacto).getNombre(), contacto);
                contactosFiltrados.put((contacto).getNombre(), contacto);
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        // The array is sized by the input list, which can be longer than the map after skips and
        // duplicates. Slots past the keys stay null, and the search loop, bounded by
        // contactos.size(), never reads them.
        mKeys = contactos.keySet().toArray(new String[lista.size()]);
        mKeysFiltrados = contactosFiltrados.keySet().toArray(new String[contactosFiltrados.size()]);
        mContext = context;
    }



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
        if(holder.getItemViewType() == TYPE_NORMAL) {
            ContactosCloudAdapter.ContactosInvitadosCloudViewHolder contactosHolder = (ContactosCloudAdapter.ContactosInvitadosCloudViewHolder) holder;
            // The position indexes the key array, and the key fetches the contact; with filtered
            // keys ["Ana","Luis"], position 1 binds Luis and position 2 is the footer.
            Contacto contacto = contactosFiltrados.get(mKeysFiltrados[position]);

            contactosHolder.txtNombre.setText(contacto.getNombre());
            // An empty picture URI also falls back to the initials, not only a null one.
            if(contacto.getFotoUrl() == null && (contacto.getUriPicture() == null || contacto.getUriPicture().toString().equals(""))){
                Glide.clear(contactosHolder.imgFoto);
                contactosHolder.imgFoto.setImageResource(R.drawable.circulo_azul);
                contactosHolder.rlIniciales.setVisibility(View.VISIBLE);
                contactosHolder.txtIniciales.setText(Utils.getInicialesDeContacto(contacto));
            }else{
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

    @Override
    public int getItemCount() {

        try {
            return contactosFiltrados.size() +1;
        }catch (ConcurrentModificationException ex){
            // A single deferred refresh is queued, replacing any pending one, and 0 is reported
            // for now.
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


    public boolean isLast(int position) {
        return (contactosFiltrados != null && position == contactosFiltrados.size());
    }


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
                // The results are always the ArrayList built by getContactosConNombre, so the cast
                // holds.
                ArrayList<Contacto> contacto = (ArrayList<Contacto>) filterResults.values;

                // The filtered map is cleared and refilled in place, then its keys are copied
                // again, so mKeysFiltrados matches the map before the refresh.
                contactosFiltrados.clear();
                Contacto contacto1;

                Iterator iterator = contacto.iterator();

                while(iterator.hasNext()){
                    contacto1 = (Contacto)iterator.next();
                    contactosFiltrados.put(contacto1.getNombre(), contacto1);
                }

                mKeysFiltrados = contactosFiltrados.keySet().toArray(new String[contactosFiltrados.size()]);

                notifyDataSetChanged();
            }
        };
        return myFilter;
    }


    private List<Contacto> getContactosConNombre(CharSequence charSequence) {
        ArrayList<Contacto> contactos1 = new ArrayList<>();

        for (int i = 0; i < contactos.size(); i++) {
            // Case-insensitive substring match, walked in name order; an empty query keeps every
            // contact.
            if (contactos.get(mKeys[i]).getNombre().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                contactos1.add(contactos.get(mKeys[i]));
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
