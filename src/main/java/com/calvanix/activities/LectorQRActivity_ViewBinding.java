/*
 * Binds four views of a LectorQRActivity to its fields by looking up each resource id under a
 * source view, and sets them back to null on unbind. Utils.findRequiredViewAsType throws when a
 * view is missing or has the wrong type, so a layout that lacks any of these ids fails while the
 * binding is being built.
 */
package com.calvanix.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvanix.R;

public class LectorQRActivity_ViewBinding implements Unbinder {
  private LectorQRActivity target;

  @UiThread
  public LectorQRActivity_ViewBinding(LectorQRActivity target) {
    // The one-argument form searches the activity's whole window decor view, so the activity's
    // content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LectorQRActivity_ViewBinding(LectorQRActivity target, View source) {
    this.target = target;

    target.contentFrame = Utils.findRequiredViewAsType(source, R.id.SQ_framelayout_scanner, "field 'contentFrame'", ViewGroup.class);
    target.rlCerrarSesion = Utils.findRequiredViewAsType(source, R.id.IA_relativelayout_back, "field 'rlCerrarSesion'", RelativeLayout.class);
    target.txtIntroducirID = Utils.findRequiredViewAsType(source, R.id.LQA_textview_introducirid, "field 'txtIntroducirID'", TextView.class);
    target.txtRegistroManual = Utils.findRequiredViewAsType(source, R.id.LQA_textview_registro_manual, "field 'txtRegistroManual'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LectorQRActivity target = this.target;
    // unbind works once per binding; the target is nulled first, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentFrame = null;
    target.rlCerrarSesion = null;
    target.txtIntroducirID = null;
    target.txtRegistroManual = null;
  }
}
