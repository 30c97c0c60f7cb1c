/*
 * Runs the home screen that shows the owner's invitations and events in one of two modes: a list
 * grouped under day headers, or a month calendar with a list for the chosen day. A sliding side
 * menu and a floating add menu sit around them. onCreate binds the views, scales the add-button
 * icons, asks for contacts permission, registers local broadcast receivers and sets the month
 * header. Each onStart reloads the owner through propietario.initialize; when that finishes, the
 * data is filtered by the global filtrosInvitaciones, grouped under headers, marked on the
 * calendar, and the screen mode is chosen. The fields invitacionesFiltradas, invitacionesAgupadas
 * and invitacionesParaDiaCalendarioSeleccionado are written by the fill step and read by index in
 * the tap and calendar listeners, so each must match the adapter built from it.
 */
package com.calvanix.activities;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SlidingPaneLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;
import com.calvanix.MyApplication;
import com.calvanix.R;
import com.calvanix.adapters.InvitacionesCalendarioAdapter;
import com.calvanix.adapters.InvitacionesListadoAdapter;
import com.calvanix.commons.components.IInitializePropietarioCallback;
import com.calvanix.dialogs.CrearExpressDialog;
import com.calvanix.dialogs.MensajeDialog;
import com.calvanix.managers.models.Evento;
import com.calvanix.managers.models.Invitacion;
import com.calvanix.managers.models.Propietario;
import com.calvanix.managers.netUtils.ApiManagerHelper;
import com.calvanix.services.ContactosUpdateService;
import com.calvanix.utils.DateManager;
import com.calvanix.utils.RecyclerItemClickListener;
import com.calvanix.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

/**
 * Calls askForPermission, muestraErrorDialog, getStringResource and ocultaLoadingView without a
 * receiver, so these come from its superclass chain; this class defines none of them.
 */
public class MainActivity extends MyActivity {

    /**
     * Floating add menu whose open state is mirrored by viewTransparencia: every path in this
     * class that opens or closes the menu also shows or hides the overlay.
     */
    @BindView(R.id.AH_actionmenu_add)
    FloatingActionMenu butAniadir;
    @BindView(R.id.AH_floatingactionbutton_invitacion)
    FloatingActionButton butNuevaInvitacion;
    @BindView(R.id.AH_floatingactionbutton_evento)
    FloatingActionButton butNuevoEvento;
    @BindView(R.id.AH_floatingactionbutton_proveedor)
    FloatingActionButton butNuevoProveedor;
    @BindView(R.id.AH_floatingactionbutton_delivery)
    FloatingActionButton butNuevoDelivery;

    @BindView(R.id.MA_imageview_settings)
    RelativeLayout rlSettings;
    @BindView(R.id.MA_relativelayout_notificacion)
    RelativeLayout rlNotificacion;
    @BindView(R.id.MA_relativelayout_noinvitaciones)
    RelativeLayout rlNoInvitaciones;
    @BindView(R.id.MA_relativelayout_modolista)
    RelativeLayout rlMuestraListado;
    @BindView(R.id.MA_relativelayout_modocalendario)
    RelativeLayout rlMuestraCalendario;
    @BindView(R.id.MA_relativelayout_listado)
    RelativeLayout rlListado;
    @BindView(R.id.MA_relativelayout_calendario)
    RelativeLayout rlCalendario;
    @BindView(R.id.home_loading_view)
    LinearLayout loadingView;

    @BindView(R.id.MA_textview_notificaciontexto)
    TextView txtNotificacion;
    @BindView(R.id.MA_textview_mesanio)
    TextView txtMesAnio;

    @BindView(R.id.MA_imageview_cerrarnotificacion)
    ImageView imgCerrarNotificacion;
    @BindView(R.id.MA_imageview_modocalendario)
    ImageView imgMuestraCalendario;
    @BindView(R.id.MA_imageview_modolista)
    ImageView imgMuestraListado;
    @BindView(R.id.MA_imageview_circulonotificaciones)
    ImageView imgCirculoNotificaciones;

    @BindView(R.id.MA_recyclerview_invitaciones)
    RecyclerView recyclerInvitaciones;
    @BindView(R.id.MA_recyclerview_citasPorDia)
    RecyclerView recyclerInvitacionesPorDia;

    @BindView(R.id.MA_drawerLayout_drawer)
    SlidingPaneLayout slidingPane;

    @BindView(R.id.MA_calendar_calendario)
    CompactCalendarView calendarView;

    /**
     * Overlay behind the open add menu, looked up with findViewById rather than bound. Tapping it
     * closes the menu, and it is hidden whenever the menu closes.
     */
    private View viewTransparencia;

    /**
     * A LinearLayoutManager can be attached to only one RecyclerView, so llm serves the grouped
     * list and llm2 serves the per-day calendar list.
     */
    private LinearLayoutManager llm;
    private LinearLayoutManager llm2;

