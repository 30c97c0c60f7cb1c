/*
 * Row holder for a stored contact in a multiple-selection list. setData shows the stored picture
 * or the initials, writes the name, sets the check mark from the activity's static selection by
 * contact id and installs a click listener on the whole row. Each click flips the mark and adds or
 * removes the id in that selection, so the row and the shared selection change together.
 */
package com.calvanix.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.calvanix.R;
import com.calvanix.activities.MultiplesContactosSeleccionActivity;
import com.calvanix.managers.models.ContactoRealm;
import com.calvanix.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class ContactoMultipleVH extends RecyclerView.ViewHolder {

    /* Variables necesarias */
    private Context context;
    /**
     * Read when a click happens, so the listener acts on the contact bound last.
     */
    private ContactoRealm data;

    /* Componentes Visuales */
    @BindView(R.id.img)
    CircleImageView img;
    @BindView(R.id.chk)
    ImageView chk;
    @BindView(R.id.txt_nombre)
    TextView txtNombre;
    @BindView(R.id.txt_iniciales)
    TextView txtIniciales;
    @BindView(R.id.sin_imagen)
    View sinImagen;

    private ContactoMultipleVH(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = itemView.getContext();
    }

    public static ContactoMultipleVH getInstancia(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_lista_invitacion_evento, parent, false);
        return new ContactoMultipleVH(view);
    }

    public void setData(ContactoRealm contactoRealm) {
        // A contact with a null name is shown with an empty name and no picture or initials.
        data = contactoRealm;
        if (contactoRealm.getNombre() != null) {
            if (data.isHasPicture()) {
                setConImagen();
            } else {
                setSinImagen();
            }
            txtNombre.setText(data.getNombre());
        } else {
            // Cancels any image load started for the contact this recycled row showed before, so
            // it can't land after the row is reset.
            Glide.clear(img);
            img.setVisibility(View.INVISIBLE);
            sinImagen.setVisibility(View.VISIBLE);
            txtIniciales.setText(null);
            txtNombre.setText(null);
        }
        /* Lo colocamos marcado si así está en la lista de seleccionados */
        setChecked(MultiplesContactosSeleccionActivity.containsContact(data.getId()));
        /* Seteamos el onclick de este item */
        setClicks();
    }

    /**
     * Installed on every bind, replacing the row's earlier listener.
     */
    private void setClicks() {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activated state of chk doubles as the selected flag: unselected means add
                // and mark, selected means remove and unmark.
                if (!chk.isActivated()) {
                    MultiplesContactosSeleccionActivity.addContact(data.getId());
                    chk.setActivated(true);
                } else {
                    MultiplesContactosSeleccionActivity.removeContact(data.getId());
                    chk.setActivated(false);
                }
            }
        });
    }

    private void setChecked(boolean b) {
        chk.setActivated(b);
    }

    /**
     * Reached only for contacts whose isHasPicture is true; getPicture is loaded as a string URL.
     */
    private void setConImagen() {
        img.setVisibility(View.VISIBLE);
        sinImagen.setVisibility(View.INVISIBLE);
        Glide.with(context)
                .load(data.getPicture())
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String url, Target<GlideDrawable> target, boolean isFirstResource) {
                        // A failed load shows the initials instead; returning true stops Glide
                        // setting an error drawable.
                        setSinImagen();
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String url, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // false lets Glide set the loaded drawable into img.
                        return false;
                    }
                })
                .into(img);
    }

    private void setSinImagen() {
        sinImagen.setVisibility(View.VISIBLE);
        img.setVisibility(View.INVISIBLE);
        txtIniciales.setText(Utils.getInicialesDeContactoRealm(data));
    }

}
