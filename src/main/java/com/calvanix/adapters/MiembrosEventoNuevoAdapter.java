/*
 * Lists the contacts picked as members of a new event, with one fixed tile in front that sends the
 * user back to member selection. Position 0 is always the add tile and positions 1 to n show data
 * entries 0 to n-1, so getItemCount, getItemViewType and onBindViewHolder must all keep that
 * one-slot offset in step. Until setData is called the list has no rows at all, not even the add
 * tile.
 */
package com.calvanix.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calvanix.R;
import com.calvanix.activities.NuevoEventoActivity;
import com.calvanix.managers.models.ContactoRealm;
import com.calvanix.views.MiembroCircularVH;

import io.realm.RealmResults;

public class MiembrosEventoNuevoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private NuevoEventoActivity activity;
    private static final int TYPE_ADD = 2;
    private static final int TYPE_NORMAL = 1;

    private RealmResults<ContactoRealm> data;

    public MiembrosEventoNuevoAdapter(NuevoEventoActivity activity){
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType){
            case TYPE_NORMAL:
                return MiembroCircularVH.getInstancia(parent);
            case TYPE_ADD:
                return new AddViewHolder(
                        LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.item_add_contacts_event,parent,false));
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()){
            case TYPE_ADD:
                ((AddViewHolder)holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.irASeleccionarMiembros();
                    }
                });
                break;
            case TYPE_NORMAL:
                ((MiembroCircularVH)holder).setData(data.get(position-1));
                break;

        }
    }

    /**
     * Replaces the whole set and redraws every row; no per-item change is reported.
     */
    public void setData(RealmResults<ContactoRealm> data){
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null result set gives zero rows, so the add tile appears only once setData has
        // supplied a set; an empty set gives a count of 1, the add tile alone.
        return data == null ? 0 : data.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_ADD : TYPE_NORMAL;
    }



    class AddViewHolder extends RecyclerView.ViewHolder {

        public AddViewHolder(View itemView) {
            super(itemView);
        }
    }
}
