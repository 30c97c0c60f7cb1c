/*
 * Binds FiltrarInvitacionesActivity's fifteen image and text fields and its seven click handlers
 * to views under a root view, and reverses that in unbind. The constructor finds each view by id
 * and casts it into the activity field. It then attaches a listener to each of the seven clickable
 * views that calls the matching activity method, and keeps those views in this binding. unbind
 * detaches their listeners, clears the activity fields and drops the target, which makes a second
 * unbind fail.
 */
package com.calvanix.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvanix.R;

public class FiltrarInvitacionesActivity_ViewBinding implements Unbinder {
  private FiltrarInvitacionesActivity target;

  /**
   * The seven View fields hold only the clickable views, none of which is also an activity field,
   * so they exist solely for listener removal in unbind.
   */
  private View view2131296548;

  private View view2131296551;

  private View view2131296554;

  private View view2131296550;

  private View view2131296552;

  private View view2131296559;

  private View view2131296549;

  @UiThread
  public FiltrarInvitacionesActivity_ViewBinding(FiltrarInvitacionesActivity target) {
    // Searches from the window's decor view, so every id must be in the layout the activity set
    // with setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FiltrarInvitacionesActivity_ViewBinding(final FiltrarInvitacionesActivity target,
      View source) {
    this.target = target;

    View view;
    // Every lookup is required: a missing id or a view of another class raises an exception naming
    // the quoted field, so layout ids and view types must stay in step with the activity's
    // @BindView declarations.
    target.imgImagenAceptadas = Utils.findRequiredViewAsType(source, R.id.FIA_imageview_imagenaceptadas, "field 'imgImagenAceptadas'", ImageView.class);
    target.imgImagenEspera = Utils.findRequiredViewAsType(source, R.id.FIA_imageview_imagenespera, "field 'imgImagenEspera'", ImageView.class);
    target.imgImagenRechazadas = Utils.findRequiredViewAsType(source, R.id.FIA_imageview_imagenrechazadas, "field 'imgImagenRechazadas'", ImageView.class);
    target.imgImagenEnviados = Utils.findRequiredViewAsType(source, R.id.FIA_imageview_imagenenviados, "field 'imgImagenEnviados'", ImageView.class);
    target.imgImagenGuardados = Utils.findRequiredViewAsType(source, R.id.FIA_imageview_imagenguardados, "field 'imgImagenGuardados'", ImageView.class);
    target.imgTickAceptadas = Utils.findRequiredViewAsType(source, R.id.FIA_imageview_tickaceptadas, "field 'imgTickAceptadas'", ImageView.class);
    target.imgTickEspera = Utils.findRequiredViewAsType(source, R.id.FIA_imageview_tickespera, "field 'imgTickEspera'", ImageView.class);
    target.imgTickRechazadas = Utils.findRequiredViewAsType(source, R.id.FIA_imageview_tickrechazadas, "field 'imgTickRechazadas'", ImageView.class);
    target.imgTickEnviados = Utils.findRequiredViewAsType(source, R.id.img_tick_enviados, "field 'imgTickEnviados'", ImageView.class);
    target.imgTickGuardados = Utils.findRequiredViewAsType(source, R.id.img_tick_guardados, "field 'imgTickGuardados'", ImageView.class);
    target.txtAceptadas = Utils.findRequiredViewAsType(source, R.id.FIA_textview_aceptadas, "field 'txtAceptadas'", TextView.class);
    target.txtEspera = Utils.findRequiredViewAsType(source, R.id.FIA_textview_espera, "field 'txtEspera'", TextView.class);
    target.txtRechazadas = Utils.findRequiredViewAsType(source, R.id.FIA_textview_rechazadas, "field 'txtRechazadas'", TextView.class);
    target.txtEnviados = Utils.findRequiredViewAsType(source, R.id.FIA_textview_enviados, "field 'txtEnviados'", TextView.class);
    target.txtGuardados = Utils.findRequiredViewAsType(source, R.id.FIA_textview_guardados, "field 'txtGuardados'", TextView.class);
    // These row ids match the activity's @OnClick annotations; each tap reaches one toggle method
    // through a debouncing listener that drops repeat clicks arriving in quick succession.
    view = Utils.findRequiredView(source, R.id.FIA_relativelayout_aceptadas, "method 'onClickAcepted'");
    view2131296548 = view;
    // The anonymous listener keeps the final target, so the view holds on to the activity until
    // unbind sets its listener to null.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAcepted();
      }
    });
    view = Utils.findRequiredView(source, R.id.FIA_relativelayout_espera, "method 'onClickWait'");
    view2131296551 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickWait();
      }
    });
    view = Utils.findRequiredView(source, R.id.FIA_relativelayout_rechazadas, "method 'onClickRejects'");
    view2131296554 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRejects();
      }
    });
    view = Utils.findRequiredView(source, R.id.FIA_relativelayout_enviados, "method 'onClickSent'");
    view2131296550 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSent();
      }
    });
    view = Utils.findRequiredView(source, R.id.FIA_relativelayout_guardados, "method 'onClickSaved'");
    view2131296552 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSaved();
      }
    });
    // The save label and back row lead to onClickSave and onClickBack, and both of those finish
    // the activity.
    view = Utils.findRequiredView(source, R.id.FIA_textview_guardar, "method 'onClickSave'");
    view2131296559 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.FIA_relativelayout_back, "method 'onClickBack'");
    view2131296549 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FiltrarInvitacionesActivity target = this.target;
    // Reading target into a local and clearing the field first means a second call throws instead
    // of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled in the same order they were bound; any later access to them from the
    // activity yields null.
    target.imgImagenAceptadas = null;
    target.imgImagenEspera = null;
    target.imgImagenRechazadas = null;
    target.imgImagenEnviados = null;
    target.imgImagenGuardados = null;
    target.imgTickAceptadas = null;
    target.imgTickEspera = null;
    target.imgTickRechazadas = null;
    target.imgTickEnviados = null;
    target.imgTickGuardados = null;
    target.txtAceptadas = null;
    target.txtEspera = null;
    target.txtRechazadas = null;
    target.txtEnviados = null;
    target.txtGuardados = null;

    // Detaching each listener releases the view's reference to the activity.
    view2131296548.setOnClickListener(null);
    view2131296548 = null;
    view2131296551.setOnClickListener(null);
    view2131296551 = null;
    view2131296554.setOnClickListener(null);
    view2131296554 = null;
    view2131296550.setOnClickListener(null);
    view2131296550 = null;
    view2131296552.setOnClickListener(null);
    view2131296552 = null;
    view2131296559.setOnClickListener(null);
    view2131296559 = null;
    view2131296549.setOnClickListener(null);
    view2131296549 = null;
  }
}
