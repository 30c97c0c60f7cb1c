/*
 * Lists members held in Realm results as MiembroVH rows with one footer row after them. setData
 * swaps in new results and refreshes the whole list.
 */
package com.calvanix.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvanix.R;
import com.calvanix.managers.models.ContactoRealm;
import com.calvanix.views.MiembroVH;

import io.realm.RealmResults;

public class ContactosVerMiembrosEventoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NORMAL = 2;

    /**
     * Stays null until setData is called, and while null the list shows nothing, not even the
     * footer.
     */
    private RealmResults<ContactoRealm> data;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_FOOTER:
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_contactos_lista, parent, false);
                return new FooterContactosListaVH(v);

            case TYPE_NORMAL:
                return MiembroVH.getInstancia(parent);


            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only normal rows bind data, taken by position straight from the results.
        if(holder.getItemViewType() == TYPE_NORMAL){
            MiembroVH miembrosEventoVH = (MiembroVH)holder;
            miembrosEventoVH.setData(data.get(position));
        }

    }

    @Override
    public int getItemViewType(int position) {
        return isLast(position) ? TYPE_FOOTER : TYPE_NORMAL;
    }

    public void setData(RealmResults<ContactoRealm> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // An empty non-null result still gives 1 item, the footer alone; 5 members give 6 items,
        // with the footer at position 5.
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
