/*
 * Shows a searchable list of owners with name, a formatted unit label and a photo or initials, and
 * reports row taps to a registered listener. setData with a list points both datos and
 * datosCompletos at that same list object, while adding a single owner or publishing a search
 * result changes them separately. The filter is reached through Filterable, and the fast scroller
 * asks for the first letter of each shown name.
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
import com.calvanix.managers.ParserPropietario;
import com.calvanix.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * datos is what the list shows and gets replaced by filter results. datosCompletos keeps the full
 * set that every search runs over.
 */
public final class PropietarioAdapter extends RecyclerView.Adapter<PropietarioAdapter.ViewHolder> implements RecyclerViewFastScroller.BubbleTextGetter, Filterable {

    private ArrayList<ParserPropietario> datos = new ArrayList<>();
    private ArrayList<ParserPropietario> datosCompletos = new ArrayList<>();
    private ValueFilter valueFilter;
    private Context context;
    private OnclickItem onclickItem;

    public PropietarioAdapter(Context context) {
        this.context = context;
    }

    public void setOnclickItem(OnclickItem onclickItem){
        this.onclickItem = onclickItem;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_propietarios, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ParserPropietario propietario = datos.get(position);
        holder.setText(propietario.getName());
        // Blanks the unit first so a recycled row never keeps the previous owner's label when this
        // owner has none; otherwise the value is inserted into the uf string resource.
        holder.setUf("");
        if (propietario.getUf() != null)
            holder.setUf(String.format(context.getString(R.string.uf),propietario.getUf()));

        holder.setImgFoto(context,propietario.getImage(),propietario.getName());


        // A new listener is set on every bind and captures this row's owner; taps do nothing while
        // no OnclickItem is registered.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onclickItem!= null){
                    onclickItem.onClickItem(propietario);
                }
            }
        });

    }

    @Override
    public String getTextToShowInBubble(int pos) {
        // Reads from datos, the shown list, so after a search the bubble letter follows the
        // filtered order.
        return Character.toString(datos.get(pos).getName().charAt(0));
    }

    @Override
    public int getItemCount() {
        return datos == null ? 0 : datos.size();
    }

    /**
     * Both fields now refer to the caller's list itself, so later single additions and empty
     * searches work on that one object.
     */
    public void setData(ArrayList<ParserPropietario> data) {
        this.datos = data;
        datosCompletos = data;
        notifyDataSetChanged();
    }
    public void setData(ParserPropietario data) {
        this.datos.add(data);
        // Skips the second add when both fields are the same list; after setData with 4 owners,
        // one add gives 5, not 6. Before any list is set, or after a non-empty search replaced
        // datos, they differ and each list gets the owner.
        if (datosCompletos != this.datos)
            datosCompletos.add(data);
        notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        // Built on first request and reused, so every caller shares one Filter.
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }
    private class ValueFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query returns the full set object itself, so publishing it makes
            // datos and datosCompletos the same list again.
            if (constraint != null && constraint.length() > 0) {

                ArrayList<ParserPropietario> filterList = new ArrayList<>();
                for (int i = 0; i < datosCompletos.size(); i++) {
                    // Matches when the upper-cased name contains the query, or when the unit
                    // equals the query ignoring case; the query "12" finds unit "12" but not
                    // "120", while "an" finds the name "Ana".
                    if (datosCompletos.get(i).getName().toUpperCase().contains(constraint.toString().toUpperCase()) ||
                            (datosCompletos.get(i).getUf() != null
                                    && datosCompletos.get(i).getUf().toUpperCase().equals(constraint.toString().toUpperCase()))) {
                        filterList.add(datosCompletos.get(i));
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = datosCompletos.size();
                results.values = datosCompletos;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Swaps the shown list for the filter result. The full set in datosCompletos is
            // untouched, so later searches still see every owner.
            datos = (ArrayList<ParserPropietario>) results.values;
            notifyDataSetChanged();
        }

    }
    public static final class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtNombre;
        TextView txt_uf;
        ImageView imgFoto;
        RelativeLayout rlIniciales;
        TextView txtIniciales;

        private ViewHolder(View itemView) {
            super(itemView);
            txtNombre = (TextView) itemView.findViewById(R.id.txt_nombre);
            txt_uf =  (TextView) itemView.findViewById(R.id.txt_uf);
            imgFoto = (CircleImageView) itemView.findViewById(R.id.img);
            rlIniciales = (RelativeLayout) itemView.findViewById(R.id.sin_imagen);
            txtIniciales = (TextView) itemView.findViewById(R.id.txt_iniciales);
        }

        public void setText(CharSequence txt) {
            txtNombre.setText(txt);
        }
        public void setUf(String txt) {
            txt_uf.setText(txt);
        }
        /**
         * With a non-empty URL the initials overlay is hidden and Glide loads the image; on
         * failure the listener draws the blue circle with initials and returns true, so Glide does
         * not pass the failure on to the target. Without a URL any pending load is cleared first,
         * so a late result cannot cover the initials of a recycled row.
         */
        public void setImgFoto(Context c,String urlImage,final String nombre) {
            if(urlImage != null && !urlImage.isEmpty()) {
                rlIniciales.setVisibility(View.INVISIBLE);
                Glide.with(c).load(urlImage).listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // show the initials instead of the failed image
                        imgFoto.setImageResource(R.drawable.circulo_azul);
                        rlIniciales.setVisibility(View.VISIBLE);
                        txtIniciales.setText(Utils.getInicialesDeContactoString(nombre));
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Returning false lets Glide place the loaded image into imgFoto as usual.
                        return false;
                    }
                }).into(imgFoto);

            }else{
                Glide.clear(imgFoto);
                imgFoto.setImageResource(R.drawable.circulo_azul);
                rlIniciales.setVisibility(View.VISIBLE);
                txtIniciales.setText(Utils.getInicialesDeContactoString(nombre));
            }
        }
    }
    /**
     * Receives the owner of the tapped row.
     */
    public interface OnclickItem{
        void onClickItem(ParserPropietario item);
    }
}
