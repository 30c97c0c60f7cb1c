/*
 * ButterKnife binder for MiembroVH, run on the UI thread. The constructor finds each bound view in
 * the row by id and stores it in the holder's package-visible fields. unbind clears the fields
 * again and allows only one call.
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

public class MiembroVH_ViewBinding implements Unbinder {
  private MiembroVH target;

  @UiThread
  public MiembroVH_ViewBinding(MiembroVH target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field when the id is missing or the
    // view has another type, so the layout must contain all seven ids.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", CircleImageView.class);
    target.txtNombre = Utils.findRequiredViewAsType(source, R.id.txt_nombre, "field 'txtNombre'", TextView.class);
    target.txtIniciales = Utils.findRequiredViewAsType(source, R.id.txt_iniciales, "field 'txtIniciales'", TextView.class);
    target.txtTelefono = Utils.findRequiredViewAsType(source, R.id.txt_telefono, "field 'txtTelefono'", TextView.class);
    target.txtMail = Utils.findRequiredViewAsType(source, R.id.txt_mail, "field 'txtMail'", TextView.class);
    // No type argument, because the field is a plain View.
    target.sinImagen = Utils.findRequiredView(source, R.id.sin_imagen, "field 'sinImagen'");
    target.imgWarning = Utils.findRequiredViewAsType(source, R.id.img_warning, "field 'imgWarning'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MiembroVH target = this.target;
    // Copying to a local and nulling the field first makes a second unbind throw instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.txtNombre = null;
    target.txtIniciales = null;
    target.txtTelefono = null;
    target.txtMail = null;
    target.sinImagen = null;
    target.imgWarning = null;
  }
}