    /**
     * Assigned in init(), and only there; prepareSlide, the dialogs and the colour lookups read
     * it, so nothing may use it before init() has run.
     */
    private Context mContext;
    /**
     * True means list mode. muestraListado and muestraCalendario set it, and muestraPantalla reads
     * it after every reload so the screen comes back in the mode last chosen.
     */
    private boolean modoListadoSeleccionado;

    /**
     * All three stay null until rellenaInvitaciones runs, which happens only when the owner has at
     * least one invitation or event. invitacionesFiltradas is also reordered in place when
     * agrupaInvitacionesPorFecha sorts it.
     */
    private ArrayList<Object> invitacionesFiltradas,invitacionesParaDiaCalendarioSeleccionado,invitacionesAgupadas ;

    /**
     * Day whose items the calendar list shows. It starts as now, is changed only by a day tap, and
     * is used again at the end of every rellenaInvitaciones so a reload keeps the tapped day.
     */
    private Date fechaSeleccionadaCalendario;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar colour is set before the layout is inflated.
        Utils.setStatusBarColor(this, R.color.colorAzul3);
        setContentView(R.layout.activity_home);
        // Looked up before bind; init() reads it first thing to hide the overlay.
        viewTransparencia = findViewById(R.id.AH_view_transparencia);

        // Must come before init(), which sets images on the bound floating buttons.
        ButterKnife.bind(this);
        // init() must run before prepareSlide(), because it sets mContext, which prepareSlide
        // passes to ContextCompat.getColor.
        init();
        prepareSlide();

        // If the user denies the contacts permission, the activity finishes.
        getContacts();

        // All three registrations are undone by the single unregister call in onDestroy.
        registraReceivers();
        asignaListeners();
        inicializaPantalla();

