package presence;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.request.GetMembersPresenceStatusRequest;
import app.service.ContactManager;

/**
 * Asks the server for the presence of members that a screen shows. A member's presence is asked
 * for at most once per REFRESH_INTERVAL_MS; clear() forgets what was asked (at logout).
 */
public final class PresenceManager {
    public static final long REFRESH_INTERVAL_MS = 30_000L;

    /** Where a presence request comes from. */
    public enum Source {
        MEMBER_PROFILE,
        CONVERSATION_PROFILE,
        GROUP_PROFILE,
        CONTACTS_LIST
    }

    private static PresenceManager instance;

    private final Map<Long, Long> lastRequestTime = new ConcurrentHashMap<>();

    public static synchronized PresenceManager getInstance() {
        if (instance == null) {
            instance = new PresenceManager();
        }
        return instance;
    }

    /**
     * Requests the presence of memberId for the signed-in member currentMemberId, unless it was
     * requested within the refresh interval.
     */
    public void requestPresence(@NonNull Source source, long currentMemberId, long memberId) {
        long now = System.currentTimeMillis();
        Long last = lastRequestTime.get(memberId);
        if (last != null && now - last < REFRESH_INTERVAL_MS) {
            return;
        }
        lastRequestTime.put(memberId, now);
        GetMembersPresenceStatusRequest request = new GetMembersPresenceStatusRequest(currentMemberId);
        request.setMemberIds(new java.util.ArrayList<>(Collections.singletonList(memberId)));
        ContactManager.getInstance().getMembersPresenceStatus(request);
    }

    /** Requests the presence of each member, as requestPresence does for one. */
    public void requestPresence(@NonNull Source source, long currentMemberId, @NonNull java.util.List<Long> memberIds) {
        for (Long memberId : memberIds) {
            if (memberId != null) requestPresence(source, currentMemberId, memberId);
        }
    }

    /** Records presence received at time, so those members are not asked for again within the interval. */
    public void update(@NonNull java.util.List<app.model4.MemberPresence> statuses, long time) {
        for (app.model4.MemberPresence status : statuses) {
            lastRequestTime.put(status.getMemberId(), time);
        }
    }

    /** Forgets every request made, so the next ones go out at once. */
    public void clear() {
        lastRequestTime.clear();
    }
}
