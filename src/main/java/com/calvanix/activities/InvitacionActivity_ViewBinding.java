/*
 * Connects InvitacionActivity to its layout. It fills the sixteen annotated view fields and
 * attaches click listeners to the back, call and delete layouts, which have no field and forward
 * to onClickBack, onClickMakeCall and onClickDelete. The one-argument constructor searches the
 * window's decor view, and the two-argument one accepts any root view. unbind resets the fields to
 * null, detaches the three listeners, and throws if called a second time.
 */
package com.calvanix.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvanix.R;

public class InvitacionActivity_ViewBinding implements Unbinder {
  private InvitacionActivity target;

  /**
   * Each of these three views is kept only so unbind can remove its click listener; the activity
   * has no field for any of them.
   */
  private View view2131296579;

  private View view2131296584;

  private View view2131296580;

  /**
   * Searching the decor view requires the activity's content view to be set before the binding is
   * created.
   */
  @UiThread
  public InvitacionActivity_ViewBinding(InvitacionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvitacionActivity_ViewBinding(final InvitacionActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception that quotes the description string, for example "field
    // 'imgEstado'", when the id is missing or the view is not of the requested class.
    target.imgEstado = Utils.findRequiredViewAsType(source, R.id.IA_imageview_circuloceleste, "field 'imgEstado'", ImageView.class);
    target.txtValidaPor = Utils.findRequiredViewAsType(source, R.id.IA_textview_intacionvalida, "field 'txtValidaPor'", TextView.class);
    target.rlValidaPor = Utils.findRequiredViewAsType(source, R.id.IA_relativelayout_intacionvalida, "field 'rlValidaPor'", RelativeLayout.class);
    target.txtRepetirInvitacion = Utils.findRequiredViewAsType(source, R.id.IA_textview_repetirinvitacion, "field 'txtRepetirInvitacion'", TextView.class);
    target.rlRepetirInvitacion = Utils.findRequiredViewAsType(source, R.id.IA_relativelayout_repetirinvitacion, "field 'rlRepetirInvitacion'", RelativeLayout.class);
    target.txtActivarAlarma = Utils.findRequiredViewAsType(source, R.id.IA_textview_activaralarma, "field 'txtActivarAlarma'", TextView.class);
    target.rlActivarAlarma = Utils.findRequiredViewAsType(source, R.id.IA_relativelayout_activaralarma, "field 'rlActivarAlarma'", RelativeLayout.class);
    target.txtActivarNotificaciones = Utils.findRequiredViewAsType(source, R.id.IA_textview_activarnotificaciones, "field 'txtActivarNotificaciones'", TextView.class);
    target.rlActivarNotificaciones = Utils.findRequiredViewAsType(source, R.id.IA_relativelayout_activarnotificaciones, "field 'rlActivarNotificaciones'", RelativeLayout.class);
    target.switchActivarNotificaciones = Utils.findRequiredViewAsType(source, R.id.IA_switch_activarnotificaciones, "field 'switchActivarNotificaciones'", Switch.class);
    target.checkPermisoAcompaniantes = Utils.findRequiredViewAsType(source, R.id.IA_checkbox_permisoacomp, "field 'checkPermisoAcompaniantes'", CheckBox.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.IA_viewpager_infocontacto, "field 'viewPager'", ViewPager.class);
    target.imgFotoFondo = Utils.findRequiredViewAsType(source, R.id.IA_imageview_fondofoto, "field 'imgFotoFondo'", ImageView.class);
    target.rlMarcadoresSlider = Utils.findRequiredViewAsType(source, R.id.IA_relativelayout_puntos, "field 'rlMarcadoresSlider'", RelativeLayout.class);
    target.imgMarcadorIzquierdo = Utils.findRequiredViewAsType(source, R.id.IA_imageview_puntoizquierdo, "field 'imgMarcadorIzquierdo'", ImageView.class);
    target.imgMarcadorDerecho = Utils.findRequiredViewAsType(source, R.id.IA_imageview_puntoderecho, "field 'imgMarcadorDerecho'", ImageView.class);
    // A plain required lookup with no cast is enough here, because the view is only a click
    // source.
    view = Utils.findRequiredView(source, R.id.IA_relativelayout_back, "method 'onClickBack'");
    view2131296579 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.IA_relativelayout_llamar, "method 'onClickMakeCall'");
    view2131296584 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMakeCall();
      }
    });
    view = Utils.findRequiredView(source, R.id.IA_relativelayout_eliminar, "method 'onClickDelete'");
    view2131296580 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDelete();
      }
    });
  }

  /**
   * Must run at most once per binding: the null check below turns a second call into an
   * IllegalStateException.
   */
  @Override
  @CallSuper
  public void unbind() {
    InvitacionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this first means a repeated or re-entrant call fails the check instead of clearing
    // the fields twice.
    this.target = null;

    // Nulling the fields lets the views be released even while the activity object lives on.
    target.imgEstado = null;
    target.txtValidaPor = null;
    target.rlValidaPor = null;
    target.txtRepetirInvitacion = null;
    target.rlRepetirInvitacion = null;
    target.txtActivarAlarma = null;
    target.rlActivarAlarma = null;
    target.txtActivarNotificaciones = null;
    target.rlActivarNotificaciones = null;
    target.switchActivarNotificaciones = null;
    target.checkPermisoAcompaniantes = null;
    target.viewPager = null;
    target.imgFotoFondo = null;
    target.rlMarcadoresSlider = null;
    target.imgMarcadorIzquierdo = null;
    target.imgMarcadorDerecho = null;

    // Each removed listener held the activity through its final target variable, so detaching them
    // ends that reference too.
    view2131296579.setOnClickListener(null);
    view2131296579 = null;
    view2131296584.setOnClickListener(null);
    view2131296584 = null;
    view2131296580.setOnClickListener(null);
    view2131296580 = null;
  }
}
