/*
 * Shows one provider taken from the application's shared selection and lets the user switch
 * between a read-only view and an edit view, saving edits to the Parse backend. init fills the
 * widgets from the Proveedor and puts the screen in read mode. It then builds the Calendar state
 * for dates and weekly hours, and attaches listeners last, so loading values never opens a picker.
 * In edit mode, switches and time texts write into per-day Calendar fields, while the two date
 * texts go through the activity's shared onDateSet and onTimeSet, steered by the
 * seleccionandoFechaIngreso flag. Saving validates the form, copies it back into the Proveedor and
 * chains the data save, the optional photo save, the invitation update for eventual providers and
 * a provider refresh.
 */
package com.calvanix.activities;

import android.content.Context;
import android.os.Bundle;
import android.text.method.KeyListener;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.calvanix.MyApplication;
import com.calvanix.R;
import com.calvanix.dialogs.EleccionDialog;
import com.calvanix.managers.models.Horario;
import com.calvanix.managers.models.InvitacionProveedor;
import com.calvanix.managers.models.Propietario;
import com.calvanix.managers.models.Proveedor;
import com.calvanix.managers.netUtils.ApiManagerHelper;
import com.calvanix.utils.DateManager;
import com.calvanix.utils.ImageUtils;
import com.calvanix.utils.Utils;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.SaveCallback;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Implements both picker listener interfaces so the access-limit and entry-date pickers can report
 * back to the activity itself. The weekly-hour pickers use their own anonymous listeners, so
 * onDateSet and onTimeSet here only ever see the two date fields.
 */
