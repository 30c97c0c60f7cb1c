/*
 * Row holder for a device contact in a multiple-selection list, created only through getInstancia,
 * which inflates the row layout. setData shows the contact's photo through Glide when the photo
 * URI is non-null and non-empty, otherwise a placeholder with initials, and then sets the check
 * mark from the activity's static selection, keyed by the contact id as a string. A failed image
 * load falls back to the initials view.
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
import com.calvanix.utils.Utils;
import com.tomash.androidcontacts.contactgetter.entity.ContactData;

import de.hdodenhof.circleimageview.CircleImageView;

public class ContactoMultipleOreoVH extends RecyclerView.ViewHolder {

    /* Variables necesarias */
    private Context context;
    /**
     * Public so code holding the holder can read the bound contact.
     */
    public ContactData data;

    /* Componentes Visuales */
    @BindView(R.id.img)
    CircleImageView img;
    /**
     * Public; its activated state is the check mark, and this class only sets it during binding.
     */
    @BindView(R.id.chk)
    public ImageView chk;

    @BindView(R.id.txt_nombre)
    TextView txtNombre;
    @BindView(R.id.txt_iniciales)
    TextView txtIniciales;
    @BindView(R.id.sin_imagen)
    View sinImagen;

    private ContactoMultipleOreoVH(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.context = itemView.getContext();
    }

    public static ContactoMultipleOreoVH getInstancia(ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = layoutInflater.inflate(R.layout.item_lista_invitacion_evento, parent, false);
        return new ContactoMultipleOreoVH(view);
    }

    public void setData(ContactData contactData) {
        data = contactData;
        // Both a null URI and one whose string is empty take the initials path.
        if (data.getPhotoUri() != null && !data.getPhotoUri().toString().equals("")) {
            setConImagen();
        } else {
            setSinImagen();
        }
        txtNombre.setText(data.getNameData().getFullName());
        /* Lo colocamos marcado si así está en la lista de seleccionados */
        setChecked(MultiplesContactosSeleccionActivity.containsContact(String.valueOf(data.getContactId())));
    }


    private void setChecked(boolean b) {
        chk.setActivated(b);
    }

    private void setConImagen() {
        img.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps each view's space in the layout.
        sinImagen.setVisibility(View.INVISIBLE);
        Glide.with(context)
                .load(data.getPhotoUri().toString())
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String url, Target<GlideDrawable> target, boolean isFirstResource) {
                        // On a load failure the row switches to the initials; returning true tells
                        // Glide the failure is handled, so it sets no error drawable.
                        setSinImagen();
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String url, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        // Returning false lets Glide put the loaded drawable into img.
                        return false;
                    }
                })
                .into(img);
    }

    private void setSinImagen() {
        sinImagen.setVisibility(View.VISIBLE);
        img.setVisibility(View.INVISIBLE);
        txtIniciales.setText(Utils.getInicialesDeContactData(data));
    }

}
