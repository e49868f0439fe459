package app.image;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dravenex.sl2_valritor.CTAppExtension;

import java.util.List;

import app.async.ThreadManager;
import app.build.PrefsStore;
import app.data2.CallsRepository;
import app.data2.MessageRepository2;
import app.model.MemberAccount;
import app.notification2.NotificationHelper;
import app.session.MemberAccountDao;

/**
 * The launcher badge: the number of unread messages and missed calls over all member accounts,
 * shown through the missed-events notification, whose number is the badge.
 */
public final class BadgeCounter {

    private BadgeCounter() {
    }

    /**
     * Unread messages plus missed calls of one member account.
     */
    public static int badgeCountFor(@NonNull MemberAccount account) {
        long memberId = account.getMemberId();
        return MessageRepository2.getInstance().getUnreadCount(memberId)
                + CallsRepository.getInstance().getUnreadCountForDevice(memberId);
    }

    /**
     * Unread messages plus missed calls of every member account except memberId.
     */
    public static int countUnreadExcluding(long memberId) {
        int total = 0;
        List<MemberAccount> accounts = MemberAccountDao.getInstance().getAllMembers();
        if (accounts != null) {
            for (MemberAccount account : accounts) {
                if (account.getMemberId() != memberId) {
                    total += badgeCountFor(account);
                }
            }
        }
        return total;
    }

    /**
     * Recounts and updates the badge. With notify the missed-events notification is posted again
     * (so it alerts); without, it is only removed when nothing is left unread.
     */
    public static void setBadgeEnabled(boolean notify) {
        Context context = CTAppExtension.getAppContext();
        if (context == null || !PrefsStore.isUserLoggedIn(context)) {
            return;
        }
        int messages = 0;
        int calls = 0;
        List<MemberAccount> accounts = MemberAccountDao.getInstance().getAllMembers();
        if (accounts != null) {
            for (MemberAccount account : accounts) {
                messages += MessageRepository2.getInstance().getUnreadCount(account.getMemberId());
                calls += CallsRepository.getInstance().getUnreadCountForDevice(account.getMemberId());
            }
        }
        if (messages + calls == 0) {
            NotificationHelper.cancelMissedBbEventsNotification(context);
        } else if (notify) {
            NotificationHelper.showMissedBbEventsNotification(context, messages, calls);
        }
    }

    /**
     * Recounts the badge without alerting.
     */
    public static void refreshBadge() {
        setBadgeEnabled(false);
    }

    /**
     * Recounts the badge on a worker thread.
     */
    public static void updateBadgeAsync(@NonNull Context context) {
        ThreadManager.getInstance().execute(BadgeCounter::refreshBadge);
    }

    /**
     * Clears the badge.
     */
    public static void resetBadge(@NonNull Context context) {
        NotificationHelper.cancelMissedBbEventsNotification(context);
    }

    /**
     * Removes the missed-events notification and with it the badge.
     */
    public static void clearNotifications() {
        Context context = CTAppExtension.getAppContext();
        if (context != null) {
            NotificationHelper.cancelMissedBbEventsNotification(context);
        }
    }
}
