/*
 * Shows a registration-complete notice that the back key cannot close. It asks its callback to
 * close either when the user taps the back-to-start view or each time a background timer elapses.
 * ButterKnife.bind in onCreate fills the two text views and wires the click through
 * RegistroCompletoDialog_ViewBinding. onStart then copies the title and description into those
 * views. The dialog never dismisses itself, so closing is left to the callback.
 */
package com.calvanix.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;
import com.calvanix.R;
import com.calvanix.utils.Constants;

public class RegistroCompletoDialog extends Dialog {

    /**
     * Must be non-null, because both the click and the timer call it without a check.
     */
    public RegistroCompletoDialogCallback registroCompletoDialogCallback;
    @BindView(R.id.DRC_textview_hasperdido) TextView txtTitle;
    @BindView(R.id.DRC_textview_description) TextView txtDescription;
    /**
     * Created when the dialog object is constructed, so posted callbacks run on the looper of the
     * thread that built the dialog.
     */
    Handler mHandler = new Handler();
    private Context context;
    private String title;
    private String description;

    /**
     * Title and description start from string resources, and the setters can override them.
     */
    public RegistroCompletoDialog(Context context, RegistroCompletoDialogCallback registroCompletoDialogCallback) {
        super(context);
        this.context = context;
        this.registroCompletoDialogCallback = registroCompletoDialogCallback;
        title = context.getString(R.string.registro_completo);
        description = context.getString(R.string.registro_completo_msj);
    }

    /**
     * This value is read in onStart, so one set before show appears on screen.
     */
    public void setTitle(String title){
        this.title = title;
    }

    public void setDescription(String description){
        this.description = description;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_registro_completo);
        // Must follow setContentView, because binding looks up views in the window's decor view.
        ButterKnife.bind(this);
        // The timer starts as soon as onCreate runs.
        prepareTimer();
        // The back key and outside touches cannot close this dialog.
        setCancelable(false);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Done here rather than in onCreate, so values from the setters also appear when the
        // dialog is started again.
        txtTitle.setText(title);
        txtDescription.setText(description);
    }

    @OnClick(R.id.DRC_textview_volveralinicio) public void onClickBack(){
        registroCompletoDialogCallback.onCerrarDialog();
    }

    /**
     * Starts a thread that loops without end. Each pass sleeps Constants.TIME_DIALOG ms and then
     * posts onCerrarDialog to mHandler, so the callback runs on the handler's thread, not on the
     * worker. It fires on every interval: with 10000 ms, at about 10 s, 20 s, 30 s and so on.
     */
    private void prepareTimer() {
        new Thread(new Runnable() {
            public void run() {
                while (true) {
                    try {
                        // TIME_DIALOG, 10000 ms, is 10 seconds between calls.
                        Thread.sleep(Constants.TIME_DIALOG); //1000ms = 1 sec
                        mHandler.post(new Runnable() {
                            public void run() {
                                registroCompletoDialogCallback.onCerrarDialog();
                            }
                        });
                    } catch (Exception e) {
                        // Any exception, including an interrupt during sleep, is logged to
                        // Crashlytics and the loop carries on.
                        Crashlytics.logException(e);
                    }
                }
            }
        }).start();
    }

    public interface RegistroCompletoDialogCallback {
        void onCerrarDialog();
    }

}
