/*
 * Lists Realm contacts as cards with a name and either a photo or an initials badge, followed by
 * one footer row. The Context passed in is used for Glide loads. When isHasPicture is true,
 * getPicture is loaded into the image, and a failed load falls back to a blue circle with initials
 * from Utils.getInicialesDeContactoRealm. Contacts without a picture get that circle directly.
 * ContactosAgendaViewHolder is public static so that ContactosAgendaDesdeOreoAdapter can reuse it.
 */
package com.calvanix.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.calvanix.R;
import com.calvanix.managers.models.ContactoRealm;
import com.calvanix.utils.Utils;

import io.realm.RealmResults;

public class ContactosAgendaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private RealmResults<ContactoRealm> contactos;
    private Context mContext;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NORMAL = 2;

    public ContactosAgendaAdapter(Context mContext, RealmResults<ContactoRealm> contactos) {
        this.contactos = contactos;
        this.mContext = mContext;
    }

    @Override
    public int getItemCount() {
        // One extra item for the footer; with null contacts the list is empty, with no footer
        // either.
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
                // The footer holder only carries the inflated layout.
                holder = new FooterContactosListaVH(v2);
                break;
            case TYPE_NORMAL:
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.row_contacto,
                                parent, false);

                // Normal rows use the row_contacto layout, wrapped by the shared
                // ContactosAgendaViewHolder.
                holder = new ContactosAgendaViewHolder(v);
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
     * Public, so outside code can also ask whether a position is the footer; it returns false
     * while contactos is null.
     */
    public boolean isLast(int position) {
        return contactos != null && position == contactos.size();

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = holder.getItemViewType();
        // Footer rows skip binding, since the footer's position has no matching contact.
        if (type == TYPE_NORMAL) {
            // Held final so the Glide failure callback can build initials from this same contact.
            final ContactoRealm contacto = contactos.get(position);
            final ContactosAgendaViewHolder holderCast = (ContactosAgendaViewHolder) holder;
            holderCast.txtNombre.setText(contacto.getNombre());
            // The picture flag, not the URL value, decides whether a load is attempted.
            if (contacto.isHasPicture()) {
                // Hidden but still taking space, so the row keeps its size while the photo loads.
                holderCast.rlIniciales.setVisibility(View.INVISIBLE);
                // Logs the picture URL at error level, with tag WE, on every bind that loads a
                // picture.
                Log.e("WE", "picture url: " + contacto.getPicture());
                Glide.with(mContext).load(contacto.getPicture()).listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        holderCast.imgFoto.setImageResource(R.drawable.circulo_azul);
                        holderCast.rlIniciales.setVisibility(View.VISIBLE);
                        holderCast.txtIniciales.setText(Utils.getInicialesDeContactoRealm(contacto));
                        // Returning true marks the failure as handled, so the initials badge set
                        // above stays in place.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Returning false lets Glide show the loaded image in imgFoto.
                        return false;
                    }
                }).into(holderCast.imgFoto);
            } else {
                // Cancels any load still running for this recycled holder, which could otherwise
                // replace the circle when it finishes.
                Glide.clear(holderCast.imgFoto);
                holderCast.imgFoto.setImageResource(R.drawable.circulo_azul);
                holderCast.rlIniciales.setVisibility(View.VISIBLE);
                holderCast.txtIniciales.setText(Utils.getInicialesDeContactoRealm(contacto));
            }


        }
    }

    /**
     * Shared with ContactosAgendaDesdeOreoAdapter, which inflates the same row_contacto layout.
     */
    public static class ContactosAgendaViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        ImageView imgFoto;
        RelativeLayout rlIniciales;
        TextView txtNombre, txtIniciales;


        ContactosAgendaViewHolder(View itemView) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.cv);
            imgFoto = (ImageView) itemView.findViewById(R.id.RCIC_imageview_foto);
            txtNombre = (TextView) itemView.findViewById(R.id.RCIC_textview_nombre);
            rlIniciales = (RelativeLayout) itemView.findViewById(R.id.RC_relativelayout_iniciales);
            txtIniciales = (TextView) itemView.findViewById(R.id.RC_textview_iniciales);

        }
    }

    private class FooterContactosListaVH extends RecyclerView.ViewHolder {
        public FooterContactosListaVH(View itemView) {
            super(itemView);
        }
    }
}
