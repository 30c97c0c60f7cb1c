/*
 * Lists provider invitations by their owner, with the owner's name, an optional unit label
 * formatted from R.string.uf, and a photo or initials. It supports name search and a fast-scroll
 * bubble letter. setData with a list makes the shown set and the full set the same object, while
 * setData with one item appends it. ValueFilter matches the query as a case-insensitive substring
 * of the owner's name over the full set and swaps the shown list when it publishes. Taps are
 * reported to the optional OnclickItem listener with the tapped invitation.
 */
package com.calvanix.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.calvanix.R;
import com.calvanix.commons.components.RecyclerViewFastScroller;
import com.calvanix.managers.models.DatosUsuario;
import com.calvanix.managers.models.InvitacionProveedor;
import com.calvanix.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * datos is the list shown, possibly a filtered subset; datosCompletos is the full set that the
 * filter always searches.
 */
public class BuscarPropietariosDesdeInvitacionesAdapter extends RecyclerView.Adapter<BuscarPropietariosDesdeInvitacionesAdapter.ViewHolder> implements RecyclerViewFastScroller.BubbleTextGetter, Filterable {

    /**
     * Starts as a list separate from datosCompletos, so an item added before any setData with a
     * list goes into both lists.
     */
    private ArrayList<InvitacionProveedor> datos = new ArrayList<>();
    private ValueFilter valueFilter;
    private Context context;
    private ArrayList<InvitacionProveedor> datosCompletos = new ArrayList<>();
    /**
     * Optional: a tap is ignored while this is null.
     */
    private OnclickItem onclickItem;

    public void setOnclickItem(OnclickItem onclickItem) {
        this.onclickItem = onclickItem;
    }

    public BuscarPropietariosDesdeInvitacionesAdapter(Context context) {
        this.context = context;
    }



    @Override
    public BuscarPropietariosDesdeInvitacionesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_propietarios, parent,false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(BuscarPropietariosDesdeInvitacionesAdapter.ViewHolder holder, int position) {
        // position indexes datos, which may be a filtered subset, so it always matches what is on
        // screen.
        final InvitacionProveedor invitacionProveedor = datos.get(position);
        DatosUsuario usuario =(DatosUsuario) invitacionProveedor.getPropietario().getDatosUsuario();
        holder.setText(usuario.getNombre());
        // The label is reset first, so a recycled holder does not keep the previous row's label
        // when this owner has no unit.
        holder.setUf("");
        if (usuario.getUf() != null) {
            holder.setUf(String.format(context.getString(R.string.uf), usuario.getUf()));
        }
        holder.setImgFoto(context, usuario.getFotoUrl(), usuario.getNombre());
        // The listener is rebuilt on each bind and captures this row's invitation, so recycled
        // views report the right item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onclickItem != null) {
                    onclickItem.onClickItem(invitacionProveedor);
                }
            }
        });
    }

    @Override
    public String getTextToShowInBubble(int pos) {
        InvitacionProveedor invitacionProveedor = datos.get(pos);
        DatosUsuario usuario =(DatosUsuario) invitacionProveedor.getPropietario().getDatosUsuario();
        // The bubble shows the first character of the owner's name, for example "Ana" gives "A".
        return Character.toString(usuario.getNombre().charAt(0));
    }


    @Override
    public int getItemCount() {
        // Guards against a null list passed to setData, in which case the list reports no rows.
        return datos == null ?0 : datos.size();
    }

    public void setData (ArrayList<InvitacionProveedor> datos) {
        this.datos = datos;
        // Both fields now refer to the caller's list, which is not copied. A later non-empty
        // search points datos at a new list and leaves this one as the full set.
        this.datosCompletos = datos;
        notifyDataSetChanged();
    }
    public void setData (InvitacionProveedor datos) {
        this.datos.add(datos);
        // both references may point to the same list
        if (this.datosCompletos != this.datos) {
            // Adding to the full set as well keeps the new item searchable after the filter is
            // changed or cleared.
            this.datosCompletos.add(datos);
        }
        notifyDataSetChanged();
    }


    public static final class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtNombre;
        TextView txtUf;
        ImageView imgFoto;
        RelativeLayout rlIniciales;
        TextView txtIniciales;

        private ViewHolder(View itemView){
            super(itemView);
            txtNombre = (TextView) itemView.findViewById(R.id.txt_nombre);
            txtUf = (TextView) itemView.findViewById(R.id.txt_uf);
            // The view is looked up as a CircleImageView but kept as a plain ImageView, since only
            // image calls are made on it.
            imgFoto = (CircleImageView) itemView.findViewById(R.id.img);
            rlIniciales = (RelativeLayout) itemView.findViewById(R.id.sin_imagen);
            txtIniciales = (TextView) itemView.findViewById(R.id.txt_iniciales);
        }

        public void setText(CharSequence text) {
            txtNombre.setText(text);
        }

        public void setUf(String uf) {
            txtUf.setText(uf);
        }

        /**
         * A null or empty URL goes straight to initials, while any other URL loads through Glide
         * with initials as the fallback on failure.
         */
        public void setImgFoto(Context context, String url, final String nombre) {
            if (url != null && !url.isEmpty()) {
                rlIniciales.setVisibility(View.INVISIBLE);
                Glide.with(context)
                        .load(url)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                imgFoto.setImageResource(R.drawable.circulo_azul);
                                rlIniciales.setVisibility(View.VISIBLE);
                                txtIniciales.setText(Utils.getInicialesDeContactoString(nombre));
                                return true;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                // Returning false lets Glide place the loaded drawable into
                                // imgFoto as usual.
                                return false;
                            }
                        })
                        .into(imgFoto);
            } else {
                // Cancels any pending load on this recycled view before the placeholder and
                // initials are set.
                Glide.clear(imgFoto);
                imgFoto.setImageResource(R.drawable.circulo_azul);
                rlIniciales.setVisibility(View.VISIBLE);
                txtIniciales.setText(Utils.getInicialesDeContactoString(nombre));
            }
        }

    }


    @Override
    public Filter getFilter() {
        // Created once and reused, so every search goes through the same ValueFilter.
        if(valueFilter==null) {
            valueFilter=new ValueFilter();
        }
        return valueFilter;
    }

    public interface OnclickItem {
        void onClickItem(InvitacionProveedor invitacionProveedor);
    }

    private class ValueFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // A null or empty query returns datosCompletos itself, not a copy, with its full size
            // as the count.
            if(constraint != null && constraint.length()>0) {
                ArrayList<InvitacionProveedor> filterList = new ArrayList<>();
                // The filter searches the full set, never the shown list, so narrowing and then
                // widening a query still finds earlier items.
                for (InvitacionProveedor invitacionProveedor: datosCompletos) {
                    DatosUsuario usuario =(DatosUsuario) invitacionProveedor.getPropietario().getDatosUsuario();
                    // Both sides are upper-cased, so the query "ana" becomes "ANA" and matches the
                    // name "Mariana".
                    if ( usuario.getNombre().toUpperCase().contains(constraint.toString().toUpperCase()))     {
                        filterList.add(invitacionProveedor);
                    }
                }
                filterResults.count = filterList.size();
                filterResults.values = filterList;
            } else {
                filterResults.count = datosCompletos.size();
                filterResults.values = datosCompletos;
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // With an empty query datos becomes the same list object as datosCompletos, so a later
            // single-item setData adds only once.
            datos = ( ArrayList<InvitacionProveedor>) results.values;
            // publishResults runs on the UI thread, so the list is rebound right after datos is
            // swapped.
            notifyDataSetChanged();
        }
    }

}
