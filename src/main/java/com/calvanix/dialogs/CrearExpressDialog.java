/*
 * Shows a dialog in which the user types a description and picks a time of day, then hands both
 * back through OnMensajeEleccionActions. The constructors fill in the title, hint and button
 * labels, falling back to string resources. onCreate builds the views and wires three click
 * handlers that share mCalendar and fechaSeleccionada. Tapping the time field opens a
 * TimePickerDialog through the stored FragmentManager, which writes the chosen time into mCalendar
 * and marks it chosen. Accept reports and closes only once both text and time are present, while
 * cancel always reports and closes.
 */
package com.calvanix.dialogs;

import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.calvanix.R;
import com.calvanix.utils.DateManager;
import com.calvanix.utils.Utils;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CrearExpressDialog extends Dialog implements TimePickerDialog.OnTimeSetListener {

    private Context mContext;
    /**
     * Holds the Date reported on accept. onCreate resets it to the current moment, and after that
     * the picker overwrites only its hour, minute and second.
     */
    private Calendar mCalendar;
    /**
     * Used only to show the time picker, so it must be non-null before the time field is tapped.
     */
    private android.app.FragmentManager fragmentManager;
    private String titulo;
    /**
     * Shown as the hint of the description field, not as its text.
     */
    private String textoEditable;
    private String btnAceptar;
    private String btnCancelar;
    /**
     * Gates accept: it stays false until the picker reports a time.
     */
    private boolean fechaSeleccionada;
    private OnMensajeEleccionActions onMensajeEleccionActions;


    /**
     * Formats the picked time for display in the time field, for example 14:05.
     */
    SimpleDateFormat formatoHora = DateManager.getDateFormat("HH:mm");

    /**
     * Receives the two outcomes. It may be null, in which case the buttons only close the dialog,
     * and accept still requires valid input.
     */
    public interface OnMensajeEleccionActions{
         void onCancelar();
         void onAceptar(String mensajae, Date fecha);
     }

    public CrearExpressDialog(Context context, FragmentManager fragmentManager, String titulo, String textoEditable,
                              String btnAceptar, String btnCancelar, OnMensajeEleccionActions onMensajeEleccionActions){
        super(context);
        this.mContext = context;
        this.titulo = titulo;
        this.textoEditable = textoEditable;
        this.btnAceptar = btnAceptar;
        this.btnCancelar = btnCancelar;
        this.fragmentManager = fragmentManager;
        this.onMensajeEleccionActions = onMensajeEleccionActions;
    }

    /**
     * The title defaults to R.string.mensaje.
     */
    public CrearExpressDialog(Context context, FragmentManager fragmentManager, String textoEditable, String btnAceptar, String btnCancelar, OnMensajeEleccionActions onMensajeEleccionActions){
        this(context, fragmentManager, context.getString(R.string.mensaje), textoEditable, btnAceptar, btnCancelar, onMensajeEleccionActions);
    }

    /**
     * The title and both button labels default to string resources.
     */
    public CrearExpressDialog(Context context, FragmentManager fragmentManager, String textoEditable, OnMensajeEleccionActions onMensajeEleccionActions){
        this(context, fragmentManager, context.getString(R.string.mensaje), textoEditable,
                context.getString(R.string.aceptar) , context.getString(R.string.cancelar), onMensajeEleccionActions);
    }

    /**
     * Here textoEditable is a string resource id, resolved with getString.
     */
    public CrearExpressDialog(Context context, FragmentManager fragmentManager, int textoEditable, OnMensajeEleccionActions onMensajeEleccionActions){
        this(context, fragmentManager, context.getString(R.string.mensaje), context.getString(textoEditable),
                context.getString(R.string.aceptar) , context.getString(R.string.cancelar), onMensajeEleccionActions);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_crear_express);


        TextView txtTitulo = (TextView) findViewById(R.id.txt_titulo);
        final EditText editDescripcion = (EditText) findViewById(R.id.edit_descripcion);
        final TextView txtFecha = (TextView) findViewById(R.id.txt_fecha);
        TextView txtBtnAceptar= (TextView) findViewById(R.id.txt_btn_aceptar);
        TextView txtBtnCancelar= (TextView) findViewById(R.id.txt_btn_cancelar);


        txtTitulo.setText(titulo);
        editDescripcion.setHint(textoEditable);
        txtBtnAceptar.setText(btnAceptar);
        txtBtnCancelar.setText(btnCancelar);

        // Because the base is the current moment, the reported Date keeps today's date and the
        // current milliseconds. For example, opening at 09:15:42.300 and picking 14:30:00 gives
        // today at 14:30:00.300.
        mCalendar = Calendar.getInstance();
        fechaSeleccionada = false;

        txtBtnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the description is blank or whitespace-only, or no time has been picked, the
                // tap does nothing: no callback and no dismiss. The text is trimmed both for this
                // check and for the value passed on.
                if(editDescripcion.getText().toString().trim().length() > 0 && fechaSeleccionada){
                    if(onMensajeEleccionActions!= null){
                        onMensajeEleccionActions.onAceptar(editDescripcion.getText().toString().trim(), mCalendar.getTime());
                    }
                    // On both accept and cancel, the edit field is passed to
                    // Utils.closeKeyboardFromEdittext before dismiss.
                    Utils.closeKeyboardFromEdittext(mContext, editDescripcion);
                    dismiss();
                }
            }
        });

        txtBtnCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel needs no valid input and always closes.
                if(onMensajeEleccionActions!= null){
                    onMensajeEleccionActions.onCancelar();
                }
                Utils.closeKeyboardFromEdittext(mContext, editDescripcion);
                dismiss();
            }
        });


        txtFecha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens preset to mCalendar's time, so reopening it shows the last
                // picked time, or the current time before any pick.
                TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                        mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        mCalendar.set(Calendar.MINUTE, minute);
                        mCalendar.set(Calendar.SECOND, second);
                        // Setting this flag is what unlocks accept.
                        fechaSeleccionada = true;
                        txtFecha.setText(formatoHora.format(mCalendar.getTime()));
                    }
                }, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), mCalendar.get(Calendar.SECOND), false).show(fragmentManager, "Timepickerdialog"); //the last boolean is for 24 hour view.
            }
        });

    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {

    }
}
