/*
 * Generated ButterKnife-style binder for MiPerfilActivity: the constructor looks up every view by
 * id under a root view, writes the typed views into the activity's fields and attaches click
 * listeners that forward to the activity's handler methods. Five click-target views are also
 * stored on the binder, so `unbind()` can detach their listeners after clearing the activity's
 * fields. `unbind()` may run only once per binder, because `target` becoming null marks the
 * bindings as cleared.
 */
package com.calvanix.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvanix.R;

public class MiPerfilActivity_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until the first `unbind()`; a null value is what makes a
   * second `unbind()` throw.
   */
  private MiPerfilActivity target;

  /**
   * The five views that carry click listeners are kept here only so `unbind()` can remove the
   * listeners. The back and show-map views have no activity field at all.
   */
  private View confirmarView;
  private View seleccionarFotoView;
  private View editarPerfilView;
  private View backView;
  private View verMapaView;

  @UiThread
  public MiPerfilActivity_ViewBinding(MiPerfilActivity target) {
    // Uses the window's decor view as the search root, so every id inside the activity's content
    // can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MiPerfilActivity_ViewBinding(final MiPerfilActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has the wrong type. The
    // quoted description is used only in that error message.
    target.imgEditarPerfil = Utils
        .findRequiredViewAsType(source, R.id.MPA_imageview_editarperfil, "field 'imgEditarPerfil'",
            ImageView.class);
    // A view that is both a field and a click target is found once, then type-checked with
    // castView. The same instance then receives the listener.
    view = Utils
        .findRequiredView(source, R.id.MPA_relativelayout_confirmar, "field 'rlAceptarEdicion' and method 'onClickConfirm'");
    target.rlAceptarEdicion = Utils
        .castView(view, R.id.MPA_relativelayout_confirmar, "field 'rlAceptarEdicion'",
            RelativeLayout.class);
    confirmarView = view;
    // The debouncing listener collapses rapid repeated taps into one call of `onClickConfirm`. The
    // anonymous class captures the final `target`.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickConfirm();
      }
    });
    target.imgBack = Utils
        .findRequiredViewAsType(source, R.id.MPA_imageview_back, "field 'imgBack'",
            ImageView.class);
    target.editNombre = Utils.findRequiredViewAsType(source, R.id.MPA_edittext_nombreusuario,
        "field 'editNombre'", EditText.class);
    target.editEmail = Utils
        .findRequiredViewAsType(source, R.id.MPA_edittext_email, "field 'editEmail'",
            EditText.class);
    target.editTelefono = Utils
        .findRequiredViewAsType(source, R.id.MPA_edittext_telefono, "field 'editTelefono'",
            EditText.class);
    target.editDireccion = Utils
        .findRequiredViewAsType(source, R.id.MPA_edittext_direccion, "field 'editDireccion'",
            EditText.class);
    target.editInformacionAdicional = Utils
        .findRequiredViewAsType(source, R.id.MPA_edittext_informacionadicional,
            "field 'editInformacionAdicional'", EditText.class);
    view = Utils
        .findRequiredView(source, R.id.MPA_imageview_seleccionarfoto, "field 'imgFoto' and method 'onClickImg'");
    target.imgFoto = Utils
        .castView(view, R.id.MPA_imageview_seleccionarfoto, "field 'imgFoto'", ImageView.class);
    seleccionarFotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickImg();
      }
    });
    target.imgFotoFondo = Utils
        .findRequiredViewAsType(source, R.id.MPA_imageview_fondofoto, "field 'imgFotoFondo'",
            ImageView.class);
    target.scroll = Utils
        .findRequiredViewAsType(source, R.id.MPA_scrollview_scroll, "field 'scroll'",
            ScrollView.class);
    view = Utils
        .findRequiredView(source, R.id.MPA_relativelayout_editarperfil, "field 'rlEditarPerfil' and method 'onClickEditProfile'");
    target.rlEditarPerfil = Utils
        .castView(view, R.id.MPA_relativelayout_editarperfil, "field 'rlEditarPerfil'",
            RelativeLayout.class);
    editarPerfilView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEditProfile();
      }
    });
    // Plain View fields need no type check, so findRequiredView is used without a cast.
    target.viewLineaCorreo = Utils
        .findRequiredView(source, R.id.MPA_view_lineacorreo, "field 'viewLineaCorreo'");
    target.viewLineaTelefono = Utils
        .findRequiredView(source, R.id.MPA_view_lineatelefono, "field 'viewLineaTelefono'");
    target.txtTextoDireccion = Utils
        .findRequiredViewAsType(source, R.id.MPA_textview_direccion, "field 'txtTextoDireccion'",
            TextView.class);
    target.txtTextoInformacionAdicional = Utils
        .findRequiredViewAsType(source, R.id.MPA_textview_informacionadicional,
            "field 'txtTextoInformacionAdicional'", TextView.class);
    // Bound only for its click method: only the listener and the stored view reference are set,
    // and no activity field.
    view = Utils.findRequiredView(source, R.id.MPA_relativelayout_back, "method 'onClickBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils
        .findRequiredView(source, R.id.MPA_relativelayout_vermapa, "method 'onClickShowMap'");
    verMapaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickShowMap();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MiPerfilActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a repeated or re-entrant `unbind()` hits the guard above.
    this.target = null;

    target.imgEditarPerfil = null;
    target.rlAceptarEdicion = null;
    target.imgBack = null;
    target.editNombre = null;
    target.editEmail = null;
    target.editTelefono = null;
    target.editDireccion = null;
    target.editInformacionAdicional = null;
    target.imgFoto = null;
    target.imgFotoFondo = null;
    target.scroll = null;
    target.rlEditarPerfil = null;
    target.viewLineaCorreo = null;
    target.viewLineaTelefono = null;
    target.txtTextoDireccion = null;
    target.txtTextoInformacionAdicional = null;

    // Removing the listeners drops the anonymous classes that reference the activity, so the views
    // no longer keep it reachable.
    confirmarView.setOnClickListener(null);
    confirmarView = null;
    seleccionarFotoView.setOnClickListener(null);
    seleccionarFotoView = null;
    editarPerfilView.setOnClickListener(null);
    editarPerfilView = null;
    backView.setOnClickListener(null);
    backView = null;
    verMapaView.setOnClickListener(null);
    verMapaView = null;
  }
}
