/*
 * Static helpers used across screens: logging, status bar and keyboard control, a network check,
 * date grouping, event icons, contact initials, an e-mail check, file to Base64, geocoding both
 * ways, media path lookup and random code generation. They keep no state of their own. The two
 * address-to-coordinates lookups share one private helper that returns the first match or null.
 */
package com.calvanix.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.calvanix.R;
import com.calvanix.managers.models.AutorizadoPermanente;
import com.calvanix.managers.models.Contacto;
import com.calvanix.managers.models.ContactoRealm;
import com.calvanix.managers.models.Proveedor;
import com.google.android.gms.maps.model.LatLng;
import com.tomash.androidcontacts.contactgetter.entity.ContactData;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Static helpers shared by the screens.
 */
public class Utils {

    private static final String TAG = "calvanix";

    public static void log(String msg) {
        // Uses the fixed tag, so all such messages can be filtered together at debug level.
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        // Below Lollipop this does nothing. The color argument is a color resource id, resolved
        // through ContextCompat. The draws-system-bar-backgrounds flag is required for the window
        // to paint the status bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, color));
        }
    }

    public static void closeKeyboardFromEdittext(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the field's window token, so the field must be attached to a window.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void openKeyboardFromEdittext(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static boolean checkConn(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * Group header of the home list: "HOY", "MAÑANA" or "PRÓXIMOS"; an earlier day gives "".
     */
    public static String getStringDate(Date date) {
        // Hours between the two midnights, rounded to whole days (a DST day has 23 or 25 hours).
        long horas = (dateWithoutTime(date).getTime() - dateWithoutTime(new Date()).getTime()) / 3600000L;
        // Example: an event tomorrow at 10:00 has midnights 24 hours apart, so 1 day and MAÑANA. A
        // day two days back gives -48 hours, -2 days and the empty string.
        long dias = Math.round(horas / 24.0);
        if (dias == 0) {
            return "HOY";
        } else if (dias == 1) {
            return "MAÑANA";
        } else if (dias > 1) {
            return "PRÓXIMOS";
        }
        return "";
    }

    public static boolean comparaFechasMismoDia(Date fecha1, Date fecha2) {
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c1.setTime(fecha1);
        c2.setTime(fecha2);
        // Compares year and day of year in the default time zone, so any two times on the same
        // calendar day match, such as 00:05 and 23:50.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * The same day at 00:00:00.000.
     */
    public static Date dateWithoutTime(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * True when the date is already past, that is, now is later than it.
     */
    public static boolean isHigherDate(Date date) {
        // Equal to now counts as not past, since after is strict.
        return new Date().after(date);
    }

    public static int getIconTypeEvent(String type) {
        // Calling equals on the literal keeps a null type from throwing. A null type and any
        // unknown type get the generic icon.
        if ("birthday".equals(type)) {
            return R.drawable.ic_event_birthday;
        } else if ("marriage".equals(type)) {
            return R.drawable.ic_event_marriage;
        } else if ("baptism".equals(type)) {
            return R.drawable.ic_event_baptism;
        } else if ("roast".equals(type)) {
            return R.drawable.ic_event_roast;
        } else if ("poolParty".equals(type)) {
            return R.drawable.ic_event_pool_party;
        }
        return R.drawable.ic_event_other;
    }

    /**
     * Upper-case initials of the first two words; "" for null or blank.
     */
    public static String getInicialesDeContactoString(String nombre) {
        if (nombre == null) {
            return "";
        }
        String iniciales = "";
        // Trimming first keeps leading spaces from producing an empty first word. For example, "
        // ana maria lopez" gives AM, and a blank name splits to one empty word and gives the empty
        // string.
        for (String palabra : nombre.trim().split("\\s+")) {
            if (palabra.length() > 0 && iniciales.length() < 2) {
                iniciales += palabra.substring(0, 1).toUpperCase();
            }
        }
        return iniciales;
    }

    public static String getInicialesDeContacto(Contacto contacto) {
        return contacto == null ? "" : getInicialesDeContactoString(contacto.getNombre());
    }

    public static String getInicialesDeContactoRealm(ContactoRealm contacto) {
        return contacto == null ? "" : getInicialesDeContactoString(contacto.getNombre());
    }

    public static String getInicialesDeContactData(ContactData contacto) {
        if (contacto == null || contacto.getNameData() == null) {
            return "";
        }
        String nombre = contacto.getNameData().getFullName();
        return getInicialesDeContactoString(nombre != null ? nombre : contacto.getNameData().getFirstName());
    }

    public static String getInicialesDeProveedor(Proveedor proveedor) {
        // The argument must not be null. Its three name fields go to getIniciales.
        return getIniciales(proveedor.getFirstname(), proveedor.getLastname(), proveedor.getFullname());
    }

    public static String getInicialesDeAutorizado(AutorizadoPermanente autorizado) {
        return getIniciales(autorizado.getFirstname(), autorizado.getLastname(), autorizado.getFullname());
    }

    private static String getIniciales(String firstname, String lastname, String fullname) {
        // The full name is used only when both parts are missing. Otherwise a missing part becomes
        // empty, so first name Ana with no last name gives A.
        if (firstname == null && lastname == null) {
            return getInicialesDeContactoString(fullname);
        }
        return getInicialesDeContactoString((firstname != null ? firstname : "") + " " + (lastname != null ? lastname : ""));
    }

    public static boolean isValidEmail(CharSequence email) {
        // Empty or null fails before the pattern is tried.
        return email != null && email.length() > 0 && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Base64 of the file's bytes, on one line; null when the file cannot be read.
     */
    public static String convertBase64(String filePath) {
        try {
            // Reads the whole file into memory before encoding. NO_WRAP keeps the result free of
            // line breaks.
            byte[] bytes = org.apache.commons.io.FileUtils.readFileToByteArray(new File(filePath));
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (IOException e) {
            log(e.toString());
            return null;
        }
    }

    private static Address geocodifica(String direccion, Context context) {
        try {
            // Asks for at most one match. The call blocks until the geocoder answers, and any
            // exception is logged and turned into null.
            List<Address> list = new Geocoder(context).getFromLocationName(direccion, 1);
            if (list != null && !list.isEmpty()) {
                return list.get(0);
            }
        } catch (Exception e) {
            log(e.toString());
        }
        return null;
    }

    public static boolean esDireccionValida(String direccion, Context context) {
        // Runs a full lookup just to test whether there is a match.
        return geocodifica(direccion, context) != null;
    }

    /**
     * Coordinates of the first match; (0, 0) when the address is not found.
     */
    public static LatLng getCoordenadasDesdeDireccion(String direccion, Context context) {
        Address address = geocodifica(direccion, context);
        // A real point at (0, 0) cannot be told apart from no match here.
        return address != null ? new LatLng(address.getLatitude(), address.getLongitude()) : new LatLng(0, 0);
    }

    public static Address getAddressFromLatLon(LatLng latLng, Context context) {
        try {
            // Reverse lookup with the same first-match-or-null rule as geocodifica.
            List<Address> list = new Geocoder(context).getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (list != null && !list.isEmpty()) {
                return list.get(0);
            }
        } catch (Exception e) {
            log(e.toString());
        }
        return null;
    }

    public static boolean isExternalStorageWritable(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getRealPathFromURI(Context context, Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // Queries only the file path column of the media store row for the URI.
        Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
        try {
            cursor.moveToFirst();
            return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
        } finally {
            // Closes the cursor on every path, including when the column is missing and
            // getColumnIndexOrThrow throws.
            cursor.close();
        }
    }

    /**
     * A fresh code of Constants.LONGITUD_CODIDO upper-case letters and digits.
     */
    public static String generateManualInvitationCode() {
        // 36 symbols. Each position draws one of them uniformly with SecureRandom, so successive
        // characters are independent.
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        SecureRandom random = new SecureRandom();
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < Constants.LONGITUD_CODIDO; i++) {
            code.append(chars.charAt(random.nextInt(chars.length())));
        }
        return code.toString();
    }
}
