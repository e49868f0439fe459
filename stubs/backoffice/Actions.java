// Stand-in for the app's back-office server: the actions the app's request classes send, answered from the in-memory Store.
package backoffice;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import backoffice.Server.ApiError;
import backoffice.Server.Call;
import backoffice.Server.Handler;

final class Actions {

    private static final List<String> PRESENCE = Arrays.asList("Offline", "Busy", "Available", "LastSeenAt");
    private static final List<String> CONVERSATION_TYPES = Arrays.asList("OneToOne", "Group", "Dispatch", "ConferenceGroup");
    private static final List<String> MEMBER_TYPES = Arrays.asList("RegisteredMember", "StandardContact", "ContactGroup", "Individual");
    private static final List<String> CONVERSATION_STATUS = Arrays.asList("Open", "Closed");
    /** Private fields of a member record that no answer shows. */
    private static final List<String> PRIVATE = Arrays.asList("UserName", "Password", "DisclaimerText", "AutomaticReplies", "IdpUrl");

    private final Store store;

    Actions(Store store) {
        this.store = store;
    }

    void register(Map<String, Handler> map) {
        // Sign-in, device and session
        map.put("Login", this::login);
        map.put("GetUserDetails", c -> signedIn(c, userDetails(c)));
        map.put("RegisterDevice", this::registerDevice);
        map.put("RefreshAuthenticationToken", this::refreshToken);
        map.put("Logout", this::logout);
        map.put("DevicePong", c -> signedIn(c, new JSONObject()));
        map.put("CompleteDeviceAction", this::completeDeviceAction);
        map.put("UpdatePushToken", this::updatePushToken);
        map.put("GetIdpUrl", this::idpUrl);
        map.put("SendPasswordRecoveryMail", this::passwordRecovery);
        map.put("GetSystemInfo", c -> signedIn(c, new JSONObject().put("CoreVersion", "1.0").put("OSVersion", System.getProperty("os.name") + " " + System.getProperty("os.version"))
                .put("RuntimeVersion", System.getProperty("java.version")).put("OSTime", Store.now())));
        map.put("ListTimeZones", this::timeZones);
        // Licences and configurations
        map.put("GetLicenses", c -> signedIn(c, new JSONObject().put("Licenses", new JSONArray())));
        for (String name : new String[]{"GetBackOfficeConfiguration", "GetMessagingConfiguration", "GetNotificationConfiguration", "GetVoiceConfiguration"}) {
            map.put(name, c -> configuration(c, name));
        }
        // Own profile
        map.put("GetMyProfile", this::myProfile);
        map.put("ChangePresenceStatus", this::changePresence);
        map.put("GetPresenceStatus", this::presence);
        map.put("GetMembersPresenceStatus", this::membersPresence);
        map.put("UpdateMemberAvatar", c -> {
            auth(c);
            return uploadAvatar(c, c.me);
        });
        map.put("DeleteMemberAvatar", c -> setOwn(c, "Thumbnail", ""));
        map.put("UpdateMemberDisclaimerText", c -> setOwn(c, "DisclaimerText", str(c.body, "DisclaimerText")));
        map.put("DeleteMemberDisclaimerText", c -> setOwn(c, "DisclaimerText", ""));
        map.put("UpdateMemberAutomaticReplies", this::automaticReplies);
        map.put("AddMemberContactAddress", c -> addOwnDetail(c, "ContactAddress"));
        map.put("AddMemberContactInternet", c -> addOwnDetail(c, "ContactInternet"));
        map.put("RemoveMemberContactAddress", c -> removeOwnDetail(c, "ContactAddress"));
        map.put("RemoveMemberContactInternet", c -> removeOwnDetail(c, "ContactInternet"));
        // Numbers (MBNs) of the member
        map.put("ListMbns", this::listMbns);
        map.put("GetMbnDetails", this::mbnDetails);
        map.put("SetMbnAsPrimary", this::setPrimaryMbn);
        map.put("UpdateMbnSimCalling", c -> setMbn(c, "MbnRouteType"));
        map.put("UpdateMbnRelay", c -> setMbn(c, "MbnRelayType"));
        map.put("VerifySimPhoneNumber", this::verifySimNumber);
        map.put("VerifySimPhoneNumberCode", this::verifySimCode);
        map.put("AddSimPhoneNumber", this::addSimNumber);
        map.put("DeletePhoneNumber", this::deleteSimNumber);
        map.put("SetRouteType", this::setRouteType);
        // Members and contacts
        map.put("ListMembers", this::listMembers);
        map.put("GetMemberDetails", this::memberDetails);
        map.put("GetContactProfile", this::memberDetails);
        map.put("ListContacts", this::listContacts);
        map.put("AddContacts", this::addContacts);
        map.put("RemoveContacts", this::removeContacts);
        map.put("UpdateContactFavoriteStatus", this::favorite);
        // Standard (address book) contacts
        map.put("AddStandardContact", this::addStandardContacts);
        map.put("ListStandardContacts", this::listStandardContacts);
        map.put("GetStandardContactProfile", c -> signedIn(c, new JSONObject().put("Profile", standardContact(c, longOf(c.body, "StandardContactId")))));
        map.put("UpdateStandardContactProfile", this::updateStandardContact);
        map.put("RemoveStandardContact", c -> removeStandardContacts(c, new JSONArray().put(longOf(c.body, "StandardContactId")), new JSONArray()));
        map.put("RemoveStandardContacts", c -> removeStandardContacts(c, arr(c.body, "DeleteStandardContactIds"), arr(c.body, "HideStandardContactIds")));
        map.put("UpdateStandardContactAvatar", c -> {
            auth(c);
            return uploadAvatar(c, ownStandardContact(c, longOf(c.body, "StandardContactId")));
        });
        map.put("DeleteStandardContactAvatar", c -> setStandardContact(c, "Thumbnail", ""));
        map.put("BlockStandardContact", c -> setStandardContact(c, "IsBlocked", true));
        map.put("UnblockStandardContact", c -> setStandardContact(c, "IsBlocked", false));
        map.put("AddStandardContactPhone", this::addStandardContactPhone);
        map.put("AddStandardContactAddress", c -> addStandardContactDetail(c, "ContactAddress"));
        map.put("AddStandardContactInternet", c -> addStandardContactDetail(c, "ContactInternet"));
        map.put("RemoveStandardContactAddress", c -> removeStandardContactDetail(c, "ContactAddress", "ContactAddressId"));
        map.put("RemoveStandardContactInternet", c -> removeStandardContactDetail(c, "ContactInternet", "ContactInternetId"));
        // Groups
        map.put("ListGroups", this::listGroups);
        map.put("AddGroup", this::addGroup);
        map.put("UpdateGroupDetails", this::updateGroup);
        map.put("RemoveGroup", this::removeGroup);
        map.put("AddContactsToGroup", c -> groupMembers(c, true));
        map.put("RemoveContactsFromGroup", c -> groupMembers(c, false));
        // Conversations and messages
        map.put("CreateConversation", this::createConversation);
        map.put("ListConversations", this::listConversations);
        map.put("GetConversationDetails", c -> signedIn(c, conversationView(conversation(c), c.myId())));
        map.put("UpdateConversationDetails", this::updateConversationSubject);
        map.put("UpdateConversationStatus", this::updateConversationStatus);
        map.put("UpdateConversationAdmins", this::updateConversationAdmins);
        map.put("UpdateConversationParticipants", this::updateConversationParticipants);
        map.put("LeaveConversation", this::leaveConversation);
        map.put("DeleteConversation", this::deleteConversation);
        map.put("SendMessage", this::sendMessage);
        map.put("ListMessages", this::listMessages);
        map.put("GetMessageDetails", this::messageDetails);
        map.put("DeleteMessage", this::deleteMessage);
        map.put("UpdateIpMessageStatus", this::markRead);
        // Files
        map.put("SendFile", this::sendFiles);
        map.put("SendFiles", this::sendFiles);
        map.put("ListFiles", this::listFiles);
        map.put("GetFileDetails", this::fileDetails);
        map.put("GetFile", this::getFile);
        map.put("DownloadRecordedCallFile", this::recordedCallFile);
        // Messaging templates
        map.put("AddMessagingTemplate", this::addTemplate);
        map.put("UpdateMessagingTemplate", this::updateTemplate);
        map.put("DeleteMessagingTemplate", this::deleteTemplate);
        map.put("ListMessagingTemplates", this::listTemplates);
        map.put("GetMessagingTemplateDetails", c -> signedIn(c, new JSONObject().put("MessagingTemplates", template(c, longOf(c.body, "MessagingTemplateId")))));
        // Scheduled messages
        map.put("AddScheduledMessage", this::addScheduled);
        map.put("UpdateScheduledMessage", this::updateScheduled);
        map.put("DeleteScheduledMessage", c -> scheduledStatus(c, null));
        map.put("EnableScheduledMessage", c -> scheduledStatus(c, 1));
        map.put("DisableScheduledMessage", c -> scheduledStatus(c, 2));
        map.put("ListScheduledMessages", this::listScheduled);
        map.put("GetScheduledMessageDetails", this::scheduledDetails);
        // Blocked and provisioned numbers
        map.put("BlockPhoneNumber", this::blockNumber);
        map.put("UnblockPhoneNumber", this::unblockNumber);
        map.put("ListTordaTraNumbers", this::listBlocked);
        map.put("ProvisionChannelPhoneNumber", this::provisionNumber);
        map.put("DeleteProvisionedChannelPhoneNumber", this::deleteProvisionedNumber);
        map.put("ListProvisionedChannelPhoneNumbers", this::listProvisionedNumbers);
        // Voice server recorded calls
        map.put("GetVoiceServerRecordedCalls", this::recordedCalls);
        map.put("UpdateVoiceServerRecordedCallStatus", this::updateRecordedCalls);
        // Directory (BEMS) lookups
        map.put("directory/lookupuser", this::directoryLookup);
        map.put("directory/folder/get", c -> directory(c, new JSONObject().put("Folders", new JSONArray().put(new JSONObject()
                .put("FolderId", new JSONObject().put("UniqueId", "contacts").put("FolderName", "Contacts").put("Valid", true)).put("FolderName", "Contacts")))));
        map.put("directory/contact", this::directoryContacts);
    }

    // ---- helpers ----

    private static ApiError error(String code, String message) {
        return new ApiError(code, message);
    }

