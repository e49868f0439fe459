/*
 * Keeps one process-wide registry that maps event-name strings to ordered lists of UiEventHandler
 * and delivers events to them. Callers get the shared bus from getInstance, register handlers per
 * name with addListener or one of its aliases, and publish with notifyListeners. notifyListeners
 * calls onUiEvent(name, data) synchronously, on the publishing thread, for each handler registered
 * under that exact name. Every registration, removal and dispatch method works on the one
 * listeners table, so a handler must be registered before a publish starts in order to receive
 * that event. The String constants are the names that publishers and subscribers agree on.
 */
package app.conversation.delete;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

public class EventBus {
    /**
     * Event-name keys for the listeners table. Matching is by String equality, so a literal with
     * the same text reaches the same handlers as the constant, and two names that differ by even
     * one character never share handlers.
     */
    public static final String LICENSES_LIST_RECEIVED = "EVENT_LICENSES_LIST_RECEIVED";
    public static final String LOGIN_COMPLETE = "EVENT_LOGIN_COMPLETE";
    public static final String LOGIN_FAILED = "EVENT_LOGIN_FAILED";
    public static final String REGISTRATION_SUCCESS = "EVENT_REGISTRATION_SUCCESS";
    public static final String REGISTRATION_FAILED = "EVENT_REGISTRATION_FAILED";
    public static final String LOGOUT_COMPLETE = "EVENT_LOGOUT_COMPLETE";
    public static final String LOGOUT_FAILURE = "EVENT_LOGOUT_FAILURE";
    public static final String INITIATE_LOGOUT = "EVENT_INITIATE_LOGOUT";
    public static final String UPDATE_TOKEN_SUCCESS = "EVENT_UPDATE_TOKEN_SUCCESS";
    public static final String UPDATE_TOKEN_FAILED = "EVENT_UPDATE_TOKEN_FAILED";
    public static final String PHONE_STATE_CHANGED = "EVENT_PHONE_STATE_CHANGED";
    public static final String INCOMING_CALL_INITIATED = "EVENT_INCOMING_CALL_INITIATED";
    public static final String OUTGOING_CALL_INITIATED = "EVENT_OUTGOING_CALL_INITIATED";
    public static final String NEW_MESSAGE_ARRIVED = "EVENT_NEW_MESSAGE_ARRIVED";
    public static final String CORE_VOICE_STATUS_UPDATED = "EVENT_CORE_VOICE_STATUS_UPDATED";
    public static final String CALL_DISCONNECTED = "EVENT_CALL_DISCONNECTED";
    public static final String CALL_HINT_SELECTED = "EVENT_CALL_HINT_SELECTED";
    public static final String CALL_USER_DATA_UPDATED = "EVENT_CALL_USER_DATA_UPDATED";
    public static final String CALL_FINISHED_PUSH = "EVENT_CALL_FINISHED_PUSH";
    public static final String VOICE_MAIL_MESSAGES_COUNT_UPDATED = "EVENT_VOICE_MAIL_MESSAGES_COUNT_UPDATED";
    public static final String VOICE_MAIL_LISTENED = "EVENT_VOICE_MAIL_LISTENED";
    public static final String MISSED_CALLS_COUNT_UPDATED = "EVENT_MISSED_CALLS_COUNT_UPDATED";
    public static final String CONTACT_AVATAR_UPDATED = "EVENT_CONTACT_AVATAR_UPDATED";
    public static final String UPDATE_LOGO = "EVENT_UPDATE_LOGO";
    public static final String DEVICE_REGISTRATION_SUCCESS = "EVENT_DEVICE_REGISTRATION_SUCCESS";
    public static final String GCM_REGISTRATION_FAILED = "EVENT_GCM_REGISTRATION_FAILED";
    public static final String CERT_PINS_RECEIVED = "EVENT_CERT_PINS_RECEIVED";
    public static final String CERT_PINS_RECEIVED_FAILED = "EVENT_CERT_PINS_RECEIVED_FAILED";
    public static final String BO_CONFIGURATION_RECEIVED_SUCCESS = "EVENT_BO_CONFIGURATION_RECEIVED_SUCCESS";
    public static final String BO_CONFIGURATION_RECEIVED_FAILED = "EVENT_BO_CONFIGURATION_RECEIVED_FAILED";
    public static final String SAML_AUTHORIZED = "EVENT_SAML_AUTHORIZED";
    public static final String SERVICE_PROVIDER_CHOSEN = "EVENT_SERVICE_PROVIDER_CHOSEN";
    public static final String MEMBER_STATUS_UPDATED = "EVENT_MEMBER_STATUS_UPDATED";
    public static final String MEMBER_PRESENCE_STATUS_RECEIVED = "EVENT_MEMBER_PRESENCE_STATUS_RECEIVED";
    public static final String CONTACT_PROFILE_RECEIVED = "EVENT_CONTACT_PROFILE_RECEIVED";
    /**
     * Still an ordinary String key: the deprecation marker only makes the compiler warn on use and
     * changes nothing about registering or publishing under this name.
     */
    @Deprecated
    public static final String CONTACT_STATUS_UPDATED = "EVENT_CONTACT_STATUS_UPDATED";
    public static final String PRESENCE_STATUS_CHANGED = "EVENT_PRESENCE_STATUS_CHANGED";
    public static final String PRESENCE_STATUS_CHANGE_FAILURE = "EVENT_PRESENCE_STATUS_CHANGE_FAILURE";
    public static final String SYNC_FAILED = "EVENT_SYNC_FAILED";
    public static final String SYNC_COMPLETE = "EVENT_SYNC_COMPLETE";
    public static final String SYNC_MESSAGES = "EVENT_SYNC_MESSAGES";
    public static final String CONTACT_LIST_SYNCED = "EVENT_CONTACT_LIST_SYNCED";
    public static final String CONTACT_LIST_SYNC_FAILURE = "EVENT_CONTACT_LIST_SYNC_FAILURE";
    public static final String CONTACT_LIST_UPDATED = "EVENT_CONTACT_LIST_UPDATED";
    public static final String EXCHANGE_CONTACT_SYNC_FAILED_UNAUTHORIZED = "EVENT_EXCHANGE_CONTACT_SYNC_FAILED_UNAUTHORIZED";
    public static final String EXCHANGE_CONTACT_PAGE_RECEIVED = "EVENT_EXCHANGE_CONTACT_PAGE_RECEIVED";
    public static final String EXCHANGE_CONTACT_SYNC_FINISHED = "EVENT_EXCHANGE_CONTACT_SYNC_FINISHED";
    public static final String MESSAGES_PULL_DOWN_SYNC_COMPLETED = "EVENT_MESSAGES_PULL_DOWN_SYNC_COMPLETED";
    public static final String GROUP_CONTACT_LIST_RECEIVED = "EVENT_GROUP_CONTACT_LIST_RECEIVED";
    public static final String GROUP_CONTACT_LIST_RECEIVED_FAILURE = "EVENT_GROUP_CONTACT_LIST_RECEIVED_FAILURE";
    public static final String GROUP_LIST_RECEIVED = "EVENT_GROUP_LIST_RECEIVED";
    public static final String GROUP_LIST_PULL_DOWN_SYNC_FINISHED = "EVENT_GROUP_LIST_PULL_DOWN_SYNC_FINISHED";
    public static final String GROUP_ADDED = "EVENT_GROUP_ADDED";
    public static final String GROUP_ADDED_FAILURE = "EVENT_GROUP_ADDED_FAILURE";
    public static final String GROUP_DETAILS_UPDATED = "EVENT_GROUP_DETAILS_UPDATED";
    public static final String GROUP_DETAILS_UPDATED_FAILURE = "EVENT_GROUP_DETAILS_UPDATED_FAILURE";
    public static final String GROUP_DELETE = "EVENT_GROUP_DELETE";
    public static final String GROUP_DELETED_FROM_SERVER = "EVENT_GROUP_DELETED_FROM_SERVER";
    public static final String GROUP_CONTACT_ADDED = "EVENT_GROUP_CONTACT_ADDED";
    public static final String GROUP_CONTACT_ADDED_FAILURE = "EVENT_GROUP_CONTACT_ADDED_FAILURE";
    public static final String GROUP_MULTIPLE_CONTACT_DELETED = "EVENT_GROUP_MULTIPLE_CONTACT_DELETED";
    public static final String GROUP_CONTACT_DELETE_FROM_SERVER = "EVENT_GROUP_CONTACT_DELETE_FROM_SERVER";
    public static final String GROUP_CONTACT_DELETE = "EVENT_GROUP_CONTACT_DELETE";
    /**
     * Deprecated only at compile time; handlers registered under this text are still notified like
     * any other.
     */
    @Deprecated
    public static final String GROUP_ADDING_COMPLETED = "EVENT_GROUP_ADDING_COMPLETED";
    public static final String STANDARD_CONTACT_SELECTED_FOR_SHARED_CONV = "EVENT_STANDARD_CONTACT_SELECTED_FOR_SHARED_CONV";
    public static final String CONTACT_SELECTED_FOR_SCHEDULED_CONV = "EVENT_CONTACT_SELECTED_FOR_SCHEDULED_CONV";
    public static final String CONTACT_LIST_RECEIVED_MEMBER_IS_ADDED_FOR_CALL = "EVENT_CONTACT_LIST_RECEIVED_MEMBER_IS_ADDED_FOR_CALL";
    public static final String CONTACT_LIST_RECEIVED_MEMBER_IS_ADDED_FOR_CALL_FAILURE = "EVENT_CONTACT_LIST_RECEIVED_MEMBER_IS_ADDED_FOR_CALL_FAILURE";
    public static final String MEMBER_DETAILS_RECEIVED = "EVENT_MEMBER_DETAILS_RECEIVED";
    public static final String MEMBER_DETAILS_RECEIVED_FAILURE = "EVENT_MEMBER_DETAILS_RECEIVED_FAILURE";
    public static final String ADD_MEMBER_CONTACT = "EVENT_ADD_MEMBER_CONTACT";
    public static final String ADD_MEMBER_CONTACT_FAILURE = "EVENT_ADD_MEMBER_CONTACT_FAILURE";
    public static final String REMOVE_MEMBER_CONTACT = "EVENT_REMOVE_MEMBER_CONTACT";
    public static final String REMOVE_MEMBER_CONTACT_FAILURE = "EVENT_REMOVE_MEMBER_CONTACT_FAILURE";
    public static final String BRAND_NEW_STANDARD_CONTACT_PROFILE_RECEIVED_FOR_CONVERSATION = "EVENT_BRAND_NEW_STANDARD_CONTACT_PROFILE_RECEIVED_FOR_CONVERSATION";
    public static final String DELETE_PHONE_NUMBER = "EVENT_DELETE_PHONE_NUMBER";
    public static final String DASHBOARD_MENU_ORIENTATION_CHANGED = "EVENT_DASHBOARD_MENU_ORIENTATION_CHANGED";
    public static final String ITEMS_TAB_HOLDER_LEAVE_APPROVED = "EVENT_ITEMS_TAB_HOLDER_LEAVE_APPROVED";
    public static final String ITEMS_TAB_HOLDER_DELETE_APPROVED = "EVENT_ITEMS_TAB_HOLDER_DELETE_APPROVED";
    public static final String LOGIN_SERVICE_RESULT = "EVENT_LOGIN_SERVICE_RESULT";
    public static final String SYSTEM_INFO_RECEIVED = "EVENT_SYSTEM_INFO_RECEIVED";
    public static final String SYSTEM_INFO_RECEIVED_FAILURE = "EVENT_SYSTEM_INFO_RECEIVED_FAILURE";
    public static final String SMS_WITH_CODE_RECEIVED = "EVENT_SMS_WITH_CODE_RECEIVED";
    public static final String SIM_PHONE_NUMBER_VERIFIED_BY_CODE = "EVENT_SIM_PHONE_NUMBER_VERIFIED_BY_CODE";
    public static final String CONVERSATION_CREATED = "EVENT_CONVERSATION_CREATED";
    public static final String CONVERSATION_CREATED_FAILURE = "EVENT_CONVERSATION_CREATED_FAILURE";
    public static final String CONVERSATION_LIST_RECEIVED = "EVENT_CONVERSATION_LIST_RECEIVED";
    public static final String CONVERSATION_LIST_FAILURE = "EVENT_CONVERSATION_LIST_FAILURE";
    public static final String CONVERSATION_STATUS_UPDATED = "EVENT_CONVERSATION_STATUS_UPDATED";
    public static final String CONVERSATION_STATUS_UPDATED_FAILURE = "EVENT_CONVERSATION_STATUS_UPDATED_FAILURE";
    public static final String CONVERSATION_CHANNEL_UPDATED = "EVENT_CONVERSATION_CHANNEL_UPDATED";
    public static final String CONVERSATION_CHANNEL_UPDATED_BY_NEW_MSG_LOCALLY = "EVENT_CONVERSATION_CHANNEL_UPDATED_BY_NEW_MSG_LOCALLY";
    public static final String CONVERSATION_REFRESHED = "EVENT_CONVERSATION_REFRESHED";
    public static final String LIST_MEMBERS = "EVENT_LIST_MEMBERS";
    public static final String LIST_MEMBERS_FAILURE = "EVENT_LIST_MEMBERS_FAILURE";
    public static final String PROVISION_CHANNEL_PHONE_NUMBER = "EVENT_PROVISION_CHANNEL_PHONE_NUMBER";
    public static final String LIST_PROVISIONED_CHANNEL_PHONE_NUMBER = "EVENT_LIST_PROVISIONED_CHANNEL_PHONE_NUMBER";
    public static final String DELETE_PROVISIONED_CHANNEL_PHONE_NUMBER = "EVENT_DELETE_PROVISIONED_CHANNEL_PHONE_NUMBER";
    public static final String DASHBOARD_OPEN_AVAILABLE_SCREEN = "EVENT_DASHBOARD_OPEN_AVAILABLE_SCREEN";
    public static final String INTERNET_CONNECTION_CHANGED = "EVENT_INTERNET_CONNECTION_CHANGED";
    public static final String CONVERSATION_LEAVE = "EVENT_CONVERSATION_LEAVE";
    public static final String CONVERSATION_LEAVE_FAILURE = "EVENT_CONVERSATION_LEAVE_FAILURE";
    public static final String CONVERSATION_LEAVE_FAILURE_WITH_ID = "EVENT_CONVERSATION_LEAVE_FAILURE_WITH_ID";
    public static final String CONVERSATION_DETAILS_RECEIVED_TRIGGERED_BY_NEW_MSG = "EVENT_CONVERSATION_DETAILS_RECEIVED_TRIGGERED_BY_NEW_MSG";
    public static final String ADD_BULK_STANDARD_CONTACT = "EVENT_ADD_BULK_STANDARD_CONTACT";
    public static final String ADD_STANDARD_CONTACT = "EVENT_ADD_STANDARD_CONTACT";
    public static final String ADD_STANDARD_CONTACT_FAILURE = "EVENT_ADD_STANDARD_CONTACT_FAILURE";
    public static final String REMOVE_STANDARD_CONTACT = "EVENT_REMOVE_STANDARD_CONTACT";
    public static final String REMOVE_STANDARD_CONTACT_FAILURE = "EVENT_REMOVE_STANDARD_CONTACT_FAILURE";
    public static final String REMOVE_STANDARD_CONTACTS = "EVENT_REMOVE_STANDARD_CONTACTS";
    public static final String BLOCK_STANDARD_CONTACT = "EVENT_BLOCK_STANDARD_CONTACT";
    public static final String UNBLOCK_STANDARD_CONTACT = "EVENT_UNBLOCK_STANDARD_CONTACT";
    public static final String BLOCK_PHONE_NUMBER = "EVENT_BLOCK_PHONE_NUMBER";
    public static final String BLOCK_PHONE_NUMBER_FAILURE = "EVENT_BLOCK_PHONE_NUMBER_FAILURE";
    public static final String UNBLOCK_PHONE_NUMBER = "EVENT_UNBLOCK_PHONE_NUMBER";
    public static final String UNBLOCK_PHONE_NUMBER_FAILURE = "EVENT_UNBLOCK_PHONE_NUMBER_FAILURE";
    public static final String LIST_BLOCKED_PHONE_NUMBERS = "EVENT_LIST_BLOCKED_PHONE_NUMBERS";
    public static final String LIST_BLOCKED_PHONE_NUMBERS_FAILURE = "EVENT_LIST_BLOCKED_PHONE_NUMBERS_FAILURE";
    public static final String STANDARD_CONTACT_BEING_ADDED = "EVENT_STANDARD_CONTACT_BEING_ADDED";
    public static final String STANDARD_CONTACT_ALREADY_EXIST = "EVENT_STANDARD_CONTACT_ALREADY_EXIST";
    public static final String STANDARD_CONTACT_METADATA_PHONE_ADDED = "EVENT_STANDARD_CONTACT_METADATA_PHONE_ADDED";
    public static final String STANDARD_CONTACT_PROFILE_RECEIVED = "EVENT_STANDARD_CONTACT_PROFILE_RECEIVED";
    public static final String STANDARD_CONTACT_PROFILE_RECEIVED_FAILURE = "EVENT_STANDARD_CONTACT_PROFILE_RECEIVED_FAILURE";
    public static final String STANDARD_CONTACT_PROFILE_UPDATED = "EVENT_STANDARD_CONTACT_PROFILE_UPDATED";
    public static final String STANDARD_CONTACT_PROFILE_UPDATED_FAILURE = "EVENT_STANDARD_CONTACT_PROFILE_UPDATED_FAILURE";
    public static final String STANDARD_CONTACT_AVATAR_UPDATED = "EVENT_STANDARD_CONTACT_AVATAR_UPDATED";
    public static final String STANDARD_CONTACT_AVATAR_UPDATED_FAILURE = "EVENT_STANDARD_CONTACT_AVATAR_UPDATED_FAILURE";
    public static final String STANDARD_CONTACT_AVATAR_DELETED = "EVENT_STANDARD_CONTACT_AVATAR_DELETED";
    public static final String STANDARD_CONTACT_AVATAR_DELETED_FAILURE = "EVENT_STANDARD_CONTACT_AVATAR_DELETED_FAILURE";
    public static final String UPDATE_CONTACT_FAVORITE_STATUS = "EVENT_UPDATE_CONTACT_FAVORITE_STATUS";
    public static final String PROFILE_RECEIVED = "EVENT_PROFILE_RECEIVED";
    public static final String PROFILE_DETAILS_RECEIVED = "EVENT_PROFILE_DETAILS_RECEIVED";
    public static final String PROFILE_DETAILS_RECEIVED_FAILURE = "EVENT_PROFILE_DETAILS_RECEIVED_FAILURE";
    public static final String PROFILE_GET_USER_DETAILS = "EVENT_PROFILE_GET_USER_DETAILS";
    public static final String PROFILE_GET_AUTOMATIC_REPLY = "EVENT_PROFILE_GET_AUTOMATIC_REPLY";
    public static final String PROFILE_GET_AUTOMATIC_REPLY_FAILURE = "EVENT_PROFILE_GET_AUTOMATIC_REPLY_FAILURE";
    public static final String PROFILE_UPDATE_AUTOMATIC_REPLY_SUCCESS = "EVENT_PROFILE_UPDATE_AUTOMATIC_REPLY_SUCCESS";
    public static final String PROFILE_UPDATE_AUTOMATIC_REPLY_FAILURE = "EVENT_PROFILE_UPDATE_AUTOMATIC_REPLY_FAILURE";
    public static final String PROFILE_GET_MEMBER_DISCLAIMER_TEXT = "EVENT_PROFILE_GET_MEMBER_DISCLAIMER_TEXT";
    public static final String PROFILE_GET_MEMBER_DISCLAIMER_TEXT_FAILURE = "EVENT_PROFILE_GET_MEMBER_DISCLAIMER_TEXT_FAILURE";
    public static final String PROFILE_UPDATE_MEMBER_DISCLAIMER_TEXT_SUCCESS = "EVENT_PROFILE_UPDATE_MEMBER_DISCLAIMER_TEXT_SUCCESS";
    public static final String PROFILE_UPDATE_MEMBER_DISCLAIMER_TEXT_FAILURE = "EVENT_PROFILE_UPDATE_MEMBER_DISCLAIMER_TEXT_FAILURE";
    public static final String PROFILE_DELETE_MEMBER_DISCLAIMER_TEXT_SUCCESS = "EVENT_PROFILE_DELETE_MEMBER_DISCLAIMER_TEXT_SUCCESS";
    public static final String PROFILE_DELETE_MEMBER_DISCLAIMER_TEXT_FAILURE = "EVENT_PROFILE_DELETE_MEMBER_DISCLAIMER_TEXT_FAILURE";
    public static final String PROFILE_AVATAR_UPDATE = "EVENT_PROFILE_AVATAR_UPDATE";
    public static final String PROFILE_AVATAR_UPDATE_SUCCESSFUL = "EVENT_PROFILE_AVATAR_UPDATE_SUCCESSFUL";
    public static final String PROFILE_AVATAR_UPDATED_FAILURE = "EVENT_PROFILE_AVATAR_UPDATED_FAILURE";
    public static final String MESSAGE_DELIVERED = "EVENT_MESSAGE_DELIVERED";
    public static final String MESSAGE_OPENED = "EVENT_MESSAGE_OPENED";
    public static final String MESSAGE_DETAILS_RECEIVED = "EVENT_MESSAGE_DETAILS_RECEIVED";
    public static final String MESSAGE_SENT = "EVENT_MESSAGE_SENT";
    public static final String MESSAGE_DETAILS_RECEIVED_FAILURE = "EVENT_MESSAGE_DETAILS_RECEIVED_FAILURE";
    public static final String MESSAGE_STATUS_UPDATED = "EVENT_MESSAGE_STATUS_UPDATED";
    public static final String MESSAGE_SENDING = "EVENT_MESSAGE_SENDING";
    public static final String MESSAGE_DELETED = "EVENT_MESSAGE_DELETED";
    public static final String MESSAGE_MODERATED = "EVENT_MESSAGE_MODERATED";
    public static final String MEMBER_ID_SWITCHED = "EVENT_MEMBER_ID_SWITCHED";
    public static final String MESSAGE_LIST_REFRESHED_FOR_CURR_MEMBER = "EVENT_MESSAGE_LIST_REFRESHED_FOR_CURR_MEMBER";
    public static final String MESSAGE_LIST_REFRESHED_FOR_NOT_CURR_MEMBER = "EVENT_MESSAGE_LIST_REFRESHED_FOR_NOT_CURR_MEMBER";
    public static final String LIST_MBNS_SUCCESS = "EVENT_LIST_MBNS_SUCCESS";
    public static final String LIST_MBNS_FAILURE = "EVENT_LIST_MBNS_FAILURE";
    public static final String SET_MBN_AS_PRIMARY = "EVENT_SET_MBN_AS_PRIMARY";
    public static final String SET_MBN_AS_PRIMARY_FAILURE = "EVENT_SET_MBN_AS_PRIMARY_FAILURE";
    public static final String GET_MBN_DETAILS_SUCCESS = "EVENT_GET_MBN_DETAILS_SUCCESS";
    public static final String GET_MBN_DETAILS_FAILURE = "EVENT_GET_MBN_DETAILS_FAILURE";
    public static final String DELETED_MESSAGES_ARRIVED = "EVENT_DELETED_MESSAGES_ARRIVED";
    public static final String LIST_MESSAGING_TEMPLATES = "EVENT_LIST_MESSAGING_TEMPLATES";
    public static final String ADD_MESSAGING_TEMPLATE = "EVENT_ADD_MESSAGING_TEMPLATE";
    public static final String UPDATE_MESSAGING_TEMPLATE = "EVENT_UPDATE_MESSAGING_TEMPLATE";
    public static final String DELETE_MESSAGING_TEMPLATE = "EVENT_DELETE_MESSAGING_TEMPLATE";
    public static final String GET_MESSAGING_TEMPLATE_DETAILS = "EVENT_GET_MESSAGING_TEMPLATE_DETAILS";
    /**
     * Like the other deprecated names, this still works as a lookup key at run time.
     */
    @Deprecated
    public static final String SYNC_HISTORY_BEGIN = "EVENT_SYNC_HISTORY_BEGIN";
    public static final String STANDARD_CONTACTS_IMPORT_RESULT_DIALOG_DISMISSED = "EVENT_STANDARD_CONTACTS_IMPORT_RESULT_DIALOG_DISMISSED";
    public static final String MBN_STATUS_UPDATED = "EVENT_MBN_STATUS_UPDATED";
    public static final String GET_VOICE_SERVICE_RECORDED_CALLS_SUCCESS = "EVENT_GET_VOICE_SERVICE_RECORDED_CALLS_SUCCESS";
    public static final String GET_VOICE_SERVICE_RECORDED_CALLS_FAILURE = "EVENT_GET_VOICE_SERVICE_RECORDED_CALLS_FAILURE";
    public static final String UPDATE_VOICE_SERVER_RECORDED_CALL_STATUS_SUCCESS = "EVENT_UPDATE_VOICE_SERVER_RECORDED_CALL_STATUS_SUCCESS";
    public static final String UPDATE_VOICE_SERVER_RECORDED_CALL_STATUS_FAILURE = "EVENT_UPDATE_VOICE_SERVER_RECORDED_CALL_STATUS_FAILURE";
    public static final String PROFILE_UPDATE_MBN_RELAY = "EVENT_PROFILE_UPDATE_MBN_RELAY";
    public static final String PROFILE_UPDATE_MBN_ROUTE_TYPE_UPDATED = "EVENT_PROFILE_UPDATE_MBN_ROUTE_TYPE_UPDATED";
    public static final String PROFILE_UPDATE_MBN_SIM_CALLING = "EVENT_PROFILE_UPDATE_MBN_SIM_CALLING";
    public static final String PROFILE_UPDATE_MBN_SIM_CALLING_RANDOM_SEED = "EVENT_PROFILE_UPDATE_MBN_SIM_CALLING_RANDOM_SEED";
    public static final String PROFILE_UPDATE_MBN_SIM_CALLING_FAILURE = "EVENT_PROFILE_UPDATE_MBN_SIM_CALLING_FAILURE";
    public static final String SEND_PASSWORD_RECOVERY_MAIL = "EVENT_SEND_PASSWORD_RECOVERY_MAIL";
    public static final String SEND_PASSWORD_RECOVERY_MAIL_FAILED = "EVENT_SEND_PASSWORD_RECOVERY_MAIL_FAILED";
    public static final String GET_CONVERSATION_CONFERENCE_CALL_PARTICIPANTS = "EVENT_GET_CONVERSATION_CONFERENCE_CALL_PARTICIPANTS";
    public static final String CONVERSATION_ADMINS_UPDATED = "EVENT_CONVERSATION_ADMINS_UPDATED";
    public static final String ADD_SCHEDULED_MESSAGE_FAILURE = "EVENT_ADD_SCHEDULED_MESSAGE_FAILURE";
    public static final String ADD_SCHEDULED_MESSAGE_SUCCESS = "EVENT_ADD_SCHEDULED_MESSAGE_SUCCESS";
    public static final String UPDATE_SCHEDULED_MESSAGE_FAILURE = "EVENT_UPDATE_SCHEDULED_MESSAGE_FAILURE";
    public static final String UPDATE_SCHEDULED_MESSAGE_SUCCESS = "EVENT_UPDATE_SCHEDULED_MESSAGE_SUCCESS";
    public static final String LIST_SCHEDULED_MESSAGES_FAILURE = "EVENT_LIST_SCHEDULED_MESSAGES_FAILURE";
    public static final String CONVERSATION_ADMINS_UPDATED_FAILURE = "EVENT_CONVERSATION_ADMINS_UPDATED_FAILURE";
    public static final String DELETE_SCHEDULED_MESSAGE_FAILURE = "EVENT_DELETE_SCHEDULED_MESSAGE_FAILURE";
    public static final String LIST_SCHEDULED_MESSAGES_SUCCESS = "EVENT_LIST_SCHEDULED_MESSAGES_SUCCESS";
    public static final String ENABLE_SCHEDULED_MESSAGE_SUCCESS = "EVENT_ENABLE_SCHEDULED_MESSAGE_SUCCESS";
    public static final String DELETE_SCHEDULED_MESSAGE_SUCCESS = "EVENT_DELETE_SCHEDULED_MESSAGE_SUCCESS";
    public static final String ENABLE_SCHEDULED_MESSAGE_FAILURE = "EVENT_ENABLE_SCHEDULED_MESSAGE_FAILURE";
    public static final String DISABLE_SCHEDULED_MESSAGE_SUCCESS = "EVENT_DISABLE_SCHEDULED_MESSAGE_SUCCESS";
    public static final String DISABLE_SCHEDULED_MESSAGE_FAILURE = "EVENT_DISABLE_SCHEDULED_MESSAGE_FAILURE";
    public static final String GET_SCHEDULED_MESSAGE_DETAILS_SUCCESS = "EVENT_GET_SCHEDULED_MESSAGE_DETAILS_SUCCESS";
    public static final String GET_SCHEDULED_MESSAGE_DETAILS_FAILURE = "EVENT_GET_SCHEDULED_MESSAGE_DETAILS_FAILURE";
    public static final String UNSUPPORTED_APP_VERSION = "EVENT_UNSUPPORTED_APP_VERSION";
    public static final String MAM_ENROLLMENT_RESULT = "EVENT_MAM_ENROLLMENT_RESULT";
    public static final String MAM_COMPLIANCE_STATUS = "EVENT_MAM_COMPLIANCE_STATUS";
    public static final String ECHO_CANCELLER_CALIBRATION = "EVENT_ECHO_CANCELLER_CALIBRATION";
    public static final String LOG_ITEM_ADDED = "EVENT_LOG_ITEM_ADDED";
    public static final String ATTACHMENT_SENT_FAILURE = "EVENT_ATTACHMENT_SENT_FAILURE";
    public static final String ATTACHMENT_SENT_PUSH_NOTIFICATION = "EVENT_ATTACHMENT_SENT_PUSH_NOTIFICATION";
    public static final String ATTACHMENT_SENT_SUCCESSFUL = "EVENT_ATTACHMENT_SENT_SUCCESSFUL";
    public static final String OUTGOING_SIM_CALL_INITIATED = "EVENT_OUTGOING_SIM_CALL_INITIATED";
    public static final String ADDING_BULK_STANDARD_CONTACT_VIA_SERVICE_STARTED = "EVENT_ADDING_BULK_STANDARD_CONTACT_VIA_SERVICE_STARTED";
    public static final String ADDING_BULK_STANDARD_CONTACT_VIA_SERVICE_ENDED = "EVENT_ADDING_BULK_STANDARD_CONTACT_VIA_SERVICE_ENDED";
    public static final String STOP_BULK_CONTACTS_IMPORT = "EVENT_STOP_BULK_CONTACTS_IMPORT";
    public static final String RESET_URGENT_BUTTON = "EVENT_RESET_URGENT_BUTTON";
    public static final String UPDATE_CALL_HISTORY_LIST_ON_STANDARD_CONTACT_ADD_ATTEMPT = "EVENT_UPDATE_CALL_HISTORY_LIST_ON_STANDARD_CONTACT_ADD_ATTEMPT";
    public static final String CONVERSATION_DETAILS_UPDATED = "EVENT_CONVERSATION_DETAILS_UPDATED";
    public static final String CONVERSATION_DETAILS_UPDATE_FAILURE = "EVENT_CONVERSATION_DETAILS_UPDATE_FAILURE";
    public static final String CONVERSATION_REMOVED = "EVENT_CONVERSATION_REMOVED";
    public static final String CONVERSATION_CONTACTS_LIST_UPDATED = "EVENT_CONVERSATION_CONTACTS_LIST_UPDATED";
    public static final String CONVERSATION_PARTICIPANTS_UPDATED = "EVENT_CONVERSATION_PARTICIPANTS_UPDATED";
    /**
     * Lazily created shared bus. Because the field is volatile, a thread that reads a non-null
     * value also sees a fully constructed EventBus with its listeners table set, and the unlocked
     * first check in getInstance relies on that.
     */
    public static volatile EventBus instance;
    /**
     * Maps each event name to the handlers registered for it, in registration order. A list is
     * created on the first addListener for a name and stays in the table, possibly empty, after
     * its handlers are removed; only clear drops the keys. Hashtable rejects null keys, so passing
     * a null name to any lookup here throws NullPointerException.
     */
    @NonNull
    public Hashtable<String, List<UiEventHandler>> listeners = new Hashtable<>();

