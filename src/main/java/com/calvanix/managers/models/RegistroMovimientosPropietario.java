/*
 * Holds the string codes "entry" and "exit" for owner movement records.
 */
package com.calvanix.managers.models;

public class RegistroMovimientosPropietario {

    public static final String TIPO_ENTRADA = "entry";
    public static final String TIPO_SALIDA = "exit";

    public RegistroMovimientosPropietario() {
    }
}
