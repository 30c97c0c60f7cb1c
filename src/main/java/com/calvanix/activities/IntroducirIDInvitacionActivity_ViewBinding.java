/*
 * Connects IntroducirIDInvitacionActivity to its layout: it fills the activity's text, edit and
 * layout fields and sends taps on the next text and the back layout to onClickNext and
 * onClickBack. The one-argument constructor searches the window's decor view, and the two-argument
 * one does the lookups against any given root. unbind clears every field and detaches both
 * listeners, and it works once per binding.
 */
package com.calvanix.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvanix.R;

public class IntroducirIDInvitacionActivity_ViewBinding implements Unbinder {
  private IntroducirIDInvitacionActivity target;

  /**
   * Holds the view that carries the onClickNext listener so unbind can detach it later.
   */
  private View view2131296708;

  /**
   * Holds the view that carries the onClickBack listener, for the same reason.
   */
  private View view2131296705;

  /**
   * Uses the whole window as the search root, so the activity must already have set its content
   * view.
   */
  @UiThread
  public IntroducirIDInvitacionActivity_ViewBinding(IntroducirIDInvitacionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntroducirIDInvitacionActivity_ViewBinding(final IntroducirIDInvitacionActivity target,
      View source) {
    this.target = target;

    View view;
    // Looked up once and reused, because this view is both a field target and a click source.
    view = Utils.findRequiredView(source, R.id.IIIA_textview_siguiente, "field 'txtSiguiente' and method 'onClickNext'");
    target.txtSiguiente = Utils.castView(view, R.id.IIIA_textview_siguiente, "field 'txtSiguiente'", TextView.class);
    view2131296708 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNext();
      }
    });
    target.RA_textview_telefono = Utils.findRequiredViewAsType(source, R.id.RA_textview_telefono, "field 'RA_textview_telefono'", TextView.class);
    view = Utils.findRequiredView(source, R.id.IIIA_relativelayout_back, "field 'rlBack' and method 'onClickBack'");
    target.rlBack = Utils.castView(view, R.id.IIIA_relativelayout_back, "field 'rlBack'", RelativeLayout.class);
    view2131296705 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBack();
      }
    });
    target.editIdInvitacion = Utils.findRequiredViewAsType(source, R.id.IIIA_edittext_idinvitacion, "field 'editIdInvitacion'", EditText.class);
    target.txtIdIncorrecto = Utils.findRequiredViewAsType(source, R.id.IIIA_textview_textoidincorrecto, "field 'txtIdIncorrecto'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroducirIDInvitacionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so any later unbind call hits the check above and throws
    // IllegalStateException.
    this.target = null;

    target.txtSiguiente = null;
    target.RA_textview_telefono = null;
    target.rlBack = null;
    target.editIdInvitacion = null;
    target.txtIdIncorrecto = null;

    // Removing the listeners drops the anonymous objects that hold the activity in their final
    // target variable.
    view2131296708.setOnClickListener(null);
    view2131296708 = null;
    view2131296705.setOnClickListener(null);
    view2131296705 = null;
  }
}
