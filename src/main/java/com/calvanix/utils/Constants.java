/*
 * Shared constants for the backend: app id and server URLs, intent extra keys, numeric codes,
 * screen and phase identifiers, lengths, timings and links. The two server URLs come from JVM
 * system properties and fall back to defaults when those properties are unset.
 */
package com.calvanix.utils;

public class Constants {

    // BACKEND //////////////////////////////////////////////////////////
    public static final String appId = "YOUR_PARSE_APP_ID";
    /**
     * This value is read once, when the class initializes. Because it is not a compile-time
     * constant, callers read this field at runtime instead of inlining the string.
     */
    public static final String urlServer = System.getProperty("calvanix.urlServer", "https://v3.api.appbackend.example/parse/");

    /**
     * Same host as urlServer but without the "parse/" path segment. It has its own property, so
     * the two URLs can diverge if only one is overridden.
     */
    public static final String urlServerSinParse = System.getProperty("calvanix.urlServerSinParse", "https://v3.api.appbackend.example/");

    public static final String INVITACION = "invitacion";

    public static final String CONTACTO_DESDE_CONTACTDATA = "contactoDesdeContactData";

    public static final String CONTACTO_DESDE_AGENDA = "contactoDesdeAgenda";

    public static final int MAX_RECIENTES = 10;

    /**
     * The phases are sequential values from 1 to 4, in the order code, email, phone, address.
     */
    public static final int FASE_CODIGO = 1;
    public static final int FASE_EMAIL = 2;
    public static final int FASE_TELEFONO = 3;
    public static final int FASE_DIRECCION = 4;

    public static final String DNI_ID = "dni";

    /**
     * LONGITUD_ID and LONGITUD_CODIDO are both 10.
     */
    public static final int LONGITUD_ID = 10;

    public static final int LONGITUD_CODIDO = 10;

    public static final int INTRODUCIR_ID_INVITACION = 8;

    public static final int NUEVA_INVITACION = 2;

    public static final String SOY_EL_AUTORIZADO = "soyElAutorizado";

    public static final String NOMBRE_USUARIO = "nombreUsuario";

    public static final String INVITACION_ID = "invitacionID";

    public static final String ENTRY_ID = "entryId";

    public static final String EDITANDO_PERFIL = "editando";

    public static final int SIZE_COMPRESS_IMAGE = 380;

    /**
     * FROM_GALLERY, FROM_CAMERA and FROM_MESSAGES are distinct consecutive values 12, 13 and 14,
     * so a comparison can tell the three sources apart.
     */
    public static final int FROM_GALLERY = 12;

    public static final int FROM_CAMERA = 13;

    public static final int FROM_MESSAGES = 14;

    public static final int TIME_REQUEST = 2000;

    public static final int TIME_DIALOG = 10000;

    public static final String URL_TERMS = "https://www.appbackend.example/terms";

    public static final String COUNTRY = "country";
    public static final String LATITUD = "latitud";
    public static final String LONGITUD = "longitud";
    public static final String ADDRESS = "address";

    public static final int MAKE_CALL = 5;

    /**
     * These are string keys, distinct from one another. Reading with the wrong key finds nothing.
     */
    public final static String FIELD_RELACION_CONTACT_EVENT_ID = "relacionId";
    public final static String FIELD_EVENT_ID = "eventId";
    public final static String FIELD_EVENTO_ID = "eventoId";


    /**
     * Screen identifiers run sequentially from 1 (PANTALLA_INFO_INVITACION) to 6
     * (PANTALLA_INTRODUCIR_MENORES).
     */
    public static final int PANTALLA_INFO_INVITACION = 1;

    public static final int PANTALLA_RECHAZAR_ENTRADA_SALIDA = 2;

    public static final int PANTALLA_REGISTRAR_VEHICULO = 3;

    public static final int PANTALLA_INTRODUCIR_MATRICULA = 4;

    public static final int PANTALLA_INTRODUCIR_ASEGURADORA = 5;

    public static final int PANTALLA_INTRODUCIR_MENORES = 6;

    public static final String FROM = "from";

    public static final String CONTACTO = "contacto";

    public static final String CONTACTO_REALM_ID = "contacto_realm_id";

    public static final String INVITACION_ELIMINADA = "invitacionEliminada";

    public static final int SLIDE_DURATION = 200;

    public static final int INFO_INVITACION_GARITA = 34;

    public static final int LOCALIZACION = 234;
    public static final int LOCALIZAR = 5;
}
