/*
 * Assigns ContactoMultipleVH's image, check, name, initials and placeholder fields from a row view
 * by id, and clears them on unbind. A missing view or one of the wrong type makes the lookup throw
 * with the field's name.
 */
package com.calvanix.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvanix.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ContactoMultipleVH_ViewBinding implements Unbinder {
    private ContactoMultipleVH target;

    @UiThread
    public ContactoMultipleVH_ViewBinding(ContactoMultipleVH target, View source) {
        this.target = target;

        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", CircleImageView.class);
        target.chk = Utils.findRequiredViewAsType(source, R.id.chk, "field 'chk'", ImageView.class);
        target.txtNombre = Utils.findRequiredViewAsType(source, R.id.txt_nombre, "field 'txtNombre'", TextView.class);
        target.txtIniciales = Utils.findRequiredViewAsType(source, R.id.txt_iniciales, "field 'txtIniciales'", TextView.class);
        target.sinImagen = Utils.findRequiredView(source, R.id.sin_imagen, "field 'sinImagen'");
    }

    @Override
    @CallSuper
    public void unbind() {
        ContactoMultipleVH target = this.target;
        // Unbinding twice throws, because the first call has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The holder reference is dropped first, then each bound field is set to null.
        this.target = null;

        target.img = null;
        target.chk = null;
        target.txtNombre = null;
        target.txtIniciales = null;
        target.sinImagen = null;
    }
}
