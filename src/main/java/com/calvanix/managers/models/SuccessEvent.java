/*
 * Holds a single nested Event result with an id, a success flag and message text.
 */
package com.calvanix.managers.models;

public class SuccessEvent {

    private Event event;

    public Event getEvent() {
        return event;
    }

    public class Event {

        private String eventId;
        private boolean success;
        private String message;
        private String error;

        public String getEventId() {
            return eventId;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getMessage() {
            // Prefers message and falls back to error when message is null.
            return (message != null) ? message : error;
        }
    }
}
