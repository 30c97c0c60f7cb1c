package com.calvanix.managers.events;

/**
 * Notifica al adapter que es hora de actualizarse
 */
public class EventActualizarAdapter {

    /**
     * Carries no data; posting the event is itself the signal.
     */
    public EventActualizarAdapter() {}

}
