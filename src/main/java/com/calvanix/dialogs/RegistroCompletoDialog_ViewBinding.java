/*
 * Binds RegistroCompletoDialog's annotated views and click handler. It looks up the two text views
 * and the back-to-start view under a root view, stores the text views into the dialog's fields,
 * and routes clicks to onClickBack. unbind undoes this exactly once.
 */
package com.calvanix.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvanix.R;

public class RegistroCompletoDialog_ViewBinding implements Unbinder {
    private RegistroCompletoDialog target;

    /**
     * Kept so that unbind can detach its listener.
     */
    private View txtVolverAlInicio;

    @UiThread
    public RegistroCompletoDialog_ViewBinding(RegistroCompletoDialog dialog) {
        // Uses the dialog window's decor view as the lookup root, so the content view must already
        // be set.
        this(dialog, dialog.getWindow().getDecorView());
    }

    @UiThread
    public RegistroCompletoDialog_ViewBinding(final RegistroCompletoDialog target, View view) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or has another type, and the quoted
        // text names the field in that error.
        target.txtTitle = Utils.findRequiredViewAsType(view, R.id.DRC_textview_hasperdido, "field 'txtTitle'", TextView.class);
        target.txtDescription = Utils.findRequiredViewAsType(view, R.id.DRC_textview_description, "field 'txtDescription'", TextView.class);
        View volverAlInicio = Utils.findRequiredView(view, R.id.DRC_textview_volveralinicio, "method 'onClickBack'");
        txtVolverAlInicio = volverAlInicio;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // calls onClickBack once.
        volverAlInicio.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickBack();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RegistroCompletoDialog target = this.target;
        // Nulling target on the first call makes any later call fail here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtTitle = null;
        target.txtDescription = null;

        txtVolverAlInicio.setOnClickListener(null);
        txtVolverAlInicio = null;
    }
}
