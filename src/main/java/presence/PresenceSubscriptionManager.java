package presence;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Presence for the members a list screen shows: asks PresenceManager for them, so a member's
 * presence is asked for at most once per refresh interval whichever screen asks.
 */
public final class PresenceSubscriptionManager {

    /** The list screens that ask for presence. */
    public enum Screen {
        CONTACTS_LIST
    }

    private static PresenceSubscriptionManager instance;

    public static synchronized PresenceSubscriptionManager getInstance() {
        if (instance == null) {
            instance = new PresenceSubscriptionManager();
        }
        return instance;
    }

    /** Asks for the presence of [memberIds], shown on [screen] to the signed-in member [currentMemberId]. */
    public void subscribe(@NonNull Screen screen, long currentMemberId, @NonNull List<Long> memberIds) {
        PresenceManager.getInstance().requestPresence(PresenceManager.Source.valueOf(screen.name()), currentMemberId, memberIds);
    }
}
