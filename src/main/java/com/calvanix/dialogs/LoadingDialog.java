/*
 * Shows a tinted indeterminate spinner. By default the user cannot cancel it, and setCancel can
 * change that before or after showing.
 */
package com.calvanix.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;

import com.calvanix.R;

public class LoadingDialog extends Dialog {

    /**
     * Kept so that onCreate can apply it. It defaults to false.
     */
    private boolean cancel = false;
    private Context context;
    private ProgressBar progressBar;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Applies immediately and is also stored, so a call made before show still holds once onCreate
     * runs.
     */
    public void setCancel(boolean cancel){
        this.cancel = cancel;
        setCancelable(cancel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_loading);

        progressBar = (ProgressBar) findViewById(R.id.DL_progressbar_loading);

        int color = 0x93C0FE;
        // LightingColorFilter multiplies each pixel's RGB by black, which gives zero, and then
        // adds color. Every pixel therefore takes that RGB while keeping its own alpha.
        progressBar.getIndeterminateDrawable().setColorFilter(new LightingColorFilter(Color.BLACK, color));

        // Re-applies the stored flag after the view is built.
        setCancelable(cancel);

    }

}
