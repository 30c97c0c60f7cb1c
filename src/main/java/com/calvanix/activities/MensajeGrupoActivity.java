/*
 * Shows one event's name, date and time and sends a typed message for it through EventoManager.
 * onCreate binds the views and resolves the event from the eventoId intent extra against the
 * owner's event list. It then fills the texts from a Calendar set to the event date. The send
 * button trims the input, shows the loading view and calls enviarEvento. It finishes with
 * RESULT_OK on success and shows an error dialog on failure.
 */
package com.calvanix.activities;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvanix.MyApplication;
import com.calvanix.R;
import com.calvanix.managers.EventoManager;
import com.calvanix.managers.models.Evento;
import com.calvanix.utils.DateManager;
import com.calvanix.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class MensajeGrupoActivity extends MyActivity {
    @BindView(R.id.txt_nombre)
    TextView txtNombre;
    @BindView(R.id.txt_fecha)
    TextView txtFecha;
    @BindView(R.id.txt_hora)
    TextView txtHora;
    @BindView(R.id.edt_mensaje)
    EditText edtMsj;

    private Evento myEvent;
    private Calendar calendarDate;

    private EventoManager eventoManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.setStatusBarColor(this, R.color.colorAzul3);

        setContentView(R.layout.activity_enviar_mensaje_evento);
        // Binding must follow setContentView so the annotated views exist.
        ButterKnife.bind(this);

        eventoManager = new EventoManager(this);

        // reviewData must run before setData, which reads myEvent without a null check; when the
        // event can't be resolved it throws and onCreate never fills the views.
        reviewData();

        // Created before setData, which calls setTime on it.
        calendarDate = Calendar.getInstance();

        setData();
    }

    @OnClick(R.id.btn_back)
    public void onClickBack() {
        finish();
    }

    @OnClick(R.id.btn_enviar)
    public void onClickSend() {
        checkData();
    }

    /**
     * Scans the owner's event list and keeps the first event whose object id equals the eventoId
     * extra; a missing extra or no match throws.
     */
    private void reviewData() {
        String eventoId = getIntent().getStringExtra("eventoId");

        if (eventoId == null) {
            throw new RuntimeException("MISSING: eventoId");
        }

        for (Evento evento : MyApplication.getMyApplication().propietario.getEventos()) {
            if (evento.getObjectId().equals(eventoId)) {
                myEvent = evento;
                break;
            }
        }

        if (myEvent == null) {
            throw new RuntimeException("EVENTO NOT FOUND");
        }
    }

    private void setData() {
        txtNombre.setText(myEvent.getName());

        calendarDate.setTime(myEvent.getFecha());
        setTxtFecha();
        setTxtHora();
    }

    private void setTxtHora() {
        SimpleDateFormat sdf = DateManager.getDateFormat("HH:mm");

        txtHora.setText(sdf.format(calendarDate.getTime()));
    }

    private void setTxtFecha() {
        // Renders the day number, the literal word de, the full month name, de again and the
        // four-digit year.
        SimpleDateFormat sdf = DateManager.getDateFormat("d 'de' MMMM 'de' yyyy");

        txtFecha.setText(sdf.format(calendarDate.getTime()));
    }

    private void checkData() {
        // Trimming makes a whitespace-only message count as empty, which shows the message_empty
        // dialog instead of sending.
        String msj = edtMsj.getText().toString().trim();

        if (!msj.isEmpty()) {
            muestraLoadingView();

            eventoManager.enviarEvento(myEvent, msj, new EventoManager.OnEventoManagerEnviarMensaje() {
                @Override
                public void onEventoMensajeSuccess() {
                    // The loading view is left shown because the activity finishes right after
                    // reporting RESULT_OK.
                    setResult(RESULT_OK);

                    finish();
                }

                @Override
                public void onEventoMensajeError(Exception e) {
                    ocultaLoadingView();

                    // Uses the exception's own text only when it is non-empty; a null exception or
                    // a null or empty message falls back to the generic error string.
                    if (e != null && e.getMessage() != null && e.getMessage().length() > 0) {
                        showMessageDialog(e.getMessage());
                    } else {
                        showMessageDialog(R.string.error_inesperado);
                    }
                }
            });
        } else {
            showMessageDialog(R.string.message_empty);
        }
    }
}
