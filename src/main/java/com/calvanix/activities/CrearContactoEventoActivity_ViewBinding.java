/*
 * Connects a CrearContactoEventoActivity to the views of its layout. The constructor looks up each
 * required view by id, stores it in a field of the activity, and attaches click listeners that
 * call the activity's handler methods. The one-argument form searches the window's decor view, so
 * it only works after the activity has set its content view. unbind undoes the work: it nulls the
 * activity's fields and removes every listener, and calling it a second time throws.
 */
package com.calvanix.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvanix.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CrearContactoEventoActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which uses null here to mean the bindings are already cleared.
   */
  private CrearContactoEventoActivity target;

  /**
   * Each view that gets a click listener is kept in a field so that unbind can remove its listener
   * later.
   */
  private View view7f090378;

  private View view7f090362;

  private View view7f0902f6;

  private View view7f0902fc;

  private View view7f0902f9;

  @UiThread
  public CrearContactoEventoActivity_ViewBinding(CrearContactoEventoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CrearContactoEventoActivity_ViewBinding(final CrearContactoEventoActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing under source, and the description string goes
    // into that error message.
    view = Utils.findRequiredView(source, R.id.img, "field 'img' and method 'onClickImg'");
    // castView checks that the view really is a CircleImageView before it is assigned to the
    // activity's field.
    target.img = Utils.castView(view, R.id.img, "field 'img'", CircleImageView.class);
    view7f090378 = view;
    // The listener captures target, so it keeps the activity reachable until unbind detaches it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickImg();
      }
    });
    target.imgFondo = Utils.findRequiredViewAsType(source, R.id.img_fondo, "field 'imgFondo'", ImageView.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'edtEmail'", EditText.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", EditText.class);
    target.edtName = Utils.findRequiredViewAsType(source, R.id.edt_name, "field 'edtName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.footer_creacion, "field 'footerCreacion' and method 'onClickFooter'");
    target.footerCreacion = view;
    view7f090362 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickFooter();
      }
    });
    target.footerEdicion = Utils.findRequiredView(source, R.id.footer_edicion, "field 'footerEdicion'");
    // The back, save and delete buttons are bound only for clicks, with no field on the activity.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClickBack'");
    view7f0902f6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_guardar, "method 'onClickSave'");
    view7f0902fc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_eliminar, "method 'onClickDelete'");
    view7f0902f9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDelete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CrearContactoEventoActivity target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.imgFondo = null;
    target.edtEmail = null;
    target.edtPhone = null;
    target.edtName = null;
    target.footerCreacion = null;
    target.footerEdicion = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer hold the activity.
    view7f090378.setOnClickListener(null);
    view7f090378 = null;
    view7f090362.setOnClickListener(null);
    view7f090362 = null;
    view7f0902f6.setOnClickListener(null);
    view7f0902f6 = null;
    view7f0902fc.setOnClickListener(null);
    view7f0902fc = null;
    view7f0902f9.setOnClickListener(null);
    view7f0902f9 = null;
  }
}
