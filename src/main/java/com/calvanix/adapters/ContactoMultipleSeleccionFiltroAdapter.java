/*
 * Shows a plain ArrayList of ContactoRealm, such as a filtered subset, as ContactoMultipleVH rows
 * followed by a single footer. The last position, data.size(), gets the footer type and is left
 * unbound. Every earlier position binds the contact at the same index. A null list yields no rows
 * at all.
 */
package com.calvanix.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvanix.R;
import com.calvanix.managers.models.ContactoRealm;
import com.calvanix.views.ContactoMultipleVH;

import java.util.ArrayList;

public class ContactoMultipleSeleccionFiltroAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NORMAL = 2;

    /**
     * Held by reference, so the caller must call setData again after changing the list for the
     * rows to refresh.
     */
    private ArrayList<ContactoRealm> data;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int tipo) {
        RecyclerView.ViewHolder holder;
        switch (tipo) {
            case TYPE_FOOTER:
                View v2 = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.footer_contactos_lista,
                                viewGroup, false);

                holder = new FooterContactosListaVH(v2);
                break;
            case TYPE_NORMAL:
                holder = ContactoMultipleVH.getInstancia(viewGroup);
                break;
            default:
                // Unreachable in practice, because getItemViewType only returns the two types
                // above.
                holder = null;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        int type = holder.getItemViewType();

        // The footer row has nothing to fill.
        if (type == TYPE_NORMAL) {
            ((ContactoMultipleVH) holder).setData(data.get(i));
        }

    }

    public void setData(ArrayList<ContactoRealm> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return isLast(position) ? TYPE_FOOTER : TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // The extra item is the footer; an empty list still yields 1 item, the footer alone.
        return data == null ? 0 : data.size() + 1;
    }

    private boolean isLast(int position) {
        // Position data.size() is one past the last contact, which is the footer slot.
        return data != null && position == data.size();

    }

    private class FooterContactosListaVH extends RecyclerView.ViewHolder {
        public FooterContactosListaVH(View itemView) {
            super(itemView);
        }
    }
}