    /** The value of key in o, matching the name regardless of case; null when absent. */
    static Object opt(JSONObject o, String key) {
        if (o == null) return null;
        if (o.has(key)) return o.isNull(key) ? null : o.opt(key);
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            if (k.equalsIgnoreCase(key)) return o.isNull(k) ? null : o.opt(k);
        }
        return null;
    }

    static String str(JSONObject o, String key) {
        Object v = opt(o, key);
        return v == null ? "" : v.toString();
    }

    static long longOf(JSONObject o, String key) {
        Object v = opt(o, key);
        if (v instanceof Number) return ((Number) v).longValue();
        try {
            return v == null ? 0 : Long.parseLong(v.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean bool(JSONObject o, String key) {
        Object v = opt(o, key);
        return v instanceof Boolean ? (Boolean) v : v != null && "true".equalsIgnoreCase(v.toString());
    }

    static JSONArray arr(JSONObject o, String key) {
        Object v = opt(o, key);
        return v instanceof JSONArray ? (JSONArray) v : new JSONArray();
    }

    static JSONObject obj(JSONObject o, String key) {
        Object v = opt(o, key);
        return v instanceof JSONObject ? (JSONObject) v : new JSONObject();
    }

    /** An enum value the app sends by name or by ordinal, as its ordinal. */
    static int ordinal(Object v, List<String> names) {
        if (v instanceof Number) return ((Number) v).intValue();
        int i = v == null ? -1 : names.indexOf(v.toString());
        return Math.max(i, 0);
    }

    private static JSONObject copy(JSONObject o) throws Exception {
        return new JSONObject(o.toString());
    }

    /** Checks the request's AuthenticationToken and CurrentMemberId; sets the caller. */
    private JSONObject signedIn(Call c, JSONObject payload) throws Exception {
        auth(c);
        return payload;
    }

    private void auth(Call c) throws Exception {
        if (c.me != null) return;
        String token = str(c.body, "AuthenticationToken");
        if (token.isEmpty()) throw error("SYS_1010", "Authentication token not found");
        Store.Token t = store.tokens.get(token);
        if (t == null) throw error("SYS_1051", "Invalid authentication token");
        if (System.currentTimeMillis() > t.expiresAt) throw error("SYS_1009", "Authentication token expired");
        long current = longOf(c.body, "CurrentMemberId");
        if (current != 0 && current != t.memberId) throw error("SYS_1053", "Invalid current member id");
        JSONObject me = store.members.get(t.memberId);
        if (me == null) throw error("SYS_1063", "Member account not found");
        c.me = me;
        c.token = token;
    }

    private JSONObject member(long id) throws ApiError {
        JSONObject m = store.members.get(id);
        if (m == null) throw error("SYS_1063", "Member account not found: " + id);
        return m;
    }

    /** A member as others see it (no credentials), with the viewer's contact flags. */
    private JSONObject memberView(JSONObject m, long viewer) throws Exception {
        JSONObject v = copy(m);
        for (String key : PRIVATE) v.remove(key);
        JSONObject flags = store.contactsOf(viewer).get(m.getLong("MemberId"));
        v.put("IsHidden", flags != null && flags.optBoolean("IsHidden"));
        v.put("IsFavorite", flags != null && flags.optBoolean("IsFavorite"));
        v.put("IsBlocked", false);
        return v;
    }

    private String newToken(long memberId, long deviceId) {
        String token = UUID.randomUUID().toString();
        store.tokens.put(token, new Store.Token(memberId, deviceId, System.currentTimeMillis() + store.tokenLifetimeMillis));
        return token;
    }

    /** One page of items, as {Items, TotalRecords, TotalPages, PageSize, PageIndex, IsLastPage}. */
    static JSONObject page(List<JSONObject> all, JSONObject filter) throws Exception {
        int size = (int) longOf(filter, "PageSize");
        int index = (int) Math.max(1, longOf(filter, "PageIndex"));
        if (size <= 0) size = Math.max(1, all.size());
        int from = Math.min(all.size(), (index - 1) * size);
        int to = Math.min(all.size(), from + size);
        int pages = Math.max(1, (all.size() + size - 1) / size);
        JSONArray items = new JSONArray();
        for (JSONObject o : all.subList(from, to)) items.put(o);
        return new JSONObject().put("Items", items).put("TotalRecords", all.size()).put("TotalPages", pages)
                .put("PageSize", size).put("PageIndex", index).put("IsLastPage", index >= pages);
    }

    /** True when the item changed at or after the filter's fromLastUpdate / lastUpdate (ISO times compare as text). */
    static boolean since(JSONObject item, JSONObject filter) {
        String from = str(filter, "fromLastUpdate");
        if (from.isEmpty()) from = str(filter, "lastUpdate");
        if (from.length() < 19 || from.equals("0")) return true;
        String at = item.optString("LastUpdate");
        return at.length() < 19 || at.substring(0, 19).compareTo(from.substring(0, 19)) >= 0;
    }

    // ---- sign-in, device, session ----

    private JSONObject login(Call c) throws Exception {
        JSONObject m = store.member(str(c.body, "UserName"));
        if (m == null || !m.optString("Password").equals(str(c.body, "Password"))) {
            throw error("SYS_1000", "Invalid user name or password");
        }
        if (m.optBoolean("IsBlocked")) throw error("SYS_1059", "Member account is blocked");
        // The member was last seen now, at sign-in: the app stores LastSeen with the member and reads it back as a number.
        m.put("LastSeen", Store.now());
        String token = newToken(m.getLong("MemberId"), longOf(c.body, "CurrentDeviceId"));
        // A member whose sign-in token lasts less than the domain's (tests of an expired token); a refreshed token lasts the usual time.
        if (m.has("LoginTokenLifetimeSeconds")) store.tokens.get(token).expiresAt = System.currentTimeMillis() + m.getLong("LoginTokenLifetimeSeconds") * 1000L;
        c.me = m;
        return loginPayload(c).put("AuthenticationToken", token);
    }

    private JSONObject loginPayload(Call c) throws Exception {
        JSONObject me = memberView(c.me, c.myId());
        me.put("DomainId", store.domain.optLong("DomainId"));
        return new JSONObject().put("DomainDetails", store.domain).put("Members", new JSONArray().put(me));
    }

    private JSONObject userDetails(Call c) throws Exception {
        auth(c);
        return loginPayload(c).put("AuthenticationToken", c.token);
    }

    private JSONObject registerDevice(Call c) throws Exception {
        auth(c);
        long id = longOf(c.body, "DeviceId");
        if (id == 0 || !store.devices.containsKey(id)) id = store.newId();
        JSONObject device = copy(c.body);
        device.remove("AuthenticationToken");
        device.put("DeviceId", id).put("MemberId", c.myId()).put("LastUpdate", Store.now());
        store.devices.put(id, device);
        return new JSONObject().put("DeviceId", id);
    }

    private JSONObject refreshToken(Call c) throws Exception {
        String old = str(c.body, "AuthenticationToken");
        Store.Token t = store.tokens.remove(old);
        if (t == null) throw error("SYS_1051", "Invalid authentication token");
        return new JSONObject().put("AuthenticationToken", newToken(t.memberId, t.deviceId));
    }

    private JSONObject logout(Call c) throws Exception {
        auth(c);
        store.tokens.remove(c.token);
        JSONObject device = store.devices.get(longOf(c.body, "DeviceId"));
        if (device != null) device.put("Active", false);
        return new JSONObject();
    }

    private JSONObject completeDeviceAction(Call c) throws Exception {
        JSONObject device = store.devices.get(longOf(c.body, "CurrentDeviceId"));
        if (device != null) device.put("CompletedDeviceAction", opt(c.body, "DeviceAction"));
        return new JSONObject();
    }

    private JSONObject updatePushToken(Call c) throws Exception {
        auth(c);
        JSONObject device = store.devices.get(longOf(c.body, "DeviceId"));
        if (device == null) throw error("SYS_1023", "Device not found");
        device.put("PushToken", str(c.body, "PushToken"));
        return new JSONObject();
    }

    private JSONObject idpUrl(Call c) throws Exception {
        JSONObject m = store.member(str(c.body, "UserName"));
        if (m == null) throw error("SYS_1206", "User account not found");
        String url = m.optString("IdpUrl");
        if (url.isEmpty()) throw error("SYS_1218", "No identity provider is configured for this account");
        // A path is this stand-in's own identity-provider page, at the address the app reached it by.
        if (url.startsWith("/")) url = "https://" + c.exchange.getRequestHeaders().getFirst("Host") + url;
        return new JSONObject().put("IDPURL", url);
    }

    /** The identity-provider page's answer to a sign-in: the app's SAML return address, or null for a wrong user name or password. */
    String samlRedirect(String userName, String password) throws Exception {
        JSONObject m = userName == null ? null : store.member(userName);
        if (m == null || !m.optString("Password").equals(password)) return null;
        long id = m.getLong("MemberId");
        return "securelinegen2-enterprise://auth/saml-login?memberId=" + id
                + "&token=" + URLEncoder.encode(newToken(id, 0), StandardCharsets.UTF_8)
                + "&domain=" + URLEncoder.encode(store.domain.optString("Hostname"), StandardCharsets.UTF_8);
    }

    private JSONObject passwordRecovery(Call c) throws Exception {
        JSONObject m = store.member(str(c.body, "Email"));
        if (m == null) throw error("SYS_1037", "Email not found");
        m.put("PasswordRecoveryRequested", Store.now());
        return new JSONObject();
    }

    private JSONObject timeZones(Call c) throws Exception {
        auth(c);
        JSONArray zones = new JSONArray();
        String[] ids = java.util.TimeZone.getAvailableIDs();
        for (int i = 0; i < ids.length; i++) {
            if (!ids[i].contains("/")) continue;
            zones.put(new JSONObject().put("Id", i).put("TimeZone", ids[i]).put("Region", ids[i].substring(0, ids[i].indexOf('/'))));
        }
        return new JSONObject().put("TimeZones", zones);
    }

    private JSONObject configuration(Call c, String name) throws Exception {
        auth(c);
        JSONObject config = store.configurations.optJSONObject(name);
        JSONObject answer = config == null ? new JSONObject().put("ModuleFeatureConfigurations", new JSONObject()) : copy(config);
        // The back-office configuration's reader (BackOfficeConfigurationParser) takes the domain id from ServiceModules.Service.
        return answer.put("DomainId", store.domain.optLong("DomainId"))
                .put("ServiceModules", new JSONObject().put("Service", new JSONObject().put("DomainId", store.domain.optLong("DomainId"))));
    }

    // ---- own profile ----

    private JSONObject myProfile(Call c) throws Exception {
        auth(c);
        JSONObject profile = memberView(c.me, c.myId());
        // The app's profile parser reads LoggedInDeviceIds as one text value, not an array.
        profile.put("LoggedInDeviceIds", loggedInDevices(c.myId()).join(","));
        JSONObject replies = c.me.optJSONObject("AutomaticReplies");
        return new JSONObject().put("Profile", profile).put("DomainDetails", store.domain)
                .put("AutomaticReplies", replies != null ? replies : new JSONObject().put("Enabled", false))
                .put("Settings", new JSONObject().put("TwoFactorAuthenticationEnabled", false).put("DisclaimerText", c.me.optString("DisclaimerText")));
    }

    private JSONArray loggedInDevices(long memberId) {
        JSONArray ids = new JSONArray();
        for (Store.Token t : store.tokens.values()) {
            if (t.memberId == memberId && t.deviceId != 0) ids.put(t.deviceId);
        }
        return ids;
    }

    private JSONObject setOwn(Call c, String key, Object value) throws Exception {
        auth(c);
        c.me.put(key, value).put("LastUpdate", Store.now());
        return new JSONObject();
    }

    /** Keeps the uploaded avatar file; the owner's Thumbnail names it. Answers the stored file's name, type and length. */
    private JSONObject uploadAvatar(Call c, JSONObject owner) throws Exception {
        JSONArray files = arr(c.body, "Files");
        if (files.length() == 0) throw error("SYS_1047", "No file was uploaded");
        JSONObject f = files.getJSONObject(0);
        byte[] bytes = java.util.Base64.getDecoder().decode(f.getString("Content"));
        long id = store.newId();
        String name = "avatar-" + id + "-" + f.getString("FileName");
        store.files.put(id, new JSONObject().put("Id", id).put("FileId", id).put("FileName", name).put("ContentType", f.getString("ContentType"))
                .put("ContentLength", bytes.length).put("ConversationId", 0).put("SenderMemberId", c.myId()).put("Avatar", true)
                .put("CreatedTime", Store.now()).put("LastUpdate", Store.now()).put("DownloadedBy", new JSONObject()));
        store.fileContents.put(id, bytes);
        owner.put("Thumbnail", name).put("LastUpdate", Store.now());
        return new JSONObject().put("FileName", name).put("ContentType", f.getString("ContentType")).put("ContentLength", bytes.length);
    }

    private JSONObject changePresence(Call c) throws Exception {
        auth(c);
        c.me.put("PresenceStatus", ordinal(opt(c.body, "Status"), PRESENCE)).put("StatusMessage", str(c.body, "Message"))
                .put("LastSeen", Store.now()).put("LastUpdate", Store.now());
        return new JSONObject();
    }

    private JSONObject presence(Call c) throws Exception {
        // GetPresenceStatusRequest names the member asked about only in CurrentMemberId (often another member).
        long id = longOf(c.body, "CurrentMemberId");
        c.body.remove("CurrentMemberId");
        auth(c);
        JSONObject m = id == 0 ? c.me : member(id);
        return new JSONObject().put("MemberId", m.getLong("MemberId")).put("PresenceStatus", m.optInt("PresenceStatus"))
                .put("LastSeen", m.optString("LastSeen", m.optString("LastUpdate"))).put("Message", m.optString("StatusMessage"));
    }

    private JSONObject membersPresence(Call c) throws Exception {
        auth(c);
        JSONArray ids = arr(c.body, "MemberIds");
        JSONArray list = new JSONArray();
        for (int i = 0; i < ids.length(); i++) {
            JSONObject m = member(ids.getLong(i));
            list.put(new JSONObject().put("MemberId", m.getLong("MemberId")).put("PresenceStatus", m.optInt("PresenceStatus"))
                    .put("LastSeen", m.optString("LastSeen", m.optString("LastUpdate"))));
        }
        return new JSONObject().put("PresenceStatuses", list);
    }

    private JSONObject automaticReplies(Call c) throws Exception {
        auth(c);
        JSONObject replies = new JSONObject().put("Enabled", bool(c.body, "Enabled")).put("StartTime", str(c.body, "StartTime"))
                .put("EndTime", str(c.body, "EndTime")).put("InsideOrganizationResponse", str(c.body, "InsideOrganizationResponse"))
                .put("OutsideOrganizationResponse", str(c.body, "OutsideOrganizationResponse"));
        c.me.put("AutomaticReplies", replies).put("LastUpdate", Store.now());
        return new JSONObject().put("AutomaticReplies", replies);
    }

    private JSONObject addOwnDetail(Call c, String key) throws Exception {
        auth(c);
        JSONObject detail = copy(obj(c.body, "Contact")).put("Id", store.newId()).put("MemberId", c.myId()).put("CreatedTime", Store.now());
        c.me.getJSONArray(key).put(detail);
        c.me.put("LastUpdate", Store.now());
        return new JSONObject().put(key, detail);
    }

    private JSONObject removeOwnDetail(Call c, String key) throws Exception {
        auth(c);
        long id = longOf(obj(c.body, "Contact"), "Id");
        if (id == 0) id = longOf(c.body, "Id");
        if (!removeById(c.me.getJSONArray(key), id)) throw error("SYS_1078", "No such " + key + ": " + id);
        c.me.put("LastUpdate", Store.now());
        return new JSONObject();
    }

    private static boolean removeById(JSONArray list, long id) {
        for (int i = 0; i < list.length(); i++) {
            if (list.optJSONObject(i) != null && list.optJSONObject(i).optLong("Id") == id) {
                list.remove(i);
                return true;
            }
        }
        return false;
    }

    // ---- MBNs and SIM numbers ----

    private JSONObject mbn(Call c, long id) throws Exception {
        JSONArray mbns = c.me.getJSONArray("Mbns");
        for (int i = 0; i < mbns.length(); i++) {
            if (mbns.getJSONObject(i).optLong("Id") == id) return mbns.getJSONObject(i);
        }
        throw error("SYS_1078", "No such number: " + id);
    }

    private JSONObject listMbns(Call c) throws Exception {
        auth(c);
        long id = longOf(obj(c.body, "Owner"), "MemberId");
        JSONObject m = id <= 0 ? c.me : member(id);
        List<JSONObject> all = new ArrayList<>();
        JSONArray mbns = m.getJSONArray("Mbns");
        for (int i = 0; i < mbns.length(); i++) all.add(mbns.getJSONObject(i));
        return new JSONObject().put("Mbns", page(all, obj(c.body, "Filter")));
    }

    private JSONObject mbnDetails(Call c) throws Exception {
        auth(c);
        JSONObject mbn = mbn(c, longOf(c.body, "MbnId"));
        // The app's reader (SessionService.requestSession) takes the number's id from a top-level MbnId.
        return new JSONObject().put("Mbn", mbn).put("MbnId", mbn.getLong("Id"));
    }

    private JSONObject setPrimaryMbn(Call c) throws Exception {
        auth(c);
        JSONObject target = mbn(c, longOf(c.body, "MbnId"));
        JSONArray mbns = c.me.getJSONArray("Mbns");
        for (int i = 0; i < mbns.length(); i++) mbns.getJSONObject(i).put("IsPrimary", false);
        target.put("IsPrimary", true).put("PrimaryType", ordinal(opt(c.body, "PrimaryType"), Arrays.asList("Voice", "Messaging", "VoiceAndMessaging", "None")));
        c.me.put("LastUpdate", Store.now());
        return new JSONObject();
    }

    private JSONObject setMbn(Call c, String key) throws Exception {
        auth(c);
        Object value = opt(c.body, key);
        // UpdateMbnSimCalling sends MbnRouteType as a boolean: true is SIM calling (1), false normal (0).
        mbn(c, longOf(c.body, "MbnId")).put(key, value instanceof Boolean ? ((Boolean) value ? 1 : 0) : ordinal(value, Arrays.asList()));
        c.me.put("LastUpdate", Store.now());
        return new JSONObject();
    }

    private JSONObject verifySimNumber(Call c) throws Exception {
        auth(c);
        String number = str(c.body, "PhoneNumber");
        for (JSONObject s : store.simNumbers.values()) {
            if (s.optString("PhoneNumber").equals(number) && s.optLong("MemberId") != c.myId()) throw error("SYS_1228", "SIM phone number is already in use");
        }
        long id = store.newId();
        String code = String.format("%06d", id % 1000000);
        store.simNumbers.put(id, new JSONObject().put("Id", id).put("MemberId", c.myId()).put("MbnId", longOf(c.body, "MbnId"))
                .put("PhoneNumber", number).put("Label", str(c.body, "Label")).put("Code", code).put("IsValidated", false)
                .put("CreatedTime", Store.now()).put("LastUpdate", Store.now()));
        System.out.println("verification code for " + number + ": " + code);
        return new JSONObject().put("Id", id);
    }

    private JSONObject simNumber(Call c) throws Exception {
        JSONObject s = store.simNumbers.get(longOf(c.body, "SimPhoneNumberId"));
        if (s == null || s.optLong("MemberId") != c.myId()) throw error("SYS_1078", "No such SIM phone number");
        return s;
    }

    private JSONObject verifySimCode(Call c) throws Exception {
        auth(c);
        JSONObject s = simNumber(c);
        if (!s.optString("Code").equals(str(c.body, "Code"))) throw error("SYS_1220", "The verification code is incorrect");
        s.put("IsValidated", true).put("LastUpdate", Store.now());
        JSONArray mbns = c.me.getJSONArray("Mbns");
        for (int i = 0; i < mbns.length(); i++) {
            JSONObject m = mbns.getJSONObject(i);
            if (m.optLong("Id") == s.optLong("MbnId")) {
                if (!m.has("Sims")) m.put("Sims", new JSONArray());
                JSONObject sim = copy(s);
                sim.remove("Code");
                m.getJSONArray("Sims").put(sim);
            }
        }
        return new JSONObject();
    }

    /** Adds a SIM number, verified by its code, to the MBN the request names (the app sends it after VerifySimPhoneNumberCode). */
    private JSONObject addSimNumber(Call c) throws Exception {
        auth(c);
        JSONObject m = mbn(c, longOf(c.body, "MbnId"));
        for (JSONObject s : store.simNumbers.values()) {
            if (s.optLong("MemberId") == c.myId() && s.optBoolean("IsValidated") && s.optString("PhoneNumber").equals(str(c.body, "PhoneNumber"))) {
                s.put("MbnId", m.getLong("Id")).put("Label", str(c.body, "Label")).put("LastUpdate", Store.now());
                if (!m.has("Sims")) m.put("Sims", new JSONArray());
                removeById(m.getJSONArray("Sims"), s.getLong("Id"));
                JSONObject sim = copy(s);
                sim.remove("Code");
                m.getJSONArray("Sims").put(sim);
                c.me.put("LastUpdate", Store.now());
                return new JSONObject();
            }
        }
        throw error("SYS_1220", "The SIM phone number is not verified");
    }

    private JSONObject deleteSimNumber(Call c) throws Exception {
        auth(c);
        JSONObject s = simNumber(c);
        store.simNumbers.remove(s.getLong("Id"));
        JSONArray mbns = c.me.getJSONArray("Mbns");
        for (int i = 0; i < mbns.length(); i++) {
            JSONArray sims = mbns.getJSONObject(i).optJSONArray("Sims");
            if (sims != null) removeById(sims, s.getLong("Id"));
        }
        return new JSONObject();
    }

    private JSONObject setRouteType(Call c) throws Exception {
        auth(c);
        JSONObject m = mbn(c, longOf(c.body, "MbnId"));
        // PhoneType is a boolean (true for a SIM number, routed by SIM calling).
        m.put("MbnRouteType", bool(c.body, "PhoneType") ? 1 : 0);
        long simId = longOf(c.body, "SimPhoneNumberId");
        if (simId != 0) simNumber(c).put("RouteType", true);
        // The MBN's Sims (what the profile shows) mark the preferred number; SwitchToAll leaves none preferred.
        JSONArray sims = m.optJSONArray("Sims");
        for (int i = 0; sims != null && i < sims.length(); i++) sims.getJSONObject(i).put("RouteType", sims.getJSONObject(i).optLong("Id") == simId);
        return new JSONObject();
    }

    // ---- members and contacts ----

    private JSONObject listMembers(Call c) throws Exception {
        auth(c);
        // The member search sends its paging and terms at the top level; the member list, in a Filter.
        JSONObject filter = opt(c.body, "Filter") instanceof JSONObject ? obj(c.body, "Filter") : c.body;
        long groupId = longOf(filter, "GroupId");
        List<String> terms = new ArrayList<>();
        for (String key : new String[]{"Query", "Name", "PhoneNumber"}) {
            if (!str(c.body, key).isBlank()) terms.add(str(c.body, key).toLowerCase().trim());
        }
        List<JSONObject> all = new ArrayList<>();
        JSONObject group = groupId == 0 ? null : store.groups.get(groupId);
        if (groupId != 0 && group == null) throw error("SYS_1045", "Group not found");
        for (JSONObject m : store.members.values()) {
            long id = m.getLong("MemberId");
            if (group != null && !contains(group.getJSONArray("MemberIds"), id)) continue;
            String text = (m.optString("FirstName") + " " + m.optString("LastName") + " " + m.optString("Email") + " " + m.optString("PhoneNumber")).toLowerCase();
            if (!terms.stream().allMatch(text::contains)) continue;
            all.add(memberView(m, c.myId()));
        }
        return new JSONObject().put("Members", page(all, filter));
    }

    private static boolean contains(JSONArray ids, long id) {
        for (int i = 0; i < ids.length(); i++) if (ids.optLong(i) == id) return true;
        return false;
    }

    private JSONObject memberDetails(Call c) throws Exception {
        auth(c);
        JSONObject profile = memberView(member(longOf(c.body, "MemberId")), c.myId());
        return new JSONObject().put("Profile", profile);
    }

    private JSONObject listContacts(Call c) throws Exception {
        auth(c);
        JSONObject filter = obj(c.body, "Filter");
        boolean hidden = bool(filter, "includeHidden");
        List<JSONObject> all = new ArrayList<>();
        for (Map.Entry<Long, JSONObject> e : store.contactsOf(c.myId()).entrySet()) {
            JSONObject m = store.members.get(e.getKey());
            if (m == null || (!hidden && e.getValue().optBoolean("IsHidden"))) continue;
            JSONObject v = memberView(m, c.myId()).put("Id", e.getKey()).put("Type", 0).put("LastUpdate", e.getValue().optString("LastUpdate"));
            if (since(v, filter)) all.add(v);
        }
        return new JSONObject().put("Contacts", page(all, filter));
    }

    private JSONObject addContacts(Call c) throws Exception {
        auth(c);
        JSONArray ids = arr(c.body, "MemberIds");
        for (int i = 0; i < ids.length(); i++) {
            member(ids.getLong(i));
            store.addContact(c.myId(), ids.getLong(i), bool(c.body, "IsHidden"));
        }
        return new JSONObject();
    }

    private JSONObject removeContacts(Call c) throws Exception {
        auth(c);
        JSONArray ids = arr(c.body, "MemberIds");
        for (int i = 0; i < ids.length(); i++) {
            if (store.contactsOf(c.myId()).remove(ids.getLong(i)) == null) throw error("SYS_1013", "Contact not found: " + ids.getLong(i));
        }
        return new JSONObject();
    }

    private JSONObject favorite(Call c) throws Exception {
        auth(c);
        // Each entry is {Id, Status}: the contact and whether it is now a favorite.
        JSONArray ids = arr(c.body, "MemberIds");
        for (int i = 0; i < ids.length(); i++) {
            JSONObject e = ids.getJSONObject(i);
            JSONObject flags = store.contactsOf(c.myId()).get(longOf(e, "Id"));
            if (flags == null) throw error("SYS_1013", "Contact not found: " + longOf(e, "Id"));
            flags.put("IsFavorite", bool(e, "Status")).put("LastUpdate", Store.now());
        }
        JSONArray standard = arr(c.body, "StandardContactIds");
        for (int i = 0; i < standard.length(); i++) {
            JSONObject e = standard.getJSONObject(i);
            ownStandardContact(c, longOf(e, "Id")).put("IsFavorite", bool(e, "Status")).put("LastUpdate", Store.now());
        }
        return new JSONObject();
    }

    // ---- standard contacts ----

    private JSONObject ownStandardContact(Call c, long id) throws Exception {
        JSONObject s = store.standardContacts.get(id);
        if (s == null || s.optLong("OwnerId") != c.myId() || s.optBoolean("IsDeleted")) throw error("SYS_1013", "Contact not found: " + id);
        return s;
    }

    private JSONObject standardContact(Call c, long id) throws Exception {
        auth(c);
        JSONObject v = copy(ownStandardContact(c, id));
        v.remove("OwnerId");
        return v;
    }

    private JSONObject addStandardContacts(Call c) throws Exception {
        auth(c);
        JSONArray in = arr(c.body, "StandardContacts");
        JSONArray out = new JSONArray();
        JSONArray invalid = new JSONArray();
        for (int i = 0; i < in.length(); i++) {
            JSONObject s = copy(in.getJSONObject(i));
            if (str(s, "PhoneNumber").isEmpty() && str(s, "Email").isEmpty() && str(s, "FirstName").isEmpty()) {
                invalid.put(s);
                continue;
            }
            long id = store.newId();
            s.put("Id", id).put("OwnerId", c.myId()).put("CreatedTime", Store.now()).put("LastUpdate", Store.now())
                    .put("IsDeleted", false).put("IsBlocked", false).put("IsFavorite", false).put("Status", 0).put("StandardContactProvider", 0)
                    .put("InternationalPhoneNumber", str(s, "PhoneNumber"))
                    .put("ContactPhone", new JSONArray()).put("ContactAddress", new JSONArray()).put("ContactInternet", new JSONArray());
            if (!s.has("IsHidden")) s.put("IsHidden", false);
            store.standardContacts.put(id, s);
            out.put(standardContact(c, id));
        }
        return new JSONObject().put("StandardContacts", out).put("InvalidStandardContacts", invalid);
    }

    private JSONObject listStandardContacts(Call c) throws Exception {
        auth(c);
        JSONObject filter = obj(c.body, "Filter");
        List<JSONObject> all = new ArrayList<>();
        JSONArray list = new JSONArray();
        for (JSONObject s : store.standardContacts.values()) {
            if (s.optLong("OwnerId") != c.myId()) continue;
            if (s.optBoolean("IsDeleted") && !bool(filter, "includeDeleted")) continue;
            if (s.optBoolean("IsHidden") && !bool(filter, "includeHidden")) continue;
            if (!since(s, filter)) continue;
            JSONObject v = copy(s);
            v.remove("OwnerId");
            all.add(v);
            list.put(v);
        }
        // The app reads this answer with two parsers: one takes the bare list, one the page.
        return new JSONObject().put("StandardContacts", list).put("Contacts", page(all, filter));
    }

    private JSONObject updateStandardContact(Call c) throws Exception {
        auth(c);
        JSONObject profile = obj(c.body, "Profile");
        JSONObject s = ownStandardContact(c, longOf(profile, "Id"));
        for (Iterator<String> it = profile.keys(); it.hasNext(); ) {
            String k = it.next();
            if (!k.equals("Id") && !k.equals("LastUpdate")) s.put(k, profile.get(k));
        }
        // The profile names its phone and code types; the app's parsers read them back as ordinals.
        if (profile.has("PhoneType")) s.put("PhoneType", ordinal(opt(profile, "PhoneType"), Arrays.asList("Phone", "Mobile", "ResidentPhone")));
        if (profile.has("CodeType")) s.put("CodeType", ordinal(opt(profile, "CodeType"), Arrays.asList("Long", "Short")));
        s.put("LastUpdate", Store.now());
        return new JSONObject();
    }

    private JSONObject removeStandardContacts(Call c, JSONArray delete, JSONArray hide) throws Exception {
        auth(c);
        for (int i = 0; i < delete.length(); i++) ownStandardContact(c, delete.getLong(i)).put("IsDeleted", true).put("DeletedTime", Store.now()).put("LastUpdate", Store.now());
        for (int i = 0; i < hide.length(); i++) ownStandardContact(c, hide.getLong(i)).put("IsHidden", true).put("LastUpdate", Store.now());
        return new JSONObject();
    }

    private JSONObject setStandardContact(Call c, String key, Object value) throws Exception {
        auth(c);
        JSONObject s = ownStandardContact(c, longOf(c.body, "StandardContactId"));
        s.put(key, value).put("LastUpdate", Store.now());
        JSONObject answer = new JSONObject();
        if (key.equals("IsBlocked")) {
            long blockId = s.optLong("TordaTraNumberId");
            if (Boolean.TRUE.equals(value)) {
                blockId = store.newId();
                store.blockedNumbers.put(blockId, blocked(blockId, c.myId(), s.optString("PhoneNumber"), ordinal(opt(c.body, "BlockingType"), Arrays.asList())));
                s.put("TordaTraNumberId", blockId);
            } else if (store.blockedNumbers.containsKey(blockId)) {
                store.blockedNumbers.get(blockId).put("IsDeleted", true).put("LastUpdate", Store.now());
            }
            answer.put("TordaTraNumberId", blockId);
        }
        return answer;
    }

    private JSONObject addStandardContactPhone(Call c) throws Exception {
        auth(c);
        JSONObject phone = copy(obj(c.body, "ContactPhone"));
        if (phone.length() == 0) phone = new JSONObject().put("PhoneNumber", str(c.body, "PhoneNumber")).put("PhoneNumberExt", str(c.body, "PhoneNumberExt")).put("Type", longOf(c.body, "Type"));
        long owner = longOf(c.body, "StandardContactId");
        if (owner == 0) owner = longOf(phone, "StandardContactId");
        JSONObject s = ownStandardContact(c, owner);
        phone.put("Id", store.newId()).put("StandardContactId", owner).put("CreatedTime", Store.now());
        s.getJSONArray("ContactPhone").put(phone);
        s.put("LastUpdate", Store.now());
        JSONObject answer = copy(phone);
        return answer.put("ContactPhone", phone);
    }

    private JSONObject addStandardContactDetail(Call c, String key) throws Exception {
        auth(c);
        JSONObject detail = copy(obj(c.body, key));
        JSONObject s = ownStandardContact(c, longOf(detail, "StandardContactId") != 0 ? longOf(detail, "StandardContactId") : longOf(c.body, "StandardContactId"));
        detail.put("Id", store.newId()).put("StandardContactId", s.getLong("Id")).put("CreatedTime", Store.now());
        s.getJSONArray(key).put(detail);
        s.put("LastUpdate", Store.now());
        return new JSONObject().put(key, detail);
    }

    private JSONObject removeStandardContactDetail(Call c, String key, String idKey) throws Exception {
        auth(c);
        long id = longOf(c.body, idKey);
        for (JSONObject s : store.standardContacts.values()) {
            if (s.optLong("OwnerId") == c.myId() && removeById(s.getJSONArray(key), id)) {
                s.put("LastUpdate", Store.now());
                return new JSONObject();
            }
        }
        throw error("SYS_1078", "No such " + key + ": " + id);
    }

    // ---- groups ----

    private JSONObject ownGroup(Call c, long id) throws Exception {
        JSONObject g = store.groups.get(id);
        if (g == null || g.optLong("CreatedByMemberId") != c.myId()) throw error("SYS_1045", "Group not found: " + id);
        if (g.optBoolean("IsDeleted")) throw error("SYS_1044", "Group is deleted: " + id);
        return g;
    }

    private JSONObject groupView(JSONObject g) throws Exception {
        JSONObject v = copy(g);
        JSONArray ids = (JSONArray) v.remove("MemberIds");
        JSONArray assignments = new JSONArray();
        for (int i = 0; i < ids.length(); i++) assignments.put(new JSONObject().put("Id", ids.getLong(i)).put("Assigned", true));
        return v.put("MemberAssignmentList", assignments).put("TotalMembersCount", ids.length());
    }

    private JSONObject listGroups(Call c) throws Exception {
        auth(c);
        JSONObject filter = obj(c.body, "Filter");
        String title = str(filter, "title").toLowerCase();
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject g : store.groups.values()) {
            if (g.optLong("CreatedByMemberId") != c.myId()) continue;
            if (g.optBoolean("IsDeleted") && !bool(filter, "includeDeleted")) continue;
            if (!title.isEmpty() && !g.optString("Title").toLowerCase().contains(title)) continue;
            if (since(g, filter)) all.add(groupView(g));
        }
        return new JSONObject().put("Groups", page(all, filter));
    }

    private JSONObject addGroup(Call c) throws Exception {
        auth(c);
        String title = str(c.body, "Title");
        for (JSONObject g : store.groups.values()) {
            if (g.optLong("CreatedByMemberId") == c.myId() && !g.optBoolean("IsDeleted") && g.optString("Title").equalsIgnoreCase(title)) {
                throw error("SYS_1032", "A group with this title exists");
            }
        }
        long id = store.newId();
        // A group the app adds is an active contact group (GroupEventPublisher's GroupType.ContactGroups, GroupStatus.Active).
        store.groups.put(id, new JSONObject().put("Id", id).put("Title", title).put("Description", str(c.body, "Description"))
                .put("AssignedMbnId", assignedMbn(c.body)).put("CreatedByMemberId", c.myId()).put("OrganizationId", c.me.optLong("OrganizationId"))
                .put("GroupType", 2).put("Status", 1).put("IsDeleted", false).put("CreatedTime", Store.now()).put("LastUpdate", Store.now())
                .put("MemberIds", new JSONArray()));
        return new JSONObject().put("GroupId", id);
    }

    /** The number a group's request assigns it, or null (JSON null, as the server lists a group without one). */
    private static Object assignedMbn(JSONObject body) {
        return longOf(body, "AssignedMbnId") > 0 ? (Object) longOf(body, "AssignedMbnId") : JSONObject.NULL;
    }

    private JSONObject updateGroup(Call c) throws Exception {
        auth(c);
        JSONObject in = obj(c.body, "Group");
        JSONObject g = ownGroup(c, longOf(in, "Id"));
        if (opt(in, "Title") != null) g.put("Title", str(in, "Title"));
        if (opt(in, "Description") != null) g.put("Description", str(in, "Description"));
        if (opt(c.body, "AssignedMbnId") != null) g.put("AssignedMbnId", assignedMbn(c.body));
        JSONArray changes = arr(c.body, "MemberAssignmentList");
        for (int i = 0; i < changes.length(); i++) {
            JSONObject a = changes.getJSONObject(i);
            setMember(g.getJSONArray("MemberIds"), member(longOf(a, "Id")).getLong("MemberId"), bool(a, "Assigned"));
        }
        g.put("LastUpdate", Store.now());
        JSONObject view = groupView(g);
        // This answer names the group's status and type (GroupEventPublisher's enums); ListGroups sends their ordinals.
        view.put("Status", Arrays.asList("InActive", "Active").get(g.optInt("Status"))).put("GroupType", Arrays.asList("UserGroups", "PolicyGroups", "ContactGroups").get(g.optInt("GroupType")));
        return new JSONObject().put("Group", view).put("MemberAssignmentList", view.get("MemberAssignmentList"));
    }

    private static void setMember(JSONArray ids, long id, boolean in) {
        for (int i = 0; i < ids.length(); i++) {
            if (ids.optLong(i) == id) {
                if (!in) ids.remove(i);
                return;
            }
        }
        if (in) ids.put(id);
    }

    private JSONObject removeGroup(Call c) throws Exception {
        auth(c);
        ownGroup(c, longOf(c.body, "GroupId")).put("IsDeleted", true).put("DeletedTime", Store.now()).put("LastUpdate", Store.now());
        return new JSONObject();
    }

    private JSONObject groupMembers(Call c, boolean add) throws Exception {
        auth(c);
        JSONObject g = ownGroup(c, longOf(c.body, "GroupId"));
        JSONArray ids = arr(c.body, "MemberIds");
        for (int i = 0; i < ids.length(); i++) setMember(g.getJSONArray("MemberIds"), member(ids.getLong(i)).getLong("MemberId"), add);
        g.put("LastUpdate", Store.now());
        return new JSONObject();
    }

    // ---- conversations ----

    private JSONObject conversation(Call c) throws Exception {
        auth(c);
        return conversation(c, longOf(c.body, "ConversationId"));
    }

    private JSONObject conversation(Call c, long id) throws Exception {
        JSONObject conv = store.conversations.get(id);
        if (conv == null || participant(conv, c.myId()) == null) throw error("SYS_1052", "Invalid conversation id: " + id);
        if (conv.optBoolean("IsDeleted")) throw error("SYS_1212", "Conversation is deleted: " + id);
        return conv;
    }

    /** The caller's own (not removed) participant entry, or null. */
    private static JSONObject participant(JSONObject conv, long memberId) throws Exception {
        JSONArray ps = conv.getJSONArray("Participants");
        for (int i = 0; i < ps.length(); i++) {
            JSONObject p = ps.getJSONObject(i);
            if (p.optInt("Type") == 0 && p.optLong("RecipientId") == memberId && !p.optBoolean("IsRemoved")) return p;
        }
        return null;
    }

    private JSONObject participantEntry(long recipientId, int type, boolean initiator, long addedBy) throws Exception {
        String name;
        String phone = "";
        if (type == 0) {
            JSONObject m = member(recipientId);
            name = store.displayName(recipientId);
            phone = m.optString("PhoneNumber");
        } else if (type == 1) {
            JSONObject s = store.standardContacts.get(recipientId);
            if (s == null) throw error("SYS_1013", "Contact not found: " + recipientId);
            name = (s.optString("FirstName") + " " + s.optString("LastName")).trim();
            phone = s.optString("PhoneNumber");
        } else {
            JSONObject g = store.groups.get(recipientId);
            if (g == null) throw error("SYS_1045", "Group not found: " + recipientId);
            name = g.optString("Title");
        }
        return new JSONObject().put("Id", store.newId()).put("Type", type).put("RecipientId", recipientId).put("DisplayName", name)
                .put("PhoneNumber", phone).put("IsInitiator", initiator).put("IsAdmin", initiator).put("IsRemoved", false).put("AddedByMemberId", addedBy);
    }

    private JSONObject createConversation(Call c) throws Exception {
        auth(c);
        long existing = longOf(c.body, "ConversationId");
        if (existing != 0) return conversationView(conversation(c, existing), c.myId());
        JSONArray in = arr(c.body, "Participants");
        if (in.length() == 0) throw error("SYS_1014", "The conversation has no participants");
        int type = ordinal(opt(c.body, "Type"), CONVERSATION_TYPES);
        JSONArray ps = new JSONArray().put(participantEntry(c.myId(), 0, true, c.myId()));
        for (int i = 0; i < in.length(); i++) {
            JSONObject p = in.getJSONObject(i);
            int pType = ordinal(opt(p, "ParticipantType"), MEMBER_TYPES);
            long id = pType == 0 ? longOf(p, "MemberId") : pType == 1 ? longOf(p, "StandardContactId") : longOf(p, "ContactGroupId");
            if (pType == 0 && id == c.myId()) continue;
            ps.put(participantEntry(id, pType, false, c.myId()));
        }
        if (type == 0 && ps.length() == 2) {
            // A one-to-one conversation with the same person is reused.
            for (JSONObject conv : store.conversations.values()) {
                if (conv.optInt("Type") == 0 && !conv.optBoolean("IsDeleted") && participant(conv, c.myId()) != null
                        && sameOther(conv, ps.getJSONObject(1))) return conversationView(conv, c.myId());
            }
        }
        long id = store.newId();
        long group = longOf(c.body, "LinkToGroup") != 0 ? longOf(c.body, "LinkToGroup") : -1;
        JSONObject conv = new JSONObject().put("Id", id).put("Type", type).put("Subject", str(c.body, "Subject")).put("Secure", true)
                .put("Channel", ordinal(opt(c.body, "Channel"), Arrays.asList())).put("Status", 0).put("IsDeleted", false).put("Broadcasting", type == 2)
                .put("LinkedGroupId", group).put("LinkedToGroup", group != -1).put("CreatedTime", Store.now()).put("LastUpdate", Store.now())
                .put("Participants", ps).put("ReadUpTo", new JSONObject()).put("DeletedFor", new JSONArray());
        store.conversations.put(id, conv);
        return conversationView(conv, c.myId());
    }

    private static boolean sameOther(JSONObject conv, JSONObject other) throws Exception {
        JSONArray ps = conv.getJSONArray("Participants");
        for (int i = 0; i < ps.length(); i++) {
            JSONObject p = ps.getJSONObject(i);
            if (p.optInt("Type") == other.optInt("Type") && p.optLong("RecipientId") == other.optLong("RecipientId") && !p.optBoolean("IsInitiator")) return true;
        }
        return false;
    }

    private List<JSONObject> messagesOf(long conversationId, long viewer) throws Exception {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : store.messages.values()) {
            if (m.optLong("ConversationId") == conversationId && !contains(m.getJSONArray("DeletedFor"), viewer)) list.add(m);
        }
        return list;
    }

    private JSONObject conversationView(JSONObject conv, long viewer) throws Exception {
        JSONObject v = copy(conv);
        v.remove("ReadUpTo");
        v.remove("DeletedFor");
        long readUpTo = conv.getJSONObject("ReadUpTo").optLong(String.valueOf(viewer));
        List<JSONObject> msgs = messagesOf(conv.getLong("Id"), viewer);
        int unread = 0;
        for (JSONObject m : msgs) if (m.getLong("Id") > readUpTo && m.optLong("SenderMemberId") != viewer) unread++;
        int participants = 0;
        JSONArray ps = conv.getJSONArray("Participants");
        for (int i = 0; i < ps.length(); i++) if (!ps.getJSONObject(i).optBoolean("IsRemoved")) participants++;
        v.put("ConversationId", conv.getLong("Id")).put("TotalMessages", msgs.size()).put("TotalMessagesCount", msgs.size())
                .put("UnreadMessages", unread).put("UnreadMessagesCount", unread).put("ParticipantsCount", participants);
        if (!msgs.isEmpty()) {
            JSONObject last = msgs.get(msgs.size() - 1);
            v.put("LastMessage", last.optString("Body")).put("LastMessageTime", last.optString("CreatedTime"));
        }
        return v;
    }

    private JSONObject listConversations(Call c) throws Exception {
        auth(c);
        JSONObject filter = obj(c.body, "Filter");
        Object status = opt(filter, "conversationStatus");
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject conv : store.conversations.values()) {
            if (participant(conv, c.myId()) == null || contains(conv.getJSONArray("DeletedFor"), c.myId())) continue;
            if (conv.optBoolean("IsDeleted") && !bool(filter, "includeDeleted")) continue;
            if (status != null && conv.optInt("Status") != ordinal(status, CONVERSATION_STATUS)) continue;
            if (since(conv, filter)) all.add(conversationView(conv, c.myId()));
        }
        all.sort((a, b) -> b.optString("LastUpdate").compareTo(a.optString("LastUpdate")));
        return new JSONObject().put("Conversations", page(all, filter));
    }

    private JSONObject updateConversationSubject(Call c) throws Exception {
        JSONObject conv = conversation(c);
        conv.put("Subject", str(c.body, "Subject")).put("LastUpdate", Store.now());
        return new JSONObject().put("ConversationId", conv.getLong("Id")).put("Subject", conv.getString("Subject")).put("LastUpdate", conv.getString("LastUpdate"));
    }

    private JSONObject updateConversationStatus(Call c) throws Exception {
        JSONObject conv = conversation(c);
        conv.put("Status", ordinal(opt(c.body, "Status"), CONVERSATION_STATUS)).put("LastUpdate", Store.now());
        return new JSONObject().put("ConversationId", conv.getLong("Id")).put("Status", conv.getInt("Status")).put("LastUpdate", conv.getString("LastUpdate"));
    }

    private JSONObject updateConversationAdmins(Call c) throws Exception {
        JSONObject conv = conversation(c);
        if (!participant(conv, c.myId()).optBoolean("IsAdmin")) throw error("SYS_1007", "Admin rights needed");
        setAdmins(conv, arr(c.body, "AddedParticipantAdminIds"), true);
        setAdmins(conv, arr(c.body, "RemovedParticipantAdminIds"), false);
        conv.put("LastUpdate", Store.now());
        return new JSONObject().put("ConversationId", conv.getLong("Id")).put("Participants", conv.getJSONArray("Participants"));
    }

    /** Adds the Participants (by MemberId or StandardContactId) and marks the RemovedParticipantIds (member ids) removed. */
    private JSONObject updateConversationParticipants(Call c) throws Exception {
        JSONObject conv = conversation(c);
        JSONArray in = arr(c.body, "Participants");
        for (int i = 0; i < in.length(); i++) {
            JSONObject p = in.getJSONObject(i);
            boolean member = p.has("MemberId");
            long id = member ? longOf(p, "MemberId") : longOf(p, "StandardContactId");
            if (!member || participant(conv, id) == null) conv.getJSONArray("Participants").put(participantEntry(id, member ? 0 : 1, false, c.myId()));
        }
        JSONArray removed = arr(c.body, "RemovedParticipantIds");
        for (int i = 0; i < removed.length(); i++) {
            JSONObject p = participant(conv, removed.getLong(i));
            if (p == null) throw error("SYS_1015", "Not a participant: " + removed.getLong(i));
            p.put("IsRemoved", true);
        }
        conv.put("LastUpdate", Store.now());
        return conversationView(conv, c.myId());
    }

    private static void setAdmins(JSONObject conv, JSONArray ids, boolean admin) throws Exception {
        JSONArray ps = conv.getJSONArray("Participants");
        for (int i = 0; i < ids.length(); i++) {
            boolean found = false;
            for (int j = 0; j < ps.length(); j++) {
                JSONObject p = ps.getJSONObject(j);
                if (p.optLong("Id") == ids.getLong(i) || (p.optInt("Type") == 0 && p.optLong("RecipientId") == ids.getLong(i))) {
                    p.put("IsAdmin", admin);
                    found = true;
                }
            }
            if (!found) throw error("SYS_1015", "Not a participant: " + ids.getLong(i));
        }
    }

    private JSONObject leaveConversation(Call c) throws Exception {
        JSONObject conv = conversation(c);
        participant(conv, c.myId()).put("IsRemoved", true);
        // A one-to-one conversation one of the two left is over: sending into it is refused (SYS_1212).
        if (conv.optInt("Type") == 0) conv.put("IsDeleted", true);
        conv.put("LastUpdate", Store.now());
        return new JSONObject().put("ConversationId", conv.getLong("Id")).put("LastUpdate", conv.getString("LastUpdate"));
    }

    private JSONObject deleteConversation(Call c) throws Exception {
        JSONObject conv = conversation(c);
        conv.getJSONArray("DeletedFor").put(c.myId());
        conv.put("LastUpdate", Store.now());
        return new JSONObject();
    }

    // ---- messages ----

    private JSONObject sendMessage(Call c) throws Exception {
        JSONObject conv = conversation(c);
        String body = str(c.body, "Body");
        long templateId = longOf(c.body, "MessagingTemplateId");
        if (templateId != 0) body = template(c, templateId).optString("Body");
        if (body.isEmpty()) throw error("SYS_1094", "The message body is empty");
        JSONObject m = newMessage(c, conv, body, bool(c.body, "Urgent"));
        return new JSONObject().put("ConversationId", conv.getLong("Id")).put("SenderId", c.myId()).put("MessageId", m.getLong("Id"))
                .put("TrackingId", str(c.body, "TrackingId")).put("Body", body).put("SentTime", m.getString("CreatedTime"))
                .put("ReceiptTime", m.getString("CreatedTime")).put("Urgent", m.getBoolean("IsUrgent")).put("IsFailed", false)
                .put("IsPendingResponse", false).put("IsExpired", false).put("IsFlagged", false).put("IsBlocked", false);
    }

    private JSONObject newMessage(Call c, JSONObject conv, String body, boolean urgent) throws Exception {
        long id = store.newId();
        JSONObject sender = participant(conv, c.myId());
        JSONObject m = new JSONObject().put("Id", id).put("ConversationId", conv.getLong("Id")).put("ConversationType", conv.optInt("Type"))
                .put("SenderMemberId", c.myId()).put("SenderRecipientId", c.myId()).put("SenderParticipantId", sender.getLong("Id"))
                .put("SenderType", 0).put("SenderParticipantChannel", conv.optInt("Channel")).put("ClientType", 0).put("Type", 0).put("ActionType", 0)
                .put("Body", body).put("IsUrgent", urgent).put("TrackingId", str(c.body, "TrackingId"))
                .put("CreatedTime", Store.now()).put("ReceiptTime", Store.now()).put("LastUpdate", Store.now())
                .put("IsDeleted", false).put("IsFailed", false).put("IsBlocked", false).put("IsFlagged", false).put("IsDispatched", true)
                .put("IsExpired", false).put("IsBroadcast", conv.optBoolean("Broadcasting")).put("AttachedFiles", new JSONArray())
                .put("ReadBy", new JSONObject()).put("DeletedFor", new JSONArray());
        store.messages.put(id, m);
        conv.put("LastUpdate", Store.now());
        conv.getJSONObject("ReadUpTo").put(String.valueOf(c.myId()), id);
        return m;
    }

    private JSONObject messageView(JSONObject m, long viewer) throws Exception {
        JSONObject v = copy(m);
        JSONObject readBy = (JSONObject) v.remove("ReadBy");
        v.remove("DeletedFor");
        JSONObject conv = store.conversations.get(m.getLong("ConversationId"));
        int others = Math.max(0, conv.getJSONArray("Participants").length() - 1);
        v.put("IsFromMe", m.optLong("SenderMemberId") == viewer).put("IsRecipientsReceipt", true)
                .put("IsRecipientsRead", readBy.length() >= others).put("IsRecipientsFailed", false)
                .put("IsRecipientsPendingReview", false).put("IsRecipientsPendingResponse", false).put("IsRecipientsReviewed", false);
        return v;
    }

    private JSONObject ownMessage(Call c, long conversationId, long messageId) throws Exception {
        JSONObject m = store.messages.get(messageId);
        if (m == null || contains(m.getJSONArray("DeletedFor"), c.myId())) throw error("SYS_1096", "Message not found or deleted: " + messageId);
        conversation(c, conversationId != 0 ? conversationId : m.getLong("ConversationId"));
        return m;
    }

    private JSONObject listMessages(Call c) throws Exception {
        auth(c);
        JSONObject filter = obj(c.body, "Filter");
        long conversationId = longOf(filter, "conversationId");
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject m : store.messages.values()) {
            JSONObject conv = store.conversations.get(m.getLong("ConversationId"));
            if (conversationId != 0 && m.getLong("ConversationId") != conversationId) continue;
            if (participant(conv, c.myId()) == null || contains(m.getJSONArray("DeletedFor"), c.myId())) continue;
            if (bool(filter, "urgent") && !m.optBoolean("IsUrgent")) continue;
            if (since(m, filter)) all.add(messageView(m, c.myId()));
        }
        if ("Desc".equalsIgnoreCase(str(obj(filter, "SortOption"), "orderType"))) java.util.Collections.reverse(all);
        return new JSONObject().put("Messages", page(all, filter));
    }

    private JSONObject messageDetails(Call c) throws Exception {
        auth(c);
        JSONObject m = ownMessage(c, longOf(c.body, "conversationId"), longOf(c.body, "messageId"));
        JSONObject conv = store.conversations.get(m.getLong("ConversationId"));
        JSONArray recipients = new JSONArray();
        JSONArray ps = conv.getJSONArray("Participants");
        for (int i = 0; i < ps.length(); i++) {
            JSONObject p = ps.getJSONObject(i);
            if (p.optInt("Type") == 0 && p.optLong("RecipientId") == m.optLong("SenderMemberId")) continue;
            String read = m.getJSONObject("ReadBy").optString(String.valueOf(p.optLong("RecipientId")));
            JSONObject r = new JSONObject().put("Id", p.getLong("Id")).put("MessageId", m.getLong("Id")).put("Status", read.isEmpty() ? 1 : 2)
                    .put("ReceiptTime", m.getString("CreatedTime")).put("CreatedTime", m.getString("CreatedTime")).put("LastUpdate", m.getString("LastUpdate"))
                    .put("IsDispatched", true).put("IsDomestic", true).put("FailureReason", JSONObject.NULL).put("ReceiverParticipantChannel", conv.optInt("Channel"))
                    .put("ReceiverDetails", new JSONObject().put("Id", p.getLong("Id")).put("Type", p.optInt("Type")).put("RecipientId", p.optLong("RecipientId"))
                            .put("DisplayName", p.optString("DisplayName")).put("IsInitiator", p.optBoolean("IsInitiator"))
                            .put("IsRemoved", p.optBoolean("IsRemoved")).put("HasLeft", p.optBoolean("IsRemoved")));
            if (!read.isEmpty()) r.put("ReadTime", read);
            recipients.put(r);
        }
        return new JSONObject().put("ConversationId", conv.getLong("Id")).put("MessageRecipients", recipients);
    }

    private JSONObject deleteMessage(Call c) throws Exception {
        auth(c);
        JSONObject m = ownMessage(c, longOf(c.body, "ConversationId"), longOf(c.body, "MessageId"));
        if (m.optLong("SenderMemberId") == c.myId()) {
            m.put("IsDeleted", true).put("DeletedTime", Store.now()).put("Body", "");
        } else {
            m.getJSONArray("DeletedFor").put(c.myId());
        }
        m.put("LastUpdate", Store.now());
        return new JSONObject();
    }

    private JSONObject markRead(Call c) throws Exception {
        JSONObject conv = conversation(c);
        long last = longOf(c.body, "LastMessageId");
        for (JSONObject m : messagesOf(conv.getLong("Id"), c.myId())) {
            if ((last == 0 || m.getLong("Id") <= last) && m.optLong("SenderMemberId") != c.myId()) {
                JSONObject readBy = m.getJSONObject("ReadBy");
                if (!readBy.has(String.valueOf(c.myId()))) {
                    readBy.put(String.valueOf(c.myId()), Store.now());
                    m.put("LastUpdate", Store.now());
                }
                last = Math.max(last, m.getLong("Id"));
            }
        }
        conv.getJSONObject("ReadUpTo").put(String.valueOf(c.myId()), last);
        return new JSONObject();
    }

    // ---- files ----

    private JSONObject sendFiles(Call c) throws Exception {
        JSONObject conv = conversation(c);
        JSONArray files = arr(c.body, "Files");
        if (files.length() == 0) throw error("SYS_1047", "No file was uploaded");
        // A file message (the app's ChatItemType FILE); each file an image (0) or a document (1), by its content type.
        JSONObject m = newMessage(c, conv, "", bool(c.body, "Urgent")).put("Type", 4);
        JSONArray ids = new JSONArray();
        long first = 0;
        for (int i = 0; i < files.length(); i++) {
            JSONObject f = files.getJSONObject(i);
            byte[] bytes = java.util.Base64.getDecoder().decode(f.getString("Content"));
            long id = store.newId();
            if (first == 0) first = id;
            JSONObject file = new JSONObject().put("Id", id).put("FileId", id).put("FileName", f.getString("FileName")).put("ContentType", f.getString("ContentType"))
                    .put("ContentLength", bytes.length).put("FileType", f.getString("ContentType").startsWith("image/") ? 0 : 1).put("ConversationId", conv.getLong("Id")).put("MessageId", m.getLong("Id"))
                    .put("SenderMemberId", c.myId()).put("SentTime", m.getString("CreatedTime")).put("ReceiptTime", m.getString("CreatedTime"))
                    .put("CreatedTime", m.getString("CreatedTime")).put("LastUpdate", m.getString("CreatedTime")).put("IsRecipientsDownloaded", false)
                    .put("DownloadedBy", new JSONObject());
            store.files.put(id, file);
            store.fileContents.put(id, bytes);
            m.getJSONArray("AttachedFiles").put(fileView(file));
            ids.put(id);
        }
        return new JSONObject().put("ConversationId", conv.getLong("Id")).put("MessageId", m.getLong("Id")).put("FileId", first)
                .put("TrackingId", str(c.body, "TrackingId")).put("SentTime", m.getString("CreatedTime")).put("DeliveredTime", m.getString("CreatedTime"))
                .put("MessageIds", new JSONArray().put(m.getLong("Id"))).put("ReceiptTime", m.getString("CreatedTime")).put("IsFailed", false).put("IsPendingResponse", false);
    }

    private static JSONObject fileView(JSONObject file) throws Exception {
        JSONObject v = copy(file);
        v.remove("DownloadedBy");
        return v;
    }

    private JSONObject file(Call c, long id) throws Exception {
        JSONObject f = store.files.get(id);
        if (f == null) throw error("SYS_1041", "File not found: " + id);
        if (!f.optBoolean("Avatar")) conversation(c, f.getLong("ConversationId"));
        return f;
    }

    private JSONObject listFiles(Call c) throws Exception {
        auth(c);
        JSONObject filter = obj(c.body, "Filter");
        long conversationId = longOf(filter, "conversationId");
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject f : store.files.values()) {
            if (f.optBoolean("Avatar") || (conversationId != 0 && f.getLong("ConversationId") != conversationId)) continue;
            if (participant(store.conversations.get(f.getLong("ConversationId")), c.myId()) == null || !since(f, filter)) continue;
            JSONObject v = fileView(f).put("IsFromMe", f.optLong("SenderMemberId") == c.myId()).put("Name", f.getString("FileName"))
                    .put("SenderDetails", new JSONObject().put("MemberId", f.optLong("SenderMemberId")).put("Name", store.displayName(f.optLong("SenderMemberId")))
                            .put("DisplayName", store.displayName(f.optLong("SenderMemberId"))));
            all.add(v);
        }
        return new JSONObject().put("Files", page(all, filter));
    }

    private JSONObject fileDetails(Call c) throws Exception {
        auth(c);
        JSONObject f = file(c, longOf(c.body, "fileId"));
        if (f.optBoolean("Avatar")) throw error("SYS_1041", "Not a conversation file: " + f.getLong("Id"));
        JSONArray recipients = new JSONArray();
        JSONArray ps = store.conversations.get(f.getLong("ConversationId")).getJSONArray("Participants");
        for (int i = 0; i < ps.length(); i++) {
            JSONObject p = ps.getJSONObject(i);
            if (p.optLong("RecipientId") == f.optLong("SenderMemberId") && p.optInt("Type") == 0) continue;
            String at = f.getJSONObject("DownloadedBy").optString(String.valueOf(p.optLong("RecipientId")));
            JSONObject r = new JSONObject().put("Id", p.getLong("Id")).put("FileId", f.getLong("Id")).put("Downloaded", !at.isEmpty())
                    .put("CreatedTime", f.getString("CreatedTime")).put("LastUpdate", f.getString("LastUpdate"))
                    .put("ReceiverDetails", new JSONObject().put("Id", p.getLong("Id")).put("Type", p.optInt("Type")).put("RecipientId", p.optLong("RecipientId"))
                            .put("IsInitiator", p.optBoolean("IsInitiator")).put("IsRemoved", p.optBoolean("IsRemoved")).put("HasLeft", p.optBoolean("IsRemoved")));
            if (!at.isEmpty()) r.put("DownloadedTime", at);
            recipients.put(r);
        }
        return new JSONObject().put("ConversationId", f.getLong("ConversationId")).put("FileRecipients", recipients);
    }

    private Server.Raw getFile(Call c) throws Exception {
        auth(c);
        JSONObject f = file(c, longOf(c.body, "fileId"));
        f.getJSONObject("DownloadedBy").put(String.valueOf(c.myId()), Store.now());
        f.put("IsRecipientsDownloaded", true).put("LastUpdate", Store.now());
        return new Server.Raw(store.fileContents.get(f.getLong("Id")), f.getString("ContentType"));
    }

    private JSONObject recordedCallFile(Call c) throws Exception {
        auth(c);
        String id = str(c.body, "FileId");
        for (JSONObject call : store.recordedCalls.values()) {
            if (call.optString("FileId").equals(id) && ownsCall(c, call) && call.has("Content")) {
                byte[] audio = call.optString("Content").getBytes(java.nio.charset.StandardCharsets.UTF_8);
                return new JSONObject().put("FileName", id + "." + call.optString("FileFormat", "wav")).put("ContentType", "audio/" + call.optString("FileFormat", "wav"))
                        .put("ContentLength", audio.length).put("FileStream", java.util.Base64.getEncoder().encodeToString(audio));
            }
        }
        throw error("SYS_1041", "File not found: " + id);
    }

    // ---- messaging templates ----

    private JSONObject template(Call c, long id) throws Exception {
        auth(c);
        JSONObject t = store.templates.get(id);
        if (t == null || t.optBoolean("IsDeleted") || t.optLong("OrganizationId") != c.me.optLong("OrganizationId")) throw error("SYS_1078", "Messaging template not found: " + id);
        return t;
    }

    private JSONObject addTemplate(Call c) throws Exception {
        auth(c);
        long id = store.newId();
        store.templates.put(id, new JSONObject().put("Id", id).put("Body", str(c.body, "Body")).put("IsUrgent", bool(c.body, "IsUrgent"))
                .put("IsDefault", false).put("IsDeleted", false).put("Status", 0).put("CreatedByMemberId", c.myId())
                .put("OrganizationId", c.me.optLong("OrganizationId")).put("DomainId", store.domain.optLong("DomainId"))
                .put("CreatedTime", Store.now()).put("LastUpdate", Store.now()));
        return new JSONObject().put("MessagingTemplateId", id);
    }

    private JSONObject updateTemplate(Call c) throws Exception {
        JSONObject t = template(c, longOf(c.body, "Id"));
        t.put("Body", str(c.body, "Body")).put("IsUrgent", bool(c.body, "IsUrgent")).put("LastUpdate", Store.now());
        return new JSONObject().put("MessagingTemplateId", t.getLong("Id"));
    }

    private JSONObject deleteTemplate(Call c) throws Exception {
        JSONObject t = template(c, longOf(c.body, "MessagingTemplateId"));
        t.put("IsDeleted", true).put("LastUpdate", Store.now());
        return new JSONObject();
    }

    private JSONObject listTemplates(Call c) throws Exception {
        auth(c);
        JSONObject filter = obj(c.body, "Filter");
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject t : store.templates.values()) {
            if (t.optLong("OrganizationId") != c.me.optLong("OrganizationId")) continue;
            if (t.optBoolean("IsDeleted") && !bool(filter, "IncludeDeleted")) continue;
            if (since(t, filter)) all.add(t);
        }
        return new JSONObject().put("MessagingTemplates", page(all, filter));
    }

    // ---- scheduled messages ----

    private JSONObject scheduled(Call c) throws Exception {
        auth(c);
        long id = longOf(c.body, "ScheduledMessageId");
        if (id == 0) id = longOf(c.body, "Id");
        if (id == 0) id = longOf(c.body, "MessageId");
        JSONObject s = store.scheduledMessages.get(id);
        if (s == null || s.optLong("SenderMemberId") != c.myId() || s.optBoolean("IsDeleted")) throw error("SYS_1078", "Scheduled message not found: " + id);
        return s;
    }

    private JSONObject addScheduled(Call c) throws Exception {
        auth(c);
        long id = store.newId();
        JSONObject s = copy(c.body);
        for (String k : new String[]{"AuthenticationToken", "CurrentMobileAppState", "CurrentDeviceId", "CurrentMemberId"}) s.remove(k);
        s.put("Id", id).put("ScheduledMessageId", id).put("SenderMemberId", c.myId()).put("MemberId", c.myId()).put("Status", 1)
                .put("IsDeleted", false).put("IsFailed", false).put("OrganizationId", c.me.optLong("OrganizationId"))
                .put("DomainId", store.domain.optLong("DomainId")).put("CreatedTime", Store.now()).put("LastUpdate", Store.now());
        if (!s.has("Recipients")) s.put("Recipients", new JSONArray());
        keyRecipients(s, id);
        store.scheduledMessages.put(id, s);
        return new JSONObject().put("ScheduledMessageId", id);
    }

    /** Each recipient is listed as the server keeps it: its own Id and the ScheduledMessageId it belongs to. */
    private void keyRecipients(JSONObject s, long id) throws Exception {
        JSONArray recipients = s.optJSONArray("Recipients");
        for (int i = 0; recipients != null && i < recipients.length(); i++) {
            JSONObject r = recipients.getJSONObject(i);
            if (r.optLong("Id") <= 0) r.put("Id", store.newId());
            r.put("ScheduledMessageId", id);
        }
    }

    private JSONObject updateScheduled(Call c) throws Exception {
        JSONObject s = scheduled(c);
        for (Iterator<String> it = c.body.keys(); it.hasNext(); ) {
            String k = it.next();
            if (!k.startsWith("Current") && !k.equals("AuthenticationToken") && !k.equals("Id") && !k.equals("ScheduledMessageId")) s.put(k, c.body.get(k));
        }
        keyRecipients(s, s.getLong("Id"));
        s.put("LastUpdate", Store.now());
        return new JSONObject().put("ScheduledMessageId", s.getLong("Id"));
    }

    private JSONObject scheduledStatus(Call c, Integer status) throws Exception {
        JSONObject s = scheduled(c);
        if (status == null) s.put("IsDeleted", true);
        else s.put("Status", status);
        s.put("LastUpdate", Store.now());
        return new JSONObject().put("ScheduledMessageId", s.getLong("Id"));
    }

    private JSONObject listScheduled(Call c) throws Exception {
        auth(c);
        // The app sends paging and FromLastUpdate at the top level of the body.
        JSONObject filter = c.body.has("Filter") ? obj(c.body, "Filter") : c.body;
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject s : store.scheduledMessages.values()) {
            if (s.optLong("SenderMemberId") == c.myId() && !s.optBoolean("IsDeleted") && since(s, filter)) all.add(s);
        }
        return new JSONObject().put("ScheduledMessages", page(all, filter));
    }

    private JSONObject scheduledDetails(Call c) throws Exception {
        JSONObject s = scheduled(c);
        return new JSONObject().put("ScheduledMessage", s).put("Recipients", s.optJSONArray("Recipients"));
    }

    // ---- blocked and provisioned numbers ----

    private JSONObject blocked(long id, long memberId, String number, int type) throws Exception {
        return new JSONObject().put("Id", id).put("MemberId", memberId).put("PhoneNumber", number).put("BlockingType", type)
                .put("IsDeleted", false).put("DomainId", store.domain.optLong("DomainId")).put("OrganizationId", store.members.get(memberId).optLong("OrganizationId"))
                .put("CreatedTime", Store.now()).put("LastUpdate", Store.now());
    }

    private JSONObject blockNumber(Call c) throws Exception {
        auth(c);
        String number = str(c.body, "PhoneNumber");
        if (number.isEmpty()) throw error("SYS_998", "A phone number is needed");
        for (JSONObject b : store.blockedNumbers.values()) {
            if (b.optLong("MemberId") == c.myId() && !b.optBoolean("IsDeleted") && b.optString("PhoneNumber").equals(number)) {
                return new JSONObject().put("TordaTraNumberId", b.getLong("Id"));
            }
        }
        long id = store.newId();
        store.blockedNumbers.put(id, blocked(id, c.myId(), number, ordinal(opt(c.body, "BlockingType"), Arrays.asList())));
        return new JSONObject().put("TordaTraNumberId", id);
    }

    private JSONObject unblockNumber(Call c) throws Exception {
        auth(c);
        JSONObject b = store.blockedNumbers.get(longOf(c.body, "TordaTraNumberId"));
        if (b == null || b.optLong("MemberId") != c.myId() || b.optBoolean("IsDeleted")) throw error("SYS_1078", "Blocked number not found");
        b.put("IsDeleted", true).put("LastUpdate", Store.now());
        return new JSONObject();
    }

    private JSONObject listBlocked(Call c) throws Exception {
        auth(c);
        JSONObject filter = obj(c.body, "Filter");
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject b : store.blockedNumbers.values()) {
            if (b.optLong("MemberId") == c.myId() && since(b, filter) && (!b.optBoolean("IsDeleted") || !str(filter, "fromLastUpdate").isEmpty())) all.add(b);
        }
        return new JSONObject().put("TordaTraNumbers", page(all, filter));
    }

    private JSONObject provisionNumber(Call c) throws Exception {
        auth(c);
        String number = str(c.body, "PhoneNumber");
        for (JSONObject p : store.provisionedNumbers.values()) {
            if (p.optString("PhoneNumber").equals(number)) throw error("SYS_1033", "The number is already provisioned");
        }
        long id = store.newId();
        store.provisionedNumbers.put(id, new JSONObject().put("Id", id).put("PhoneNumber", number).put("PhoneNumberType", opt(c.body, "PhoneNumberType"))
                .put("PhoneNumberProvisionedChannel", opt(c.body, "PhoneNumberProvisionedChannel")).put("PhoneNumberProvisionedProvider", opt(c.body, "PhoneNumberProvisionedProvider"))
                .put("ProvisionedByMemberId", c.myId()).put("DomainId", store.domain.optLong("DomainId")).put("CreatedTime", Store.now()).put("LastUpdate", Store.now()));
        return new JSONObject().put("Id", id);
    }

    private JSONObject deleteProvisionedNumber(Call c) throws Exception {
        auth(c);
        String number = str(c.body, "PhoneNumber");
        for (Iterator<JSONObject> it = store.provisionedNumbers.values().iterator(); it.hasNext(); ) {
            if (it.next().optString("PhoneNumber").equals(number)) {
                it.remove();
                return new JSONObject();
            }
        }
        throw error("SYS_1078", "Provisioned number not found: " + number);
    }

    private JSONObject listProvisionedNumbers(Call c) throws Exception {
        auth(c);
        JSONObject filter = obj(c.body, "Filter");
        String number = str(filter, "PhoneNumber");
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject p : store.provisionedNumbers.values()) {
            if (number.isEmpty() || p.optString("PhoneNumber").contains(number)) all.add(p);
        }
        return new JSONObject().put("ProvisionedChannelPhoneNumbers", page(all, filter));
    }

    // ---- voice server recorded calls ----

    private boolean ownsCall(Call c, JSONObject call) {
        return call.optString("OwnerGlobalId").equals(c.me.optString("GlobalId")) || call.optString("OwnerPhoneNumber").equals(c.me.optString("PhoneNumber"));
    }

    private JSONObject recordedCalls(Call c) throws Exception {
        auth(c);
        List<JSONObject> all = new ArrayList<>();
        for (JSONObject call : store.recordedCalls.values()) {
            if (!ownsCall(c, call)) continue;
            JSONObject v = copy(call);
            v.remove("Content");
            if (since(v, new JSONObject().put("lastUpdate", str(c.body, "LastUpdate")))) all.add(v);
        }
        return new JSONObject().put("VoiceServerRecordedCalls", page(all, c.body));
    }

    private JSONObject updateRecordedCalls(Call c) throws Exception {
        auth(c);
        JSONArray ids = arr(c.body, "UniqueIds");
        boolean all = bool(c.body, "UpdateAll");
        String field = opt(c.body, "RecordedCallStatus") != null ? "RecordedCallStatus" : "VoiceMailRecordedCallStatus";
        Object status = opt(c.body, field);
        for (JSONObject call : store.recordedCalls.values()) {
            if (!ownsCall(c, call)) continue;
            boolean listed = false;
            for (int i = 0; i < ids.length(); i++) listed |= ids.optString(i).equals(call.optString("UniqueId"));
            if (all || listed) call.put(field, ordinal(status, Arrays.asList("New", "Listened", "Deleted"))).put("LastUpdate", Store.now());
        }
        return new JSONObject();
    }

    // ---- directory ----

    private Object directory(Call c, Object answer) throws Exception {
        String token = c.exchange.getRequestHeaders().getFirst("X-Good-GD-AuthToken");
        if (token == null || token.isBlank()) return new JSONObject().put("NMErrorCode", "401");
        return answer;
    }

    private List<JSONObject> findMembers(String query) {
        String q = query.toLowerCase();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject m : store.members.values()) {
            String text = (m.optString("FirstName") + " " + m.optString("LastName") + " " + m.optString("Email")).toLowerCase();
            if (q.isEmpty() || text.contains(q)) found.add(m);
        }
        return found;
    }

    private Object directoryLookup(Call c) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject m : findMembers(str(c.body, "Query"))) {
            String name = store.displayName(m.getLong("MemberId"));
            list.put(new JSONObject().put("FullName", name).put("DisplayName", name).put("GivenName", m.optString("FirstName"))
                    .put("FirstName", m.optString("FirstName")).put("Surname", m.optString("LastName")).put("LastName", m.optString("LastName"))
                    .put("mailBoxType", "Mailbox"));
        }
        return directory(c, list);
    }

    private Object directoryContacts(Call c) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject m : findMembers(str(c.body, "Query"))) {
            list.put(new JSONObject().put("UniqueId", m.optString("GlobalId")).put("DisplayName", store.displayName(m.getLong("MemberId")))
                    .put("FirstName", m.optString("FirstName")).put("LastName", m.optString("LastName")).put("Title", m.optString("Title"))
                    .put("Company", m.optString("OrganizationName")).put("EmailAddress", m.optString("Email")).put("MobilePhone", m.optString("PhoneNumber")));
        }
        return directory(c, new JSONObject().put("Contacts", list));
    }
}
