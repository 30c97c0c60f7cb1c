/*
 * Lists suppliers with name, position, photo or initials and, for habitual ones, an access limit
 * date, followed by one footer row. proveedores is the full list from the constructor and
 * proveedoresFiltrados the shown one; both start as the same list, and each search builds a new
 * list that replaces only the shown one. Positions 0 to size-1 are suppliers and position size is
 * the footer, which getItemViewType, getItemCount and isLast keep in step.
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
import com.calvanix.managers.models.Proveedor;
import com.calvanix.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

public class ProveedoresAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable{

    private static final int TYPE_NORMAL = 2;
    private static final int TYPE_FOOTER = 1;

    private List<Proveedor> proveedores;
    public List<Proveedor> proveedoresFiltrados;
    private Context mContext;

    public ProveedoresAdapter(Context mContext,List<Proveedor> proveedores) {
        this.proveedores = proveedores;
        this.proveedoresFiltrados = proveedores;
        this.mContext = mContext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType){
            case TYPE_FOOTER:
                return new FooterProveedoresListaVH(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_contactos_lista,parent,false));
            case TYPE_NORMAL:
                return new ProveedorViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.row_proveedor,parent,false));
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows carry no data, so only supplier rows are bound.
        if(holder.getItemViewType() == TYPE_NORMAL) {
            ProveedorViewHolder proveedorViewHolder = (ProveedorViewHolder) holder;
            Proveedor proveedor = proveedoresFiltrados.get(position);
            proveedorViewHolder.txtNombre.setText(proveedor.getFullname());
            proveedorViewHolder.txtCargo.setText(proveedor.getCargo());

            // Any non-null image object hides the initials and loads its URL; otherwise a pending
            // load is cleared so a late image cannot cover the initials on a recycled row.
            if(proveedor.getImage() != null){
                proveedorViewHolder.rlIniciales.setVisibility(View.INVISIBLE);
                Glide.with( mContext )
                        .load(proveedor.getImage().getUrl())
                        .into(proveedorViewHolder.imgFoto);
            }else{
                Glide.clear(proveedorViewHolder.imgFoto);
                proveedorViewHolder.imgFoto.setImageResource(R.drawable.circulo_azul);
                proveedorViewHolder.rlIniciales.setVisibility(View.VISIBLE);
                proveedorViewHolder.txtIniciales.setText(Utils.getInicialesDeProveedor(proveedor));
            }

            // The type is held as text and compared with the habitual constant turned into a
            // string; only then is the access limit shown as day, month name and year, and other
            // types hide the field so it takes no space.
            if(proveedor.getType().equals(String.valueOf(Proveedor.TIPO_HABITUAL))){
                proveedorViewHolder.txtFechaLimite.setVisibility(View.VISIBLE);
                SimpleDateFormat format = new SimpleDateFormat("dd MMMM yyyy");
                proveedorViewHolder.txtFechaLimite.setText(format.format(proveedor.getAccessLimit()));
            }else{
                proveedorViewHolder.txtFechaLimite.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return isLast(position) ? TYPE_FOOTER : TYPE_NORMAL;
    }

    /**
     * Created on the thread that builds the adapter, so notifyRun runs on that thread's looper.
     */
    private Handler handler = new Handler();

    @Override
    public int getItemCount() {
        // Adds one row for the footer; an empty filtered list still gives 1.
        try {
           return proveedoresFiltrados.size()+1;
        }catch ( ConcurrentModificationException e){
            handler.removeCallbacks( notifyRun );
            handler.post ( notifyRun );
            return 0;
        }
    }

    private Runnable notifyRun = new Runnable ( ) {
        @Override
        public void run ( ) {
                notifyDataSetChanged ( );
        }
    };

    public boolean isLast(int position) {
        // True only for the slot just past the last supplier; with 3 suppliers that is position 3.
        return proveedoresFiltrados!=null &&  position == proveedoresFiltrados.size();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call; performFiltering builds the matching list in the
        // background and publishResults, on the UI thread, makes it the shown list.
        return new Filter() {
            @Override
            protected Filter.FilterResults performFiltering(CharSequence charSequence) {
                List<Proveedor> proveedoresFiltrados = getContactosConNombre(charSequence);
                Filter.FilterResults filterResults = new Filter.FilterResults();
                filterResults.values = proveedoresFiltrados;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                proveedoresFiltrados = (List<Proveedor>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    private List<Proveedor> getContactosConNombre(CharSequence contactoBusqueda) {
        List<Proveedor> proveedoresFiltrados = new ArrayList<>();
        for (int i = 0; i < proveedores.size(); i++) {
            // Case-insensitive substring match on the full name, always run over the complete list
            // rather than the current filtered one; an empty query matches every supplier and
            // yields a fresh copy of the full list.
            if (proveedores.get(i).getFullname().toLowerCase().contains(contactoBusqueda.toString().toLowerCase())) {
                proveedoresFiltrados.add(proveedores.get(i));
            }
        }
        return proveedoresFiltrados;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public static class ProveedorViewHolder extends RecyclerView.ViewHolder {
        TextView txtNombre,txtCargo, txtFechaLimite, txtIniciales;
        RelativeLayout rlIniciales;
        CircleImageView imgFoto;
        CardView cv;

        ProveedorViewHolder(View itemView) {
            super(itemView);
            cv = (CardView)itemView.findViewById(R.id.cv);
            imgFoto = (CircleImageView)itemView.findViewById(R.id.RP_imageview_foto);
            txtNombre = (TextView)itemView.findViewById(R.id.RP_textview_nombre);
            txtCargo = (TextView)itemView.findViewById(R.id.RP_textview_cargo);
            txtFechaLimite = (TextView)itemView.findViewById(R.id.RP_textview_fechalimite);
            rlIniciales = (RelativeLayout) itemView.findViewById(R.id.RC_relativelayout_iniciales);
            txtIniciales = (TextView) itemView.findViewById(R.id.RC_textview_iniciales);
        }
    }

    private class FooterProveedoresListaVH extends RecyclerView.ViewHolder{

        public FooterProveedoresListaVH(View itemView) {
            super(itemView);
        }

    }
}
