/*
 * Lists device contacts read as ContactData, using the same row layout and
 * ContactosAgendaViewHolder as ContactosAgendaAdapter, with a footer row after the last contact.
 * Each row shows the contact's full name. A non-null photo URI is loaded with Glide, and a missing
 * URI or a failed load shows a blue circle with initials from Utils.getInicialesDeContactData. The
 * footer sits at position contactos.size() and is not bound.
 */
package com.calvanix.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.calvanix.R;
import com.calvanix.utils.Utils;
import com.tomash.androidcontacts.contactgetter.entity.ContactData;

import java.util.List;

public class ContactosAgendaDesdeOreoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ContactData> contactos;
    private Context mContext;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NORMAL = 2;

    public ContactosAgendaDesdeOreoAdapter(Context mContext, List<ContactData> contactos) {
        this.contactos = contactos;
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        // Adds one item for the footer; 5 contacts give 6 items, and position 5 is the footer.
        return contactos != null ? contactos.size() + 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_FOOTER:
                View v2 = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.footer_contactos_lista,
                                parent, false);
                holder = new FooterContactosListaVH(v2);
                break;
            case TYPE_NORMAL:
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_contacto,
                                parent, false);

                // Reuses the other adapter's public holder, since both use the row_contacto layout
                // and the same view ids.
                holder = new ContactosAgendaAdapter.ContactosAgendaViewHolder(v);
                break;
            default:
                holder = null;
        }


        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        return isLast(position) ? TYPE_FOOTER : TYPE_NORMAL;
    }

    /**
     * Public, so callers can test whether a position is the footer; it is always false while
     * contactos is null.
     */
    public boolean isLast(int position) {
        return contactos != null && position == contactos.size();

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = holder.getItemViewType();
        if (type == TYPE_NORMAL) {
            // Final so the Glide failure callback can compute initials for this contact.
            final ContactData contacto = contactos.get(position);
            final ContactosAgendaAdapter.ContactosAgendaViewHolder holderCast = (ContactosAgendaAdapter.ContactosAgendaViewHolder) holder;
            // The name comes from the contact's name data as its full name.
            holderCast.txtNombre.setText(contacto.getNameData().getFullName());
            // Only a null photo URI skips the load; any non-null URI is tried, and a failure falls
            // back to initials.
            if (contacto.getPhotoUri() != null) {
                holderCast.rlIniciales.setVisibility(View.INVISIBLE);
                // The URI is passed as a String so the load matches the listener's String model
                // type.
                Glide.with(mContext).load(contacto.getPhotoUri().toString()).listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        holderCast.imgFoto.setImageResource(R.drawable.circulo_azul);
                        holderCast.rlIniciales.setVisibility(View.VISIBLE);
                        holderCast.txtIniciales.setText(Utils.getInicialesDeContactData(contacto));
                        // Returning true tells Glide the error is handled, leaving the initials
                        // badge shown.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Returning false lets Glide set the loaded image on the view.
                        return false;
                    }
                }).into(holderCast.imgFoto);
            } else {
                // Clears any pending Glide request on this recycled holder so a late result cannot
                // cover the initials circle.
                Glide.clear(holderCast.imgFoto);
                holderCast.imgFoto.setImageResource(R.drawable.circulo_azul);
                holderCast.rlIniciales.setVisibility(View.VISIBLE);
                holderCast.txtIniciales.setText(Utils.getInicialesDeContactData(contacto));
            }


        }
    }


    private class FooterContactosListaVH extends RecyclerView.ViewHolder {
        public FooterContactosListaVH(View itemView) {
            super(itemView);
        }
    }
}
