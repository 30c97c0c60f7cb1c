/*
 * Shows a member list fed from a plain list of Contacto. Each member is bound through MiembroVH,
 * and one footer row follows the members.
 */
package com.calvanix.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvanix.R;
import com.calvanix.managers.models.Contacto;
import com.calvanix.views.MiembroVH;

import java.util.ArrayList;
import java.util.List;

public class ContactosVerMiembrosPublicadosAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NORMAL = 2;

    private ArrayList<Contacto> data;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_FOOTER:
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_contactos_lista, parent, false);
                return new ContactosVerMiembrosPublicadosAdapter.FooterContactosListaVH(v);

            case TYPE_NORMAL:
                return MiembroVH.getInstancia(parent);


            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows have no data to bind.
        if(holder.getItemViewType() == TYPE_NORMAL){
            MiembroVH miembrosEventoVH = (MiembroVH)holder;
            miembrosEventoVH.setData(data.get(position));
        }

    }

    @Override
    public int getItemViewType(int position) {
        return isLast(position) ? TYPE_FOOTER : TYPE_NORMAL;
    }

    /**
     * The list is cast to ArrayList, so any other List implementation throws ClassCastException
     * here. The adapter keeps the caller's list object and does not copy it.
     */
    public void setData(List<Contacto> dataMiembros) {
        this.data = (ArrayList<Contacto>) dataMiembros;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Zero items before setData, otherwise one per member plus the footer at index
        // data.size().
        return data == null ? 0 : data.size() + 1;
    }

    private boolean isLast(int position) {
        return (data != null && position == data.size());
    }

    private class FooterContactosListaVH extends RecyclerView.ViewHolder {
        public FooterContactosListaVH(View itemView) {
            super(itemView);
        }
    }


}
