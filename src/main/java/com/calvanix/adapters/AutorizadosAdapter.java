/*
 * Feeds a RecyclerView with the owner's permanent authorized persons, followed by one footer row.
 * Positions 0 to size-1 show a person's name, identification and kinship, with either a
 * Glide-loaded photo or initials on a blue circle. Position size is the footer, which binds
 * nothing. Share and delete taps go to the listener given to setListener, which must be set before
 * any row is tapped. The list is held by reference, and getItemCount recovers from a
 * ConcurrentModificationException by posting a full refresh.
 */
package com.calvanix.adapters;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calvanix.R;
import com.calvanix.managers.models.AutorizadoPermanente;
import com.calvanix.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ConcurrentModificationException;
import java.util.List;

/**
 * Adapter para la lista de autorizados registrados por el propietario
 */

public class AutorizadosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType returns TYPE_FOOTER for the position just past the last person and
     * TYPE_NORMAL for every other position.
     */
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NORMAL = 2;

    /**
     * The caller's list itself, not a copy, so the caller's changes appear after a notify call.
     */
    private List<AutorizadoPermanente> autorizados;
    private Context mContext;
    private AutorizadosAdapterCallback autorizadosAdapterCallback;

    /**
     * No listener is set here: setListener must be called before the share or delete icons can be
     * tapped.
     */
    public AutorizadosAdapter(Context context, List<AutorizadoPermanente> items) {
        this.autorizados = items;
        this.mContext = context;
    }

    public static class AutorizadoViewHolder extends RecyclerView.ViewHolder {

        CardView cv;
        CircleImageView imgFoto;
        TextView txtNombre;
        TextView txtDni;
        TextView txtParentezco;
        RelativeLayout rlIniciales;
        TextView txtIniciales;
        ImageView imgCompartir;
        ImageView imgEliminar;

        AutorizadoViewHolder(View itemView) {
            super(itemView);
            cv = (CardView)itemView.findViewById(R.id.cv);
            imgFoto = (CircleImageView)itemView.findViewById(R.id.RA_imageview_foto);
            txtNombre = (TextView)itemView.findViewById(R.id.RA_textview_nombre);
            txtDni = (TextView)itemView.findViewById(R.id.RA_textview_dni);
            txtParentezco = (TextView)itemView.findViewById(R.id.RA_textview_parentezco);
            rlIniciales = (RelativeLayout) itemView.findViewById(R.id.RC_relativelayout_iniciales);
            txtIniciales = (TextView) itemView.findViewById(R.id.RC_textview_iniciales);
            imgCompartir = (ImageView) itemView.findViewById(R.id.RA_imageview_compartir);
            imgEliminar = (ImageView) itemView.findViewById(R.id.RA_imageview_eliminar);
        }
    }

    /**
     * Exists only to carry the footer layout; onBindViewHolder puts nothing into it.
     */
    private class FooterAutorizadosListaVH extends RecyclerView.ViewHolder {

        public FooterAutorizadosListaVH(View itemView) {
            super(itemView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_FOOTER: {
                return new FooterAutorizadosListaVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_contactos_lista, parent, false));
            }
            case TYPE_NORMAL: {
                return new AutorizadoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_autorizado, parent, false));
            }
        }
        // getItemViewType only yields the two types above, so this return is not reached by this
        // adapter's own types.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Branching on the holder type keeps the footer position, which equals the list size, from
        // being used as a list index.
        int type = holder.getItemViewType();

        if (type == TYPE_NORMAL) {
            final AutorizadoViewHolder autorizadoVH = (AutorizadoViewHolder) holder;
            final AutorizadoPermanente autorizado = autorizados.get(position);
            autorizadoVH.txtNombre.setText(autorizado.getFullname());
            autorizadoVH.txtDni.setText(autorizado.getIdentification());
            autorizadoVH.txtParentezco.setText(autorizado.getOwnerKinship());
            if (null != autorizado.getImage()) {
                // The initials overlay is hidden while the photo loads into the circular image.
                autorizadoVH.rlIniciales.setVisibility(View.INVISIBLE);
                Glide.with(mContext)
                        .load(autorizado.getImage().getUrl())
                        .into(autorizadoVH.imgFoto);
            } else {
                // Clearing cancels any pending load on this recycled view, so an earlier row's
                // photo cannot arrive later over the placeholder.
                Glide.clear(autorizadoVH.imgFoto);
                autorizadoVH.imgFoto.setImageResource(R.drawable.circulo_azul);
                autorizadoVH.rlIniciales.setVisibility(View.VISIBLE);
                autorizadoVH.txtIniciales.setText(Utils.getInicialesDeAutorizado(autorizado));
            }
            // Listeners are rebuilt on every bind and capture this row's person, so a recycled
            // holder always reports its current item.
            autorizadoVH.imgCompartir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    autorizadosAdapterCallback.onCompartirClicked(autorizado);
                }
            });
            autorizadoVH.imgEliminar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    autorizadosAdapterCallback.onEliminarClicked(autorizado);
                }
            });
        }

    }

    @Override
    public int getItemViewType(int position) {
        // With three people, positions 0 to 2 are TYPE_NORMAL and position 3 is TYPE_FOOTER.
        if (isLast(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        try {
            // The extra one is the footer, so an empty list still shows a count of 1.
            return autorizados.size() + 1;
        }
        catch (ConcurrentModificationException ex) {
            // Removing before posting keeps at most one pending refresh queued if the exception
            // repeats. This pass reports 0 items.
            handler.removeCallbacks(notifyRun);
            handler.post(notifyRun);
            return 0;
        }
    }

    public boolean isLast(int position) {
        // Returns false when the list is null, so no position is treated as the footer.
        return (autorizados != null && position == autorizados.size());
    }

    public void setListener(AutorizadosAdapterCallback autorizadosAdapterCallback) {
        this.autorizadosAdapterCallback = autorizadosAdapterCallback;
    }

    /**
     * Created when the adapter is constructed, so notifyRun runs on that thread's looper.
     */
    private Handler handler = new Handler();
    private Runnable notifyRun = new Runnable() {
        @Override
        public void run() {
            notifyDataSetChanged();
        }
    };

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public interface AutorizadosAdapterCallback {
        void onCompartirClicked(AutorizadoPermanente autorizado);
        void onEliminarClicked(AutorizadoPermanente autorizado);
    }

}
