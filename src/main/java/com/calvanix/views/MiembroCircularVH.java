/*
 * Round member holder that shows a contact's picture or initials together with the name. setData
 * binds only contacts with a non-null name, choosing the picture path when isHasPicture is true; a
 * failed image load swaps to the initials view.
 */
package com.calvanix.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.calvanix.R;
import com.calvanix.managers.models.ContactoRealm;
import com.calvanix.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class MiembroCircularVH extends RecyclerView.ViewHolder {

    /* Variables necesarias */
    private Context context;
    /**
     * Set only by setData for named contacts, and read by setSinImagen for the initials.
     */
    private ContactoRealm data;

    /* Componentes Visuales */
    @BindView(R.id.img)
    CircleImageView img;

    @BindView(R.id.txt_nombre)
    TextView txtNombre;
    @BindView(R.id.txt_iniciales)
    TextView txtIniciales;
    @BindView(R.id.sin_imagen)
    View sinImagen;

    private MiembroCircularVH(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = itemView.getContext();
    }

    public static MiembroCircularVH getInstancia(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the view itself.
        View view = layoutInflater.inflate(R.layout.item_miembro_circular, parent, false);
        return new MiembroCircularVH(view);
    }

    public void setData(ContactoRealm contactoRealm) {
        // A contact with a null name changes neither data nor the views.
        if (contactoRealm.getNombre() != null) {
            data = contactoRealm;
            if (data.isHasPicture()) {
                setConImagen();
            } else {
                setSinImagen();
            }
            txtNombre.setText(data.getNombre());
        }
    }

    private void setConImagen() {
        img.setVisibility(View.VISIBLE);
        sinImagen.setVisibility(View.INVISIBLE);
        Glide.with(context)
                .load(data.getPicture())
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String url, Target<GlideDrawable> target, boolean isFirstResource) {
                        // A failed load falls back to the initials; true means Glide sets no error
                        // drawable.
                        setSinImagen();
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String url, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // false lets Glide display the loaded image.
                        return false;
                    }
                })
                .into(img);
    }

    private void setSinImagen() {
        sinImagen.setVisibility(View.VISIBLE);
        // Hides the image but keeps its space in the layout.
        img.setVisibility(View.INVISIBLE);
        txtIniciales.setText(Utils.getInicialesDeContactoRealm(data));
    }

}
