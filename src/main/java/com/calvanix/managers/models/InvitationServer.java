/*
 * Gson model for a server reply whose "invitations" key holds one invitation summary: message,
 * link, objectId, and the date and hour as text. Gson fills the fields from matching JSON names,
 * and they are exposed only through getters.
 */
package com.calvanix.managers.models;

import com.google.gson.annotations.SerializedName;

public class InvitationServer {
    @SerializedName("invitations")
    private InvitationResponse invitationResponse;

    public class InvitationResponse {
        private String message;
        private String link;
        private String objectId;
        private String dateDay;
        private String dateHour;

        public String getMessage() {
            return message;
        }

        public String getLink() {
            return link;
        }

        public String getObjectId() {
            return objectId;
        }

        public String getDateDay() {
            return dateDay;
        }

        public String getDateHour() {
            return dateHour;
        }
    }

    public InvitationResponse getInvitationResponse() {
        return invitationResponse;
    }
}
