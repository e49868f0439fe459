package notifications;

import app.model3.Contact2;

/** Payload of EVENT_STANDARD_CONTACT_PROFILE_UPDATED: the updated standard contact profile. */
public class StandardContactProfileEvent {
    private final Contact2 profile;

    public StandardContactProfileEvent(Contact2 profile) {
        this.profile = profile;
    }

    public Contact2 getProfile() {
        return profile;
    }
}