public class ProveedorDetalleActivity extends MyActivity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    /**
     * DEFINICION DE ELEMENTOS DE PANTALLA
     */

    private RelativeLayout rlBack;
    /**
     * Tappable control that calls cambiaModoEdicion. It is VISIBLE in read mode and INVISIBLE in
     * edit mode, so it keeps its layout space while hidden.
     */
    private RelativeLayout rlModoEdicion;
    /**
     * Like the other EditText fields, it becomes read-only by losing its KeyListener in
     * cambiaModoLectura and becomes editable again when cambiaModoEdicion restores it from the
     * view tag.
     */
    private EditText editNombre;
    private EditText editEmail;
    private EditText editApellidos;
    private EditText editDNI;
    private EditText editCargo;
    /**
     * Mirrors the provider's notification flag. In read mode it is made non-clickable rather than
     * disabled, and its value is only read back when saving.
     */
    private Switch switchNotificaciones;
    /**
     * Mirrors the provider's flag read with getSeguroCuentaPropietario, and is locked and unlocked
     * together with the notifications switch.
     */
    private CheckBox checkBoxSeguroPropietario;
    /**
     * Shown only for eventual providers. Taps on it open the date picker and then the time picker,
     * and the result is formatted with dateFormat.
     */
    private TextView txtFechaIngreso;
    /**
     * Shown only for habitual providers. It opens the same date-then-time chain as
     * txtFechaIngreso, but it writes to calendarFechaLimiteAcceso.
     */
    private TextView txtFechaLimiteAcceso;
    /**
     * Entry and exit texts for each day show "HH:mm" values. Tapping them in edit mode opens a
     * time picker, and an entry pick always chains into the exit pick.
     */
    private TextView txtEntradaLunes;
    private TextView txtSalidaLunes;
    private TextView txtEntradaMartes;
    private TextView txtSalidaMartes;
    private TextView txtEntradaMiercoles;
    private TextView txtSalidaMiercoles;
    private TextView txtEntradaJueves;
    private TextView txtSalidaJueves;
    private TextView txtEntradaViernes;
    private TextView txtSalidaViernes;
    private TextView txtEntradaSabado;
    private TextView txtSalidaSabado;
    private TextView txtEntradaDomingo;
    private TextView txtSalidaDomingo;
    private TextView txtLunes;
    private TextView txtMartes;
    private TextView txtMiercoles;
    private TextView txtJueves;
    private TextView txtViernes;
    private TextView txtSabado;
    private TextView txtDomingo;
    /**
     * Each day switch marks the day as available in the saved schedule. Switching one on in edit
     * mode starts the entry-then-exit picker chain for that day.
     */
    private Switch switchLunes;
    private Switch switchMartes;
    private Switch switchMiercoles;
    private Switch switchJueves;
    private Switch switchViernes;
    private Switch switchSabado;
    private Switch switchDomingo;
    /**
     * Shows the provider photo cropped to a circle. Taps on it open the photo chooser only while
     * modoEdicion is true.
     */
    private ImageView imgSeleccionarFoto;
    /**
     * Holds a blurred copy of the same photo behind the header, always loaded from the same source
     * as imgSeleccionarFoto.
     */
    private ImageView imgFotoFondo;
    /**
     * Row holding Monday's entry and exit texts. muestraFechasPermitidas hides it when the stored
     * schedule has Monday off, and cambiaModoEdicion shows it again, like every other day row.
     */
    private RelativeLayout rlEntradasLunes;
    private RelativeLayout rlEntradasMartes;
    private RelativeLayout rlEntradasMiercoles;
    private RelativeLayout rlEntradasJueves;
    private RelativeLayout rlEntradasViernes;
    private RelativeLayout rlEntradasSabado;
    private RelativeLayout rlEntradasDomingo;
    /**
     * Holds the save and delete buttons. It is visible only in edit mode, so both actions can only
     * start from there.
     */
    private RelativeLayout rlBotones;
    private RelativeLayout rlBotonEditar;
    private RelativeLayout rlBotonEliminar;
    /**
     * Title text that switches between the detail title and the edit title with the mode.
     */
    private TextView txtActionBar;
    private TextView txtTipoProveedor;

    /**
     * DEFINICION DE ELEMENTOS NO EN PANTALLA
     */

    private Context mContext;
    /**
     * Entry time for Monday; the matching exit is kept in calendarSalidaLunes, and each day has
     * the same pair. These calendars are created only for habitual providers, and the pickers
     * change only the hour, minute and second, so the date part stays as initFechas or
     * muestraFechasPermitidas left it.
     */
    private Calendar calendarEntradaLunes;
    private Calendar calendarSalidaLunes;
    private Calendar calendarEntradaMartes;
    private Calendar calendarSalidaMartes;
    private Calendar calendarEntradaMiercoles;
    private Calendar calendarSalidaMiercoles;
    private Calendar calendarEntradaJueves;
    private Calendar calendarSalidaJueves;
    private Calendar calendarEntradaViernes;
    private Calendar calendarSalidaViernes;
    private Calendar calendarEntradaSabado;
    private Calendar calendarSalidaSabado;
    private Calendar calendarEntradaDomingo;
    private Calendar calendarSalidaDomingo;
    /**
     * Access limit of a habitual provider. It is loaded from getAccessLimit() and changed through
     * onDateSet and then onTimeSet. It stays null for eventual providers.
     */
    private Calendar calendarFechaLimiteAcceso;
    /**
     * Entry date and time of an eventual provider, which also becomes the date written into its
     * invitation. It stays null for habitual providers.
     */
    private Calendar calendarFechaIngreso;
    /**
     * Both formats are built in initFechas. dateFormatHour renders weekly times, while dateFormat
     * renders the two full date fields.
     */
    private SimpleDateFormat dateFormatHour;
    private SimpleDateFormat dateFormat;
    /**
     * Local path of the last photo picked. It is read only at save time, and only when
     * fotoCambiada is true, to build the ParseFile.
     */
    private String photoFilePath;
    /**
     * Steers the shared onDateSet and onTimeSet: when true they write to calendarFechaIngreso,
     * when false to calendarFechaLimiteAcceso. The entry-date text sets it and onTimeSet clears
     * it.
     */
    private boolean seleccionandoFechaIngreso;
    private boolean fechaIngresoIntroducida;
    /**
     * True between cambiaModoEdicion and cambiaModoLectura. Every picker and the photo chooser
     * check it at tap time before opening.
     */
    private boolean modoEdicion;
    /**
     * Same object as MyApplication's proveedorSeleccionado. Edits are written straight into it
     * before each save, so other screens holding that reference see the changes.
     */
    private Proveedor proveedor;
    private RelativeLayout rlEmail;
    private RelativeLayout rlFechaLimiteAcceso;
    private RelativeLayout rlFechaIngreso;
    private RelativeLayout rlEntradasPermitidas;
    /**
     * Set when a new photo is picked. When true, a successful data save is followed by a second
     * save that carries the image. It is reset only in init.
     */
    private boolean fotoCambiada;

    /**
     * CICLO DE VIDA METODOS
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar colour is set before the layout is inflated.
        Utils.setStatusBarColor(this, R.color.colorAzul3);
        setContentView(R.layout.activity_proveedor_detalle);
        ButterKnife.bind(this);

        // Views are looked up by id one at a time. Each cast must match the widget type in
        // activity_proveedor_detalle, or the cast throws at start-up.
        txtTipoProveedor = (TextView)findViewById(R.id.APD_textview_tipoproveedor);
        rlEmail = (RelativeLayout)findViewById(R.id.APD_relativelayout_email);
        rlFechaLimiteAcceso = (RelativeLayout)findViewById(R.id.APD_relativelayout_fechalimiteacceso);
        rlFechaIngreso = (RelativeLayout)findViewById(R.id.APD_relativelayout_fechaingreso);
        rlEntradasPermitidas = (RelativeLayout)findViewById(R.id.APD_relativelayout_fechaspermitidas);
        rlBack = (RelativeLayout)findViewById(R.id.APD_relativelayout_back);
        editNombre = (EditText)findViewById(R.id.APD_edittext_nombre);
        editEmail = (EditText)findViewById(R.id.APD_edittext_email);
        editApellidos = (EditText)findViewById(R.id.APD_edittext_apellidos);
        editDNI = (EditText)findViewById(R.id.APD_edittext_dni);
        editCargo = (EditText)findViewById(R.id.APD_edittext_cargo);
        switchNotificaciones = (Switch) findViewById(R.id.APD_switch_activarnotificaciones);
        checkBoxSeguroPropietario = (CheckBox)findViewById(R.id.APD_checkbox_seguropropietario);
        txtFechaIngreso = (TextView)findViewById(R.id.APD_textview_fechaingreso);
        txtFechaLimiteAcceso = (TextView)findViewById(R.id.APD_textview_fechalimiteacceso);
        imgSeleccionarFoto = (ImageView)findViewById(R.id.APD_imageview_seleccionarfoto);
        imgFotoFondo = (ImageView)findViewById(R.id.APD_imageview_fondofoto);
        txtEntradaLunes = (TextView)findViewById(R.id.APD_textview_entradalunes);
        txtSalidaLunes = (TextView)findViewById(R.id.APD_textview_salidalunes);
        txtEntradaMartes = (TextView)findViewById(R.id.APD_textview_entradamartes);
        txtSalidaMartes = (TextView)findViewById(R.id.APD_textview_salidamartes);
        txtEntradaMiercoles = (TextView)findViewById(R.id.APD_textview_entradamiercoles);
        txtSalidaMiercoles = (TextView)findViewById(R.id.APD_textview_salidamiercoles);
        txtEntradaJueves = (TextView)findViewById(R.id.APD_textview_entradajueves);
        txtSalidaJueves = (TextView)findViewById(R.id.APD_textview_salidajueves);
        txtEntradaViernes = (TextView)findViewById(R.id.APD_textview_entradaviernes);
        txtSalidaViernes = (TextView)findViewById(R.id.APD_textview_salidaviernes);
        txtEntradaSabado = (TextView)findViewById(R.id.APD_textview_entradasabado);
        txtSalidaSabado = (TextView)findViewById(R.id.APD_textview_salidasabado);
        txtEntradaDomingo = (TextView)findViewById(R.id.APD_textview_entradadomingo);
        txtSalidaDomingo = (TextView)findViewById(R.id.APD_textview_salidadomingo);
        switchLunes = (Switch)findViewById(R.id.APD_switch_lunes);
        switchMartes = (Switch)findViewById(R.id.APD_switch_martes);
        switchMiercoles = (Switch)findViewById(R.id.APD_switch_miercoles);
        switchJueves = (Switch)findViewById(R.id.APD_switch_jueves);
        switchViernes = (Switch)findViewById(R.id.APD_switch_viernes);
        switchSabado = (Switch)findViewById(R.id.APD_switch_sabado);
        switchDomingo = (Switch)findViewById(R.id.APD_switch_domingo);
        editEmail = (EditText)findViewById(R.id.APD_edittext_email);
        rlEntradasLunes = (RelativeLayout)findViewById(R.id.APD_relativelayout_entradaspermitidaslunes);
        rlEntradasMartes = (RelativeLayout)findViewById(R.id.APD_relativelayout_entradaspermitidasmartes);
        rlEntradasMiercoles = (RelativeLayout)findViewById(R.id.APD_relativelayout_entradaspermitidasmiercoles);
        rlEntradasJueves = (RelativeLayout)findViewById(R.id.APD_relativelayout_entradaspermitidasjueves);
        rlEntradasViernes = (RelativeLayout)findViewById(R.id.APD_relativelayout_entradaspermitidasviernes);
        rlEntradasSabado = (RelativeLayout)findViewById(R.id.APD_relativelayout_entradaspermitidassabado);
        rlEntradasDomingo = (RelativeLayout)findViewById(R.id.APD_relativelayout_entradaspermitidasdomingo);
        rlModoEdicion = (RelativeLayout)findViewById(R.id.APD_relativelayout_modoedicion);
        rlBotones = (RelativeLayout)findViewById(R.id.APD_relativelayout_botones);
        txtActionBar = (TextView)findViewById(R.id.APD_textview_textactionbar);
        rlBotonEditar = (RelativeLayout)findViewById(R.id.APD_relativelayout_editar);
        rlBotonEliminar = (RelativeLayout)findViewById(R.id.APD_relativelayout_eliminar);
        txtLunes = (TextView)findViewById(R.id.APD_textview_lunestext);
        txtMartes = (TextView)findViewById(R.id.APD_textview_martestext);
        txtMiercoles = (TextView)findViewById(R.id.APD_textview_miercolestext);
        txtJueves = (TextView)findViewById(R.id.APD_textview_juevestext);
        txtViernes = (TextView)findViewById(R.id.APD_textview_viernestext);
        txtSabado = (TextView)findViewById(R.id.APD_textview_sabadotext);
        txtDomingo = (TextView)findViewById(R.id.APD_textview_domingotext);

        // Reads the provider chosen elsewhere. It must be non-null here, because init dereferences
        // it on its first use without a check.
        proveedor = MyApplication.getMyApplication().proveedorSeleccionado;
        
        // init runs only after every view field above is assigned, because it writes into those
        // widgets straight away.
        init();
    }

    /**
     * RESTO DE METODOS
     */

    private void init() {
        // mContext is this activity, kept in a field so that Glide and Toast calls inside
        // anonymous listeners can reach it.
        mContext = this;
        // Starting from false means a save made without picking a photo skips the image upload
        // step.
        fotoCambiada = false;

        // Name fields are filled directly from the stored values. Email is filled further down,
        // and only for habitual providers.
        editNombre.setText(proveedor.getFirstname());
        editApellidos.setText(proveedor.getLastname());
        // The type is stored as a string, so it is compared with the string form of each int
        // constant. A type matching neither leaves txtTipoProveedor with its layout text and skips
        // every type-specific block in the file.
        if(proveedor.getType().equals(String.valueOf(Proveedor.TIPO_HABITUAL))) {
            txtTipoProveedor.setText(getString(R.string.habitual));
        }
        else if(proveedor.getType().equals(String.valueOf(Proveedor.TIPO_EVENTUAL))) {
            txtTipoProveedor.setText(getString(R.string.eventual));
        }
        editDNI.setText(proveedor.getIdentification());
        editCargo.setText(proveedor.getCargo());
        // The stored flag is copied into the switch. No change listener is ever attached to
        // switchNotificaciones, so setChecked triggers nothing.
        if(proveedor.getNotificacionesActivadas()) {
            switchNotificaciones.setChecked(true);
        }
        else {
            switchNotificaciones.setChecked(false);
        }
        if(proveedor.getSeguroCuentaPropietario()) {
            checkBoxSeguroPropietario.setChecked(true);
        }
        else {
            checkBoxSeguroPropietario.setChecked(false);
        }

        // With no stored image, both views keep their layout drawables and getUrl() is never
        // reached.
        if(proveedor.getImage() != null) {
            // Avatar: the remote image is cropped to a circle, and a loading drawable is shown
            // until Glide finishes.
            Glide.with(mContext)
                    .load(proveedor.getImage().getUrl())
                    .bitmapTransform(new CropCircleTransformation(mContext))
                    .placeholder(R.drawable.cargando_foto_grande)
                    .into(imgSeleccionarFoto);

            // Background: the same URL is blurred with BlurTransformation and shown under the
            // header, with its own placeholder.
            Glide.with(mContext)
                    .load(proveedor.getImage().getUrl())
                    .bitmapTransform(new BlurTransformation(mContext, 25))
                    .placeholder(R.drawable.background_difuminado)
                    .into(imgFotoFondo);
        }

        // Habitual providers show email, access limit and allowed days with their separators, and
        // hide the entry date. Eventual providers get the reverse, so only the fields that
        // initFechas fills for that type appear on screen.
        if(proveedor.getType().equals(String.valueOf(Proveedor.TIPO_HABITUAL))) {
            rlEmail.setVisibility(View.VISIBLE);
            // A null or empty stored email leaves the field as laid out.
            if(proveedor.getEmail() != null && !proveedor.getEmail().equals("")) {
                editEmail.setText(proveedor.getEmail());
            }
            findViewById(R.id.APD_view_separador2).setVisibility(View.VISIBLE);
            rlFechaLimiteAcceso.setVisibility(View.VISIBLE);
            findViewById(R.id.APD_view_separador8).setVisibility(View.VISIBLE);
            rlEntradasPermitidas.setVisibility(View.VISIBLE);
            findViewById(R.id.APD_view_separador7).setVisibility(View.VISIBLE);
            rlFechaIngreso.setVisibility(View.GONE);
            findViewById(R.id.APD_view_separador6).setVisibility(View.GONE);
        }
        else if(proveedor.getType().equals(String.valueOf(Proveedor.TIPO_EVENTUAL))) {
            rlEmail.setVisibility(View.GONE);
            findViewById(R.id.APD_view_separador2).setVisibility(View.GONE);
            rlFechaLimiteAcceso.setVisibility(View.GONE);
            findViewById(R.id.APD_view_separador8).setVisibility(View.GONE);
            rlEntradasPermitidas.setVisibility(View.GONE);
            findViewById(R.id.APD_view_separador7).setVisibility(View.GONE);
            rlFechaIngreso.setVisibility(View.VISIBLE);
            findViewById(R.id.APD_view_separador6).setVisibility(View.VISIBLE);
        }

        // The order matters. cambiaModoLectura must store each EditText's KeyListener in its tag
        // before any edit-mode call reads it back, and initFechas must create the calendars the
        // listeners read. initListeners comes last so the setChecked calls in
        // muestraFechasPermitidas open no pickers.
        cambiaModoLectura();
        initFechas();
        initListeners();
    }

    /**
     * Wires every control once. Pickers and the photo chooser check modoEdicion at tap time, so
     * the same listeners serve both modes. Save and delete need no check because their container
     * is only visible in edit mode.
     */
    private void initListeners() {
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routing through the override means the back control first leaves edit mode, and
                // only a second tap in read mode closes the activity.
                onBackPressed();
            }
        });

        rlModoEdicion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cambiaModoEdicion();
            }
        });

        rlBotonEditar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(todoCorrecto()) {
                    String nombre = editNombre.getText().toString().trim();
                    String apellidos = editApellidos.getText().toString().trim();
                    proveedor.setFirstname(nombre);
                    proveedor.setLastname(apellidos);
                    // The full name joins first name and last name with one space; for example "A"
                    // and "B" give "A B".
                    proveedor.setFullname(nombre + " " + apellidos);
                    // An empty DNI field leaves the stored identification as it was instead of
                    // clearing it. The email below follows the same rule but is stored without
                    // trimming.
                    if (editDNI.length() > 0) {
                        proveedor.setIdentification(editDNI.getText().toString().trim());
                    }
                    proveedor.setCargo(editCargo.getText().toString().trim());
                    // The switch and checkbox values are stored as they stand, so in edit mode
                    // unchecking them does clear the flags.
                    proveedor.setNotificacionesActivadas(switchNotificaciones.isChecked());
                    proveedor.setSeguroCuentaPropietario(checkBoxSeguroPropietario.isChecked());
                    if(editEmail.length() > 0) {
                        proveedor.setEmail(editEmail.getText().toString());
                    }

                    // A new Horario is built from the switches on every save. For a day turned
                    // off, only the availability flag is set and no times are written, whatever
                    // the calendars hold.
                    if (proveedor.getType().equals(String.valueOf(Proveedor.TIPO_HABITUAL))) {
                        // The access limit is saved with the full date and time last set through
                        // the pickers, or the loaded value if untouched.
                        proveedor.setAccessLimit(calendarFechaLimiteAcceso.getTime());
                        Horario horario = new Horario();
                        if (switchLunes.isChecked()) {
                            horario.setIsMondayAvailable(true);
                            horario.setMondayOpeningTime(calendarEntradaLunes.getTime());
                            horario.setMondayClosingTime(calendarSalidaLunes.getTime());
                        } else {
                            horario.setIsMondayAvailable(false);
                        }
                        if (switchMartes.isChecked()) {
                            horario.setIsTuesdayAvailable(true);
                            horario.setTuesdayOpeningTime(calendarEntradaMartes.getTime());
                            horario.setTuesdayClosingTime(calendarSalidaMartes.getTime());
                        } else {
                            horario.setIsTuesdayAvailable(false);
                        }
                        if (switchMiercoles.isChecked()) {
                            horario.setIsWednesdayAvailable(true);
                            horario.setWednesdayOpeningTime(calendarEntradaMiercoles.getTime());
                            horario.setWednesdayClosingTime(calendarSalidaMiercoles.getTime());
                        } else {
                            horario.setIsWednesdayAvailable(false);
                        }
                        if (switchJueves.isChecked()) {
                            horario.setIsThursdayAvailable(true);
                            horario.setThursdayOpeningTime(calendarEntradaJueves.getTime());
                            horario.setThursdayClosingTime(calendarSalidaJueves.getTime());
                        } else {
                            horario.setIsThursdayAvailable(false);
                        }
                        if (switchViernes.isChecked()) {
                            horario.setIsFridayAvailable(true);
                            horario.setFridayOpeningTime(calendarEntradaViernes.getTime());
                            horario.setFridayClosingTime(calendarSalidaViernes.getTime());
                        } else {
                            horario.setIsFridayAvailable(false);
                        }
                        if (switchSabado.isChecked()) {
                            horario.setIsSaturdayAvailable(true);
                            horario.setSaturdayOpeningTime(calendarEntradaSabado.getTime());
                            horario.setSaturdayClosingTime(calendarSalidaSabado.getTime());
                        } else {
                            horario.setIsSaturdayAvailable(false);
                        }
                        if (switchDomingo.isChecked()) {
                            horario.setIsSundayAvailable(true);
                            horario.setSundayOpeningTime(calendarEntradaDomingo.getTime());
                            horario.setSundayClosingTime(calendarSalidaDomingo.getTime());
                        } else {
                            horario.setIsSundayAvailable(false);
                        }
                        proveedor.setHorario(horario);
                    }
                    // Eventual providers store only the entry date here; the weekly schedule and
                    // the access limit are not written for them.
                    if (proveedor.getType().equals(String.valueOf(Proveedor.TIPO_EVENTUAL))) {
                        proveedor.setFechaIngreso(calendarFechaIngreso.getTime());
                    }

                    // The loading view stays up through the first save. Every branch below hides
                    // it before showing an error or moving to the next step.
                    muestraLoadingView();
                    proveedor.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            if (e == null) {
                                // The photo goes in a second save, only after the data save
                                // succeeded. ImageUtils.getImagenSubirParse turns photoFilePath
                                // into the upload data.
                                if (fotoCambiada) {
                                    ParseFile parseFile = new ParseFile(ImageUtils.getImagenSubirParse(photoFilePath));
                                    proveedor.setImage(parseFile);
                                    proveedor.saveInBackground(new SaveCallback() {
                                        @Override
                                        public void done(ParseException e) {
                                            if (e == null) {
                                                ocultaLoadingView();
                                                actualizaSiProveedorEventualYTermina();
                                            } else {
                                                // The data from the first save is already stored at
                                                // this point. Only the image failed, and the screen
                                                // stays in edit mode.
                                                ocultaLoadingView();
                                                muestraErrorDialog(getStringResource(R.string.error_creando_proveedor), getStringResource(R.string.se_ha_producido_un_error_editando_proveedor));
                                            }
                                        }
                                    });
                                } else {
                                    // No photo change: go straight to the invitation step.
                                    Log.e("WE", "No foto");
                                    ocultaLoadingView();
                                    actualizaSiProveedorEventualYTermina();
                                }
                            } else {
                                // The first save failed, so the screen stays in edit mode with the
                                // form as typed, ready to retry.
                                ocultaLoadingView();
                                muestraErrorDialog(getStringResource(R.string.error_creando_proveedor), getStringResource(R.string.se_ha_producido_un_error_editando_proveedor));
                            }
                        }
                    });
                }
            }
        });

        rlBotonEliminar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deleting asks for confirmation first; onCancelar does nothing, so cancelling
                // leaves everything untouched.
                showElectionDialog(getString(R.string.confirm_delete_provider), getString(R.string.yes), getString(R.string.no), new EleccionDialog.OnMensajeEleccionActions() {
                    @Override
                    public void onAceptar() {
                        // The record is marked inactive, deleteParse() is called on it, and its
                        // identification gets a timestamp suffix, all before the single save
                        // below.
                        proveedor.setActive(false);
                        proveedor.deleteParse();
                        // Seconds are derived by integer division of milliseconds by 1000. For
                        // example, 5500 ms gives 5, so the identification "X" becomes "X_5".
                        Long tiempo = System.currentTimeMillis() / 1000;
                        String marcaTiempo = tiempo.toString();
                        proveedor.setIdentification(proveedor.getIdentification() + "_" + marcaTiempo);
                        muestraLoadingView();
                        proveedor.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e == null) {
                                    // After the save, the owner's provider list is reloaded, and
                                    // the screen closes only when that reload succeeds.
                                    MyApplication.getMyApplication().propietario.refrescaProveedores(new Propietario.RefrescaProveedoresCallback() {
                                        @Override
                                        public void onRefrescaProveedoresSuccess() {
                                            ocultaLoadingView();
                                            finish();
                                        }

                                        @Override
                                        public void onRefrescaProveedoresError(String mensaje) {
                                            // If the reload fails after a successful save, the
                                            // screen stays open with an edit error message even
                                            // though the record is already saved.
                                            ocultaLoadingView();
                                            muestraErrorDialog(getStringResource(R.string.error_editando_proveedor), getStringResource(R.string.se_ha_producido_un_error_editando_proveedor));
                                        }
                                    });
                                } else {
                                    ocultaLoadingView();
                                    muestraErrorDialog(getStringResource(R.string.error_eliminando_proveedor), getStringResource(R.string.se_ha_producido_un_error_eliminando_proveedor));
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancelar() {

                    }
                });
            }
        });

        // The chooser opens only in edit mode; in read mode taps on the photo are ignored.
        imgSeleccionarFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(modoEdicion) {
                    muestraDialogElegirFoto(new TakePictureListener() {
                        @Override
                        public void onTakenPictureFromCamera(String ruta) {
                            // Only the path and the change flag are kept here; the upload waits
                            // until the next save.
                            photoFilePath = ruta;
                            fotoCambiada = true;
                            File file = new File(photoFilePath);
                            // The local file is previewed the same way as the stored image: a
                            // circular avatar plus a blurred background.
                            Glide.with(mContext)
                                    .load(file)
                                    .bitmapTransform(new CropCircleTransformation(mContext))
                                    .placeholder(R.drawable.cargando_foto_grande)
                                    .into(imgSeleccionarFoto);

                            Glide.with(mContext)
                                    .load(file)
                                    .bitmapTransform(new BlurTransformation(mContext, 25))
                                    .placeholder(R.drawable.background_difuminado)
                                    .into(imgFotoFondo);
                        }

                        @Override
                        public void onTakenPictureFromGallery(String ruta) {
                            // Gallery picks follow the same steps as camera picks: keep the path,
                            // set the flag and preview the local file.
                            photoFilePath = ruta;
                            fotoCambiada = true;
                            File file = new File(photoFilePath);
                            Glide.with(mContext)
                                    .load(file)
                                    .bitmapTransform(new CropCircleTransformation(mContext))
                                    .placeholder(R.drawable.cargando_foto_grande)
                                    .into(imgSeleccionarFoto);

                            Glide.with(mContext)
                                    .load(file)
                                    .placeholder(R.drawable.background_difuminado)
                                    .bitmapTransform(new BlurTransformation(mContext, 25))
                                    .into(imgFotoFondo);
                        }

                        @Override
                        public void onCancelPicture() {

                        }
                    });
                }
            }
        });

        // Turning Monday on in edit mode asks for the entry time and then opens the exit picker.
        // Turning it off opens nothing; the day is simply saved as unavailable. In read mode the
        // switch is INVISIBLE.
        switchLunes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    if(modoEdicion) {
                        // The toast tells the user which of the two pickers is opening, because
                        // both use the same dialog.
                        Toast.makeText(mContext, getString(R.string.fecha_entrada), Toast.LENGTH_SHORT).show();
                        // The picker starts from the calendar's current time, so a day loaded with
                        // the 07:00 default opens at 7:00.
                        TimePickerDialog timepickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                                // Only hour, minute and second change, so the calendar keeps its
                                // date. Picking 9:30:00 shows "09:30".
                                calendarEntradaLunes.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                calendarEntradaLunes.set(Calendar.MINUTE, minute);
                                calendarEntradaLunes.set(Calendar.SECOND, second);
                                txtEntradaLunes.setText(dateFormatHour.format(calendarEntradaLunes.getTime()));

                                // performClick runs the exit listener below, so choosing the entry
                                // always leads into choosing the exit.
                                txtSalidaLunes.performClick();
                            }
                        }, calendarEntradaLunes.get(Calendar.HOUR_OF_DAY), calendarEntradaLunes.get(Calendar.MINUTE), calendarEntradaLunes.get(Calendar.SECOND), false);
                        timepickerDialog.show(getFragmentManager(),"Timepickerdialog");
                    }
                }
            }
        });
        // Tapping the entry text runs the same chain as the switch without touching the switch, so
        // in edit mode it works on any visible day row.
        txtEntradaLunes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(modoEdicion) {
                    Toast.makeText(mContext, getString(R.string.fecha_entrada), Toast.LENGTH_SHORT).show();
                    TimePickerDialog timepickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                            calendarEntradaLunes.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            calendarEntradaLunes.set(Calendar.MINUTE, minute);
                            calendarEntradaLunes.set(Calendar.SECOND, second);
                            txtEntradaLunes.setText(dateFormatHour.format(calendarEntradaLunes.getTime()));

                            txtSalidaLunes.performClick();
                        }
                    }, calendarEntradaLunes.get(Calendar.HOUR_OF_DAY), calendarEntradaLunes.get(Calendar.MINUTE), calendarEntradaLunes.get(Calendar.SECOND), false);
                    timepickerDialog.show(getFragmentManager(), "Timepickerdialog");
                }
            }
        });
        // The exit picker updates only calendarSalidaLunes and its text, and chains no further.
        // Picking 18:30:00 shows "18:30".
        txtSalidaLunes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(modoEdicion) {
                    Toast.makeText(mContext, getString(R.string.fecha_salida), Toast.LENGTH_SHORT).show();
                    TimePickerDialog timepickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                            calendarSalidaLunes.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            calendarSalidaLunes.set(Calendar.MINUTE, minute);
                            calendarSalidaLunes.set(Calendar.SECOND, second);
                            txtSalidaLunes.setText(dateFormatHour.format(calendarSalidaLunes.getTime()));
                        }
                    }, calendarSalidaLunes.get(Calendar.HOUR_OF_DAY), calendarSalidaLunes.get(Calendar.MINUTE), calendarSalidaLunes.get(Calendar.SECOND), false);
                    timepickerDialog.show(getFragmentManager(), "Timepickerdialog");
                }
            }
        });

        // Tuesday repeats Monday's chain using the Martes calendars and texts. A change to one
        // day's flow has to be copied to all seven days by hand.
        switchMartes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (modoEdicion) {
                        Toast.makeText(mContext, getString(R.string.fecha_entrada), Toast.LENGTH_SHORT).show();
                        TimePickerDialog timepickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                                calendarEntradaMartes.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                calendarEntradaMartes.set(Calendar.MINUTE, minute);
                                calendarEntradaMartes.set(Calendar.SECOND, second);
                                txtEntradaMartes.setText(dateFormatHour.format(calendarEntradaMartes.getTime()));

                                txtSalidaMartes.performClick();
                            }
                        }, calendarEntradaMartes.get(Calendar.HOUR_OF_DAY), calendarEntradaMartes.get(Calendar.MINUTE), calendarEntradaMartes.get(Calendar.SECOND), false);
                        timepickerDialog.show(getFragmentManager(), "Timepickerdialog");
                    }
                }
            }
        });
        // Entry tap for Tuesday: picks into calendarEntradaMartes, then hands off to the exit
        // text.
        txtEntradaMartes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(modoEdicion) {
                    Toast.makeText(mContext, getString(R.string.fecha_entrada), Toast.LENGTH_SHORT).show();
                    TimePickerDialog timepickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                            calendarEntradaMartes.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            calendarEntradaMartes.set(Calendar.MINUTE, minute);
                            calendarEntradaMartes.set(Calendar.SECOND, second);
                            txtEntradaMartes.setText(dateFormatHour.format(calendarEntradaMartes.getTime()));

                            txtSalidaMartes.performClick();
                        }
                    }, calendarEntradaMartes.get(Calendar.HOUR_OF_DAY), calendarEntradaMartes.get(Calendar.MINUTE), calendarEntradaMartes.get(Calendar.SECOND), false);
                    timepickerDialog.show(getFragmentManager(), "Timepickerdialog");
                }
            }
        });
        // Exit tap for Tuesday: writes calendarSalidaMartes only, and is the last step of the
        // chain.
        txtSalidaMartes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(modoEdicion) {
                    Toast.makeText(mContext, getString(R.string.fecha_salida), Toast.LENGTH_SHORT).show();
                    TimePickerDialog timepickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                            calendarSalidaMartes.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            calendarSalidaMartes.set(Calendar.MINUTE, minute);
                            calendarSalidaMartes.set(Calendar.SECOND, second);
                            txtSalidaMartes.setText(dateFormatHour.format(calendarSalidaMartes.getTime()));
                        }
                    }, calendarSalidaMartes.get(Calendar.HOUR_OF_DAY), calendarSalidaMartes.get(Calendar.MINUTE), calendarSalidaMartes.get(Calendar.SECOND), false);
                    timepickerDialog.show(getFragmentManager(), "Timepickerdialog");
                }
            }
        });

        // Wednesday's switch starts the entry-then-exit chain on the Miercoles calendars, only
        // when turned on in edit mode.
        switchMiercoles.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (modoEdicion) {
                        Toast.makeText(mContext, getString(R.string.fecha_entrada), Toast.LENGTH_SHORT).show();
                        TimePickerDialog timepickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                                calendarEntradaMiercoles.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                calendarEntradaMiercoles.set(Calendar.MINUTE, minute);
                                calendarEntradaMiercoles.set(Calendar.SECOND, second);
                                txtEntradaMiercoles.setText(dateFormatHour.format(calendarEntradaMiercoles.getTime()));

                                txtSalidaMiercoles.performClick();
                            }
                        }, calendarEntradaMiercoles.get(Calendar.HOUR_OF_DAY), calendarEntradaMiercoles.get(Calendar.MINUTE), calendarEntradaMiercoles.get(Calendar.SECOND), false);
                        timepickerDialog.show(getFragmentManager(), "Timepickerdialog");
                    }
                }
            }
        });
        // Entry tap for Wednesday: opens at the current calendarEntradaMiercoles time and chains
        // into txtSalidaMiercoles.
        txtEntradaMiercoles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(modoEdicion) {
                    Toast.makeText(mContext, getString(R.string.fecha_entrada), Toast.LENGTH_SHORT).show();
                    TimePickerDialog timepickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                            calendarEntradaMiercoles.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            calendarEntradaMiercoles.set(Calendar.MINUTE, minute);
                            calendarEntradaMiercoles.set(Calendar.SECOND, second);
                            txtEntradaMiercoles.setText(dateFormatHour.format(calendarEntradaMiercoles.getTime()));

                            txtSalidaMiercoles.performClick();
                        }
                    }, calendarEntradaMiercoles.get(Calendar.HOUR_OF_DAY), calendarEntradaMiercoles.get(Calendar.MINUTE), calendarEntradaMiercoles.get(Calendar.SECOND), false);
                    timepickerDialog.show(getFragmentManager(), "Timepickerdialog");
                }
            }
        });
        // Exit tap for Wednesday: sets calendarSalidaMiercoles and its text without further
        // chaining.
        txtSalidaMiercoles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(modoEdicion) {
                    Toast.makeText(mContext, getString(R.string.fecha_salida), Toast.LENGTH_SHORT).show();
                    TimePickerDialog timepickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                            calendarSalidaMiercoles.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            calendarSalidaMiercoles.set(Calendar.MINUTE, minute);
                            calendarSalidaMiercoles.set(Calendar.SECOND, second);
                            txtSalidaMiercoles.setText(dateFormatHour.format(calendarSalidaMiercoles.getTime()));
                        }
                    }, calendarSalidaMiercoles.get(Calendar.HOUR_OF_DAY), calendarSalidaMiercoles.get(Calendar.MINUTE), calendarSalidaMiercoles.get(Calendar.SECOND), false);
                    timepickerDialog.show(getFragmentManager(), "Timepickerdialog");
                }
            }
        });

        // Thursday's switch follows the same rule: turning it on in edit mode opens the entry
        // picker, and turning it off opens nothing.
        switchJueves.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (modoEdicion) {
                        Toast.makeText(mContext, getString(R.string.fecha_entrada), Toast.LENGTH_SHORT).show();
                        TimePickerDialog timepickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                                calendarEntradaJueves.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                calendarEntradaJueves.set(Calendar.MINUTE, minute);
                                calendarEntradaJueves.set(Calendar.SECOND, second);
                                txtEntradaJueves.setText(dateFormatHour.format(calendarEntradaJueves.getTime()));

                                txtSalidaJueves.performClick();
                            }
                        }, calendarEntradaJueves.get(Calendar.HOUR_OF_DAY), calendarEntradaJueves.get(Calendar.MINUTE), calendarEntradaJueves.get(Calendar.SECOND), false);
                        timepickerDialog.show(getFragmentManager(), "Timepickerdialog");
                    }
                }
            }
        });
        // Entry tap for Thursday: updates calendarEntradaJueves, then opens the exit picker
        // through performClick.
        txtEntradaJueves.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(modoEdicion) {
                    Toast.makeText(mContext, getString(R.string.fecha_entrada), Toast.LENGTH_SHORT).show();
                    TimePickerDialog timepickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                            calendarEntradaJueves.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            calendarEntradaJueves.set(Calendar.MINUTE, minute);
                            calendarEntradaJueves.set(Calendar.SECOND, second);
                            txtEntradaJueves.setText(dateFormatHour.format(calendarEntradaJueves.getTime()));

                            txtSalidaJueves.performClick();
                        }
                    }, calendarEntradaJueves.get(Calendar.HOUR_OF_DAY), calendarEntradaJueves.get(Calendar.MINUTE), calendarEntradaJueves.get(Calendar.SECOND), false);
                    timepickerDialog.show(getFragmentManager(), "Timepickerdialog");
                }
            }
        });
        // Exit tap for Thursday: updates calendarSalidaJueves only.
        txtSalidaJueves.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(modoEdicion) {
                    Toast.makeText(mContext, getString(R.string.fecha_salida), Toast.LENGTH_SHORT).show();
                    TimePickerDialog timepickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                            calendarSalidaJueves.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            calendarSalidaJueves.set(Calendar.MINUTE, minute);
                            calendarSalidaJueves.set(Calendar.SECOND, second);
                            txtSalidaJueves.setText(dateFormatHour.format(calendarSalidaJueves.getTime()));
                        }
                    }, calendarSalidaJueves.get(Calendar.HOUR_OF_DAY), calendarSalidaJueves.get(Calendar.MINUTE), calendarSalidaJueves.get(Calendar.SECOND), false);
                    timepickerDialog.show(getFragmentManager(), "Timepickerdialog");
                }
            }
        });

        // Friday's switch opens the Viernes entry picker when turned on in edit mode.
        switchViernes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (modoEdicion) {
                        Toast.makeText(mContext, getString(R.string.fecha_entrada), Toast.LENGTH_SHORT).show();
                        TimePickerDialog timepickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                                calendarEntradaViernes.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                calendarEntradaViernes.set(Calendar.MINUTE, minute);
                                calendarEntradaViernes.set(Calendar.SECOND, second);
                                txtEntradaViernes.setText(dateFormatHour.format(calendarEntradaViernes.getTime()));

                                txtSalidaViernes.performClick();
                            }
                        }, calendarEntradaViernes.get(Calendar.HOUR_OF_DAY), calendarEntradaViernes.get(Calendar.MINUTE), calendarEntradaViernes.get(Calendar.SECOND), false);
                        timepickerDialog.show(getFragmentManager(), "Timepickerdialog");
                    }
                }
            }
        });
        // Entry tap for Friday: updates calendarEntradaViernes and chains into the Friday exit
        // picker.
        txtEntradaViernes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(modoEdicion) {
                    Toast.makeText(mContext, getString(R.string.fecha_entrada), Toast.LENGTH_SHORT).show();
                    TimePickerDialog timepickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                            calendarEntradaViernes.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            calendarEntradaViernes.set(Calendar.MINUTE, minute);
                            calendarEntradaViernes.set(Calendar.SECOND, second);
                            txtEntradaViernes.setText(dateFormatHour.format(calendarEntradaViernes.getTime()));

                            txtSalidaViernes.performClick();
                        }
                    }, calendarEntradaViernes.get(Calendar.HOUR_OF_DAY), calendarEntradaViernes.get(Calendar.MINUTE), calendarEntradaViernes.get(Calendar.SECOND), false);
                    timepickerDialog.show(getFragmentManager(), "Timepickerdialog");
                }
            }
        });
        // Exit tap for Friday: updates calendarSalidaViernes and its text.
        txtSalidaViernes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(modoEdicion) {
                    Toast.makeText(mContext, getString(R.string.fecha_salida), Toast.LENGTH_SHORT).show();
                    TimePickerDialog timepickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                            calendarSalidaViernes.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            calendarSalidaViernes.set(Calendar.MINUTE, minute);
                            calendarSalidaViernes.set(Calendar.SECOND, second);
                            txtSalidaViernes.setText(dateFormatHour.format(calendarSalidaViernes.getTime()));
                        }
                    }, calendarSalidaViernes.get(Calendar.HOUR_OF_DAY), calendarSalidaViernes.get(Calendar.MINUTE), calendarSalidaViernes.get(Calendar.SECOND), false);
                    timepickerDialog.show(getFragmentManager(), "Timepickerdialog");
                }
            }
        });

        // Saturday's switch opens the Sabado entry picker when turned on in edit mode.
        switchSabado.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (modoEdicion) {
                        Toast.makeText(mContext, getString(R.string.fecha_entrada), Toast.LENGTH_SHORT).show();
                        TimePickerDialog timepickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                                calendarEntradaSabado.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                calendarEntradaSabado.set(Calendar.MINUTE, minute);
                                calendarEntradaSabado.set(Calendar.SECOND, second);
                                txtEntradaSabado.setText(dateFormatHour.format(calendarEntradaSabado.getTime()));

                                txtSalidaSabado.performClick();
                            }
                        }, calendarEntradaSabado.get(Calendar.HOUR_OF_DAY), calendarEntradaSabado.get(Calendar.MINUTE), calendarEntradaSabado.get(Calendar.SECOND), false);
                        timepickerDialog.show(getFragmentManager(), "Timepickerdialog");
                    }
                }
            }
        });
        // Entry tap for Saturday: updates calendarEntradaSabado and chains into the Saturday exit
        // picker.
        txtEntradaSabado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(modoEdicion) {
                    Toast.makeText(mContext, getString(R.string.fecha_entrada), Toast.LENGTH_SHORT).show();
                    TimePickerDialog timepickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                            calendarEntradaSabado.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            calendarEntradaSabado.set(Calendar.MINUTE, minute);
                            calendarEntradaSabado.set(Calendar.SECOND, second);
                            txtEntradaSabado.setText(dateFormatHour.format(calendarEntradaSabado.getTime()));

                            txtSalidaSabado.performClick();
                        }
                    }, calendarEntradaSabado.get(Calendar.HOUR_OF_DAY), calendarEntradaSabado.get(Calendar.MINUTE), calendarEntradaSabado.get(Calendar.SECOND), false);
                    timepickerDialog.show(getFragmentManager(), "Timepickerdialog");
                }
            }
        });
        // Exit tap for Saturday: updates calendarSalidaSabado and its text.
        txtSalidaSabado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(modoEdicion) {
                    Toast.makeText(mContext, getString(R.string.fecha_salida), Toast.LENGTH_SHORT).show();
                    TimePickerDialog timepickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                            calendarSalidaSabado.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            calendarSalidaSabado.set(Calendar.MINUTE, minute);
                            calendarSalidaSabado.set(Calendar.SECOND, second);
                            txtSalidaSabado.setText(dateFormatHour.format(calendarSalidaSabado.getTime()));
                        }
                    }, calendarSalidaSabado.get(Calendar.HOUR_OF_DAY), calendarSalidaSabado.get(Calendar.MINUTE), calendarSalidaSabado.get(Calendar.SECOND), false);
                    timepickerDialog.show(getFragmentManager(), "Timepickerdialog");
                }
            }
        });

        // Sunday's switch is the last of the seven and opens the Domingo entry picker when turned
        // on in edit mode.
        switchDomingo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (modoEdicion) {
                        Toast.makeText(mContext, getString(R.string.fecha_entrada), Toast.LENGTH_SHORT).show();
                        TimePickerDialog timepickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                                calendarEntradaDomingo.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                calendarEntradaDomingo.set(Calendar.MINUTE, minute);
                                calendarEntradaDomingo.set(Calendar.SECOND, second);
                                txtEntradaDomingo.setText(dateFormatHour.format(calendarEntradaDomingo.getTime()));

                                txtSalidaDomingo.performClick();
                            }
                        }, calendarEntradaDomingo.get(Calendar.HOUR_OF_DAY), calendarEntradaDomingo.get(Calendar.MINUTE), calendarEntradaDomingo.get(Calendar.SECOND), false);
                        timepickerDialog.show(getFragmentManager(), "Timepickerdialog");
                    }
                }
            }
        });
        // Entry tap for Sunday: updates calendarEntradaDomingo and chains into the Sunday exit
        // picker.
        txtEntradaDomingo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(modoEdicion) {
                    Toast.makeText(mContext, getString(R.string.fecha_entrada), Toast.LENGTH_SHORT).show();
                    TimePickerDialog timepickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                            calendarEntradaDomingo.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            calendarEntradaDomingo.set(Calendar.MINUTE, minute);
                            calendarEntradaDomingo.set(Calendar.SECOND, second);
                            txtEntradaDomingo.setText(dateFormatHour.format(calendarEntradaDomingo.getTime()));

                            txtSalidaDomingo.performClick();
                        }
                    }, calendarEntradaDomingo.get(Calendar.HOUR_OF_DAY), calendarEntradaDomingo.get(Calendar.MINUTE), calendarEntradaDomingo.get(Calendar.SECOND), false);
                    timepickerDialog.show(getFragmentManager(), "Timepickerdialog");
                }
            }
        });
        // Exit tap for Sunday: updates calendarSalidaDomingo and ends the chain.
        txtSalidaDomingo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(modoEdicion) {
                    Toast.makeText(mContext, getString(R.string.fecha_salida), Toast.LENGTH_SHORT).show();
                    TimePickerDialog timepickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                            calendarSalidaDomingo.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            calendarSalidaDomingo.set(Calendar.MINUTE, minute);
                            calendarSalidaDomingo.set(Calendar.SECOND, second);
                            txtSalidaDomingo.setText(dateFormatHour.format(calendarSalidaDomingo.getTime()));
                        }
                    }, calendarSalidaDomingo.get(Calendar.HOUR_OF_DAY), calendarSalidaDomingo.get(Calendar.MINUTE), calendarSalidaDomingo.get(Calendar.SECOND), false);
                    timepickerDialog.show(getFragmentManager(), "Timepickerdialog");
                }
            }
        });

        // The flag is set before the picker opens so the shared onDateSet writes to
        // calendarFechaIngreso. The picker opens on the current entry date.
        txtFechaIngreso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(modoEdicion) {
                    seleccionandoFechaIngreso = true;
                    DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(ProveedorDetalleActivity.this, calendarFechaIngreso.get(Calendar.YEAR),
                            calendarFechaIngreso.get(Calendar.MONTH),
                            calendarFechaIngreso.get(Calendar.DAY_OF_MONTH));
                    datePickerDialog.show(getFragmentManager(),"Datepickerdialog");
                }
            }
        });

        // The flag is left as it is, relying on it being false, so onDateSet writes to
        // calendarFechaLimiteAcceso. The picker opens on the current limit.
        txtFechaLimiteAcceso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(modoEdicion) {
                    DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(ProveedorDetalleActivity.this, calendarFechaLimiteAcceso.get(Calendar.YEAR),
                            calendarFechaLimiteAcceso.get(Calendar.MONTH),
                            calendarFechaLimiteAcceso.get(Calendar.DAY_OF_MONTH));
                    datePickerDialog.show(getFragmentManager(),"Datepickerdialog");
                }
            }
        });
    }

    /**
     * Edit mode shows every day row and switch, including days switched off, so any day can be
     * given times. It also shows the save and delete buttons.
     */
    private void cambiaModoEdicion() {
        modoEdicion = true;
        txtActionBar.setText(getString(R.string.editar_proveedor));
        rlModoEdicion.setVisibility(View.INVISIBLE);
        rlEntradasLunes.setVisibility(View.VISIBLE);
        rlEntradasMartes.setVisibility(View.VISIBLE);
        rlEntradasMiercoles.setVisibility(View.VISIBLE);
        rlEntradasJueves.setVisibility(View.VISIBLE);
        rlEntradasViernes.setVisibility(View.VISIBLE);
        rlEntradasSabado.setVisibility(View.VISIBLE);
        rlEntradasDomingo.setVisibility(View.VISIBLE);
        rlBotones.setVisibility(View.VISIBLE);
        switchLunes.setVisibility(View.VISIBLE);
        switchMartes.setVisibility(View.VISIBLE);
        switchMiercoles.setVisibility(View.VISIBLE);
        switchJueves.setVisibility(View.VISIBLE);
        switchViernes.setVisibility(View.VISIBLE);
        switchSabado.setVisibility(View.VISIBLE);
        switchDomingo.setVisibility(View.VISIBLE);
        // Each EditText gets back the KeyListener that cambiaModoLectura saved in its tag. If that
        // call had never run, the tag would be null and the field would stay read-only.
        editNombre.setKeyListener((KeyListener) editNombre.getTag());
        editApellidos.setKeyListener((KeyListener) editApellidos.getTag());
        editDNI.setKeyListener((KeyListener) editDNI.getTag());
        editEmail.setKeyListener((KeyListener) editEmail.getTag());
        editCargo.setKeyListener((KeyListener) editCargo.getTag());
        // The switch and checkbox become tappable again; their checked state is what the save
        // reads.
        switchNotificaciones.setClickable(true);
        checkBoxSeguroPropietario.setClickable(true);
    }

    /**
     * Read mode hides the buttons and day switches (INVISIBLE keeps the layout in place) and makes
     * the text fields read-only. Day rows are not hidden here; only muestraFechasPermitidas hides
     * rows for days switched off.
     */
    private void cambiaModoLectura() {
        modoEdicion = false;
        txtActionBar.setText(getString(R.string.detalle_proveedor));
        rlModoEdicion.setVisibility(View.VISIBLE);
        rlBotones.setVisibility(View.GONE);
        switchLunes.setVisibility(View.INVISIBLE);
        switchMartes.setVisibility(View.INVISIBLE);
        switchMiercoles.setVisibility(View.INVISIBLE);
        switchJueves.setVisibility(View.INVISIBLE);
        switchViernes.setVisibility(View.INVISIBLE);
        switchSabado.setVisibility(View.INVISIBLE);
        switchDomingo.setVisibility(View.INVISIBLE);
        // The current KeyListener is parked in the view tag and replaced by null, which stops
        // typing while the text still shows. This relies on each field still having its listener
        // when the method runs, which holds at start-up and right after edit mode.
        editNombre.setTag(editNombre.getKeyListener());
        editNombre.setKeyListener(null);
        editApellidos.setTag(editApellidos.getKeyListener());
        editApellidos.setKeyListener(null);
        editDNI.setTag(editDNI.getKeyListener());
        editDNI.setKeyListener(null);
        editEmail.setTag(editEmail.getKeyListener());
        editEmail.setKeyListener(null);
        editCargo.setTag(editCargo.getKeyListener());
        editCargo.setKeyListener(null);
        // Non-clickable widgets ignore taps, so their values cannot change in read mode.
        switchNotificaciones.setClickable(false);
        checkBoxSeguroPropietario.setClickable(false);
    }

    /**
     * Builds the formats and the Calendar state for the provider's type. Habitual providers get
     * the access limit and fourteen weekly calendars, and eventual providers get the entry date.
     */
    private void initFechas() {
        // "HH" is the 0 to 23 hour field, so a time just after midnight prints with 00: 00:15
        // shows as "00:15", while 13:05 shows as "13:05". Both formats use the default locale, so
        // the month name in dateFormat follows the device language.
        dateFormatHour = new SimpleDateFormat("HH:mm");
        // dateFormat shows a two-digit day, the full month name, a four-digit year and 24-hour
        // time. It is used for both the access-limit and the entry-date texts.
        dateFormat = new SimpleDateFormat("dd MMMM yyyy HH:mm");
        // The flag starts false, so a date picked before any entry-date tap goes to the access
        // limit.
        seleccionandoFechaIngreso = false;

        if(proveedor.getType().equals(String.valueOf(Proveedor.TIPO_HABITUAL))) {
            calendarFechaLimiteAcceso = Calendar.getInstance();
            // For habitual providers, getAccessLimit() must be non-null, because it is passed
            // straight to setTime and format.
            calendarFechaLimiteAcceso.setTime(proveedor.getAccessLimit());
            txtFechaLimiteAcceso.setText(dateFormat.format(proveedor.getAccessLimit()));
            // All fourteen calendars start at the current moment. muestraFechasPermitidas then
            // overwrites them, either from the stored schedule or with the defaults.
            calendarEntradaLunes = Calendar.getInstance();
            calendarSalidaLunes = Calendar.getInstance();
            calendarEntradaMartes = Calendar.getInstance();
            calendarSalidaMartes = Calendar.getInstance();
            calendarEntradaMiercoles = Calendar.getInstance();
            calendarSalidaMiercoles = Calendar.getInstance();
            calendarEntradaJueves = Calendar.getInstance();
            calendarSalidaJueves = Calendar.getInstance();
            calendarEntradaViernes = Calendar.getInstance();
            calendarSalidaViernes = Calendar.getInstance();
            calendarEntradaSabado = Calendar.getInstance();
            calendarSalidaSabado = Calendar.getInstance();
            calendarEntradaDomingo = Calendar.getInstance();
            calendarSalidaDomingo = Calendar.getInstance();

            muestraFechasPermitidas();
        }
        else if(proveedor.getType().equals(String.valueOf(Proveedor.TIPO_EVENTUAL))) {
            calendarFechaIngreso = Calendar.getInstance();
            // Without a stored entry date, the calendar and text show the current time, and that
            // value is saved if the user saves without picking a date.
            if(proveedor.getFechaIngreso() != null) {
                calendarFechaIngreso.setTime(proveedor.getFechaIngreso());
                txtFechaIngreso.setText(dateFormat.format(proveedor.getFechaIngreso()));
            }
            else {
                calendarFechaIngreso.setTime(new Date());
                txtFechaIngreso.setText(dateFormat.format(new Date()));
            }
        }
    }

    /**
     * For each day, if the schedule marks it available, the switch goes on and the stored entry
     * and exit are copied into the calendars and texts. Otherwise the switch goes off, the row is
     * hidden and the calendars are reset to today at 07:00:00 and 23:00:00. getHorario() must
     * return non-null here.
     */
    private void muestraFechasPermitidas() {
        Horario horario = proveedor.getHorario();
        if (horario.getIsMondayAvailable()) {
            switchLunes.setChecked(true);
            calendarEntradaLunes.setTime(horario.getMondayEntranceTime());
            calendarSalidaLunes.setTime(horario.getMondayClosingTime());
            txtEntradaLunes.setText(dateFormatHour.format(horario.getMondayEntranceTime()));
            txtSalidaLunes.setText(dateFormatHour.format(horario.getMondayClosingTime()));
        } else {
            switchLunes.setChecked(false);
            rlEntradasLunes.setVisibility(View.GONE);
            calendarEntradaLunes = Calendar.getInstance();
            calendarEntradaLunes.set(Calendar.HOUR_OF_DAY, 7);
            calendarEntradaLunes.set(Calendar.MINUTE, 0);
            calendarEntradaLunes.set(Calendar.SECOND, 0);
            calendarSalidaLunes = Calendar.getInstance();
            calendarSalidaLunes.set(Calendar.HOUR_OF_DAY, 23);
            calendarSalidaLunes.set(Calendar.MINUTE, 0);
            calendarSalidaLunes.set(Calendar.SECOND, 0);
            txtEntradaLunes.setText(dateFormatHour.format(calendarEntradaLunes.getTime()));
            txtSalidaLunes.setText(dateFormatHour.format(calendarSalidaLunes.getTime()));
        }
        if (horario.getIsTuesdayAvailable()) {
            switchMartes.setChecked(true);
            calendarEntradaMartes.setTime(horario.getTuesdayEntranceTime());
            calendarSalidaMartes.setTime(horario.getTuesdayClosingTime());
            txtEntradaMartes.setText(dateFormatHour.format(horario.getTuesdayEntranceTime()));
            txtSalidaMartes.setText(dateFormatHour.format(horario.getTuesdayClosingTime()));
        } else {
            switchMartes.setChecked(false);
            rlEntradasMartes.setVisibility(View.GONE);
            calendarEntradaMartes = Calendar.getInstance();
            calendarEntradaMartes.set(Calendar.HOUR_OF_DAY, 7);
            calendarEntradaMartes.set(Calendar.MINUTE, 0);
            calendarEntradaMartes.set(Calendar.SECOND, 0);
            calendarSalidaMartes = Calendar.getInstance();
            calendarSalidaMartes.set(Calendar.HOUR_OF_DAY, 23);
            calendarSalidaMartes.set(Calendar.MINUTE, 0);
            calendarSalidaMartes.set(Calendar.SECOND, 0);
            txtEntradaMartes.setText(dateFormatHour.format(calendarEntradaMartes.getTime()));
            txtSalidaMartes.setText(dateFormatHour.format(calendarSalidaMartes.getTime()));
        }
        if (horario.getIsWednesdayAvailable()) {
            switchMiercoles.setChecked(true);
            calendarEntradaMiercoles.setTime(horario.getWednesdayEntranceTime());
            calendarSalidaMiercoles.setTime(horario.getWednesdayClosingTime());
            txtEntradaMiercoles.setText(dateFormatHour.format(horario.getWednesdayEntranceTime()));
            txtSalidaMiercoles.setText(dateFormatHour.format(horario.getWednesdayClosingTime()));
        } else {
            switchMiercoles.setChecked(false);
            rlEntradasMiercoles.setVisibility(View.GONE);
            calendarEntradaMiercoles = Calendar.getInstance();
            calendarEntradaMiercoles.set(Calendar.HOUR_OF_DAY, 7);
            calendarEntradaMiercoles.set(Calendar.MINUTE, 0);
            calendarEntradaMiercoles.set(Calendar.SECOND, 0);
            calendarSalidaMiercoles = Calendar.getInstance();
            calendarSalidaMiercoles.set(Calendar.HOUR_OF_DAY, 23);
            calendarSalidaMiercoles.set(Calendar.MINUTE, 0);
            calendarSalidaMiercoles.set(Calendar.SECOND, 0);
            txtEntradaMiercoles.setText(dateFormatHour.format(calendarEntradaMiercoles.getTime()));
            txtSalidaMiercoles.setText(dateFormatHour.format(calendarSalidaMiercoles.getTime()));
        }
        if (horario.getIsThursdayAvailable()) {
            switchJueves.setChecked(true);
            calendarEntradaJueves.setTime(horario.getThursdayEntranceTime());
            calendarSalidaJueves.setTime(horario.getThursdayClosingTime());
            txtEntradaJueves.setText(dateFormatHour.format(horario.getThursdayEntranceTime()));
            txtSalidaJueves.setText(dateFormatHour.format(horario.getThursdayClosingTime()));
        } else {
            switchJueves.setChecked(false);
            rlEntradasJueves.setVisibility(View.GONE);
            calendarEntradaJueves = Calendar.getInstance();
            calendarEntradaJueves.set(Calendar.HOUR_OF_DAY, 7);
            calendarEntradaJueves.set(Calendar.MINUTE, 0);
            calendarEntradaJueves.set(Calendar.SECOND, 0);
            calendarSalidaJueves = Calendar.getInstance();
            calendarSalidaJueves.set(Calendar.HOUR_OF_DAY, 23);
            calendarSalidaJueves.set(Calendar.MINUTE, 0);
            calendarSalidaJueves.set(Calendar.SECOND, 0);
            txtEntradaJueves.setText(dateFormatHour.format(calendarEntradaJueves.getTime()));
            txtSalidaJueves.setText(dateFormatHour.format(calendarSalidaJueves.getTime()));
        }
        if (horario.getIsFridayAvailable()) {
            switchViernes.setChecked(true);
            calendarEntradaViernes.setTime(horario.getFridayEntranceTime());
            calendarSalidaViernes.setTime(horario.getFridayClosingTime());
            txtEntradaViernes.setText(dateFormatHour.format(horario.getFridayEntranceTime()));
            txtSalidaViernes.setText(dateFormatHour.format(horario.getFridayClosingTime()));
        } else {
            switchViernes.setChecked(false);
            rlEntradasViernes.setVisibility(View.GONE);
            calendarEntradaViernes = Calendar.getInstance();
            calendarEntradaViernes.set(Calendar.HOUR_OF_DAY, 7);
            calendarEntradaViernes.set(Calendar.MINUTE, 0);
            calendarEntradaViernes.set(Calendar.SECOND, 0);
            calendarSalidaViernes = Calendar.getInstance();
            calendarSalidaViernes.set(Calendar.HOUR_OF_DAY, 23);
            calendarSalidaViernes.set(Calendar.MINUTE, 0);
            calendarSalidaViernes.set(Calendar.SECOND, 0);
            txtEntradaViernes.setText(dateFormatHour.format(calendarEntradaViernes.getTime()));
            txtSalidaViernes.setText(dateFormatHour.format(calendarSalidaViernes.getTime()));
        }
        if (horario.getIsSaturdayAvailable()) {
            switchSabado.setChecked(true);
            calendarEntradaSabado.setTime(horario.getSaturdayEntranceTime());
            calendarSalidaSabado.setTime(horario.getSaturdayClosingTime());
            txtEntradaSabado.setText(dateFormatHour.format(horario.getSaturdayEntranceTime()));
            txtSalidaSabado.setText(dateFormatHour.format(horario.getSaturdayClosingTime()));
        } else {
            switchSabado.setChecked(false);
            rlEntradasSabado.setVisibility(View.GONE);
            calendarEntradaSabado = Calendar.getInstance();
            calendarEntradaSabado.set(Calendar.HOUR_OF_DAY, 7);
            calendarEntradaSabado.set(Calendar.MINUTE, 0);
            calendarEntradaSabado.set(Calendar.SECOND, 0);
            calendarSalidaSabado = Calendar.getInstance();
            calendarSalidaSabado.set(Calendar.HOUR_OF_DAY, 23);
            calendarSalidaSabado.set(Calendar.MINUTE, 0);
            calendarSalidaSabado.set(Calendar.SECOND, 0);
            txtEntradaSabado.setText(dateFormatHour.format(calendarEntradaSabado.getTime()));
            txtSalidaSabado.setText(dateFormatHour.format(calendarSalidaSabado.getTime()));
        }
        if (horario.getIsSundayAvailable()) {
            switchDomingo.setChecked(true);
            calendarEntradaDomingo.setTime(horario.getSundayEntranceTime());
            calendarSalidaDomingo.setTime(horario.getSundayClosingTime());
            txtEntradaDomingo.setText(dateFormatHour.format(horario.getSundayEntranceTime()));
            txtSalidaDomingo.setText(dateFormatHour.format(horario.getSundayClosingTime()));
        } else {
            switchDomingo.setChecked(false);
            rlEntradasDomingo.setVisibility(View.GONE);
            calendarEntradaDomingo = Calendar.getInstance();
            calendarEntradaDomingo.set(Calendar.HOUR_OF_DAY, 7);
            calendarEntradaDomingo.set(Calendar.MINUTE, 0);
            calendarEntradaDomingo.set(Calendar.SECOND, 0);
            calendarSalidaDomingo = Calendar.getInstance();
            calendarSalidaDomingo.set(Calendar.HOUR_OF_DAY, 23);
            calendarSalidaDomingo.set(Calendar.MINUTE, 0);
            calendarSalidaDomingo.set(Calendar.SECOND, 0);
            txtEntradaDomingo.setText(dateFormatHour.format(calendarEntradaDomingo.getTime()));
            txtSalidaDomingo.setText(dateFormatHour.format(calendarSalidaDomingo.getTime()));
        }
    }

    /**
     * Runs after the provider is saved. Eventual providers have their active invitation updated,
     * or a new one created, to match the entry date before the refresh; habitual providers go
     * straight to the refresh.
     */
    private void actualizaSiProveedorEventualYTermina() {
        if(proveedor.getType().equals(String.valueOf(Proveedor.TIPO_EVENTUAL))) {
            // Asks for the active invitations that match this owner's user and this provider's id.
            InvitacionProveedor.queryProveedorEventualInvitacionActiva(MyApplication.getMyApplication().propietario.getUsuario(), proveedor.getObjectId()).findInBackground(new FindCallback<InvitacionProveedor>() {
                @Override
                public void done(List<InvitacionProveedor> objects, ParseException e) {
                    // Sin resultados validos si la consulta ha fallado
                    if (e != null || objects == null) {
                        ocultaLoadingView();
                        muestraErrorDialog(getStringResource(R.string.error_editando_proveedor), getStringResource(R.string.se_ha_producido_un_error_editando_proveedor));
                        return;
                    }
                    if (objects.size() > 0) {
                        // These local formats shadow the field dateFormat inside this callback.
                        // With "HH", midnight prints as 00, like the formats used on
                        // screen. For example, 00:15 is stored and displayed as "00:15".
                        final SimpleDateFormat dateFormat = DateManager.getDateFormat("HH:mm");
                        final SimpleDateFormat dateFormatCompleto = DateManager.getDateFormat("yyyy-MM-dd");
                        // Only the first result is updated, even if the query returns several.
                        final InvitacionProveedor invitacionProveedor = objects.get(0);
                        // The invitation stores the date three ways: as a Date, as hyphenated
                        // year-month-day text, and as "HH:mm" text. For example, an entry at 09:05
                        // gives "09:05".
                        invitacionProveedor.setFecha(calendarFechaIngreso.getTime());
                        invitacionProveedor.setFechaModoTexto(dateFormatCompleto.format(calendarFechaIngreso.getTime()));
                        invitacionProveedor.setHoraModoTexto(dateFormat.format(calendarFechaIngreso.getTime()));
                        invitacionProveedor.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                if (e == null) {
                                    // Once the invitation is saved, the provider refresh finishes
                                    // the flow and returns the screen to read mode.
                                    refrescaProveedores();
                                } else {
                                    ocultaLoadingView();
                                    muestraErrorDialog(getStringResource(R.string.error_creando_proveedor), getStringResource(R.string.se_ha_producido_un_error_editando_proveedor));
                                }
                            }
                        });
                    } else {
                        // With no active invitation, one is created through the API helper using
                        // the chosen entry date.
                        creaInvitacionProveedorEventual(proveedor);
                    }
                }
            });
        }
        else {
            // Habitual providers have no invitation step, so the flow goes straight to the
            // refresh.
            refrescaProveedores();
        }
    }

    /**
     * The loading view is shown again because the earlier step hid it. On success the refresh
     * takes over; on error the screen stays in edit mode with a creation error.
     */
    private void creaInvitacionProveedorEventual(Proveedor proveedor) {
        muestraLoadingView();
        MyApplication.apiManager.creaInvitacionProveedor(proveedor, calendarFechaIngreso.getTime(), new ApiManagerHelper.ApiCreaInvitacionProveedorCallback() {
            @Override
            public void onCreaInvitacionProveedorSuccess(String respuesta) {
                ocultaLoadingView();
                refrescaProveedores();
            }

            @Override
            public void onCreaInvitacionProveedorError(String mensaje) {
                ocultaLoadingView();
                muestraErrorDialog(getStringResource(R.string.error_creando_proveedor), getStringResource(R.string.se_ha_producido_un_error_creando_proveedor));
            }
        });
    }

    /**
     * Reloads the owner's providers. On success, the habitual schedule rows are redrawn and the
     * screen returns to read mode. On error, the screen stays in edit mode with a message.
     */
    private void refrescaProveedores() {
        muestraLoadingView();
        MyApplication.getMyApplication().propietario.refrescaProveedores(new Propietario.RefrescaProveedoresCallback() {
            @Override
            public void onRefrescaProveedoresSuccess() {
                ocultaLoadingView();
                if(proveedor.getType().equals(String.valueOf(Proveedor.TIPO_HABITUAL))) {
                    // muestraFechasPermitidas hides the rows of days now off, which
                    // cambiaModoLectura does not do by itself.
                    muestraFechasPermitidas();
                }
                cambiaModoLectura();
            }

            @Override
            public void onRefrescaProveedoresError(String mensaje) {
                ocultaLoadingView();
                muestraErrorDialog(getStringResource(R.string.error_editando_proveedor), getStringResource(R.string.se_ha_producido_un_error_editando_proveedor));
            }
        });
    }

    /**
     * Validates in a fixed order and stops at the first failure, showing a single message dialog.
     * For habitual providers, each day's entry must not be after its exit. Then come name,
     * surname, DNI (habitual only), role, and at least one day switched on (habitual only).
     */
    private boolean todoCorrecto() {
        if(proveedor.getType().equals(String.valueOf(Proveedor.TIPO_HABITUAL))) {
            // Every day is checked, whether switched on or not. Calendar.after compares full
            // instants, so the date parts count as well as the time of day.
            if (calendarEntradaLunes.after(calendarSalidaLunes)) {
                showMessageDialog(getString(R.string.fecha_entrada_lunes_incorrecta));
                return false;
            } else if (calendarEntradaMartes.after(calendarSalidaMartes)) {
                showMessageDialog(getString(R.string.fecha_entrada_martes_incorrecta));
                return false;
            } else if (calendarEntradaMiercoles.after(calendarSalidaMiercoles)) {
                showMessageDialog(getString(R.string.fecha_entrada_miercoles_incorrecta));
                return false;
            } else if (calendarEntradaJueves.after(calendarSalidaJueves)) {
                showMessageDialog(getString(R.string.fecha_entrada_jueves_incorrecta));
                return false;
            } else if (calendarEntradaViernes.after(calendarSalidaViernes)) {
                showMessageDialog(getString(R.string.fecha_entrada_viernes_incorrecta));
                return false;
            } else if (calendarEntradaSabado.after(calendarSalidaSabado)) {
                showMessageDialog(getString(R.string.fecha_entrada_sabado_incorrecta));
                return false;
            } else if (calendarEntradaDomingo.after(calendarSalidaDomingo)) {
                showMessageDialog(getString(R.string.fecha_entrada_domingo_incorrecta));
                return false;
            }
        }
        // length() counts the characters as typed, before the trim that the save applies.
        if (editNombre.length() == 0) {
            showMessageDialog(getString(R.string.debe_introducir_un_nombre));
            return false;
        } else if (editApellidos.length() == 0) {
            showMessageDialog(getString(R.string.debe_introducir_los_apellidos));
            return false;
        } else if (proveedor.getType().equals(String.valueOf(Proveedor.TIPO_HABITUAL)) && editDNI.length() == 0) {
            showMessageDialog(getString(R.string.debe_introducir_un_dni));
            return false;
        }  else if (editCargo.length() == 0) {
            showMessageDialog(getString(R.string.debe_indicar_el_cargo_a_desarrollar));
            return false;
        }  else  if (proveedor.getType().equals(String.valueOf(Proveedor.TIPO_HABITUAL)) && (!switchLunes.isChecked() && !switchMartes.isChecked() && !switchMiercoles.isChecked() && !switchJueves.isChecked() && !switchViernes.isChecked() && !switchSabado.isChecked() && !switchDomingo.isChecked())) {
            showMessageDialog(getString(R.string.debe_seleccionar_al_menos_un_dia));
            return false;
        }
        return true;
    }

    /**
     * LISTENERS
     */

    @Override
    public void onBackPressed() {
        // In edit mode, back returns to read mode without saving, and the fields keep whatever was
        // typed. Only in read mode does back close the activity.
        if(modoEdicion) {
            cambiaModoLectura();
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * Receives dates for both date fields, and the flag picks the target. Only year, month and day
     * change, with the month in the same Calendar.MONTH convention used to seed the picker. A time
     * picker then opens at the calendar's current time and reports to onTimeSet.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        if(seleccionandoFechaIngreso) {
            calendarFechaIngreso.set(Calendar.YEAR, year);
            calendarFechaIngreso.set(Calendar.MONTH, monthOfYear);
            calendarFechaIngreso.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            TimePickerDialog timepickerDialog = TimePickerDialog.newInstance(ProveedorDetalleActivity.this, calendarFechaIngreso.get(Calendar.HOUR_OF_DAY), calendarFechaIngreso.get(Calendar.MINUTE), calendarFechaIngreso.get(Calendar.SECOND), false);
            timepickerDialog.show(getFragmentManager(), "Timepickerdialog");
        }
        else {
            // Access-limit path: the date is written first, and the time follows in onTimeSet.
            calendarFechaLimiteAcceso.set(Calendar.YEAR, year);
            calendarFechaLimiteAcceso.set(Calendar.MONTH, monthOfYear);
            calendarFechaLimiteAcceso.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            TimePickerDialog tmpTimepickerDialog = TimePickerDialog.newInstance(ProveedorDetalleActivity.this, calendarFechaLimiteAcceso.get(Calendar.HOUR_OF_DAY), calendarFechaLimiteAcceso.get(Calendar.MINUTE), calendarFechaLimiteAcceso.get(Calendar.SECOND), false);
            tmpTimepickerDialog.show(getFragmentManager(), "Timepickerdialog");
        }
    }

    /**
     * Completes the date-then-time chain: it writes hour, minute and second and redraws the text
     * with dateFormat. The flag is cleared only on the entry-date path.
     */
    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
        if(seleccionandoFechaIngreso) {
            calendarFechaIngreso.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendarFechaIngreso.set(Calendar.MINUTE, minute);
            calendarFechaIngreso.set(Calendar.SECOND, second);
            // The field text is redrawn only here, after both pickers have run.
            txtFechaIngreso.setText(dateFormat.format(calendarFechaIngreso.getTime()));

            seleccionandoFechaIngreso = false;
        }
        else {
            // Access-limit path: the new time is stored in calendarFechaLimiteAcceso, which the
            // next save copies into setAccessLimit.
            calendarFechaLimiteAcceso.set(Calendar.HOUR_OF_DAY, hourOfDay);
            calendarFechaLimiteAcceso.set(Calendar.MINUTE, minute);
            calendarFechaLimiteAcceso.set(Calendar.SECOND, second);
            txtFechaLimiteAcceso.setText(dateFormat.format(calendarFechaLimiteAcceso.getTime()));
        }
    }
}
