/*
 * Shows each Proveedor's owner as a row with name, UF text and photo, and passes a tapped row's
 * provider to an optional OnclickItem. setData(ArrayList) replaces the whole data set, and
 * setData(Proveedor) appends one row. getFilter hands out one lazily built ValueFilter: its
 * worker-thread step matches owner names across datosCompletos, and its UI-thread step swaps only
 * datos and refreshes. Binding reads every row's owner data as DatosUsuario, and the ViewHolder
 * either loads the photo with Glide or draws a blue circle with initials.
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
import com.calvanix.managers.models.Proveedor;
import com.calvanix.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Lists owners reached through providers, with a fast-scroll bubble letter and filtering by name.
 * datos holds the rows on screen and datosCompletos holds the full set that every filter searches.
 */
public class BuscarPropietariosDesdeProveedoresAdapter extends RecyclerView.Adapter<BuscarPropietariosDesdeProveedoresAdapter.ViewHolder> implements RecyclerViewFastScroller.BubbleTextGetter, Filterable {

    /**
     * Receives the Proveedor of the tapped row. Registering one is optional, since the click
     * handler checks for null first.
     */
    public interface OnclickItem {
        void onClickItem(Proveedor proveedor);
    }

    private OnclickItem onclickItem;
    private ArrayList<Proveedor> datos = new ArrayList<>();
    /**
     * After setData(ArrayList), or after an empty filter, this is the same list object as datos,
     * so an add to one is seen through the other.
     */
    private ArrayList<Proveedor> datosCompletos = new ArrayList<>();
    private Context context;
    /**
     * Built on the first getFilter call and returned on every later call, so all filtering shares
     * one Filter instance.
     */
    private ValueFilter valueFilter;


    public void setOnclickItem(OnclickItem onclickItem) {
        this.onclickItem = onclickItem;
    }

    public BuscarPropietariosDesdeProveedoresAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_list_propietarios, viewGroup, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder vh, int i) {
        // Held final so the click listener reports the provider bound here, not the one at
        // whatever position is tapped later.
        final Proveedor proveedor = datos.get(i);
        // The owner's user data is cast to DatosUsuario; any other runtime type throws
        // ClassCastException here.
        DatosUsuario d = (DatosUsuario) proveedor.getPropietario().getDatosUsuario();
        vh.setText(d.getNombre());
        // Cleared first because holders are recycled; without this, a row whose UF is null would
        // keep the previous row's UF text.
        vh.setUf("");
        if(d.getUf() != null) {
            // The uf string resource is used as a format pattern that receives the UF value.
            vh.setUf(String.format(context.getString(R.string.uf), d.getUf()));
        }


        vh.setImgFoto(context, d.getFotoUrl(), d.getNombre());
        // Each bind sets a new listener, replacing the one left by the holder's previous row.
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onclickItem != null) {
                    onclickItem.onClickItem(proveedor);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datos == null ? 0 : datos.size();
    }

    /**
     * Stores the caller's list itself in both fields, so any filtered view is dropped and later
     * changes the caller makes to that list show up here.
     */
    public void setData(ArrayList<Proveedor> data) {
        this.datos = data;
        this.datosCompletos = data;
        notifyDataSetChanged();
    }

    /**
     * If a filter is active, datos is the filtered list. The new row then shows even when its name
     * does not match the query, until the next filter run.
     */
    public void setData(Proveedor data) {
        datos.add(data);
        // Both fields may point to the same list after setData(ArrayList)
        if (datosCompletos != datos) {
            datosCompletos.add(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public String getTextToShowInBubble(int pos) {
        // Takes the first character of the owner name from datos, so the bubble follows the
        // filtered list; "Ana" gives "A".
        return Character.toString(((DatosUsuario)datos.get(pos).getPropietario().getDatosUsuario()).getNombre().charAt(0));
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtNombre, txtUf, txtIniciales;
        ImageView imgFoto;
        RelativeLayout rlIniciales;

        /**
         * Private, but the enclosing adapter can still call it from onCreateViewHolder.
         */
        private ViewHolder(View v) {
            super(v);
            txtNombre = (TextView) v.findViewById(R.id.txt_nombre);
            txtUf = (TextView) v.findViewById(R.id.txt_uf);
            // The view with id img is cast to CircleImageView, so the layout must hold that type
            // there. It is stored as a plain ImageView.
            imgFoto = (CircleImageView) v.findViewById(R.id.img);
            rlIniciales = (RelativeLayout) v.findViewById(R.id.sin_imagen);
            txtIniciales = (TextView) v.findViewById(R.id.txt_iniciales);
        }

        public void setText(CharSequence text) {
            txtNombre.setText(text);
        }

        public void setUf(String text) {
            txtUf.setText(text);
        }

        /**
         * Decides per bind between a remote photo and an initials badge. Passing null or an empty
         * url goes straight to the badge.
         */
        public void setImgFoto(Context context, String url, final String nombre) {
            if (url != null && !url.isEmpty()) {
                // INVISIBLE rather than GONE keeps the badge's layout space while the photo loads.
                rlIniciales.setVisibility(View.INVISIBLE);
                Glide.with(context).load(url).listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        imgFoto.setImageResource(R.drawable.circulo_azul);
                        rlIniciales.setVisibility(View.VISIBLE);
                        txtIniciales.setText(Utils.getInicialesDeContactoString(nombre));
                        // Returning true tells Glide the failure is handled, so the badge set
                        // above is what stays visible.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Returning false lets Glide place the loaded drawable into imgFoto
                        // itself.
                        return false;
                    }
                }).into(imgFoto);
            } else {
                // Cancels any load still pending from this recycled holder's previous row, which
                // could otherwise replace the circle when it finishes.
                Glide.clear(imgFoto);
                imgFoto.setImageResource(R.drawable.circulo_azul);
                rlIniciales.setVisibility(View.VISIBLE);
                txtIniciales.setText(Utils.getInicialesDeContactoString(nombre));
            }
        }
    }

    @Override
    public Filter getFilter() {
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }

        return valueFilter;
    }

    private class ValueFilter extends Filter {

        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty constraint skips matching and restores the full set.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<Proveedor> filterList = new ArrayList<>();
                for (int i = 0; i < datosCompletos.size(); i++) {
                    // Matching is a case-insensitive substring test: "ana" matches "Juliana"
                    // because "JULIANA" contains "ANA".
                    if (((DatosUsuario) datosCompletos.get(i).getPropietario().getDatosUsuario()).getNombre().toUpperCase()
                            .contains(constraint.toString().toUpperCase())) {
                        filterList.add(datosCompletos.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = datosCompletos.size();
                // Hands back datosCompletos itself, not a copy, so after publishing, datos and
                // datosCompletos are again one list.
                results.values = datosCompletos;
            }
            return results;
        }

        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Only the shown list is replaced; datosCompletos is untouched, so the next filter still
            // searches every provider.
            datos = (ArrayList<Proveedor>) results.values;
            notifyDataSetChanged();
        }
    }

}
