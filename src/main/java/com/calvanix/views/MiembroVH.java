/*
 * Binds one contact row of a RecyclerView list: getInstancia inflates the row layout and
 * ButterKnife fills the view fields, then one of two setData overloads copies name, phone and
 * email into the text views. A photo is loaded with Glide, and when there is none or loading
 * fails, a panel showing the name's initials takes its place. Only the ContactoRealm overload
 * shows a warning icon for missing contact data and makes the row clickable. A click hands the
 * stored contact to the hosting MiembrosEventoActiyity.
 */
package com.calvanix.views;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.calvanix.activities.MiembrosEventoActiyity;
import com.calvanix.managers.models.Contacto;
import com.calvanix.managers.models.ContactoRealm;
import com.calvanix.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class MiembroVH extends RecyclerView.ViewHolder{
    /**
     * Taken from the row view; it is Glide's context and is cast to the hosting activity on click.
     */
    private Context context;
    /**
     * Last ContactoRealm bound. The click listener reads this field rather than a captured copy,
     * so a recycled row opens the contact it currently shows.
     */
    private ContactoRealm data;

    @BindView(R.id.img) CircleImageView img;
    @BindView(R.id.txt_nombre) TextView txtNombre;
    @BindView(R.id.txt_iniciales) TextView txtIniciales;
    @BindView(R.id.txt_telefono) TextView txtTelefono;
    @BindView(R.id.txt_mail) TextView txtMail;
    @BindView(R.id.sin_imagen) View sinImagen;
    @BindView(R.id.img_warning) ImageView imgWarning;


    private MiembroVH(View v) {
        super(v);
        // Must run before any setData call, since it assigns every @BindView field through
        // MiembroVH_ViewBinding.
        ButterKnife.bind(this, v);
        context = v.getContext();
        imgWarning = (ImageView)v.findViewById(R.id.img_warning);
    }

    public static MiembroVH getInstancia(ViewGroup parent){
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_contacto_lista_miembros,parent,false);
        return new MiembroVH(v);
    }// getInstancia

    public void setData(ContactoRealm data) {
        this.data = data;
        if (data.isHasPicture()){
            setConImagen(data.getPicture(), data.getNombre());
        }else{
            setSinImagen(data.getNombre());
        }
        txtNombre.setText(data.getNombre());
        txtTelefono.setText(data.getTelefono());
        txtMail.setText(data.getEmail());
        // TextUtils.isEmpty is true for null or empty text, so phone "555" with email "" shows the
        // warning; the icon hides only when both are present.
        if (TextUtils.isEmpty(data.getTelefono())|| TextUtils.isEmpty(data.getEmail()))
            imgWarning.setVisibility(View.VISIBLE);
        else
            imgWarning.setVisibility(View.INVISIBLE);
        // Reinstalled on every bind of a ContactoRealm.
        setClicks();

    }

    public void setData(Contacto data) {
        // Always attempts the URL; a failed load falls back to initials through the Glide
        // listener.
        setConImagen(data.getFotoUrl(), data.getNombre());
        txtNombre.setText(data.getNombre());
        txtTelefono.setText(data.getTelefono());
        txtMail.setText(data.getEmail());
        imgWarning.setVisibility(View.INVISIBLE);

    }

    private void setClicks() {
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                irACrearContacto();
            }
        });
    }

    private void setConImagen(String fotoUrl,final String nombre){
        // The photo view is shown before the load starts so Glide draws into a visible target.
        img.setVisibility(View.VISIBLE);
        sinImagen.setVisibility(View.INVISIBLE);
        Glide.with(context).load(fotoUrl)
                .listener(new RequestListener<String, GlideDrawable>() {
                              @Override
                              public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                  setSinImagen(nombre);
                                  // Returning true tells Glide the failure is handled, so it sets
                                  // no error drawable over the initials.
                                  return true;
                              }

                              @Override
                              public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                  // Returning false lets Glide put the loaded drawable into img.
                                  return false;
                              }
                          }
                ).into(img);
    }

    private void setSinImagen(String pNombre){
        sinImagen.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps both views' space, so the row does not shift when
        // switching between photo and initials.
        img.setVisibility(View.INVISIBLE);
        txtIniciales.setText(Utils.getInicialesDeContactoString(pNombre));
    }

    /**
     * Throws ClassCastException if the row's Context is anything other than a
     * MiembrosEventoActiyity.
     */
    private void irACrearContacto(){
        ((MiembrosEventoActiyity)context).irAEditarContacto(data);
    }
}
