package com.calvanix.activities;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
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
import com.calvanix.managers.models.Horario;
import com.calvanix.managers.models.Propietario;
import com.calvanix.managers.models.Proveedor;
import com.calvanix.managers.netUtils.ApiManagerHelper;
import com.calvanix.utils.ImageUtils;
import com.calvanix.utils.PopupList.PopupList;
import com.calvanix.utils.PopupList.PopupListElement;
import com.calvanix.utils.Utils;
import com.parse.ParseException;
import com.parse.ParseFile;
import com.parse.SaveCallback;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import jp.wasabeef.glide.transformations.BlurTransformation;
import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * Implements both picker listener interfaces so the ingreso and access-limit pickers can report
 * back to the activity itself. The per-day time pickers pass their own anonymous listeners
 * instead, so they never reach the activity's onTimeSet and never touch the routing flag.
 */
public class NuevoProveedorActivity extends MyActivity implements DatePickerDialog.OnDateSetListener,
                                                                  com.wdullaer.materialdatetimepicker.time.TimePickerDialog.OnTimeSetListener {

    /**
     * Set to this activity in init. Toasts and Glide loads inside anonymous listeners use it,
     * where a bare this would refer to the listener rather than the activity.
     */
    private Context mContext;

    private RelativeLayout rlTipoProveedor;
    private RelativeLayout rlEmail;
    private RelativeLayout rlFechaLimiteAcceso;
    private RelativeLayout rlFechaIngreso;
    private RelativeLayout rlEntradasPermitidas;
    private RelativeLayout rlBack;
    private RelativeLayout rlCrearProveedor;
    /**
     * Hidden in init and first shown when a type is picked, so the rest of the form appears only
     * after a choice.
     */
    private RelativeLayout rlDatosNoPrincipales;

    private EditText editNombre;
    private EditText editApellidos;
    private EditText editDNI;
    private EditText editEmail;
    private EditText editCargo;

    private TextView txtTipoProveedor;
    private TextView txtFechaIngreso;
    private TextView txtFechaLimiteAcceso;

    private TextView txtLunes, txtMartes, txtMiercoles, txtJueves, txtViernes, txtSabado, txtDomingo;

    /**
     * Each pair shows, as HH:mm, the entry and exit time held in the calendar field of the same
     * day. Clicking a label opens the picker for that value.
     */
    private TextView txtEntradaLunes, txtSalidaLunes, txtEntradaMartes, txtSalidaMartes, txtEntradaMiercoles, txtSalidaMiercoles, txtEntradaJueves, txtSalidaJueves,
            txtEntradaViernes, txtSalidaViernes, txtEntradaSabado, txtSalidaSabado, txtEntradaDomingo, txtSalidaDomingo;

    /**
     * A weekday switch decides whether that day's times go into the saved Horario and, for
     * habitual, counts toward the at-least-one-day rule. switchNotificaciones is independent and
     * is only read when saving.
     */
    private Switch switchLunes, switchMartes, switchMiercoles, switchJueves, switchViernes, switchSabado, switchDomingo, switchNotificaciones;

    private CheckBox checkBoxSeguroPropietario;

    private ImageView imgSeleccionarFoto;
    private ImageView imgFotoFondo;
    /**
     * Becomes true once a picture comes back from the camera or the gallery. crearProveedor then
     * uploads the file at photoFilePath with a second save.
     */
    private boolean fotoCambiada;

    private Proveedor proveedor;

    /**
     * Holds the labels for popup values 2 and 3. The selection handler works from the label text,
     * not from these keys.
     */
    private SparseArray<String> tiposProveedor = new SparseArray<>();
    private String tipoProveedorSeleccionado;
    private PopupList<Integer> tipoProveedorPopup;

    private Calendar calendarEntradaLunes, calendarSalidaLunes, calendarEntradaMartes, calendarSalidaMartes, calendarEntradaMiercoles, calendarSalidaMiercoles,
                                        calendarEntradaJueves, calendarSalidaJueves, calendarEntradaViernes, calendarSalidaViernes, calendarEntradaSabado,
                                        calendarSalidaSabado, calendarEntradaDomingo, calendarSalidaDomingo,
                                        calendarFechaIngreso, calendarFechaLimiteAcceso;
    /**
     * dateFormat renders the full date-and-time rows for ingreso and the access limit.
     * dateFormatHour renders the fourteen per-day labels.
     */
    private SimpleDateFormat dateFormat, dateFormatHour;
    /**
     * Chooses which calendar onDateSet and onTimeSet write to. True means the ingreso date and
     * false means the access limit.
     */
    private boolean seleccionandoFechaIngreso;
    /**
     * File path returned by the picture dialog. It is read only when fotoCambiada is true.
     */
    private String photoFilePath;

    /**
     * Guards crearProveedor against starting again while the first save is pending. It is cleared
     * as soon as that save's callback arrives.
     */
    private boolean creandoProveedor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.setStatusBarColor(this, R.color.colorAzul3);
        // The layout must be set before any of the findViewById calls below, or each lookup would
        // return null.
        setContentView(R.layout.activity_nuevo_proveedor);
        ButterKnife.bind(this);

        rlTipoProveedor = (RelativeLayout)findViewById(R.id.ANP_relativelayout_tipoproveedor);
        txtTipoProveedor = (TextView)findViewById(R.id.ANP_textview_tipoproveedor);
        rlEmail = (RelativeLayout)findViewById(R.id.ANP_relativelayout_email);
        rlFechaLimiteAcceso = (RelativeLayout)findViewById(R.id.ANP_relativelayout_fechalimiteacceso);
        rlFechaIngreso = (RelativeLayout)findViewById(R.id.ANP_relativelayout_fechaingreso);
        rlEntradasPermitidas = (RelativeLayout)findViewById(R.id.ANP_relativelayout_fechaspermitidas);
        rlBack = (RelativeLayout)findViewById(R.id.ANP_relativelayout_back);
        rlDatosNoPrincipales = (RelativeLayout)findViewById(R.id.ANP_relativelayout_datosnoprincipales);
        rlCrearProveedor = (RelativeLayout)findViewById(R.id.ANP_relativelayout_crearproveedor);

        editNombre = (EditText)findViewById(R.id.ANP_edittext_nombre);
        editApellidos = (EditText)findViewById(R.id.ANP_edittext_apellidos);
        editDNI = (EditText)findViewById(R.id.ANP_edittext_dni);
        editCargo = (EditText)findViewById(R.id.ANP_edittext_cargo);

        switchNotificaciones = (Switch)findViewById(R.id.ANP_switch_activarnotificaciones);

        checkBoxSeguroPropietario = (CheckBox)findViewById(R.id.ANP_checkbox_seguropropietario);

        txtFechaIngreso = (TextView)findViewById(R.id.ANP_textview_fechaingreso);
        txtFechaLimiteAcceso = (TextView)findViewById(R.id.ANP_textview_fechalimiteacceso);

        imgSeleccionarFoto = (ImageView)findViewById(R.id.ANP_imageview_seleccionarfoto);
        imgFotoFondo = (ImageView)findViewById(R.id.ANP_imageview_fondofoto);

        txtEntradaLunes = (TextView)findViewById(R.id.ANP_textview_entradalunes);
        txtSalidaLunes = (TextView)findViewById(R.id.ANP_textview_salidalunes);
        txtEntradaMartes = (TextView)findViewById(R.id.ANP_textview_entradamartes);
        txtSalidaMartes = (TextView)findViewById(R.id.ANP_textview_salidamartes);
        txtEntradaMiercoles = (TextView)findViewById(R.id.ANP_textview_entradamiercoles);
        txtSalidaMiercoles = (TextView)findViewById(R.id.ANP_textview_salidamiercoles);
        txtEntradaJueves = (TextView)findViewById(R.id.ANP_textview_entradajueves);
        txtSalidaJueves = (TextView)findViewById(R.id.ANP_textview_salidajueves);
        txtEntradaViernes = (TextView)findViewById(R.id.ANP_textview_entradaviernes);
        txtSalidaViernes = (TextView)findViewById(R.id.ANP_textview_salidaviernes);
        txtEntradaSabado = (TextView)findViewById(R.id.ANP_textview_entradasabado);
        txtSalidaSabado = (TextView)findViewById(R.id.ANP_textview_salidasabado);
        txtEntradaDomingo = (TextView)findViewById(R.id.ANP_textview_entradadomingo);
        txtSalidaDomingo = (TextView)findViewById(R.id.ANP_textview_salidadomingo);

        switchLunes = (Switch)findViewById(R.id.ANP_switch_lunes);
        switchMartes = (Switch)findViewById(R.id.ANP_switch_martes);
        switchMiercoles = (Switch)findViewById(R.id.ANP_switch_miercoles);
        switchJueves = (Switch)findViewById(R.id.ANP_switch_jueves);
        switchViernes = (Switch)findViewById(R.id.ANP_switch_viernes);
        switchSabado = (Switch)findViewById(R.id.ANP_switch_sabado);
        switchDomingo = (Switch)findViewById(R.id.ANP_switch_domingo);

        editEmail = (EditText)findViewById(R.id.ANP_edittext_email);

        txtLunes = (TextView)findViewById(R.id.ANP_textview_lunestext);
        txtMartes = (TextView)findViewById(R.id.ANP_textview_martestext);
        txtMiercoles = (TextView)findViewById(R.id.ANP_textview_miercolestext);
        txtJueves = (TextView)findViewById(R.id.ANP_textview_juevestext);
        txtViernes = (TextView)findViewById(R.id.ANP_textview_viernestext);
        txtSabado = (TextView)findViewById(R.id.ANP_textview_sabadotext);
        txtDomingo = (TextView)findViewById(R.id.ANP_textview_domingotext);

        // init runs last because initFechas writes into the date and time labels that are looked
        // up above.
        init();
    }

    /**
     * Order matters here. initFechas creates the formats and calendars before initListeners
     * installs handlers that read them. mContext is set before any listener can fire.
     */
    private void init() {
        creandoProveedor = false;
        mContext = this;
        initFechas();
        this.fotoCambiada = false;
        // A new Proveedor per screen. cambiaTipoProveedor records the chosen type on it.
        proveedor = new Proveedor();
        rlDatosNoPrincipales.setVisibility(View.GONE);
        initTipoEventoSelector();
        initListeners();
    }

    /**
     * Fills the type map and builds the popup, anchored to rlTipoProveedor, with two entries whose
     * values are 2 and 3. A pick uncovers the secondary block and passes only the label on to
     * cambiaTipoProveedor.
     */
    private void initTipoEventoSelector() {
        tiposProveedor.put(2, getString(R.string.habitual));
        tiposProveedor.put(3, getString(R.string.eventual));
        ArrayList<PopupListElement<Integer>> elementos = new ArrayList<>();
        elementos.add(new PopupListElement<Integer>(tiposProveedor.get(2), 2));
        elementos.add(new PopupListElement<Integer>(tiposProveedor.get(3), 3));
        tipoProveedorPopup = new PopupList<>(this, rlTipoProveedor, elementos);
        tipoProveedorPopup.setOnPopupSelectListActions(new PopupList.OnPopupListSelectActions<Integer>() {
            @Override
            public void onPopupItemClick(int position, String elementoTexto, Integer valor) {
                // Repeated picks leave the block visible. Only the first pick changes anything
                // here.
                rlDatosNoPrincipales.setVisibility(View.VISIBLE);
                cambiaTipoProveedor(elementoTexto);
            }
        });
    }

    /**
     * Installs every click and switch handler. Each weekday shares one pattern across its switch,
     * entry label and exit label. Picking an entry time writes it to that day's entry calendar and
     * label. performClick on the exit label then opens the exit picker, so one pass sets both ends
     * of the day.
     */
    private void initListeners() {
        rlTipoProveedor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup handles the pick through the listener set in initTipoEventoSelector.
                tipoProveedorPopup.show();
            }
        });
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without saving anything.
                finish();
            }
        });
        rlCrearProveedor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (todoCorrecto()) crearProveedor();
            }
        });
        txtFechaIngreso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the shared onDateSet/onTimeSet callbacks to calendarFechaIngreso. The
                // flag stays true until the ingreso time is set in onTimeSet or the access limit
                // date is opened.
                seleccionandoFechaIngreso = true;
                // The picker opens on the date currently stored, so reopening it shows the last
                // choice. Its result arrives in onDateSet.
                DatePickerDialog dpd = DatePickerDialog.newInstance(NuevoProveedorActivity.this, calendarFechaIngreso.get(Calendar.YEAR), calendarFechaIngreso.get(Calendar.MONTH), calendarFechaIngreso.get(Calendar.DAY_OF_MONTH));
                dpd.show(getFragmentManager(), "Datepickerdialog");
            }
        });
        txtFechaLimiteAcceso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the shared onDateSet/onTimeSet callbacks to calendarFechaLimiteAcceso.
                seleccionandoFechaIngreso = false;
                // The picker starts at now plus six months until the user picks another date. Its
                // result also goes through onDateSet.
                DatePickerDialog dpd = DatePickerDialog.newInstance(NuevoProveedorActivity.this, calendarFechaLimiteAcceso.get(Calendar.YEAR), calendarFechaLimiteAcceso.get(Calendar.MONTH), calendarFechaLimiteAcceso.get(Calendar.DAY_OF_MONTH));
                dpd.show(getFragmentManager(), "Datepickerdialog");
            }
        });

        imgSeleccionarFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // muestraDialogElegirFoto is inherited. The listener receives the chosen file path
                // through one callback per source, or a cancel.
                muestraDialogElegirFoto(new MyActivity.TakePictureListener() {
                    @Override
                    public void onTakenPictureFromCamera(String photoFilePath) {
                        // The path is kept so crearProveedor can upload it later. The flag tells
                        // crearProveedor to do so.
                        NuevoProveedorActivity.this.photoFilePath = photoFilePath;
                        fotoCambiada = true;
                        File profilePictureFile = new File(NuevoProveedorActivity.this.photoFilePath);
                        // Loads the same file twice: a round crop for the avatar and a blurred
                        // copy for the header background. Each load shows its own placeholder
                        // while it decodes.
                        Glide.with(mContext).load(profilePictureFile)
                                .bitmapTransform(new CropCircleTransformation(mContext))
                                .placeholder(R.drawable.cargando_foto_grande)
                                .into(imgSeleccionarFoto);
                        Glide.with(mContext).load(profilePictureFile)
                                .bitmapTransform(new BlurTransformation(mContext, 25))
                                .placeholder(R.drawable.background_difuminado)
                                .into(imgFotoFondo);
                    }

                    @Override
                    public void onTakenPictureFromGallery(String photoFilePath) {
                        NuevoProveedorActivity.this.photoFilePath = photoFilePath;
                        fotoCambiada = true;
                        File profilFile = new File(NuevoProveedorActivity.this.photoFilePath);
                        // Same rendering as the camera branch, so the result looks the same
                        // whichever source was used.
                        Glide.with(mContext).load(profilFile)
                                .bitmapTransform(new CropCircleTransformation(mContext))
                                .placeholder(R.drawable.cargando_foto_grande)
                                .into(imgSeleccionarFoto);
                        Glide.with(mContext).load(profilFile)
                                .placeholder(R.drawable.background_difuminado)
                                .bitmapTransform(new BlurTransformation(mContext, 25))
                                .into(imgFotoFondo);
                    }

                    @Override
                    public void onCancelPicture() {

                    }
                });
            }
        });
        // Only switching on opens a picker. Switching off keeps the stored times, and
        // crearProveedor then marks the day unavailable. If the picker is dismissed, the switch
        // stays on with the previous times, 07:00 and 23:00 by default.
        switchLunes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {  // Si se pone el switch
                    // The toast labels the picker that follows as the entry time. The exit picker
                    // later shows the exit toast through performClick.
                    Toast.makeText(mContext, getString(R.string.fecha_entrada), Toast.LENGTH_SHORT).show();
                    // The last argument turns off the picker's 24-hour mode, while the labels are
                    // still written with "HH:mm". The picker opens at the time currently stored.
                    TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                            calendarEntradaLunes.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            calendarEntradaLunes.set(Calendar.MINUTE, minute);
                            calendarEntradaLunes.set(Calendar.SECOND, second);
                            txtEntradaLunes.setText(dateFormatHour.format(calendarEntradaLunes.getTime()));
                            // Chains into the exit picker through the exit label's click handler,
                            // which also shows the exit toast. Example: picking 08:15 sets the
                            // Monday entry label to "08:15", then opens the exit picker on 23:00.
                            txtSalidaLunes.performClick();
                        }
                    }, calendarEntradaLunes.get(Calendar.HOUR_OF_DAY), calendarEntradaLunes.get(Calendar.MINUTE), calendarEntradaLunes.get(Calendar.SECOND), false);
                    tpd.show(getFragmentManager(), "Timepickerdialog");
                }
            }
        });
        // Lets the entry time be changed later without toggling the switch. It chains to the exit
        // picker the same way the switch does.
        txtEntradaLunes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, getString(R.string.fecha_entrada), Toast.LENGTH_SHORT).show();
                TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                        calendarEntradaLunes.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendarEntradaLunes.set(Calendar.MINUTE, minute);
                        calendarEntradaLunes.set(Calendar.SECOND, second);
                        txtEntradaLunes.setText(dateFormatHour.format(calendarEntradaLunes.getTime()));
                        txtSalidaLunes.performClick();
                    }
                }, calendarEntradaLunes.get(Calendar.HOUR_OF_DAY), calendarEntradaLunes.get(Calendar.MINUTE), calendarEntradaLunes.get(Calendar.SECOND), false);
                tpd.show(getFragmentManager(), "Timepickerdialog");
            }
        });
        // The exit picker ends the chain. It updates only the exit calendar and label and opens
        // nothing further.
        txtSalidaLunes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, getString(R.string.fecha_salida), Toast.LENGTH_SHORT).show();
                TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                        calendarSalidaLunes.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendarSalidaLunes.set(Calendar.MINUTE, minute);
                        calendarSalidaLunes.set(Calendar.SECOND, second);
                        txtSalidaLunes.setText(dateFormatHour.format(calendarSalidaLunes.getTime()));
                    }
                }, calendarSalidaLunes.get(Calendar.HOUR_OF_DAY), calendarSalidaLunes.get(Calendar.MINUTE), calendarSalidaLunes.get(Calendar.SECOND), false);
                tpd.show(getFragmentManager(), "Timepickerdialog");
            }
        });

        // Tuesday repeats Monday's pattern with its own calendars and labels. A change to one
        // day's flow has to be copied into all seven days.
        switchMartes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {  // Si se pone el switch
                    Toast.makeText(mContext, getString(R.string.fecha_entrada), Toast.LENGTH_SHORT).show();
                    TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                            calendarEntradaMartes.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            calendarEntradaMartes.set(Calendar.MINUTE, minute);
                            calendarEntradaMartes.set(Calendar.SECOND, second);
                            txtEntradaMartes.setText(dateFormatHour.format(calendarEntradaMartes.getTime()));
                            // Opens Tuesday's exit picker right after the entry time is stored.
                            txtSalidaMartes.performClick();
                        }
                    }, calendarEntradaMartes.get(Calendar.HOUR_OF_DAY), calendarEntradaMartes.get(Calendar.MINUTE), calendarEntradaMartes.get(Calendar.SECOND), false);
                    tpd.show(getFragmentManager(), "Timepickerdialog");
                }
            }
        });
        // Re-editing Tuesday's entry still chains to its exit picker.
        txtEntradaMartes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, getString(R.string.fecha_entrada), Toast.LENGTH_SHORT).show();
                TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                        calendarEntradaMartes.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendarEntradaMartes.set(Calendar.MINUTE, minute);
                        calendarEntradaMartes.set(Calendar.SECOND, second);
                        txtEntradaMartes.setText(dateFormatHour.format(calendarEntradaMartes.getTime()));
                        txtSalidaMartes.performClick();
                    }
                }, calendarEntradaMartes.get(Calendar.HOUR_OF_DAY), calendarEntradaMartes.get(Calendar.MINUTE), calendarEntradaMartes.get(Calendar.SECOND), false);
                tpd.show(getFragmentManager(), "Timepickerdialog");
            }
        });
        // Tuesday's exit time; no further picker follows.
        txtSalidaMartes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, getString(R.string.fecha_salida), Toast.LENGTH_SHORT).show();
                TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                        calendarSalidaMartes.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendarSalidaMartes.set(Calendar.MINUTE, minute);
                        calendarSalidaMartes.set(Calendar.SECOND, second);
                        txtSalidaMartes.setText(dateFormatHour.format(calendarSalidaMartes.getTime()));
                    }
                }, calendarSalidaMartes.get(Calendar.HOUR_OF_DAY), calendarSalidaMartes.get(Calendar.MINUTE), calendarSalidaMartes.get(Calendar.SECOND), false);
                tpd.show(getFragmentManager(), "Timepickerdialog");
            }
        });

        // Wednesday follows the same switch, entry and exit chain, writing only the Wednesday
        // calendars and labels.
        switchMiercoles.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {  // Si se pone el switch
                    Toast.makeText(mContext, getString(R.string.fecha_entrada), Toast.LENGTH_SHORT).show();
                    TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                            calendarEntradaMiercoles.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            calendarEntradaMiercoles.set(Calendar.MINUTE, minute);
                            calendarEntradaMiercoles.set(Calendar.SECOND, second);
                            txtEntradaMiercoles.setText(dateFormatHour.format(calendarEntradaMiercoles.getTime()));
                            // Chains to Wednesday's exit picker through its label.
                            txtSalidaMiercoles.performClick();
                        }
                    }, calendarEntradaMiercoles.get(Calendar.HOUR_OF_DAY), calendarEntradaMiercoles.get(Calendar.MINUTE), calendarEntradaMiercoles.get(Calendar.SECOND), false);
                    tpd.show(getFragmentManager(), "Timepickerdialog");
                }
            }
        });
        txtEntradaMiercoles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, getString(R.string.fecha_entrada), Toast.LENGTH_SHORT).show();
                TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                        calendarEntradaMiercoles.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendarEntradaMiercoles.set(Calendar.MINUTE, minute);
                        calendarEntradaMiercoles.set(Calendar.SECOND, second);
                        txtEntradaMiercoles.setText(dateFormatHour.format(calendarEntradaMiercoles.getTime()));
                        txtSalidaMiercoles.performClick();
                    }
                }, calendarEntradaMiercoles.get(Calendar.HOUR_OF_DAY), calendarEntradaMiercoles.get(Calendar.MINUTE), calendarEntradaMiercoles.get(Calendar.SECOND), false);
                tpd.show(getFragmentManager(), "Timepickerdialog");
            }
        });
        // Only the Wednesday exit calendar and label change here.
        txtSalidaMiercoles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, getString(R.string.fecha_salida), Toast.LENGTH_SHORT).show();
                TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                        calendarSalidaMiercoles.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendarSalidaMiercoles.set(Calendar.MINUTE, minute);
                        calendarSalidaMiercoles.set(Calendar.SECOND, second);
                        txtSalidaMiercoles.setText(dateFormatHour.format(calendarSalidaMiercoles.getTime()));
                    }
                }, calendarSalidaMiercoles.get(Calendar.HOUR_OF_DAY), calendarSalidaMiercoles.get(Calendar.MINUTE), calendarSalidaMiercoles.get(Calendar.SECOND), false);
                tpd.show(getFragmentManager(), "Timepickerdialog");
            }
        });

        // Thursday follows the same chain. Switching it off opens nothing and leaves its stored
        // times untouched.
        switchJueves.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {  // Si se pone el switch
                    Toast.makeText(mContext, getString(R.string.fecha_entrada), Toast.LENGTH_SHORT).show();
                    TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                            calendarEntradaJueves.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            calendarEntradaJueves.set(Calendar.MINUTE, minute);
                            calendarEntradaJueves.set(Calendar.SECOND, second);
                            txtEntradaJueves.setText(dateFormatHour.format(calendarEntradaJueves.getTime()));
                            // Chains to Thursday's exit picker through its label.
                            txtSalidaJueves.performClick();
                        }
                    }, calendarEntradaJueves.get(Calendar.HOUR_OF_DAY), calendarEntradaJueves.get(Calendar.MINUTE), calendarEntradaJueves.get(Calendar.SECOND), false);
                    tpd.show(getFragmentManager(), "Timepickerdialog");
                }
            }
        });
        txtEntradaJueves.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, getString(R.string.fecha_entrada), Toast.LENGTH_SHORT).show();
                TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                        calendarEntradaJueves.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendarEntradaJueves.set(Calendar.MINUTE, minute);
                        calendarEntradaJueves.set(Calendar.SECOND, second);
                        txtEntradaJueves.setText(dateFormatHour.format(calendarEntradaJueves.getTime()));
                        txtSalidaJueves.performClick();
                    }
                }, calendarEntradaJueves.get(Calendar.HOUR_OF_DAY), calendarEntradaJueves.get(Calendar.MINUTE), calendarEntradaJueves.get(Calendar.SECOND), false);
                tpd.show(getFragmentManager(), "Timepickerdialog");
            }
        });
        // Thursday's exit picker ends its chain.
        txtSalidaJueves.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, getString(R.string.fecha_salida), Toast.LENGTH_SHORT).show();
                TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                        calendarSalidaJueves.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendarSalidaJueves.set(Calendar.MINUTE, minute);
                        calendarSalidaJueves.set(Calendar.SECOND, second);
                        txtSalidaJueves.setText(dateFormatHour.format(calendarSalidaJueves.getTime()));
                    }
                }, calendarSalidaJueves.get(Calendar.HOUR_OF_DAY), calendarSalidaJueves.get(Calendar.MINUTE), calendarSalidaJueves.get(Calendar.SECOND), false);
                tpd.show(getFragmentManager(), "Timepickerdialog");
            }
        });

        // Friday follows the same chain with its own pair of calendars.
        switchViernes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {  // Si se pone el switch
                    Toast.makeText(mContext, getString(R.string.fecha_entrada), Toast.LENGTH_SHORT).show();
                    TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                            calendarEntradaViernes.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            calendarEntradaViernes.set(Calendar.MINUTE, minute);
                            calendarEntradaViernes.set(Calendar.SECOND, second);
                            txtEntradaViernes.setText(dateFormatHour.format(calendarEntradaViernes.getTime()));
                            // Chains to Friday's exit picker through its label.
                            txtSalidaViernes.performClick();
                        }
                    }, calendarEntradaViernes.get(Calendar.HOUR_OF_DAY), calendarEntradaViernes.get(Calendar.MINUTE), calendarEntradaViernes.get(Calendar.SECOND), false);
                    tpd.show(getFragmentManager(), "Timepickerdialog");
                }
            }
        });
        txtEntradaViernes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, getString(R.string.fecha_entrada), Toast.LENGTH_SHORT).show();
                TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                        calendarEntradaViernes.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendarEntradaViernes.set(Calendar.MINUTE, minute);
                        calendarEntradaViernes.set(Calendar.SECOND, second);
                        txtEntradaViernes.setText(dateFormatHour.format(calendarEntradaViernes.getTime()));
                        txtSalidaViernes.performClick();
                    }
                }, calendarEntradaViernes.get(Calendar.HOUR_OF_DAY), calendarEntradaViernes.get(Calendar.MINUTE), calendarEntradaViernes.get(Calendar.SECOND), false);
                tpd.show(getFragmentManager(), "Timepickerdialog");
            }
        });
        // Friday's exit picker ends its chain.
        txtSalidaViernes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, getString(R.string.fecha_salida), Toast.LENGTH_SHORT).show();
                TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                        calendarSalidaViernes.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendarSalidaViernes.set(Calendar.MINUTE, minute);
                        calendarSalidaViernes.set(Calendar.SECOND, second);
                        txtSalidaViernes.setText(dateFormatHour.format(calendarSalidaViernes.getTime()));
                    }
                }, calendarSalidaViernes.get(Calendar.HOUR_OF_DAY), calendarSalidaViernes.get(Calendar.MINUTE), calendarSalidaViernes.get(Calendar.SECOND), false);
                tpd.show(getFragmentManager(), "Timepickerdialog");
            }
        });


        switchSabado.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {  // Si se pone el switch
                    Toast.makeText(mContext, getString(R.string.fecha_entrada), Toast.LENGTH_SHORT).show();
                    TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                            calendarEntradaSabado.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            calendarEntradaSabado.set(Calendar.MINUTE, minute);
                            calendarEntradaSabado.set(Calendar.SECOND, second);
                            txtEntradaSabado.setText(dateFormatHour.format(calendarEntradaSabado.getTime()));
                            // Chains to Saturday's exit picker through its label.
                            txtSalidaSabado.performClick();
                        }
                    }, calendarEntradaSabado.get(Calendar.HOUR_OF_DAY), calendarEntradaSabado.get(Calendar.MINUTE), calendarEntradaSabado.get(Calendar.SECOND), false);
                    tpd.show(getFragmentManager(), "Timepickerdialog");
                }
            }
        });
        txtEntradaSabado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, getString(R.string.fecha_entrada), Toast.LENGTH_SHORT).show();
                TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                        calendarEntradaSabado.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendarEntradaSabado.set(Calendar.MINUTE, minute);
                        calendarEntradaSabado.set(Calendar.SECOND, second);
                        txtEntradaSabado.setText(dateFormatHour.format(calendarEntradaSabado.getTime()));
                        txtSalidaSabado.performClick();
                    }
                }, calendarEntradaSabado.get(Calendar.HOUR_OF_DAY), calendarEntradaSabado.get(Calendar.MINUTE), calendarEntradaSabado.get(Calendar.SECOND), false);
                tpd.show(getFragmentManager(), "Timepickerdialog");
            }
        });
        // Saturday's exit picker ends its chain.
        txtSalidaSabado.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, getString(R.string.fecha_salida), Toast.LENGTH_SHORT).show();
                TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                        calendarSalidaSabado.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendarSalidaSabado.set(Calendar.MINUTE, minute);
                        calendarSalidaSabado.set(Calendar.SECOND, second);
                        txtSalidaSabado.setText(dateFormatHour.format(calendarSalidaSabado.getTime()));
                    }
                }, calendarSalidaSabado.get(Calendar.HOUR_OF_DAY), calendarSalidaSabado.get(Calendar.MINUTE), calendarSalidaSabado.get(Calendar.SECOND), false);
                tpd.show(getFragmentManager(), "Timepickerdialog");
            }
        });

        // Sunday, the last block, follows the same chain as Monday.
        switchDomingo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {  // Si se pone el switch
                    Toast.makeText(mContext, getString(R.string.fecha_entrada), Toast.LENGTH_SHORT).show();
                    TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                            calendarEntradaDomingo.set(Calendar.HOUR_OF_DAY, hourOfDay);
                            calendarEntradaDomingo.set(Calendar.MINUTE, minute);
                            calendarEntradaDomingo.set(Calendar.SECOND, second);
                            txtEntradaDomingo.setText(dateFormatHour.format(calendarEntradaDomingo.getTime()));
                            // Chains to Sunday's exit picker through its label.
                            txtSalidaDomingo.performClick();
                        }
                    }, calendarEntradaDomingo.get(Calendar.HOUR_OF_DAY), calendarEntradaDomingo.get(Calendar.MINUTE), calendarEntradaDomingo.get(Calendar.SECOND), false);
                    tpd.show(getFragmentManager(), "Timepickerdialog");
                }
            }
        });
        txtEntradaDomingo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, getString(R.string.fecha_entrada), Toast.LENGTH_SHORT).show();
                TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                        calendarEntradaDomingo.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendarEntradaDomingo.set(Calendar.MINUTE, minute);
                        calendarEntradaDomingo.set(Calendar.SECOND, second);
                        txtEntradaDomingo.setText(dateFormatHour.format(calendarEntradaDomingo.getTime()));
                        txtSalidaDomingo.performClick();
                    }
                }, calendarEntradaDomingo.get(Calendar.HOUR_OF_DAY), calendarEntradaDomingo.get(Calendar.MINUTE), calendarEntradaDomingo.get(Calendar.SECOND), false);
                tpd.show(getFragmentManager(), "Timepickerdialog");
            }
        });
        // Sunday's exit picker ends the chain and the last handler installed here.
        txtSalidaDomingo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, getString(R.string.fecha_salida), Toast.LENGTH_SHORT).show();
                TimePickerDialog tpd = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute, int second) {
                        calendarSalidaDomingo.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        calendarSalidaDomingo.set(Calendar.MINUTE, minute);
                        calendarSalidaDomingo.set(Calendar.SECOND, second);
                        txtSalidaDomingo.setText(dateFormatHour.format(calendarSalidaDomingo.getTime()));
                    }
                }, calendarSalidaDomingo.get(Calendar.HOUR_OF_DAY), calendarSalidaDomingo.get(Calendar.MINUTE), calendarSalidaDomingo.get(Calendar.SECOND), false);
                tpd.show(getFragmentManager(), "Timepickerdialog");
            }
        });
    }

    /**
     * Matches the label against the two type strings and toggles each row together with its
     * separator. Habitual shows email, access limit and allowed days and hides the ingreso date.
     * Eventual does the reverse. Any other text updates only the label and the stored name and
     * leaves visibility unchanged.
     */
    private void cambiaTipoProveedor(String elementoTexto) {
        this.tipoProveedorSeleccionado = elementoTexto;
        txtTipoProveedor.setText(elementoTexto);
        if (elementoTexto.equals(getString(R.string.habitual))) {
            // Stores the type on the field proveedor. crearProveedor sets the type again on the
            // object it actually saves.
            proveedor.setType(String.valueOf(Proveedor.TIPO_HABITUAL));
            rlEmail.setVisibility(View.VISIBLE);
            // Separators are fetched by id on each call and toggled with their rows, so no divider
            // is left around a hidden row.
            findViewById(R.id.NIA_view_separador2).setVisibility(View.VISIBLE);
            rlFechaLimiteAcceso.setVisibility(View.VISIBLE);
            findViewById(R.id.NIA_view_separador8).setVisibility(View.VISIBLE);
            rlEntradasPermitidas.setVisibility(View.VISIBLE);
            findViewById(R.id.NIA_view_separador7).setVisibility(View.VISIBLE);
            rlFechaIngreso.setVisibility(View.GONE);
            findViewById(R.id.NIA_view_separador6).setVisibility(View.GONE);
        }
        else if (elementoTexto.equals(getString(R.string.eventual))) {
            proveedor.setType(String.valueOf(Proveedor.TIPO_EVENTUAL));
            rlEmail.setVisibility(View.GONE);
            findViewById(R.id.NIA_view_separador2).setVisibility(View.GONE);
            rlFechaLimiteAcceso.setVisibility(View.GONE);
            findViewById(R.id.NIA_view_separador8).setVisibility(View.GONE);
            rlEntradasPermitidas.setVisibility(View.GONE);
            findViewById(R.id.NIA_view_separador7).setVisibility(View.GONE);
            rlFechaIngreso.setVisibility(View.VISIBLE);
            findViewById(R.id.NIA_view_separador6).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows one message: the
     * seven entry and exit pairs, then name, surname, DNI and cargo, then, for habitual only, that
     * at least one day is switched on. The time checks run for every day and for both types,
     * whether each day is switched on or not.
     */
    private boolean todoCorrecto() {
        // Example: a Monday entry of 09:00 and exit of 08:30 makes after return true, so the
        // Monday message shows and nothing later is checked. Only an entry strictly later than its
        // exit fails.
        if (calendarEntradaLunes.after(calendarSalidaLunes)) {
            showMessageDialog(getString(R.string.fecha_entrada_lunes_incorrecta));
            return false;
        }
        if (calendarEntradaMartes.after(calendarSalidaMartes)) {
            showMessageDialog(getString(R.string.fecha_entrada_martes_incorrecta));
            return false;
        }
        if (calendarEntradaMiercoles.after(calendarSalidaMiercoles)) {
            showMessageDialog(getString(R.string.fecha_entrada_miercoles_incorrecta));
            return false;
        }
        if (calendarEntradaJueves.after(calendarSalidaJueves)) {
            showMessageDialog(getString(R.string.fecha_entrada_jueves_incorrecta));
            return false;
        }
        if (calendarEntradaViernes.after(calendarSalidaViernes)) {
            showMessageDialog(getString(R.string.fecha_entrada_viernes_incorrecta));
            return false;
        }
        if (calendarEntradaSabado.after(calendarSalidaSabado)) {
            showMessageDialog(getString(R.string.fecha_entrada_sabado_incorrecta));
            return false;
        }
        if (calendarEntradaDomingo.after(calendarSalidaDomingo)) {
            showMessageDialog(getString(R.string.fecha_entrada_domingo_incorrecta));
            return false;
        }
        // length counts characters as typed, so a field holding only spaces passes here, although
        // crearProveedor trims it before storing.
        if (editNombre.length() == 0) {
            showMessageDialog(getString(R.string.debe_introducir_un_nombre));
            return false;
        }
        if (editApellidos.length() == 0) {
            showMessageDialog(getString(R.string.debe_introducir_los_apellidos));
            return false;
        }
        if (editDNI.length() == 0) {
            showMessageDialog(getString(R.string.debe_introducir_un_dni));
            return false;
        }
        if (editCargo.length() == 0) {
            showMessageDialog(getString(R.string.debe_indicar_el_cargo_a_desarrollar));
            return false;
        }
        // The day-switch rule applies only to habitual. Eventual relies on a single ingreso date
        // instead.
        if (tipoProveedorSeleccionado.equals(getString(R.string.habitual))) {
            if (!switchLunes.isChecked() &&
                !switchMartes.isChecked() &&
                !switchMiercoles.isChecked() &&
                !switchJueves.isChecked() &&
                !switchViernes.isChecked() &&
                !switchSabado.isChecked() &&
                !switchDomingo.isChecked()) {
                showMessageDialog(getString(R.string.debe_seleccionar_al_menos_un_dia));
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a new Proveedor from the form and saves it, then continues in callbacks. An optional
     * second save adds the photo. Then either the eventual invitation is created or the owner's
     * list is refreshed. Any error hides the loading view, shows the error dialog and leaves the
     * screen open.
     */
    private void crearProveedor() {
        // A tap while creandoProveedor is true does nothing at all.
        if (!creandoProveedor) {
            creandoProveedor = true;
            muestraLoadingView();
            // This local shadows the field of the same name. Everything below, the callbacks
            // included, uses the local object.
            final Proveedor proveedor = new Proveedor();
            // New records start active.
            proveedor.setActive(true);
            if (tipoProveedorSeleccionado.equals(getString(R.string.habitual))) {
                proveedor.setType(String.valueOf(Proveedor.TIPO_HABITUAL));
            } else {
                proveedor.setType(String.valueOf(Proveedor.TIPO_EVENTUAL));
            }
            // The trimmed values feed the first name, the last name and the full name.
            String nombre = editNombre.getText().toString().trim();
            String apellidos = editApellidos.getText().toString().trim();
            proveedor.setFirstname(nombre);
            proveedor.setLastname(apellidos);
            // Example: "X" and "Y Z" give the full name "X Y Z", with exactly one space added
            // between the two parts.
            proveedor.setFullname(nombre + " " + apellidos);
            // The identification is set only when the field has text. The stored value is trimmed.
            if (editDNI.length() > 0) {
                proveedor.setIdentification(editDNI.getText().toString().trim());
            }
            proveedor.setCargo(editCargo.getText().toString().trim());
            proveedor.setNotificacionesActivadas(switchNotificaciones.isChecked());
            proveedor.setSeguroCuentaPropietario(checkBoxSeguroPropietario.isChecked());
            // Email is optional and stored without trimming. It is read for both types, so text
            // typed before switching to eventual, where the row is hidden, is still saved.
            if (editEmail.length() > 0) {
                proveedor.setEmail(editEmail.getText().toString());
            }
            // Habitual only: the access limit and a Horario built day by day.
            if (tipoProveedorSeleccionado.equals(getString(R.string.habitual))) {
                proveedor.setAccessLimit(calendarFechaLimiteAcceso.getTime());
                Horario horario = new Horario();
                // For each day, a checked switch stores availability plus opening and closing
                // times from that day's calendars. An unchecked switch stores only false and
                // leaves both times unset.
                if (switchLunes.isChecked()) {
                    horario.setIsMondayAvailable(true);
                    horario.setMondayOpeningTime(calendarEntradaLunes.getTime());
                    horario.setMondayClosingTime(calendarSalidaLunes.getTime());
                }
                else {
                    horario.setIsMondayAvailable(false);
                }
                if (switchMartes.isChecked()) {
                    horario.setIsTuesdayAvailable(true);
                    horario.setTuesdayOpeningTime(calendarEntradaMartes.getTime());
                    horario.setTuesdayClosingTime(calendarSalidaMartes.getTime());
                }
                else {
                    horario.setIsTuesdayAvailable(false);
                }
                if (switchMiercoles.isChecked()) {
                    horario.setIsWednesdayAvailable(true);
                    horario.setWednesdayOpeningTime(calendarEntradaMiercoles.getTime());
                    horario.setWednesdayClosingTime(calendarSalidaMiercoles.getTime());
                }
                else {
                    horario.setIsWednesdayAvailable(false);
                }
                if (switchJueves.isChecked()) {
                    horario.setIsThursdayAvailable(true);
                    horario.setThursdayOpeningTime(calendarEntradaJueves.getTime());
                    horario.setThursdayClosingTime(calendarSalidaJueves.getTime());
                }
                else {
                    horario.setIsThursdayAvailable(false);
                }
                if (switchViernes.isChecked()) {
                    horario.setIsFridayAvailable(true);
                    horario.setFridayOpeningTime(calendarEntradaViernes.getTime());
                    horario.setFridayClosingTime(calendarSalidaViernes.getTime());
                }
                else {
                    horario.setIsFridayAvailable(false);
                }
                if (switchSabado.isChecked()) {
                    horario.setIsSaturdayAvailable(true);
                    horario.setSaturdayOpeningTime(calendarEntradaSabado.getTime());
                    horario.setSaturdayClosingTime(calendarSalidaSabado.getTime());
                }
                else {
                    horario.setIsSaturdayAvailable(false);
                }
                if (switchDomingo.isChecked()) {
                    horario.setIsSundayAvailable(true);
                    horario.setSundayOpeningTime(calendarEntradaDomingo.getTime());
                    horario.setSundayClosingTime(calendarSalidaDomingo.getTime());
                }
                else {
                    horario.setIsSundayAvailable(false);
                }
                // The Horario is attached only on this habitual path. Eventual records never get
                // one.
                proveedor.setHorario(horario);
            }
            // Eventual only: the ingreso date and time. The same instant is passed again to the
            // invitation call.
            if (tipoProveedorSeleccionado.equals(getString(R.string.eventual))) {
                proveedor.setFechaIngreso(calendarFechaIngreso.getTime());
            }
            // Links the record to the usuario and barrio of the propietario held by the
            // application object.
            proveedor.setPropietario(MyApplication.getMyApplication().propietario.getUsuario());
            proveedor.setBarrio(MyApplication.getMyApplication().propietario.getBarrio());
            // The first save writes everything except the photo. Its callback decides the rest of
            // the flow.
            proveedor.saveInBackground(new SaveCallback() {
                @Override
                public void done(ParseException e) {
                    // Cleared here, before any photo save, so the guard covers only this first
                    // save.
                    creandoProveedor = false;
                    if (e != null) {
                        ocultaLoadingView();
                        // The record was not saved. The screen stays open so the user can tap
                        // create again.
                        muestraErrorDialog(getStringResource(R.string.error_creando_proveedor), getStringResource(R.string.se_ha_producido_un_error_creando_proveedor));
                        return;
                    }
                    if (fotoCambiada) {
                        // Builds a ParseFile from photoFilePath through ImageUtils, attaches it,
                        // and saves the record a second time.
                        ParseFile fotoProveedor = new ParseFile(ImageUtils.getImagenSubirParse(photoFilePath));
                        proveedor.setImage(fotoProveedor);
                        proveedor.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(ParseException e) {
                                ocultaLoadingView();
                                // Success takes the same branch as the no-photo path below. A
                                // failure here leaves the record saved without its image.
                                if (e == null) {
                                    if (tipoProveedorSeleccionado.equals(getString(R.string.eventual))) creaInvitacionProveedorEventual(proveedor);
                                    else refrescaProveedoresYtermina();
                                } else {
                                    muestraErrorDialog(getStringResource(R.string.error_creando_proveedor), getStringResource(R.string.se_ha_producido_un_error_creando_proveedor));
                                }
                            }
                        });
                    } else {
                        // Without a new photo the first save is final, so the flow continues
                        // straight to the invitation or the refresh.
                        ocultaLoadingView();
                        if (tipoProveedorSeleccionado.equals(getString(R.string.eventual))) creaInvitacionProveedorEventual(proveedor);
                        else refrescaProveedoresYtermina();
                    }
                }
            });
        }
    }

    /**
     * Asks the API manager to create an invitation for the saved provider at calendarFechaIngreso.
     * Success moves on to refreshing and closing. Failure shows the error dialog. The returned
     * token is not used here.
     */
    private void creaInvitacionProveedorEventual(final Proveedor proveedor) {
        // Shows the loading view again because the caller hid it just before this call.
        muestraLoadingView();
        MyApplication.apiManager.creaInvitacionProveedor(proveedor, calendarFechaIngreso.getTime(), new ApiManagerHelper.ApiCreaInvitacionProveedorCallback() {
            @Override
            public void onCreaInvitacionProveedorSuccess(String token) {
                ocultaLoadingView();
                refrescaProveedoresYtermina();
            }

            @Override
            public void onCreaInvitacionProveedorError(String motivo) {
                ocultaLoadingView();
                muestraErrorDialog(getStringResource(R.string.error_creando_proveedor), getStringResource(R.string.se_ha_producido_un_error_creando_proveedor));
            }
        });
    }

    /**
     * Reloads the propietario's provider list and closes the activity only on success. On failure
     * the record is already stored, and the screen stays open with the error dialog.
     */
    private void refrescaProveedoresYtermina() {
        muestraLoadingView();
        MyApplication.getMyApplication().propietario.refrescaProveedores(new Propietario.RefrescaProveedoresCallback() {
            @Override
            public void onRefrescaProveedoresSuccess() {
                ocultaLoadingView();
                finish();
            }

            @Override
            public void onRefrescaProveedoresError(String motivo) {
                ocultaLoadingView();
                muestraErrorDialog(getStringResource(R.string.error_creando_proveedor), getStringResource(R.string.se_ha_producido_un_error_creando_proveedor));
            }
        });
    }

    @Override
    public void onDateSet(DatePickerDialog datePickerDialog, int year, int monthOfYear, int dayOfMonth) {
        if (seleccionandoFechaIngreso) {
            calendarFechaIngreso.set(Calendar.YEAR, year);
            calendarFechaIngreso.set(Calendar.MONTH, monthOfYear);
            calendarFechaIngreso.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            TimePickerDialog tpd = TimePickerDialog.newInstance(this, calendarFechaIngreso.get(Calendar.HOUR_OF_DAY), calendarFechaIngreso.get(Calendar.MINUTE), calendarFechaIngreso.get(Calendar.SECOND), false);
            tpd.show(getFragmentManager(), "Timepickerdialog");
        } else {
            calendarFechaLimiteAcceso.set(Calendar.YEAR, year);
            calendarFechaLimiteAcceso.set(Calendar.MONTH, monthOfYear);
            calendarFechaLimiteAcceso.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            TimePickerDialog tpd = TimePickerDialog.newInstance(this, calendarFechaLimiteAcceso.get(Calendar.HOUR_OF_DAY), calendarFechaLimiteAcceso.get(Calendar.MINUTE), calendarFechaLimiteAcceso.get(Calendar.SECOND), false);
            tpd.show(getFragmentManager(), "Timepickerdialog");
        }
    }

    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hour, int minute, int second) {
        if (seleccionandoFechaIngreso) {
            calendarFechaIngreso.set(Calendar.HOUR_OF_DAY, hour);
            calendarFechaIngreso.set(Calendar.MINUTE, minute);
            calendarFechaIngreso.set(Calendar.SECOND, second);
            txtFechaIngreso.setText(dateFormat.format(calendarFechaIngreso.getTime()));
            // Resetting the flag makes the access limit the default target again until the ingreso
            // row is clicked.
            seleccionandoFechaIngreso = false;
        } else {
            calendarFechaLimiteAcceso.set(Calendar.HOUR_OF_DAY, hour);
            calendarFechaLimiteAcceso.set(Calendar.MINUTE, minute);
            calendarFechaLimiteAcceso.set(Calendar.SECOND, second);
            txtFechaLimiteAcceso.setText(dateFormat.format(calendarFechaLimiteAcceso.getTime()));
        }
    }

    /**
     * Creates the two formats and all calendars, writes the defaults into the labels and clears
     * the routing flag. Each weekday starts with entry 07:00:00 and exit 23:00:00 on today's date.
     * Ingreso starts at now and the access limit at now plus six months.
     */
    private void initFechas() {
        // "HH" is the 0–23 hour field of SimpleDateFormat, so midnight is shown as 00. Example:
        // 00:30 is shown as "00:30". The formats use the default locale, so the month name in
        // dateFormat follows it.
        dateFormatHour = new SimpleDateFormat("HH:mm");
        dateFormat = new SimpleDateFormat("dd MMMM yyyy HH:mm");
        // Calendar.getInstance gives the current moment in the default time zone. Only hour,
        // minute and second are overwritten, so each calendar keeps the milliseconds of its
        // creation.
        calendarEntradaLunes = Calendar.getInstance();
        calendarEntradaLunes.set(Calendar.HOUR_OF_DAY, 7);
        calendarEntradaLunes.set(Calendar.MINUTE, 0);
        calendarEntradaLunes.set(Calendar.SECOND, 0);
        calendarSalidaLunes = Calendar.getInstance();
        calendarSalidaLunes.set(Calendar.HOUR_OF_DAY, 23);
        calendarSalidaLunes.set(Calendar.MINUTE, 0);
        calendarSalidaLunes.set(Calendar.SECOND, 0);
        calendarEntradaMartes = Calendar.getInstance();
        calendarEntradaMartes.set(Calendar.HOUR_OF_DAY, 7);
        calendarEntradaMartes.set(Calendar.MINUTE, 0);
        calendarEntradaMartes.set(Calendar.SECOND, 0);
        calendarSalidaMartes = Calendar.getInstance();
        calendarSalidaMartes.set(Calendar.HOUR_OF_DAY, 23);
        calendarSalidaMartes.set(Calendar.MINUTE, 0);
        calendarSalidaMartes.set(Calendar.SECOND, 0);
        calendarEntradaMiercoles = Calendar.getInstance();
        calendarEntradaMiercoles.set(Calendar.HOUR_OF_DAY, 7);
        calendarEntradaMiercoles.set(Calendar.MINUTE, 0);
        calendarEntradaMiercoles.set(Calendar.SECOND, 0);
        calendarSalidaMiercoles = Calendar.getInstance();
        calendarSalidaMiercoles.set(Calendar.HOUR_OF_DAY, 23);
        calendarSalidaMiercoles.set(Calendar.MINUTE, 0);
        calendarSalidaMiercoles.set(Calendar.SECOND, 0);
        calendarEntradaJueves = Calendar.getInstance();
        calendarEntradaJueves.set(Calendar.HOUR_OF_DAY, 7);
        calendarEntradaJueves.set(Calendar.MINUTE, 0);
        calendarEntradaJueves.set(Calendar.SECOND, 0);
        calendarSalidaJueves = Calendar.getInstance();
        calendarSalidaJueves.set(Calendar.HOUR_OF_DAY, 23);
        calendarSalidaJueves.set(Calendar.MINUTE, 0);
        calendarSalidaJueves.set(Calendar.SECOND, 0);
        calendarEntradaViernes = Calendar.getInstance();
        calendarEntradaViernes.set(Calendar.HOUR_OF_DAY, 7);
        calendarEntradaViernes.set(Calendar.MINUTE, 0);
        calendarEntradaViernes.set(Calendar.SECOND, 0);
        calendarSalidaViernes = Calendar.getInstance();
        calendarSalidaViernes.set(Calendar.HOUR_OF_DAY, 23);
        calendarSalidaViernes.set(Calendar.MINUTE, 0);
        calendarSalidaViernes.set(Calendar.SECOND, 0);
        calendarEntradaSabado = Calendar.getInstance();
        calendarEntradaSabado.set(Calendar.HOUR_OF_DAY, 7);
        calendarEntradaSabado.set(Calendar.MINUTE, 0);
        calendarEntradaSabado.set(Calendar.SECOND, 0);
        calendarSalidaSabado = Calendar.getInstance();
        calendarSalidaSabado.set(Calendar.HOUR_OF_DAY, 23);
        calendarSalidaSabado.set(Calendar.MINUTE, 0);
        calendarSalidaSabado.set(Calendar.SECOND, 0);
        calendarEntradaDomingo = Calendar.getInstance();
        calendarEntradaDomingo.set(Calendar.HOUR_OF_DAY, 7);
        calendarEntradaDomingo.set(Calendar.MINUTE, 0);
        calendarEntradaDomingo.set(Calendar.SECOND, 0);
        calendarSalidaDomingo = Calendar.getInstance();
        calendarSalidaDomingo.set(Calendar.HOUR_OF_DAY, 23);
        calendarSalidaDomingo.set(Calendar.MINUTE, 0);
        calendarSalidaDomingo.set(Calendar.SECOND, 0);

        // Ingreso defaults to the current moment, seconds included, until the user picks a date
        // and time.
        calendarFechaIngreso = Calendar.getInstance();
        txtFechaIngreso.setText(dateFormat.format(calendarFechaIngreso.getTime()));
        calendarFechaLimiteAcceso = Calendar.getInstance();
        // add moves into the next year when needed and clamps the day of month. Example: six
        // months after a day in the eighth month lands in the second month of the next year, and
        // day 31 becomes that month's last day.
        calendarFechaLimiteAcceso.add(Calendar.MONTH, 6);
        txtFechaLimiteAcceso.setText(dateFormat.format(calendarFechaLimiteAcceso.getTime()));

        // Labels are filled from the calendars, so every day starts out showing "07:00" and
        // "23:00".
        txtEntradaLunes.setText(dateFormatHour.format(calendarEntradaLunes.getTime()));
        txtSalidaLunes.setText(dateFormatHour.format(calendarSalidaLunes.getTime()));
        txtEntradaMartes.setText(dateFormatHour.format(calendarEntradaMartes.getTime()));
        txtSalidaMartes.setText(dateFormatHour.format(calendarSalidaMartes.getTime()));
        txtEntradaMiercoles.setText(dateFormatHour.format(calendarEntradaMiercoles.getTime()));
        txtSalidaMiercoles.setText(dateFormatHour.format(calendarSalidaMiercoles.getTime()));
        txtEntradaJueves.setText(dateFormatHour.format(calendarEntradaJueves.getTime()));
        txtSalidaJueves.setText(dateFormatHour.format(calendarSalidaJueves.getTime()));
        txtEntradaViernes.setText(dateFormatHour.format(calendarEntradaViernes.getTime()));
        txtSalidaViernes.setText(dateFormatHour.format(calendarSalidaViernes.getTime()));
        txtEntradaSabado.setText(dateFormatHour.format(calendarEntradaSabado.getTime()));
        txtSalidaSabado.setText(dateFormatHour.format(calendarSalidaSabado.getTime()));
        txtEntradaDomingo.setText(dateFormatHour.format(calendarEntradaDomingo.getTime()));
        txtSalidaDomingo.setText(dateFormatHour.format(calendarSalidaDomingo.getTime()));

        // Sets the routing flag to the access limit, so onDateSet and onTimeSet target it until
        // the ingreso row is clicked.
        seleccionandoFechaIngreso = false;
    }

}