    /**
     * Returns the single bus and creates it at most once, using double-checked locking on the
     * class object.
     */
    public static EventBus getInstance() {
        // This first check skips the lock on every call after the bus exists.
        if (instance == null) {
            synchronized (EventBus.class) {
                // Check again under the lock. Otherwise two threads that both saw null above would
                // each build a bus, and one caller would keep an instance that no publisher uses.
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    /**
     * Registers a handler under one name and ignores a repeat. Duplicates are found with
     * handler.equals, so registering the same handler twice for EVENT_LOGIN_COMPLETE leaves one
     * entry, and that handler is notified once per publish. Registering it under a second name
     * adds a separate entry in that name's list.
     */
    public void addListener(@NonNull String name, @NonNull UiEventHandler handler) {
        List<UiEventHandler> hs = listeners.get(name);
        // On the first registration for this name, the new list is stored before the handler is
        // added; the handler then lands in the stored list because both refer to the same object.
        if (hs == null) {
            hs = new ArrayList<>();
            listeners.put(name, hs);
        }
        // A linear scan, so its cost grows with the number of handlers for this name; finding an
        // equal handler ends the call with no change.
        for (UiEventHandler h : hs) {
            if (handler.equals(h)) {
                return;
            }
        }
        // Appended at the end, which fixes the order in which notifyListeners calls the handlers.
        hs.add(handler);
    }

    /**
     * Registers one handler under several names by calling addListener for each name. An empty
     * array registers nothing. A name repeated in the array is stored once, because the second
     * call finds the handler already present.
     */
    public void addListeners(@NonNull String[] names, @NonNull UiEventHandler handler) {
        if (names.length == 0) return;
        for (String name : names) {
            addListener(name, handler);
        }
    }

    /**
     * Publishes one event: it looks up the handlers for this exact name and calls each one with
     * the name and the data, passed as given, which may be null. If the name has no list, nothing
     * happens. Handlers run one after another on the caller's thread, in registration order,
     * before this method returns. An exception thrown by a handler propagates out of this method,
     * and the later handlers in the snapshot are not called.
     */
    public void notifyListeners(@NonNull String name, @Nullable Object data) {
        List<UiEventHandler> handlerList = listeners.get(name);
        if (handlerList != null) {
            // Dispatch over a snapshot so handlers may (un)register while being notified
            ArrayList<UiEventHandler> copy = new ArrayList<>(handlerList);
            // The loop walks the copy, so a handler added during this dispatch is first called on
            // the next publish. A handler removed during it is still called this time if it was in
            // the copy.
            for (UiEventHandler handler : copy) {
                // Null entries are skipped: the @NonNull annotations on addListener are not
                // checked at run time, and code can also fill the public listeners table directly.
                if (handler != null) {
                    // Every handler in one publish receives the same data object, so a handler
                    // that mutates it changes what later handlers see.
                    handler.onUiEvent(name, data);
                }
            }
        }
    }

    /**
     * Builds a new list from every per-name list, each turned into a stream.
     * Changing the returned list does not change any registration.
     */
    public List<UiEventHandler> getAllListeners() {
        // A handler registered under several names appears once per name; for example, h
        // registered under two names gives [h, h]. The order follows the Hashtable's iteration
        // over its values, not registration order, and a name whose handlers were all removed adds
        // nothing.
        return listeners.values().stream().flatMap(List::stream).collect(Collectors.toList());
    }

    /**
     * Drops every registration by putting a new empty table in place instead of emptying the old
     * one. A dispatch already running keeps its snapshot, and code that read the old table through
     * the public field still sees the old entries. After this call every name has no handlers
     * until they are added again.
     */
    public void clear() {
        listeners = new Hashtable<>();
    }

    /**
     * Removes the handler from every name it is registered under, matching by equals. List.remove
     * deletes only the first equal entry in each list. That covers all entries when registrations
     * came through addListener, which keeps at most one per name. The keys stay in the table even
     * when their lists become empty.
     */
    public void removeListener(UiEventHandler handler) {

        // Only the per-name lists change, never the table's keys, so removing entries while
        // walking keySet does not alter the set being iterated.
        for (String name : listeners.keySet()) {
            List<UiEventHandler> hs = listeners.get(name);
            if (hs != null) {
                hs.remove(handler);
            }
        }
    }

    /**
     * Removes the handler for one name only; its registrations under other names stay. A name that
     * is not in the table leaves everything unchanged.
     */
    public void removeListenerFor(@NonNull String name, @NonNull UiEventHandler handler) {

        List<UiEventHandler> hs = listeners.get(name);
        if (hs != null) {
            // Iterator.remove lets the loop drop every equal entry, not just the first, without
            // breaking the iteration. Removing through the list inside a for-each loop can throw
            // ConcurrentModificationException.
            Iterator<UiEventHandler> iterator = hs.iterator();
            while (iterator.hasNext()) {
                // equals is called on the argument, so any null entry in the list compares as not
                // equal and is kept.
                if (handler.equals(iterator.next())) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Applies removeListenerFor to each name. An empty array removes nothing, and names the
     * handler was never registered under are skipped without error.
     */
    public void removeListenersFor(@NonNull String[] names, @NonNull UiEventHandler handler) {
        if (names.length == 0) return;
        for (String name : names) {
            removeListenerFor(name, handler);
        }

    }

    /** Same as addListener, under the name the screens use. */
    public void subscribe(@NonNull String name, @NonNull UiEventHandler handler) {
        // Keeps addListener's duplicate check, so subscribing twice to one name still gives one
        // notification per publish.
        addListener(name, handler);
    }

    /** Same as addListeners, under the name the screens use. */
    public void subscribe(@NonNull String[] names, @NonNull UiEventHandler handler) {
        // An empty array registers nothing here either, and each name gets at most one entry for
        // this handler.
        addListeners(names, handler);
    }

    /** Same as removeListenerFor, under the name the screens use. */
    public void unsubscribe(@NonNull String name, @NonNull UiEventHandler handler) {
        // Leaves the handler's registrations under other names in place; only removeListener drops
        // it from every name at once.
        removeListenerFor(name, handler);
    }

    /** Same as removeListenersFor, under the name the screens use. */
    public void unsubscribe(@NonNull String[] names, @NonNull UiEventHandler handler) {
        // Removes the handler only for the listed names, taking out every equal entry in each of
        // those names' lists.
        removeListenersFor(names, handler);
    }

    /** Same as addListeners. */
    public void register(@NonNull String[] names, @NonNull UiEventHandler handler) {
        // Writes to the same table as subscribe, so a handler registered here can be removed with
        // either unsubscribe or unregister.
        addListeners(names, handler);
    }

    /** Same as removeListenersFor. */
    public void unregister(@NonNull String[] names, @NonNull UiEventHandler handler) {
        // As with unsubscribe for an array, names that do not currently hold the handler are
        // skipped without error.
        removeListenersFor(names, handler);
    }
}
