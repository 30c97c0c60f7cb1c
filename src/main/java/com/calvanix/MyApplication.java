/*
 * Runs once per process before any screen: registers the Parse model subclasses, connects Parse to
 * the configured server, starts Realm and Calligraphy, and then builds the shared ApiManager and
 * Propietario. Screens reach the single instance through getMyApplication. They read or write its
 * public fields to hand selections from one screen to the next, so those values live as long as
 * the process. The static helpers give Spanish month and weekday names and clear the local Realm
 * cache. Instance helpers report the app version and the screen size.
 */
package com.calvanix;

import android.app.Application;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.calvanix.managers.ApiManager;
import com.calvanix.managers.ContactsManager;
import com.calvanix.managers.db.PropietariosManager;
import com.calvanix.managers.models.AutorizadoPermanente;
import com.calvanix.managers.models.Barrio;
import com.calvanix.managers.models.Contacto;
import com.calvanix.managers.models.ContactoOriginal;
import com.calvanix.managers.models.DatosBarrio;
import com.calvanix.managers.models.DatosUsuario;
import com.calvanix.managers.models.EntradaAutorizado;
import com.calvanix.managers.models.EntradaProveedor;
import com.calvanix.managers.models.Evento;
import com.calvanix.managers.models.FiltrosInvitaciones;
import com.calvanix.managers.models.Horario;
import com.calvanix.managers.models.Invitacion;
import com.calvanix.managers.models.InvitacionProveedor;
import com.calvanix.managers.models.Notificacion;
import com.calvanix.managers.models.Propietario;
import com.calvanix.managers.models.Proveedor;
import com.calvanix.managers.models.RegistroEntrada;
import com.calvanix.managers.models.Usuario;
import com.calvanix.utils.Constants;
import com.parse.Parse;
import com.parse.ParseObject;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import io.realm.Realm;
import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * The application: sets up Parse, Realm and Calligraphy, and holds the state the screens share.
 */
public class MyApplication extends Application {

    /**
     * Set at the start of onCreate; getMyApplication returns null until then.
     */
    private static MyApplication myApplication;
    /**
     * Fixed to Spanish whatever the device locale, so the names below do not follow the system
     * language.
     */
    private static final DateFormatSymbols SIMBOLOS = DateFormatSymbols.getInstance(new Locale("es"));

    /**
     * Static so code without a context can reach it; it is null until onCreate builds it.
     */
    public static ApiManager apiManager;

    /**
     * Built in onCreate with the application context; screens read the owner's data, role and
     * lists from it.
     */
    public Propietario propietario;
    /**
     * Created with the instance, so it is non-null from the start unless a screen replaces it.
     */
    public FiltrosInvitaciones filtrosInvitaciones = new FiltrosInvitaciones();

    // Handed from the guard's search screens to the registration screens.
    public InvitacionProveedor invitacionProveedorSeleccionado;
    public EntradaProveedor entradaProveedorSeleccionada;
    public AutorizadoPermanente autorizadoSeleccionado;
    public EntradaAutorizado entradaAutorizadoSeleccionada;
    public Proveedor proveedorSeleccionado;
    public ArrayList<Proveedor> proveedoresSeleccionados;
    public ArrayList<InvitacionProveedor> invitacionesSeleccionadas;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else, so code run by the steps below can already call
        // getMyApplication.
        myApplication = this;

        // Every Parse subclass is registered before Parse.initialize, as the Parse SDK requires
        // for queries to return these typed classes.
        ParseObject.registerSubclass(Usuario.class);
        ParseObject.registerSubclass(DatosUsuario.class);
        ParseObject.registerSubclass(Barrio.class);
        ParseObject.registerSubclass(DatosBarrio.class);
        ParseObject.registerSubclass(Contacto.class);
        ParseObject.registerSubclass(ContactoOriginal.class);
        ParseObject.registerSubclass(Evento.class);
        ParseObject.registerSubclass(Invitacion.class);
        ParseObject.registerSubclass(InvitacionProveedor.class);
        ParseObject.registerSubclass(Proveedor.class);
        ParseObject.registerSubclass(Horario.class);
        ParseObject.registerSubclass(AutorizadoPermanente.class);
        ParseObject.registerSubclass(EntradaAutorizado.class);
        ParseObject.registerSubclass(EntradaProveedor.class);
        ParseObject.registerSubclass(RegistroEntrada.class);
        ParseObject.registerSubclass(Notificacion.class);
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(Constants.appId)
                .server(Constants.urlServer)
                .build());

        Realm.init(this);
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder().build());

        // These two are built only after Parse and Realm are set up, so their constructors may
        // already use either.
        apiManager = new ApiManager(this);
        propietario = new Propietario(this);
    }

    public static MyApplication getMyApplication() {
        return myApplication;
    }

    /**
     * Empties the local contacts and owners cache.
     */
    public static void deleteRealmDB() {
        // Each getDefaultInstance must be paired with close; both deletes run on this one instance
        // before it is closed.
        Realm realm = Realm.getDefaultInstance();
        ContactsManager.deleteAllContacts(realm);
        PropietariosManager.deleteAllPropietarios(realm);
        realm.close();
    }

    // Spanish names: months from January, weekdays indexed by Calendar.SUNDAY (1) with 0 unused.
    public static String[] getMonths() {
        // getMonths returns 13 entries, the last one empty for 13-month calendars; copying 12
        // drops it, so index 0 is January and index 11 is December.
        return Arrays.copyOf(SIMBOLOS.getMonths(), 12);
    }

    public static String[] getShortMonths() {
        return Arrays.copyOf(SIMBOLOS.getShortMonths(), 12);
    }

    public static String[] getWeeks() {
        return SIMBOLOS.getWeekdays();
    }

    public String getVersion() {
        try {
            // Returns an empty string when the package manager cannot find this package.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Width and height of the screen in pixels.
     */
    public int[] getScreenResolution() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
