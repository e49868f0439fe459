package h1;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Notification building under the app's short names for NotificationCompat: {@link o_2} is the
 * builder, {@link m_2} the big-text style and {@link b_2} an action. Everything is built on the
 * platform's Notification.Builder.
 */
public final class y_2 {
    private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

    private y_2() {
    }

    /** A notification action (the app's short name for NotificationCompat.Action). */
    public static final class b_2 {
        final Notification.Action action;

        b_2(Notification.Action action) {
            this.action = action;
        }

        /** Builds an action (the app's short name for NotificationCompat.Action.Builder). */
        public static final class a_2 {
            private final int icon;
            private final CharSequence title;
            private final PendingIntent intent;
            private final List<o0_2> remoteInputs = new ArrayList<>();
            /** Whether the system may offer generated replies. */
            public boolean d = true;

            public a_2(int icon, CharSequence title, PendingIntent intent) {
                this.icon = icon;
                this.title = title;
                this.intent = intent;
            }

            /** Adds a reply field. */
            public a_2 b(o0_2 remoteInput) {
                remoteInputs.add(remoteInput);
                return this;
            }

            @SuppressWarnings("deprecation")
            public b_2 c() {
                Notification.Action.Builder builder = new Notification.Action.Builder(icon, title, intent);
                for (o0_2 input : remoteInputs) {
                    builder.addRemoteInput(input.remoteInput);
                }
                builder.setAllowGeneratedReplies(d);
                return new b_2(builder.build());
            }
        }
    }

    /** The big-text style (the app's short name for NotificationCompat.BigTextStyle). */
    public static final class m_2 {
        /** The long text shown when the notification is expanded. */
        public CharSequence e;

        /** The argument is not used. */
        public m_2(int unused) {
        }
    }

    /** Builds a notification (the app's short name for NotificationCompat.Builder). */
    public static final class o_2 {
        private final Context context;
        private final String channelId;

        /** The notification being set up: its icon, delete intent and flags are set on it directly. */
        public final Notification V = new Notification();
        /** Title. */
        public CharSequence e;
        /** Text. */
        public CharSequence f;
        /** Sub-text. */
        public CharSequence s;
        /** The intent sent when the notification is tapped. */
        public PendingIntent h;
        /** The number shown with the notification. */
        public int m;
        /** Priority. */
        public int n;
        /** Whether the time is shown. */
        public boolean o = true;
        /** Category. */
        public String E;
        /** Accent colour. */
        public int G;
        /** Lock screen visibility. */
        public int H;
        /** Badge icon type. */
        public int N;
        /** Group key. */
        public String y;
        /** Whether this is the summary of its group. */
        public boolean z;
        /** The version shown on a secure lock screen. */
        public Notification I;

        private m_2 style;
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

        public o_2(Context context, String channelId) {
            this.context = context;
            this.channelId = channelId;
            V.when = System.currentTimeMillis();
        }

        /** The text cut to the length a notification keeps. */
        public static CharSequence A(CharSequence text) {
            if (text != null && text.length() > MAX_CHARSEQUENCE_LENGTH) {
                return text.subSequence(0, MAX_CHARSEQUENCE_LENGTH);
            }
            return text;
        }

        /** Sets the text. */
        public o_2 N(CharSequence text) {
            f = A(text);
            return this;
        }

        /** Sets or clears one of the notification's flags. */
        public o_2 V(int flag, boolean set) {
            if (set) {
                V.flags |= flag;
            } else {
                V.flags &= ~flag;
            }
            return this;
        }

        /** Sets the default sound, vibration and light (Notification.DEFAULT_*). */
        public o_2 S(int defaults) {
            this.defaults = defaults;
            return this;
        }

        /** Alerts only the first time the notification is posted. */
        public o_2 j0(boolean onlyAlertOnce) {
            this.onlyAlertOnce = onlyAlertOnce;
            return this;
        }

        /** Closes the notification when tapped. */
        public o_2 C(boolean autoCancel) {
            return V(Notification.FLAG_AUTO_CANCEL, autoCancel);
        }

        public o_2 X(PendingIntent intent, boolean highPriority) {
            this.fullScreenIntent = intent;
            this.fullScreenHighPriority = highPriority;
            return this;
        }

        public o_2 a(int icon, CharSequence title, PendingIntent intent) {
            actions.add(new Notification.Action.Builder(
                    android.graphics.drawable.Icon.createWithResource(context, icon), title, intent).build());
            return this;
        }

        public o_2 b(b_2 action) {
            actions.add(action.action);
            return this;
        }

        public o_2 B0(m_2 style) {
            this.style = style;
            return this;
        }

        /** Sets the sound; null plays none. */
        public o_2 z0(Uri sound) {
            this.sound = sound;
            this.soundSet = true;
            return this;
        }

        public o_2 l0(int max, int progress, boolean indeterminate) {
            this.progressMax = max;
            this.progress = progress;
            this.progressIndeterminate = indeterminate;
            return this;
        }

        public o_2 b0(Bitmap icon) {
            this.largeIcon = icon;
            return this;
        }

        /** Builds the notification. */
        @SuppressWarnings("deprecation")
        public Notification h() {
            Notification.Builder builder = new Notification.Builder(context, channelId)
                    .setWhen(V.when)
                    .setShowWhen(o)
                    .setContentTitle(e)
                    .setContentText(f)
                    .setSubText(s)
                    .setContentIntent(h)
                    .setDeleteIntent(V.deleteIntent)
                    .setNumber(m)
                    .setPriority(n)
                    .setCategory(E)
                    .setColor(G)
                    .setVisibility(H)
                    .setBadgeIconType(N)
                    .setGroup(y)
                    .setGroupSummary(z)
                    .setPublicVersion(I)
                    .setOnlyAlertOnce(onlyAlertOnce)
                    .setDefaults(defaults);
            if (V.icon != 0) {
                builder.setSmallIcon(V.icon);
            }
            if (style != null) {
                builder.setStyle(new Notification.BigTextStyle().bigText(style.e));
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
            notification.flags |= V.flags;
            return notification;
        }
    }
}
