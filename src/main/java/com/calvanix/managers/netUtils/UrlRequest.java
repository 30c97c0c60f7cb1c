/*
 * Centralizes the endpoint URLs of the backend. Two base addresses are read once from system
 * properties when the class loads, falling back to fixed defaults. Every endpoint is either a
 * constant built on one of them or a method that splices an id into the path. Ids are concatenated
 * as given, without encoding.
 */
package com.calvanix.managers.netUtils;

public class UrlRequest {

    /**
     * Overriding calvanix.apiMobileUrl or calvanix.apiBaseUrl only takes effect if the property is
     * set before this class first loads. The defaults end in a slash and the suffixes below start
     * without one, so an override must end in a slash too.
     */
    private static final String PARSE_API_MOBILE_URL = System.getProperty("calvanix.apiMobileUrl", "https://api.service.example/");
    private static final String PARSE_DJANGO_BASE_URL = System.getProperty("calvanix.apiBaseUrl", "https://api.service.example/parse/barrios/");

    // BARRIOS.
    public static final String ACTUALIZAR_USUARIO_IDENTIFICADO        = PARSE_DJANGO_BASE_URL + "me";
    public static final String ACTUALIZAR_CONTACTO_IDENTIFICADO(String contactID) {
        return PARSE_DJANGO_BASE_URL+"me/contacts/"+contactID;
    }

    public static final String CREAR_INVITACION                       = PARSE_DJANGO_BASE_URL + "invitations";
    public static String LISTA_DE_PROPIETARIOS(String neighborhoodId) { return PARSE_API_MOBILE_URL + "neighborhoods/" + neighborhoodId + "/owners";}
    public static final String CREAR_CONTACTO                         = PARSE_DJANGO_BASE_URL + "me/contacts";
    public static final String CHANGE_PASSWORD                        = PARSE_DJANGO_BASE_URL + "password";
    /**
     * ELIMINAR_EVENTO, EDITAR_EVENTO and CREAR_EVENTO resolve to the same string, so the URL alone
     * does not tell these operations apart.
     */
    public static final String ELIMINAR_EVENTO                        = PARSE_DJANGO_BASE_URL + "events";
    public static final String EDITAR_EVENTO                          = PARSE_DJANGO_BASE_URL + "events";
    public static final String CREATE_INVITATION                      = PARSE_DJANGO_BASE_URL + "manual/entry";
    public static final String GET_OUT_INDENTIFIED                    = PARSE_DJANGO_BASE_URL + "exits";
    public static String ID_BY_DNI(String neighborhoodId)             { return PARSE_API_MOBILE_URL + "" + neighborhoodId + "/dni"; }
    //eventos
    public static final String CREAR_EVENTO                           = PARSE_DJANGO_BASE_URL + "events";
    public static final String PUBLICAR_EVENTO                        = PARSE_DJANGO_BASE_URL + "events/publish";
    public static final String MENSAJE_EVENTO                         = PARSE_DJANGO_BASE_URL + "events/guests/sendMessage";
    //proveedor

    public static final String CREAR_INVITACION_PROVEEDOR             = PARSE_DJANGO_BASE_URL + "invitationProvider";
    public static final String CREAR_REGISTRO_ENTRADA_PROVEEDOR       = PARSE_DJANGO_BASE_URL + "entryProvider";

    //autorizado
    public static final String CREAR_REGISTRO_ENTRADA_AUTORIZADO       = PARSE_DJANGO_BASE_URL + "entryAuthorizedContact";
    public static final String CREAR_REGISTRO_SALIDA_AUTORIZADO       = PARSE_DJANGO_BASE_URL + "exitAuthorizedContact";

    public static final String RECHAZAR_ENTRADA_SALIDA(String entryId) {
        return PARSE_DJANGO_BASE_URL+"entries/"+entryId+"/reject";
    }

    //propietario
    public static final String CREAR_REGISTRO_PROPIETARIO(String userId) {
        return PARSE_DJANGO_BASE_URL+"users/"+userId+"/movement";
    }

    public static final String CREAR_REGISTRO_SALIDA_PROVEEDOR         = PARSE_DJANGO_BASE_URL + "exitProvider";
    public static final String RECHAZAR_ENTRADA(String invitationId) {
        return PARSE_DJANGO_BASE_URL+"invitations/"+invitationId+"/reject";
    }


    public static final String REGISTRAR_ENTRADA                      = PARSE_DJANGO_BASE_URL + "entries";
    /**
     * Builds the same entries/{id}/reject path as RECHAZAR_ENTRADA_SALIDA, while RECHAZAR_ENTRADA
     * targets invitations/{id}/reject instead.
     */
    public static final String RECHAZAR_SALIDA(String entryId) {
        return PARSE_DJANGO_BASE_URL+"entries/"+entryId+"/reject";
    }

}