        // An intent with action "actionNotification" opens the notifications screen on top of this
        // one. The intent and its action are null-checked before equals is called.
        if (this.getIntent() != null && this.getIntent().getAction() != null && this.getIntent().getAction().equals("actionNotification")) {
            startActivity(new Intent(this.mContext, NotificacionesActivity.class));
        }
    }

    /***********************************************************
     * CALENDARIO
     ***********************************************************/
    @OnClick(R.id.ic_back)
    public void onClickBack(){
        // Only moves the calendar. The month label and the per-day list change in onMonthScroll,
        // and only if the view calls its listener on this path.
        calendarView.showPreviousMonth();
    }
    @OnClick(R.id.ic_next)
    public void onClickNext(){
        calendarView.showNextMonth();
    }
    /***********************************************************
     * TOGGLE MENU
     ***********************************************************/
    @OnClick({R.id.MA_relativelayout_home, R.id.MA_relativelayout_toogle})
    public void onClickMenuToggle() {
        // The home button and the toggle button both open or close the side pane, depending on its
        // current state.
        toggle();
    }
    @OnClick(R.id.MA_imageview_settings)
    public void onClickSetting(){
        // On return, onStart runs initList again, so filtrosInvitaciones is read afresh in
        // filtraInvitaciones.
        startActivity(new Intent(this, FiltrarInvitacionesActivity.class));
    }
    @OnClick(R.id.MA_relativelayout_modolista)
    public void onClickShowList(){
        muestraListado();
    }

    @OnClick(R.id.MA_relativelayout_modocalendario)
    public void onClickShowCalendar(){
        muestraCalendario();
    }
    /***********************************************************
     * MENU
     ***********************************************************/
    @OnClick(R.id.MA_relativelayout_soporte)
    public void onClickSupport() {
        // Every side-menu entry starts its screen and then calls toggle(). The pane is open when
        // an entry is tapped, so toggle() closes it.
        startActivity(new Intent(this, SoporteActivity.class));
        toggle();
    }

    @OnClick(R.id.MA_relativelayout_miperfil)
    public void onClickProfile() {
        startActivity(new Intent(this, MiPerfilActivity.class));
        toggle();
    }

    @OnClick(R.id.MA_relativelayout_proveedores)
    public void onClickProveedores() {
        startActivity(new Intent(this, ProveedoresActivity.class));
        toggle();
    }

    @OnClick(R.id.MA_relativelayout_permanentes)
    public void onClickPermanentes() {
        startActivity(new Intent(this, AutorizadosActivity.class));
        toggle();
    }

    @OnClick(R.id.MA_relativelayout_miacceso)
    public void onClickMyAccess() {
        startActivity(new Intent(this, MiAccesoActivity.class));
        toggle();
    }

    @OnClick(R.id.MA_relativelayout_notificaciones)
    public void onClickNotifications() {
        startActivity(new Intent(this, NotificacionesActivity.class));
        toggle();
    }

    @OnClick(R.id.MA_relativelayout_logout)
    public void onClickLogout() {
        startActivity(new Intent(this, LogoutActivity.class));
        toggle();
    }

    /***********************************************************
     * BOTONES INVITACIONES, PROVEEDORES ETC
     ***********************************************************/
    @OnClick(R.id.AH_floatingactionbutton_invitacion)
    public void onClickNewInvitation() {
        // Each add button closes the menu without animation and hides the overlay before leaving,
        // so the screen is tidy on return.
        butAniadir.close(false);
        viewTransparencia.setVisibility(View.GONE);
        startActivity(new Intent(this, ContactosActivity.class));
    }

    @OnClick(R.id.AH_floatingactionbutton_evento)
    public void onClickCreateEvent() {
        butAniadir.close(false);
        viewTransparencia.setVisibility(View.GONE);
        // Passing null means a new event, so no eventoId extra is put on the intent.
        irACrearEvento(null);
    }

    @OnClick(R.id.AH_floatingactionbutton_proveedor)
    public void onClickCreateProvider() {
        butAniadir.close(false);
        viewTransparencia.setVisibility(View.GONE);
        startActivity(new Intent(this, NuevoProveedorActivity.class));
    }

    @OnClick(R.id.AH_floatingactionbutton_delivery)
    public void onClickCreateDelivery() {
        butAniadir.close(false);
        viewTransparencia.setVisibility(View.GONE);
        // The dialog collects a company and a date. On accept, the API creates an express supplier
        // invitation. Success shows a confirmation with an empty accept handler, and failure shows
        // the express error dialog. Both outcomes hide the inherited loading view. Cancel does
        // nothing.
        CrearExpressDialog mensajeDialog = new CrearExpressDialog(mContext, getFragmentManager(), getString(R.string.crear_pedido_express), getString(R.string.introduzca_compania_delivery), getString(R.string.aceptar), getString(R.string.cancelar), new CrearExpressDialog.OnMensajeEleccionActions() {
            @Override
            public void onAceptar(String company, Date fecha) {

                MyApplication.apiManager.creaInvitacionProveedorExpress(fecha, company, new ApiManagerHelper.ApiCreaInvitacionProveedorCallback() {
                    @Override
                    public void onCreaInvitacionProveedorSuccess(String eventId) {
                        ocultaLoadingView();
                        MensajeDialog mensajeDialog = new MensajeDialog(mContext, getString(R.string.pedido_express_exito));
                        mensajeDialog.setOnMensajeAceptarActions(new MensajeDialog.OnMensajeAceptarActions() {
                            @Override
                            public void onAceptar() {
                            }
                        });
                        mensajeDialog.show();
                    }

                    @Override
                    public void onCreaInvitacionProveedorError(String error) {
                        ocultaLoadingView();
                        muestraErrorDialog(getStringResource(R.string.error_creando_express), getStringResource(R.string.se_ha_producido_un_error_creando_express));
                    }
                });
            }

            @Override
            public void onCancelar() {
            }
        });
        // Set not cancelable so the dialog is left only through its accept or cancel actions.
        mensajeDialog.setCancelable(false);
        mensajeDialog.show();
    }

    @OnClick(R.id.MA_relativelayout_cerrarnotificacion)
    public void onClickCloseNotifications() {
        // Only hides the banner. The next broadcast that calls muestraNotificacionGris or
        // muestraNotificacionAzul shows it again.
        rlNotificacion.setVisibility(View.GONE);
    }
    /***********************************************************
     * ACCIONES SOBRE LA PANTALLA
     ***********************************************************/
    private void init(){
        viewTransparencia.setVisibility(View.GONE);
        llm = new LinearLayoutManager(this);
        llm2 = new LinearLayoutManager(this);
        mContext = this;

        modoListadoSeleccionado = true;

        // Converts 20 dp to pixels for the icon size. With density 2.0 this gives 40 px, and with
        // 1.5 it gives 30 px. Math.round makes a fractional density such as 1.33 round to 27 px.
        int largoPixeles = Math.round(20 * getResources().getDisplayMetrics().density);
        int anchoPixeles = Math.round(20 * getResources().getDisplayMetrics().density);

        // Each of the four drawables is decoded and scaled to the same square with filtering on,
        // so all mini buttons show icons of one size whatever the source resolution.
        Bitmap input = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_user);
        Bitmap output = Bitmap.createScaledBitmap(input, largoPixeles, anchoPixeles, true);
        butNuevaInvitacion.setImageBitmap(output);

        input = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_calendar);
        output = Bitmap.createScaledBitmap(input, largoPixeles, anchoPixeles, true);
        butNuevoEvento.setImageBitmap(output);

        input = BitmapFactory.decodeResource(getResources(), R.drawable.proveedores_gris_oscuro);
        output = Bitmap.createScaledBitmap(input, largoPixeles, anchoPixeles, true);
        butNuevoProveedor.setImageBitmap(output);

        input = BitmapFactory.decodeResource(getResources(), R.drawable.motocicleta);
        output = Bitmap.createScaledBitmap(input, largoPixeles, anchoPixeles, true);
        butNuevoDelivery.setImageBitmap(output);
    }

    private void prepareSlide() {
        SlidingPaneLayout.PanelSlideListener panelSlideListener = new SlidingPaneLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelOpened(View panel) {
            }

            @Override
            public void onPanelClosed(View panel) {
            }
        };
        // The listener's callbacks are empty, so the pane's behaviour comes from the parallax
        // distance of 200 and the fade colour set next.
        slidingPane.setPanelSlideListener(panelSlideListener);
        slidingPane.setParallaxDistance(200);
        slidingPane.setSliderFadeColor(ContextCompat.getColor(mContext,R.color.colorSombraMenu));
    }

    private void getContacts() {
        // On grant, the contacts update service starts with both flags true. On denial, the home
        // screen closes, because finish() is called on MainActivity.
        askForPermission(Manifest.permission.READ_CONTACTS, getString(R.string.contacts_permission), new PermissionsActivity.PermissionListener() {
            @Override
            public void onPermissionGranted() {
                ContactosUpdateService.initContactosUpdateService(MainActivity.this, true, true);
            }

            @Override
            public void onPermissionDenied() {
                MainActivity.this.finish();
            }
        });
    }

    private void registraReceivers() {
        // One receiver object serves all three actions, and onReceive tells them apart by action
        // string. Unregistering that receiver in onDestroy removes all three filters at once.
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("invitacionEnviadaOk"));
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("invitacionEnviadaError"));
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("invitacionEliminada"));
    }

    private void asignaListeners() {
        // Tapping the dim overlay does the same as closing the menu.
        viewTransparencia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewTransparencia.setVisibility(View.GONE);
                butAniadir.close(false);
            }
        });
        // Opening is animated and closing is not. The overlay is shown before opening and hidden
        // before closing, so it always matches isOpened().
        butAniadir.setOnMenuButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (butAniadir.isOpened()) {
                    viewTransparencia.setVisibility(View.GONE);
                    butAniadir.close(false);
                } else {
                    viewTransparencia.setVisibility(View.VISIBLE);
                    butAniadir.open(true);
                }
            }
        });
        recyclerInvitaciones.addOnItemTouchListener(new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes invitacionesAgupadas, which must be the same list the list
                // adapter shows. Header rows are Strings and match neither branch, and the adapter's
                // footer row lies past the list's end, so tapping either does nothing.
                if (position >= invitacionesAgupadas.size()) return;
                if (invitacionesAgupadas.get(position) instanceof Invitacion) {
                    Invitacion invitacion = (Invitacion) invitacionesAgupadas.get(position);
                    Intent intent = new Intent(MainActivity.this, InvitacionActivity.class);
                    intent.putExtra("invitacion", invitacion);
                    startActivity(intent);
                } else if (invitacionesAgupadas.get(position) instanceof Evento) {
                    Evento evento = (Evento) invitacionesAgupadas.get(position);
                    if (!evento.isPublished()) {
                        irACrearEvento(evento.getObjectId());
                    } else {
                        irAPantallaEvento(evento.getObjectId());
                    }
                }
            }
        }));

        // The position indexes invitacionesParaDiaCalendarioSeleccionado, the list given to the
        // per-day adapter. Anything that is not an Invitacion is cast to Evento. Unpublished
        // events go to the editor and published ones to the event screen, the same rule as in the
        // main list.
        recyclerInvitacionesPorDia.addOnItemTouchListener(new RecyclerItemClickListener(mContext, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (invitacionesParaDiaCalendarioSeleccionado.get(position) instanceof Invitacion) {
                    Intent intent = new Intent(MainActivity.this, InvitacionActivity.class);
                    intent.putExtra("invitacion", (Invitacion) invitacionesParaDiaCalendarioSeleccionado.get(position));
                    startActivity(intent);
                } else {
                    Evento evento = (Evento) invitacionesParaDiaCalendarioSeleccionado.get(position);
                    if (!evento.isPublished()) {
                        irACrearEvento(evento.getObjectId());
                    } else {
                        irAPantallaEvento(evento.getObjectId());
                    }
                }
            }
        }));

        // A day tap both stores the date and rebuilds the per-day list. A month scroll rebuilds
        // the list for the first day of the new month but leaves fechaSeleccionadaCalendario
        // alone, so the next reload shows the last tapped day again.
        calendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date dateClicked) {
                fechaSeleccionadaCalendario = dateClicked;
                muestraListadoInvitacionesParaFecha(dateClicked);
            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                // "MMMM yyyy" gives the full month name and the year, formatted by whatever locale
                // DateManager applies.
                SimpleDateFormat simpleDateFormat = DateManager.getDateFormat("MMMM yyyy");
                txtMesAnio.setText(simpleDateFormat.format(firstDayOfNewMonth));
                muestraListadoInvitacionesParaFecha(firstDayOfNewMonth);
            }
        });
    }

    /**
     * Hides the banner, takes today as the selected calendar day, and writes the current month
     * into the header, so the screen is consistent before any data loads.
     */
    private void inicializaPantalla() {
        rlNotificacion.setVisibility(View.GONE);

        Date fechaActual = new Date();
        fechaSeleccionadaCalendario = new Date();

        SimpleDateFormat simpleDateFormat = DateManager.getDateFormat("MMMM yyyy");
        txtMesAnio.setText(simpleDateFormat.format(fechaActual));
    }

    @Override
    public void onStart() {
        // onStart runs after onCreate and again each time the user returns from another screen, so
        // the data and filters are reloaded on every return.
        super.onStart();
        initList();
    }

    private void initList() {
        try {
            // The loading view stays up until initialize calls done().
            showLoading();
            MyApplication.getMyApplication().propietario.initialize(new IInitializePropietarioCallback() {
                @Override
                public void done() {
                    ocultaLoading();

                    // Filling runs only when the owner has data. Otherwise the lists stay unset
                    // and muestraPantalla shows the empty state.
                    if ((MyApplication.getMyApplication().propietario.getInvitaciones().size() > 0) || (MyApplication.getMyApplication().propietario.getEventos().size() > 0)) {
                        rellenaInvitaciones();
                    }
                    muestraPantalla();
                }
            });
        } catch (Exception e) { }

        // Runs right after initialize is started, without waiting for done(), so the unread dot
        // and the list load independently.
        compruebaSiHayNotificacionesSinLeer();
    }
    public void showLoading(){
        loadingView.setVisibility(View.VISIBLE);
    }
    public void ocultaLoading(){
        // INVISIBLE keeps the view's layout space, whereas GONE would remove it.
        loadingView.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches registraReceivers. The local broadcasts stop reaching this screen once it is
        // destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    /***********************************************************
     * MÉTODOS AUXILIARES
     ***********************************************************/
    private void compruebaSiHayNotificacionesSinLeer() {
        // Shows the unread dot only when the owner has unread notifications. On error nothing
        // changes, so the dot keeps its last state.
        MyApplication.getMyApplication().propietario.hayNotificacionSinLeer(new Propietario.HayNotificacionesSinLeerCallback() {
            @Override
            public void onHayNotificacionesSinLeerSuccess(boolean hayNotificacionSinLeer) {
                if (hayNotificacionSinLeer) {
                    imgCirculoNotificaciones.setVisibility(View.VISIBLE);
                } else {
                    imgCirculoNotificaciones.setVisibility(View.GONE);
                }
            }

            @Override
            public void onHayNotificacionesSinLeerError(String error) {
            }
        });
    }

    /**
     * Builds the display list: dated items sorted oldest first with a label String before the
     * first item of each group, then unpublished events at the end. The label is whatever
     * Utils.getStringDate returns, compared case-insensitively to HOY, MAÑANA and PRÓXIMOS. For
     * example, sorted input [invitation today, published event tomorrow, unpublished event,
     * invitation in three days] yields [today label, invitation, tomorrow label, event, later
     * label, invitation, saved header, unpublished event].
     */
    private ArrayList<Object> agrupaInvitacionesPorFecha(ArrayList<Object> invitaciones) {
        //Ahora tenemos que agrupar las invitaciones por HOY, MAÑANA, PROXIMOS DIAS;
        ArrayList<Object> invitacionesAgrupadas = new ArrayList<Object>();

        //Primero sacamos el día de hoy
        Date fechaActual = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fechaActual);
        calendar.add(Calendar.DATE, -1);
        Date ayer = calendar.getTime();

        calendar = Calendar.getInstance();
        calendar.setTime(ayer);
        calendar.add(Calendar.DATE, 2);
        Date manana = calendar.getTime();

        // Unpublished events are kept out of the dated groups and appended after them under their
        // own header.
        final ArrayList<Object> invSinPublicar = new ArrayList<Object>();

        // Sorts the caller's list in place, so invitacionesFiltradas is reordered too. Events use
        // getFecha() and invitations use getFechaDesdeStrings(). Items without a date sort after
        // every dated item.
        Collections.sort(invitaciones, new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                Date fecha1 = null;
                Date fecha2 = null;
                if (o1 instanceof Evento) {
                    Evento evento = (Evento) o1;
                    if (evento.getFecha() != null) {
                        fecha1 = evento.getFecha();
                    }
                } else if (o1 instanceof Invitacion) {
                    Invitacion invitacion = (Invitacion) o1;
                    if (invitacion.getFechaDesdeStrings() != null) {
                        fecha1 = invitacion.getFechaDesdeStrings();
                    }
                }
                if (o2 instanceof Evento) {
                    Evento evento = (Evento) o2;
                    if (evento.getFecha() != null) {
                        fecha2 = evento.getFecha();
                    }
                } else if (o2 instanceof Invitacion) {
                    Invitacion invitacion = (Invitacion) o2;
                    if (invitacion.getFechaDesdeStrings() != null) {
                        fecha2 = invitacion.getFechaDesdeStrings();
                    }
                }
                if (fecha1 != null && fecha2 != null) {
                    return fecha1.compareTo(fecha2);
                }
                if (fecha1 != null) return -1;
                if (fecha2 != null) return 1;
                return 0;
            }
        });

        // Each flag lets its header in only once, before the first item whose label matches. A
        // label that matches none of the three adds the item with no header of its own.
        boolean primeroHoy = false;
        boolean primeroManana = false;
        boolean primeroProximos = false;

        for (int i=0;i<invitaciones.size();i++){
            if (invitaciones.get(i) instanceof Evento) {
                Evento evento = (Evento) invitaciones.get(i);
                if (!evento.isPublished()) {
                    invSinPublicar.add(evento);
                } else {
                    Date fechaDesde = evento.getFecha();
                    if ((Utils.getStringDate(fechaDesde).equalsIgnoreCase("HOY")) && (!primeroHoy)) {
                        invitacionesAgrupadas.add(Utils.getStringDate(fechaDesde));
                        primeroHoy = true;
                    }
                    if ((Utils.getStringDate(fechaDesde).equalsIgnoreCase("MA\u00d1ANA")) && (!primeroManana)) {
                        invitacionesAgrupadas.add(Utils.getStringDate(fechaDesde));
                        primeroManana = true;
                    }
                    if ((Utils.getStringDate(fechaDesde).equalsIgnoreCase("PR\u00d3XIMOS")) && (!primeroProximos)) {
                        invitacionesAgrupadas.add(Utils.getStringDate(fechaDesde));
                        primeroProximos = true;
                    }
                    invitacionesAgrupadas.add(evento);
                }
            } else if (invitaciones.get(i) instanceof Invitacion) {
                Invitacion invitacion = (Invitacion) invitaciones.get(i);
                // Invitations without a date are left out of the grouped list but remain in
                // invitacionesFiltradas.
                if (invitacion.getFechaDesdeStrings() != null) {
                    Date fechaDesde = invitacion.getFechaDesdeStrings();
                    if ((Utils.getStringDate(fechaDesde).equalsIgnoreCase("HOY")) && (!primeroHoy)) {
                        invitacionesAgrupadas.add(Utils.getStringDate(fechaDesde));
                        primeroHoy = true;
                    }
                    if ((Utils.getStringDate(fechaDesde).equalsIgnoreCase("MA\u00d1ANA")) && (!primeroManana)) {
                        invitacionesAgrupadas.add(Utils.getStringDate(fechaDesde));
                        primeroManana = true;
                    }
                    if ((Utils.getStringDate(fechaDesde).equalsIgnoreCase("PR\u00d3XIMOS")) && (!primeroProximos)) {
                        invitacionesAgrupadas.add(Utils.getStringDate(fechaDesde));
                        primeroProximos = true;
                    }
                    invitacionesAgrupadas.add(invitacion);
                }
            }
        }
        // The saved header, the upper-cased R.string.saves_uper, is added only when at least one
        // unpublished event exists, so an empty section never gets a heading.
        if (invSinPublicar.size() > 0) {
            invitacionesAgrupadas.add(getString(R.string.saves_uper).toUpperCase());
            invitacionesAgrupadas.addAll(invSinPublicar);
        }
        return invitacionesAgrupadas;
    }

    /**
     * Builds a fresh list: events first, then invitations. Order does not matter here because
     * agrupaInvitacionesPorFecha sorts the result.
     */
    private ArrayList<Object> filtraInvitaciones(Propietario propietario) {
        ArrayList<Object> invitacionesFiltradas = new ArrayList<>();
        //se filtran esventos
        for (Evento evento : propietario.getEventos()) {
            // guardadas admits unpublished events and enviadas admits published ones. The two
            // tests exclude each other, so an event is added at most once.
            if (MyApplication.getMyApplication().filtrosInvitaciones.guardadas){
                if (!evento.isPublished()) invitacionesFiltradas.add(evento);
            }
            if (MyApplication.getMyApplication().filtrosInvitaciones.enviadas){
                if (evento.isPublished()) invitacionesFiltradas.add(evento);
            }
        }
        //se filtran invitaciones
        for (Invitacion invitacion : propietario.getInvitaciones()) {
            // ESTADO_ACEPTADA is tied to aceptadas, ESTADO_RECHAZADA to rechazadas and
            // ESTADO_ESPERA to espera. Any other estado is never included. ESTADO_ESPERA is last,
            // so it needs no break.
            switch (invitacion.getEstado()) {
                case Invitacion.ESTADO_ACEPTADA:
                    if (MyApplication.getMyApplication().filtrosInvitaciones.aceptadas) invitacionesFiltradas.add(invitacion);
                    break;
                case Invitacion.ESTADO_RECHAZADA:
                    if (MyApplication.getMyApplication().filtrosInvitaciones.rechazadas) invitacionesFiltradas.add(invitacion);
                    break;
                case Invitacion.ESTADO_ESPERA:
                    if (MyApplication.getMyApplication().filtrosInvitaciones.espera) invitacionesFiltradas.add(invitacion);
            }
        }
        return invitacionesFiltradas;
    }

    /**
     * Tests the owner's raw lists, not the filtered ones. If filters hide everything, the list and
     * calendar are still shown, just empty.
     */
    private void muestraPantalla() {
        if ((MyApplication.getMyApplication().propietario.getInvitaciones().size() <= 0) && (MyApplication.getMyApplication().propietario.getEventos().size() <= 0)) {
            muestraNoInvitaciones();
        } else {
            rlNoInvitaciones.setVisibility(View.GONE);
            rlMuestraCalendario.setVisibility(View.VISIBLE);
            rlMuestraListado.setVisibility(View.VISIBLE);
            rlSettings.setVisibility(View.VISIBLE);

            // Restores whichever mode was last selected instead of always returning to the list.
            if (modoListadoSeleccionado) {
                muestraListado();
            } else {
                muestraCalendario();
            }
        }
    }

    /**
     * Sets the mode flag, swaps the visible container, and turns the calendar icon to its active
     * image and the list icon to grey.
     */
    private void muestraCalendario() {
        modoListadoSeleccionado = false;
        rlCalendario.setVisibility(View.VISIBLE);
        rlListado.setVisibility(View.GONE);

        imgMuestraCalendario.setImageResource(R.drawable.calendario_carne);
        imgMuestraListado.setImageResource(R.drawable.listado_gris);
    }

    /**
     * The mirror of muestraCalendario: the flag becomes true, the list container is shown, and the
     * icon images swap.
     */
    private void muestraListado() {
        modoListadoSeleccionado = true;
        rlCalendario.setVisibility(View.GONE);
        rlListado.setVisibility(View.VISIBLE);

        imgMuestraCalendario.setImageResource(R.drawable.calendario_gris);
        imgMuestraListado.setImageResource(R.drawable.listado_carne);
    }

    /**
     * Also hides both mode switches and the settings entry, so with no data there is nothing to
     * switch or filter.
     */
    private void muestraNoInvitaciones() {
        rlCalendario.setVisibility(View.GONE);
        rlListado.setVisibility(View.GONE);
        rlNoInvitaciones.setVisibility(View.VISIBLE);
        rlMuestraCalendario.setVisibility(View.GONE);
        rlMuestraListado.setVisibility(View.GONE);
        rlSettings.setVisibility(View.GONE);
    }

    /**
     * Grey banner, used for the sent and deleted confirmations. The banner stays visible until its
     * close button is tapped or another message replaces the text.
     */
    private void muestraNotificacionGris(String txtNotificaciones) {
        rlNotificacion.setVisibility(View.VISIBLE);
        rlNotificacion.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorGrisNotificaciones));
        txtNotificacion.setText(txtNotificaciones);
        imgCerrarNotificacion.setImageResource(R.drawable.x_carne);
    }

    /**
     * Blue banner, used for the server error broadcast. It differs from the grey one only in
     * background colour and close icon.
     */
    private void muestraNotificacionAzul(String txtNotificaciones) {
        rlNotificacion.setVisibility(View.VISIBLE);
        rlNotificacion.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorAzulNotificaciones));
        txtNotificacion.setText(txtNotificaciones);
        imgCerrarNotificacion.setImageResource(R.drawable.x_azul);
    }

    /**
     * Replaces the field and builds a new adapter each time, which keeps the field and the adapter
     * on the same list, as the per-day tap listener requires.
     */
    private void muestraListadoInvitacionesParaFecha(Date fecha) {
        invitacionesParaDiaCalendarioSeleccionado = obtenInvitacionesParaFecha(fecha);

        InvitacionesCalendarioAdapter invitacionesCalendarioAdapter = new InvitacionesCalendarioAdapter(this, invitacionesParaDiaCalendarioSeleccionado);
        recyclerInvitacionesPorDia.setAdapter(invitacionesCalendarioAdapter);
    }

    /**
     * Walks invitacionesFiltradas and keeps items whose date falls on the same day as fecha,
     * according to Utils.comparaFechasMismoDia. Items without a date are skipped. The result keeps
     * the sorted order left by agrupaInvitacionesPorFecha.
     */
    private ArrayList<Object> obtenInvitacionesParaFecha(Date fecha) {
        ArrayList<Object> listaInvitacionesParaFecha = new ArrayList<>();
        for (int i = 0; i < invitacionesFiltradas.size(); i++) {
            if (invitacionesFiltradas.get(i) instanceof Evento) {
                Evento evento = (Evento) invitacionesFiltradas.get(i);
                if ((evento.getFecha() != null) && Utils.comparaFechasMismoDia(evento.getFecha(), fecha)) {
                    listaInvitacionesParaFecha.add(invitacionesFiltradas.get(i));
                }
            } else if (invitacionesFiltradas.get(i) instanceof Invitacion) {
                Invitacion invitacion = (Invitacion) invitacionesFiltradas.get(i);
                if ((invitacion.getFechaDesdeStrings() != null) && Utils.comparaFechasMismoDia(invitacion.getFechaDesdeStrings(), fecha)) {
                    listaInvitacionesParaFecha.add(invitacionesFiltradas.get(i));
                }
            }
        }
        return listaInvitacionesParaFecha;
    }

    private void rellenaInvitaciones() {
        //Primero se filtran las invitaciones
        invitacionesFiltradas = filtraInvitaciones(MyApplication.getMyApplication().propietario);
        //Inicializamos RecyclerView
        recyclerInvitaciones.setLayoutManager(llm);
        //Agrupamos invitaciones en el Listado
        invitacionesAgupadas = agrupaInvitacionesPorFecha(invitacionesFiltradas);
        //Iniciamos y seteamos el adapter
        InvitacionesListadoAdapter invitacionesListadoAdapter = new InvitacionesListadoAdapter(this, invitacionesAgupadas);
        // Adapter and invitacionesAgupadas share one list, which the list tap listener depends on
        // when it indexes by position.
        recyclerInvitaciones.setAdapter(invitacionesListadoAdapter);

        //Inicializamos el recycler de invitaciones para un día seleccionado en el calendario
        recyclerInvitacionesPorDia.setLayoutManager(llm2);
        invitacionesParaDiaCalendarioSeleccionado = new ArrayList<>();
        InvitacionesCalendarioAdapter invitacionesCalendarioAdapter2 = new InvitacionesCalendarioAdapter(this, invitacionesParaDiaCalendarioSeleccionado);
        recyclerInvitacionesPorDia.setAdapter(invitacionesCalendarioAdapter2);

        //Rellenamos el calendario
        String[] dayColumnNames;
        // Day column names come from the R.array.days resource.
        dayColumnNames = getResources().getStringArray(R.array.days);

        calendarView.setDayColumnNames(dayColumnNames);
        // Clears the old markers first, so reloading on each onStart does not stack duplicates.
        calendarView.removeAllEvents();

        // Every marker, whether invitation or event, uses the same colour.
        int colorCalendario = ContextCompat.getColor(mContext, R.color.colorCeleste);
        for (int i = 0; i < invitacionesFiltradas.size(); i++) {
            if (invitacionesFiltradas.get(i) instanceof Invitacion) {
                Invitacion invitacion = (Invitacion) invitacionesFiltradas.get(i);
                // Sin fecha no hay día que marcar en el calendario
                if (invitacion.getFechaDesdeStrings() == null) continue;
                // Event takes the time in epoch milliseconds. Passing false to addEvent skips a
                // redraw for each marker.
                Event event = new Event(colorCalendario, invitacion.getFechaDesdeStrings().getTime());
                calendarView.addEvent(event, false);
            } else if (invitacionesFiltradas.get(i) instanceof Evento) {
                Evento evento = (Evento) invitacionesFiltradas.get(i);
                if (evento.getFecha() == null) continue;
                Event event = new Event(colorCalendario, evento.getFecha().getTime());
                calendarView.addEvent(event, false);
            }
        }
        // Rebuilds the per-day list for the stored day, which replaces the empty adapter set just
        // above.
        muestraListadoInvitacionesParaFecha(fechaSeleccionadaCalendario);
    }

    /**
     * Used both by the menu toggle buttons and after each side-menu entry.
     */
    public void toggle() {
        if (slidingPane.isOpen()) slidingPane.closePane();
        else slidingPane.openPane();
    }

    /**
     * The eventoId extra is present only when editing an unpublished event, and absent for a new
     * one.
     */
    private void irACrearEvento(String eventoId) {
        Intent intentEvento = new Intent(this, NuevoEventoActivity.class);
        if (eventoId != null){
            intentEvento.putExtra("eventoId", eventoId);
        }
        startActivity(intentEvento);
    }

    /**
     * Always puts eventoId, so EventoActivity receives the id of a published event.
     */
    private void irAPantallaEvento(String eventoId){
        Intent intent = new Intent(this, EventoActivity.class);
        intent.putExtra("eventoId", eventoId);
        startActivity(intent);
    }

    /***********************************************************
     * RECEIVERS
     ***********************************************************/
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The sent confirmation appears only when the intent carries extras, and it appends
            // the nombreUsuario extra after the text. The error and deleted actions show fixed
            // messages.
            if (intent.getAction().equals("invitacionEnviadaOk")) {
                if (intent.getExtras() != null) {
                    muestraNotificacionGris(getResources().getString(R.string.tu_invitacion_ha_sido_enviada) + " " + intent.getStringExtra("nombreUsuario"));
                }
            } else if (intent.getAction().equals("invitacionEnviadaError")) {
                muestraNotificacionAzul(getResources().getString(R.string.error_del_servidor_notificaciones));
            } else if (intent.getAction().equals("invitacionEliminada")) {
                muestraNotificacionGris(getResources().getString(R.string.invitacion_eliminada_con_exito));
            }
        }
    };

    /**
     * With the add menu open, back closes it with animation and hides the overlay instead of
     * leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if(butAniadir.isOpened()){
            viewTransparencia.setVisibility(View.GONE);
            butAniadir.close(true);
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(2131296750)
    public void onClickMenu() {
    }
}
