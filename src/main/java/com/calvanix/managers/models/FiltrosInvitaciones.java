/*
 * Five public flags for filtering the invitation history. All start true, so nothing is filtered
 * out by default.
 */
package com.calvanix.managers.models;

/**
 * Filtros del historial de invitaciones.
 *
 */
public class FiltrosInvitaciones {

    public boolean aceptadas = true;
    public boolean espera = true;
    public boolean rechazadas = true;

    public boolean guardadas = true;
    public boolean enviadas = true;
}
