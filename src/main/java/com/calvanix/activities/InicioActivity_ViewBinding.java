/*
 * Binds the start screen: it stores the version TextView on the activity and sends clicks on the
 * sign-up and login texts to onClickSignup and onClickSignin. unbind() clears the stored view and
 * removes both listeners, and it may be called only once.
 */
package com.calvanix.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvanix.R;

public class InicioActivity_ViewBinding implements Unbinder {
  private InicioActivity target;

  /**
   * These fields hold the two clickable texts only so unbind() can detach their listeners; the
   * activity has no fields for them.
   */
  private View view2131296968;

  private View view2131296967;

  @UiThread
  public InicioActivity_ViewBinding(InicioActivity target) {
    // Searches from the decor view, so the activity must already have called setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InicioActivity_ViewBinding(final InicioActivity target, View source) {
    this.target = target;

    View view;
    target.txt_version = Utils.findRequiredViewAsType(source, R.id.txt_version, "field 'txt_version'", TextView.class);
    view = Utils.findRequiredView(source, R.id.SA_textview_signup, "method 'onClickSignup'");
    view2131296968 = view;
    // The debouncing listener drops a second tap that arrives before its re-enable task runs, so a
    // quick double tap starts only one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSignup();
      }
    });
    view = Utils.findRequiredView(source, R.id.SA_textview_login, "method 'onClickSignin'");
    view2131296967 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSignin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InicioActivity target = this.target;
    // Calling unbind() a second time throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txt_version = null;

    // Removing the listeners drops the anonymous objects that capture the activity.
    view2131296968.setOnClickListener(null);
    view2131296968 = null;
    view2131296967.setOnClickListener(null);
    view2131296967 = null;
  }
}
