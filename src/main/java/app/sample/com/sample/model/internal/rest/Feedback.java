/*
 * Holds one feedback submission: user id, contact email and number, message text and app version.
 * Fields are filled through setters only and have no getters, so the values are read back only
 * through toString or serialization.
 */
package app.sample.com.sample.model.internal.rest;

import java.io.Serializable;

public class Feedback implements Serializable {
    /**
     * Fixed serialization id, so Java-serialized instances stay readable after compatible edits to
     * this class.
     */
    private static final long serialVersionUID = -1293550774542618489L;
    private String user_uuid;
    private String contact_email;
    private String contact_number;
    private String feedback;
    private String appVersion;

    public void setUserUuid(String userId) {
        this.user_uuid = userId;
    }

    public void setContactEmail(String email) {
        this.contact_email = email;
    }

    public void setContactNumber(String number) {
        this.contact_number = number;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setAppVersion(String version) {
        this.appVersion = version;
    }

    @Override
    public String toString() {
        // The labels email and number here differ from the field names contact_email and
        // contact_number.
        return "Feedback{" +
                "user_uuid='" + user_uuid + '\'' +
                ", email='" + contact_email + '\'' +
                ", number='" + contact_number + '\'' +
                ", feedback='" + feedback + '\'' +
                ", appVersion='" + appVersion + '\'' +
                '}';
    }

}
