/*
 * Static UI and housekeeping helpers, plus app-wide flags. The dialog helpers show, replace, hide
 * or look up DialogFragments by tag. The sort helpers order contact lists in place by a stored or
 * given ContactSortOrder, and the call-type comparators rank ContactNumber entries. The
 * pending-request checks and clearLogsIfStale share one pattern: read a last-check time from
 * PrefsStore, return early inside the interval, and otherwise save the current time before doing
 * the work. Other helpers convert density units, control the keyboard, and query lock, background
 * and foreground state.
 */
package app.image;

import app.async.ThreadManager;
import app.audio.ExceptionLogger;
import app.build.PrefsStore;
import app.contact3.MbnType;
import app.contact3.MemberRecord;
import app.contact3.PresenceStatus;
import app.contacts.ContactSortOrder;
import app.data2.ContactsHelper;
import app.di2.AppLifecycle;
import app.errors.ServerErrorCode;
import app.log.LogHelper;
import app.logging.CategoryLogger;
import app.model2.Domain;
import app.model3.Contact2;
import app.model3.ContactNumber;
import app.model3.LogCategory;
import app.notification2.NotificationAlert;
import app.notification2.NotificationChannels;
import app.init.AppInit;
import dbmigration.MigrationLogger;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dravenex.secureline.executive.service.work.ClearingPeriodicWork;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureEditText;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UiHelper {

    public static final String LOG_TAG = "c1";
    public static boolean isEnabled;
    public static boolean isActive;
    public static boolean listenerSet;
    /** Cleared when the user asks for a profile refresh, so the next one is not skipped. */
    public static boolean skipProfileRefresh;
    /** Set when the user asks for a profile refresh. */
    public static boolean profileRefreshRequested;
    /**
     * Kept in step with listenerSet by setListener and clearListener. setListener(null) still
     * marks the listener as set, so isListenerSet can be true while getListener returns null.
     */
    @Nullable
    public static ServerErrorCode listener;
    /** While true, message pages are loaded without details and recipient lists. */
    public static boolean restrictedMode;
    /** While true, member presence updates are not applied. */
    public static boolean suppressPresenceUpdates;
    /** True while a full sync of the member's data runs. */
    public static boolean syncInProgress;
    /** True while the message history is being synced. */
    public static boolean historySyncing;
    /** When true, toasts tell when each part of a sync has loaded. */
    public static boolean showSyncToasts;
    public static final int STATE_ZERO = 0;
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final int STATE_THREE = 3;

    public static void setListener(@Nullable final ServerErrorCode peerErrorListener) {
        listenerSet = true;
        listener = peerErrorListener;
    }

    public static void clearListener() {
        listenerSet = false;
        listener = null;
    }

    /**
     * Three outcomes: a null id hides the icon, an id that PresenceStatus.fromIndex does not
     * resolve also hides it, and a resolved status shows its iconRes.
     */
    public static void setIconFromId(ImageView presenceIcon, @Nullable Integer presenceId) {
        if (presenceId == null) {
            presenceIcon.setVisibility(View.GONE);
            return;
        }

        presenceIcon.setVisibility(View.VISIBLE);
        PresenceStatus presenceStatus = PresenceStatus.fromIndex(presenceId);
        if (presenceStatus != null) {
            presenceIcon.setImageResource(presenceStatus.iconRes);
        } else {
            presenceIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The drawable and the ImageView each carry a filter, so both are cleared and then given the
     * same MULTIPLY tint. A null icon or null text view is skipped.
     */
    public static void tintIconsAvailable(Context context, ImageView appIcon, SecureTextView textStatus) {
        // Update the app icon, if it is showing
        if (appIcon != null) {
            appIcon.getDrawable().clearColorFilter();
            appIcon.clearColorFilter();
            appIcon.getDrawable().setColorFilter(context.getColor(R.color.iconsColorAvailableScreen), PorterDuff.Mode.MULTIPLY);
            appIcon.setColorFilter(context.getColor(R.color.iconsColorAvailableScreen), PorterDuff.Mode.MULTIPLY);
        }
        // Tint the text, if it is showing
        if (textStatus != null) {
            textStatus.setTextColor(context.getColor(R.color.iconsColorAvailableScreen));
        }
    }

    /**
     * Same steps as tintIconsAvailable, using the dialpad secure colour.
     */
    public static void tintIconsDialpadSecure(Context context, ImageView dialpadSecureIcon, SecureTextView textDialpadSecure) {
        // Tint the icons, if they are showing
        if (dialpadSecureIcon != null) {
            dialpadSecureIcon.getDrawable().clearColorFilter();
            dialpadSecureIcon.clearColorFilter();
            dialpadSecureIcon.getDrawable().setColorFilter(context.getColor(R.color.dialpadSecureColor), PorterDuff.Mode.MULTIPLY);
            dialpadSecureIcon.setColorFilter(context.getColor(R.color.dialpadSecureColor), PorterDuff.Mode.MULTIPLY);
        }
        // Tint the text, if it is showing
        if (textDialpadSecure != null) {
            textDialpadSecure.setTextColor(context.getColor(R.color.dialpadSecureColor));
        }
    }

    public static void showDialog(Context context, String tag, DialogFragment dialogFragment) {
        // The context must be a FragmentActivity; any other Context fails this cast with
        // ClassCastException.
        FragmentActivity activity = (FragmentActivity) context;
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().w();

        // Remove any previous dialog with the same tag
        Fragment prev = activity.getSupportFragmentManager().w0(tag);
        if (prev != null) {
            fragmentTransaction.x(prev);
        }

        // An IllegalStateException from show() is logged with the tag and swallowed, so the dialog
        // is simply not displayed and the caller does not crash.
        try {
            dialogFragment.show(fragmentTransaction, tag);
        } catch (IllegalStateException e) {
            CategoryLogger.logMessage("Error displaying dialog, after onSaveInstanceState() was called. TAG=", tag, LOG_TAG, LogCategory.General);
        }
    }

    /**
     * Unlike showDialog, this does no same-tag lookup and no IllegalStateException handling.
     */
    public static void showChildDialog(@NonNull Fragment fragment, @NonNull String tag, @NonNull DialogFragment dialogFragment) {
        dialogFragment.u3(fragment.getChildFragmentManager(), tag);
    }

    public static void showTargetDialog(Fragment fragment, String tag, DialogFragment dialogFragment, int requestCode) {
        // The FragmentManager is taken from the target fragment
        final FragmentManager fragmentManager = fragment.getFragmentManager();
        // Fragment.getFragmentManager() returns null when the fragment is not attached; the dialog
        // is then skipped with a warning.
        if (fragmentManager != null) {
            FragmentTransaction fragmentTransaction = fragmentManager.w();
            // Remove any previous dialog with the same tag
            Fragment prev = fragmentManager.w0(tag);
            if (prev != null) {
                fragmentTransaction.x(prev);
            }

            try {
                // The target and requestCode are set before show, so the dialog can deliver its
                // result back to fragment under that code.
                dialogFragment.setTargetFragment(fragment, requestCode);
                dialogFragment.show(fragmentTransaction, tag);
            } catch (IllegalStateException e) {
                CategoryLogger.logMessage("Error displaying dialog, after onSaveInstanceState() was called. TAG=", tag, LOG_TAG, LogCategory.General);
            }

        } else {
            LogHelper.warnCategorized(LOG_TAG, null, "TargetFragment.getFragmentManager() is NULL. Dialog will not be displayed.");
        }
    }

    /**
     * Sorts in place by the stored preference. A ClassCastException during sorting is logged, and
     * the list is returned in whatever order it had reached.
     */
    public static ArrayList<Contact2> sortUsers(ArrayList<Contact2> users) {
        try {
            sortByPreference(users);
        } catch (ClassCastException e) {
            LogHelper.errorCategorized(LOG_TAG, null, "ContactsBean should implement IUserSort interface");
        }
        return users;
    }

    public static ArrayList<ContactNumber> sortByName(@NonNull ArrayList<ContactNumber> descriptors) {
        // Sorts the caller's list in place and returns the same instance, not a copy.
        descriptors.sort(new ContactNumberComparator(0));
        return descriptors;
    }

    public static void sortDescriptors(@NonNull List<ContactNumber> descriptors) {
        descriptors.sort(new ContactNumberSortComparator(0));
    }

    public static ArrayList<? extends SortableContact> sortByPreference(ArrayList<? extends SortableContact> contacts) {
        if (contacts != null) {
            // The order is read from the app context on every call. FIRST_NAME and LAST_NAME sort
            // in place, any other value leaves the order unchanged, and a null list comes back as
            // null.
            ContactSortOrder contactSortOrder = ContactSortOrder.fromContext(CTAppExtension.getAppContext());

            switch (contactSortOrder) {
                case FIRST_NAME:
                    Collections.sort(contacts, new FirstNameComparator(0));
                    break;

                case LAST_NAME:
                    Collections.sort(contacts, new ConversationComparator(0));
                    break;
            }
        }
        return contacts;
    }

    /**
     * Unlike sortByPreference, the order comes from the caller, and a null list yields a new empty
     * ArrayList, so the result is never null.
     */
    @NonNull
    public static List<? extends SortableContact> sortByPreferenceOrEmpty(List<? extends SortableContact> contacts, @NonNull ContactSortOrder pref) {
        if (contacts == null) {
            return new ArrayList<>();
        }
        switch (pref) {
            case FIRST_NAME:
                contacts.sort(new FirstNameSortComparator(0));
                break;
            case LAST_NAME:
                contacts.sort(new LastNameSortComparator(0));
                break;
        }
        return contacts;
    }

    /**
     * Ascending-sort rules: a primary number ranks after a non-primary one (d1 primary and d2 not
     * gives 1). When both share the primary flag, equal primary types give 0. Otherwise a d1 whose
     * type is VoiceAndMessaging.ordinal() ranks after d2 (1), and any other d1 type ranks before
     * it (-1).
     */
    public static int compareByCallType(ContactNumber d1, ContactNumber d2) {
        if (d1.getPrimary() == d2.getPrimary()) {
            if (d1.getPrimaryType() == d2.getPrimaryType()) {
                return 0;
            } else if (d1.getPrimaryType() == MbnType.VoiceAndMessaging.ordinal()) {
                return 1;
            } else {
                return -1;
            }
        } else if (d1.getPrimary()) {
            return 1;
        }
        return -1;
    }

    public static int compareByFirstKey(SortableContact o1, SortableContact o2) {
        // Case-insensitive, so "adam" against "Bob" gives a negative value and adam sorts first.
        // Both names must be non-null, as SortableContact declares.
        return o1.getSortName().compareToIgnoreCase(o2.getSortName());
    }

    public static int compareBySecondKey(SortableContact o1, SortableContact o2) {
        // Same case-insensitive rule, applied to getSortKey instead of getSortName.
        return o1.getSortKey().compareToIgnoreCase(o2.getSortKey());
    }

    public static int compareBySecondKeyAlt(SortableContact o1, SortableContact o2) {
        return o1.getSortKey().compareToIgnoreCase(o2.getSortKey());
    }

    public static int compareByFirstKeyAlt(SortableContact o1, SortableContact o2) {
        return o1.getSortName().compareToIgnoreCase(o2.getSortName());
    }

    /** The same order as compareByCallType. */
    public static int compareByCallTypeFallback(ContactNumber d1, ContactNumber d2) {
        return compareByCallType(d1, d2);
    }

    /**
     * Repeats compareByCallType's rules step for step, so both produce the same order.
     */
    public static int compareByCallTypeAlt(ContactNumber d1, ContactNumber d2) {
        if (d1.getPrimary() == d2.getPrimary()) {
            if (d1.getPrimaryType() == d2.getPrimaryType()) {
                return 0;
            } else if (d1.getPrimaryType() == MbnType.VoiceAndMessaging.ordinal()) {
                return 1;
            } else {
                return -1;
            }
        } else if (d1.getPrimary()) {
            return 1;
        }
        return -1;
    }

    public static void clearLogsIfStale() {
        long currentTimeMillis = System.currentTimeMillis();
        // Work runs at most once per ONE_DAY_MILLIS (86,400,000 ms) after the stored check time.
        long lastCheckedTimeMillis = PrefsStore.getWipingLogsLastCheckTime(CTAppExtension.getAppContext());

        // Run at most once a day
        if (currentTimeMillis - lastCheckedTimeMillis < AppConstants.ONE_DAY_MILLIS) {
            return;
        }

        // Clear logs, and save last cleared time
        boolean cleared = ClearingPeriodicWork.clearOldLogs(null);
        MigrationLogger.logMigration("Logs are cleared=", cleared, LOG_TAG, null);
        // The check time is saved whether or not clearing succeeded, so a failed clear waits a
        // full day before the next try.
        PrefsStore.setWipingLogsLastCheckTime(CTAppExtension.appContext, System.currentTimeMillis());
    }

    @Nullable
    public static NotificationAlert getFirstPendingRequest(Context context) {
        // 7,200,000 ms is two hours (2 × 60 × 60 × 1000). Because the test uses <=, a call exactly
        // two hours after the last check still returns null.
        long currentTimeMillis = System.currentTimeMillis();
        long lastCheckedTimeMillis = PrefsStore.getAllNotificationsLastCheckTime(context);

        // If two hours have not passed since the last notification preference check - return
        if (currentTimeMillis - lastCheckedTimeMillis <= 7200000L) {
            return null;
        }

        // More than two hours have passed. Save the new timestamp, and do notification preference check
        PrefsStore.setAllNotificationsLastCheckTime(context, System.currentTimeMillis());
        // The new time is stored before NotificationChannels is asked, so the two-hour window
        // restarts even when the check returns null.
        NotificationChannels notificationChannels = NotificationChannels.getInstance();
        return notificationChannels.checkAppNotifications(context);
    }

    @Nullable
    public static NotificationAlert getSecondPendingRequest(Context context) {
        // Only on API 29 (Q) and later; on older versions this returns null and never touches the
        // stored time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            long currentTimeMillis = System.currentTimeMillis();
            long lastCheckedTimeMillis = PrefsStore.getIncomingCallsLastCheckTime(context);

            // If two hours have not passed since the last notification preference check - return
            if (currentTimeMillis - lastCheckedTimeMillis <= 7200000L) {
                return null;
            }

            // More than two hours have passed. Save the new timestamp, and do notification preference check
            PrefsStore.setIncomingCallsLastCheckTime(context, System.currentTimeMillis());
            NotificationChannels notificationChannels = NotificationChannels.getInstance();
            return notificationChannels.checkIncomingCallsChannel(context);
        }
        return null;
    }

    /**
     * Same two-hour gate as getFirstPendingRequest, but with its own stored time, so each check
     * keeps an independent window.
     */
    @Nullable
    public static NotificationAlert getThirdPendingRequest(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        long lastCheckedTimeMillis = PrefsStore.getMissedCallsVoicemailsLastCheckTime(context);

        // If two hours have not passed since the last notification preference check - return
        if (currentTimeMillis - lastCheckedTimeMillis <= 7200000L) {
            return null;
        }

        // More than two hours have passed. Save the new timestamp, and do notification preference check
        PrefsStore.setMissedCallsVoicemailsLastCheckTime(context, System.currentTimeMillis());
        NotificationChannels notificationChannels = NotificationChannels.getInstance();
        return notificationChannels.checkMissedCallsChannel(context);
    }

    /**
     * Same two-hour gate with its own stored time, checking the custom tone channel.
     */
    @Nullable
    public static NotificationAlert getFourthPendingRequest(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        long lastCheckedTimeMillis = PrefsStore.getUnreadMessagesCustomToneLastCheckTime(context);

        // If two hours have not passed since the last notification preference check - return
        if (currentTimeMillis - lastCheckedTimeMillis <= 7200000L) {
            return null;
        }

        // More than two hours have passed. Save the new timestamp, and do notification preference check
        PrefsStore.setUnreadMessagesCustomToneLastCheckTime(context, System.currentTimeMillis());
        NotificationChannels notificationChannels = NotificationChannels.getInstance();
        return notificationChannels.checkCustomToneChannel(context);
    }

    /**
     * Same two-hour gate with its own stored time, checking the unread messages channel.
     */
    @Nullable
    public static NotificationAlert getFifthPendingRequest(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        long lastCheckedTimeMillis = PrefsStore.getUnreadMessagesLastCheckTime(context);

        // If two hours have not passed since the last notification preference check - return
        if (currentTimeMillis - lastCheckedTimeMillis <= 7200000L) {
            return null;
        }

        // More than two hours have passed. Save the new timestamp, and do notification preference check
        PrefsStore.setUnreadMessagesLastCheckTime(context, System.currentTimeMillis());
        NotificationChannels notificationChannels = NotificationChannels.getInstance();
        return notificationChannels.checkUnreadMessagesChannel(context);
    }

    public static void refreshAndNotify() {
        // AppInit.refresh runs on every call; the cache update task is queued on ThreadManager
        // only once AppLifecycle.initialized is true.
        AppInit.refresh();
        if (!AppLifecycle.initialized) return;

        ThreadManager.getInstance().execute(new CacheUpdateTask(0));
    }

    public static float scaleByDensity(float value, Context context) {
        // densityDpi / 160 gives the scale: at 480 dpi it is 3.0, so 16 becomes 48.
        return getDensityScale(context) * value;
    }

    public static float unscaleByDensity(float value, Context context) {
        // Inverse of scaleByDensity with the same formula: 48 at 480 dpi gives 16.
        return value / (context.getResources().getDisplayMetrics().densityDpi / 160f);
    }

    /**
     * The text stays selectable with a plain text input type; setShowSoftInputOnFocus(false) is
     * what stops the keyboard opening on focus.
     */
    public static void disableSoftKeyboard(SecureEditText edit) {
        // Prevent soft keyboard from opening
        edit.setRawInputType(InputType.TYPE_CLASS_TEXT);
        edit.setTextIsSelectable(true);
        edit.setShowSoftInputOnFocus(false);
    }

    public static void hideDialog(Context context, String tag) {
        FragmentActivity activity = (FragmentActivity) context;
        Fragment prev = activity.getSupportFragmentManager().w0(tag);
        // Nothing is committed when no fragment is found for tag.
        if (prev != null) {
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().w();
            // The transaction must be a BackStackRecord for the cast that follows, and it is
            // committed through commitInternal rather than a public commit method.
            fragmentTransaction.x(prev);
            ((androidx.fragment.app.BackStackRecord) fragmentTransaction).commitInternal(true, true);
        }
    }

    @NonNull
    public static AppState getForegroundState() {
        // Reads CTAppExtension.isInForeground at the moment of the call; nothing is cached.
        return CTAppExtension.isInForeground() ? AppState.Foreground : AppState.Background;
    }

    @Nullable
    public static ServerErrorCode getListener() {
        return listener;
    }

    public static float getDensityScale(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi / 160f;
    }

    /**
     * Always returns a new Domain. organizationName and memberId are filled only when
     * loadAccountRecord finds a record for memberId; otherwise they keep their defaults.
     */
    public static Domain buildContactInfo(long memberId) {
        Domain contactInfo = new Domain();

        MemberRecord contact = ContactsHelper.getInstance().loadAccountRecord(memberId);
        if (contact != null) {
            contactInfo.organizationName = contact.organization;
            contactInfo.memberId = memberId;
        }

        return contactInfo;
    }

    public static boolean isDialogShowing(@NonNull Context context, @NonNull String tag) {
        // Same FragmentActivity cast as showDialog. The result is true whenever the tag lookup
        // returns a fragment, without checking whether it is visible.
        FragmentActivity activity = (FragmentActivity) context;
        Fragment prev = activity.getSupportFragmentManager().w0(tag);

        return prev != null;
    }

    public static void hideKeyboard(@NonNull Activity activity, @Nullable View view) {
        // Falls back first to the focused view and then to a new unattached View, so
        // hideSoftInputFromWindow always gets a View to read a window token from.
        if (view == null) {
            view = activity.getCurrentFocus();
        }
        // Use new View object to avoid null pointer exception
        if (view == null) {
            view = new View(activity);
        }

        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * True from setListener until clearListener; isAccountBlocked reads this same flag.
     */
    public static boolean isListenerSet() {
        return listenerSet;
    }

    /** True after a logout forced by the server (such as a blocked account), until cleared. */
    public static boolean isAccountBlocked() {
        return isListenerSet();
    }

    public static void clearAccountBlocked() {
        clearListener();
    }

    /**
     * Queries ActivityManager.isBackgroundRestricted only on API 28 (P) and later, and at most
     * once per five minutes (300,000 ms). Between checks and on older versions it returns false,
     * not the last result. The new time is stored before the query.
     */
    public static boolean isBackgroundRestricted2(@NonNull Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        long lastCheckedTimeMillis = PrefsStore.getBackgroundRestrictionLastCheckTime(context);

        // Check at most once every 5 minutes
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && currentTimeMillis - lastCheckedTimeMillis > (5 * AppConstants.ONE_MINUTE_MILLIS)) {
            // More than 5 minutes have passed, save the new timestamp, and do the check
            PrefsStore.setBackgroundRestrictionLastCheckTime(context, System.currentTimeMillis());

            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            return activityManager.isBackgroundRestricted();
        }
        return false;
    }

    /**
     * inKeyguardRestrictedInputMode decides the result; any exception is logged and treated as
     * unlocked, returning false.
     */
    public static boolean isScreenLocked(@NonNull Context context) {
        try {
            KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            if (km.inKeyguardRestrictedInputMode()) {
                return true;
            }
        } catch (Exception e) {
            ExceptionLogger.log(e, new StringBuilder("Error getting state of lock screen - "), LOG_TAG, null);
        }
        return false;
    }

    /**
     * Sort contract for the name comparators. Both strings must be non-null, because
     * compareByFirstKey and compareBySecondKey call compareToIgnoreCase on them directly.
     */
    public interface SortableContact {
        @NonNull
        String getSortName();

        @NonNull
        String getSortKey();
    }
}
