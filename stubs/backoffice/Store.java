// Stand-in for the app's back-office server: the in-memory data it answers from (members from the data file, then what requests store).
package backoffice;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds all its data once, from the JSON data file, when it is constructed. Each member gets
 * defaults for any fields it lacks. A second pass then turns each member's "Contacts" id list into
 * visible entries in contacts, and recorded calls get fresh ids. nextId starts at 1000 and is
 * raised past the highest member id, so ids from newId never repeat a loaded member id. Requests
 * read and change the maps directly, and member() matches a user name or email without regard to
 * case.
 */
final class Store {

    /** One sign-in: the member it belongs to, the device that made it and when it expires. */
    static final class Token {
        final long memberId;
        final long deviceId;
        long expiresAt;

        Token(long memberId, long deviceId, long expiresAt) {
            this.memberId = memberId;
            this.deviceId = deviceId;
            this.expiresAt = expiresAt;
        }
    }

    final JSONObject domain;
    final long tokenLifetimeMillis;
    final JSONObject configurations;
    final Map<Long, JSONObject> members = new LinkedHashMap<>();
    final Map<String, Token> tokens = new HashMap<>();
    final Map<Long, JSONObject> devices = new LinkedHashMap<>();
    /** Owner member id to (contact member id to {IsHidden, IsFavorite, CreatedTime}). */
    final Map<Long, Map<Long, JSONObject>> contacts = new HashMap<>();
    final Map<Long, JSONObject> standardContacts = new LinkedHashMap<>();
    final Map<Long, JSONObject> groups = new LinkedHashMap<>();
    final Map<Long, JSONObject> conversations = new LinkedHashMap<>();
    final Map<Long, JSONObject> messages = new LinkedHashMap<>();
    final Map<Long, JSONObject> templates = new LinkedHashMap<>();
    final Map<Long, JSONObject> blockedNumbers = new LinkedHashMap<>();
    final Map<Long, JSONObject> provisionedNumbers = new LinkedHashMap<>();
    final Map<Long, JSONObject> simNumbers = new LinkedHashMap<>();
    final Map<Long, JSONObject> recordedCalls = new LinkedHashMap<>();
    final Map<Long, JSONObject> scheduledMessages = new LinkedHashMap<>();
    final Map<Long, JSONObject> files = new LinkedHashMap<>();
    final Map<Long, byte[]> fileContents = new HashMap<>();
    private long nextId = 1000;

    Store(String dataFile) throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        domain = data.getJSONObject("domain");
        tokenLifetimeMillis = data.optLong("tokenLifetimeSeconds", 3600) * 1000L;
        configurations = data.optJSONObject("configurations") != null ? data.getJSONObject("configurations") : new JSONObject();
        JSONArray list = data.getJSONArray("members");
        for (int i = 0; i < list.length(); i++) {
            JSONObject m = list.getJSONObject(i);
            long id = m.getLong("MemberId");
            nextId = Math.max(nextId, id + 1);
            for (String key : new String[]{"ContactAddress", "ContactPhone", "ContactInternet", "Mbns"}) {
                if (!m.has(key)) m.put(key, new JSONArray());
            }
            if (!m.has("GlobalId")) m.put("GlobalId", "member-" + id);
            if (!m.has("CreatedTime")) m.put("CreatedTime", now());
            m.put("LastUpdate", now());
            if (!m.has("PresenceStatus")) m.put("PresenceStatus", 0);
            if (!m.has("LastSeen")) m.put("LastSeen", m.getString("LastUpdate"));
            if (!m.has("StatusMessage")) m.put("StatusMessage", "");
            members.put(id, m);
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject m = list.getJSONObject(i);
            JSONArray ids = m.optJSONArray("Contacts");
            if (ids == null) continue;
            for (int j = 0; j < ids.length(); j++) addContact(m.getLong("MemberId"), ids.getLong(j), false);
            m.remove("Contacts");
        }
        JSONArray calls = data.optJSONArray("recordedCalls");
        for (int i = 0; calls != null && i < calls.length(); i++) {
            JSONObject c = calls.getJSONObject(i);
            long id = newId();
            c.put("Id", id);
            if (!c.has("UniqueId")) c.put("UniqueId", "call-" + id);
            if (!c.has("RecordedCallStatus")) c.put("RecordedCallStatus", 0);
            c.put("LastUpdate", now());
            recordedCalls.put(id, c);
        }
    }

    synchronized long newId() {
        return nextId++;
    }

    static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    JSONObject member(String userName) {
        for (JSONObject m : members.values()) {
            if (m.optString("UserName").equalsIgnoreCase(userName) || m.optString("Email").equalsIgnoreCase(userName)) return m;
        }
        return null;
    }

    Map<Long, JSONObject> contactsOf(long memberId) {
        return contacts.computeIfAbsent(memberId, k -> new LinkedHashMap<>());
    }

    void addContact(long owner, long contact, boolean hidden) throws Exception {
        JSONObject flags = contactsOf(owner).get(contact);
        if (flags == null) {
            flags = new JSONObject().put("IsFavorite", false).put("CreatedTime", now());
            contactsOf(owner).put(contact, flags);
        }
        flags.put("IsHidden", hidden).put("LastUpdate", now());
    }

    String displayName(long memberId) {
        JSONObject m = members.get(memberId);
        return m == null ? "" : (m.optString("FirstName") + " " + m.optString("LastName")).trim();
    }
}
