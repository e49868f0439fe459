// Stand-in for androidx.core's NotificationCompat: Builder, BigTextStyle and Action, all built on the platform's
// Notification.Builder. The app sets the builder's fields directly.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public final class NotificationCompat {
    private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    private NotificationCompat() {
    }

    /** A notification action. */
    public static final class Action {
        final Notification.Action action;

        Action(Notification.Action action) {
            this.action = action;
        }

        /** Builds an action. */
        public static final class Builder {
            private final int icon;
            private final CharSequence title;
            private final PendingIntent intent;
            private final List<RemoteInput> remoteInputs = new ArrayList<>();
            /** Whether the system may offer generated replies. */
            public boolean mAllowGeneratedReplies = true;

            public Builder(int icon, CharSequence title, PendingIntent intent) {
                this.icon = icon;
                this.title = title;
                this.intent = intent;
            }

            /** Adds a reply field. */
            public Builder addRemoteInput(RemoteInput remoteInput) {
                remoteInputs.add(remoteInput);
                return this;
            }

            @SuppressWarnings("deprecation")
            public Action build() {
                Notification.Action.Builder builder = new Notification.Action.Builder(icon, title, intent);
                for (RemoteInput input : remoteInputs) {
                    builder.addRemoteInput(input.remoteInput);
                }
                builder.setAllowGeneratedReplies(mAllowGeneratedReplies);
                return new Action(builder.build());
            }
        }
    }

    /** The big-text style. */
    public static final class BigTextStyle {
        /** The long text shown when the notification is expanded. */
        public CharSequence mBigText;

        public BigTextStyle() {
        }
    }

    /** Builds a notification. */
    public static final class Builder {
        private final Context context;
        private final String channelId;

        /** The notification being set up: its icon, delete intent and flags are set on it directly. */
        public final Notification mNotification = new Notification();
        public CharSequence mContentTitle;
        public CharSequence mContentText;
        public CharSequence mSubText;
        /** The intent sent when the notification is tapped. */
        public PendingIntent mContentIntent;
        /** The number shown with the notification. */
        public int mNumber;
        public int mPriority;
        /** Whether the time is shown. */
        public boolean mShowWhen = true;
        public String mCategory;
        /** Accent colour. */
        public int mColor;
        /** Lock screen visibility. */
        public int mVisibility;
        /** Badge icon type. */
        public int mBadgeIcon;
        public String mGroupKey;
        /** Whether this is the summary of its group. */
        public boolean mGroupSummary;
        /** The version shown on a secure lock screen. */
        public Notification mPublicVersion;

        private BigTextStyle style;
        private final List<Notification.Action> actions = new ArrayList<>();
        private int defaults;
        private boolean onlyAlertOnce;
        private PendingIntent fullScreenIntent;
        private boolean fullScreenHighPriority;
        private Bitmap largeIcon;
        private Uri sound;
        private boolean soundSet;
        private int progressMax;
        private int progress;
        private boolean progressIndeterminate;

        public Builder(Context context, String channelId) {
            this.context = context;
            this.channelId = channelId;
            mNotification.when = System.currentTimeMillis();
        }

        /** The text cut to the length a notification keeps. */
        public static CharSequence limitCharSequenceLength(CharSequence text) {
            if (text != null && text.length() > MAX_CHARSEQUENCE_LENGTH) {
                return text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
            }
            return text;
        }

        public Builder setContentText(CharSequence text) {
            mContentText = limitCharSequenceLength(text);
            return this;
        }

        /** Sets or clears one of the notification's flags. */
        public Builder setFlag(int flag, boolean set) {
            if (set) {
                mNotification.flags |= flag;
            } else {
                mNotification.flags &= ~flag;
            }
            return this;
        }

        /** Sets the default sound, vibration and light (Notification.DEFAULT_*). */
        public Builder setDefaults(int defaults) {
            this.defaults = defaults;
            return this;
        }

        /** Alerts only the first time the notification is posted. */
        public Builder setOnlyAlertOnce(boolean onlyAlertOnce) {
            this.onlyAlertOnce = onlyAlertOnce;
            return this;
        }

        /** Closes the notification when tapped. */
        public Builder setAutoCancel(boolean autoCancel) {
            return setFlag(Notification.FLAG_AUTO_CANCEL, autoCancel);
        }

        public Builder setFullScreenIntent(PendingIntent intent, boolean highPriority) {
            this.fullScreenIntent = intent;
            this.fullScreenHighPriority = highPriority;
            return this;
        }

        public Builder addAction(int icon, CharSequence title, PendingIntent intent) {
            actions.add(new Notification.Action.Builder(
                    android.graphics.drawable.Icon.createWithResource(context, icon), title, intent).build());
            return this;
        }

        public Builder addAction(Action action) {
            actions.add(action.action);
            return this;
        }

        public Builder setStyle(BigTextStyle style) {
            this.style = style;
            return this;
        }

        /** Sets the sound; null plays none. */
        public Builder setSound(Uri sound) {
            this.sound = sound;
            this.soundSet = true;
            return this;
        }

        public Builder setProgress(int max, int progress, boolean indeterminate) {
            this.progressMax = max;
            this.progress = progress;
            this.progressIndeterminate = indeterminate;
            return this;
        }

        public Builder setLargeIcon(Bitmap icon) {
            this.largeIcon = icon;
            return this;
        }

        /** Builds the notification. */
        @SuppressWarnings("deprecation")
        public Notification build() {
            Notification.Builder builder = new Notification.Builder(context, channelId)
                    .setWhen(mNotification.when)
                    .setShowWhen(mShowWhen)
                    .setContentTitle(mContentTitle)
                    .setContentText(mContentText)
                    .setSubText(mSubText)
                    .setContentIntent(mContentIntent)
                    .setDeleteIntent(mNotification.deleteIntent)
                    .setNumber(mNumber)
                    .setPriority(mPriority)
                    .setCategory(mCategory)
                    .setColor(mColor)
                    .setVisibility(mVisibility)
                    .setBadgeIconType(mBadgeIcon)
                    .setGroup(mGroupKey)
                    .setGroupSummary(mGroupSummary)
                    .setPublicVersion(mPublicVersion)
                    .setOnlyAlertOnce(onlyAlertOnce)
                    .setDefaults(defaults);
            if (mNotification.icon != 0) {
                builder.setSmallIcon(mNotification.icon);
            }
            if (style != null) {
                // Only the big text reaches the platform style here; the library's BigTextStyle
                // also carries a big content title and summary text, which this stub has no fields
                // for.
                builder.setStyle(new Notification.BigTextStyle().bigText(style.mBigText));
            }
            for (Notification.Action action : actions) {
                builder.addAction(action);
            }
            if (fullScreenIntent != null) {
                builder.setFullScreenIntent(fullScreenIntent, fullScreenHighPriority);
            }
            if (largeIcon != null) {
                builder.setLargeIcon(largeIcon);
            }
            if (soundSet) {
                builder.setSound(sound);
            }
            if (progressMax != 0 || progressIndeterminate) {
                builder.setProgress(progressMax, progress, progressIndeterminate);
            }
            Notification notification = builder.build();
            // Flags from setFlag and setAutoCancel are ORed in after the platform build. So
            // setFlag(flag, false) cannot clear a bit that setOnlyAlertOnce or setFullScreenIntent
            // made. In the library those setters and setFlag all work on the same flags field.
            notification.flags |= mNotification.flags;
            return notification;
        }
    }
}
