/*
 * Builds PendingIntent objects for activities, broadcasts and services by passing arguments
 * through to MAMPendingIntent. Callers either pass raw arguments to the methods taking a Context,
 * or first assemble a PendingIntentParams with PendingIntentBuilder and hand it to one of the
 * ...From methods. build() checks the inputs and may add a mutability flag. The ...From methods
 * read the params through its static getters, check that the intent or intent array they need is
 * present, and for activities pick the overload with or without an options Bundle.
 */
package app.intent;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dravenex.sl2_valritor.CTAppExtension;
import com.microsoft.intune.mam.client.app.MAMPendingIntent;

import app.build.FeatureFlags;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class PendingIntentFactory {

    /**
     * Passes its arguments unchanged to MAMPendingIntent.getActivities; unlike getActivitiesFrom,
     * no check is made that the intents array is non-null or non-empty.
     */
    public static PendingIntent getActivities2(Context context, int requestCode, Intent[] intents, int flags) {
        return MAMPendingIntent.getActivities(context, requestCode, intents, flags);
    }

    public static PendingIntent getActivitiesWithOptions(Context context, int requestCode,
                                                         Intent[] intents, int flags, Bundle options) {
        return MAMPendingIntent.getActivities(context, requestCode, intents, flags, options);
    }

    /**
     * Needs the intents array even when a single intent is set. The builder accepts params
     * carrying only intent, so such params reach here with intents null and are rejected. When
     * options is non-null the five-argument overload is used so the Bundle is passed along;
     * otherwise the four-argument one is called.
     */
    public static PendingIntent getActivitiesFrom(@NonNull final PendingIntentParams params) {
        Intent[] intents = PendingIntentParams.getIntents(params);

        if (intents == null || intents.length == 0) {
            throw new IllegalArgumentException("For getActivities() intents must not be null or " +
                    "empty");
        }

        Bundle options = PendingIntentParams.getOptions(params);
        if (options != null) {
            return MAMPendingIntent.getActivities(PendingIntentParams.getContext(params),
                    PendingIntentParams.getRequestCode(params),
                    intents,
                    PendingIntentParams.getFlags(params),
                    options);
        } else {
            return MAMPendingIntent.getActivities(PendingIntentParams.getContext(params),
                    PendingIntentParams.getRequestCode(params),
                    intents,
                    PendingIntentParams.getFlags(params));
        }
    }

    /**
     * Passes its arguments unchanged to MAMPendingIntent; unlike getActivityFrom, a null intent is
     * not rejected here.
     */
    public static PendingIntent getActivity2(Context context, int requestCode,
                                             Intent intent, int flags) {
        return MAMPendingIntent.c(context, requestCode, intent, flags);
    }

    public static PendingIntent getActivityWithOptions(Context context, int requestCode,
                                                       Intent intent, int flags, Bundle options) {
        return MAMPendingIntent.getActivity(context, requestCode, intent, flags, options);
    }

    /**
     * Uses only the single intent field, so any intents array in the params is ignored. Params
     * built with only intents therefore throw here before any PendingIntent is made. A non-null
     * options Bundle selects the overload that takes it, as in getActivitiesFrom.
     */
    public static PendingIntent getActivityFrom(@NonNull final PendingIntentParams params) {
        Intent intent = PendingIntentParams.getIntent(params);

        if (intent == null) {
            throw new IllegalArgumentException("For getActivity() intent must not be null");
        }

        Bundle options = PendingIntentParams.getOptions(params);
        if (options != null) {
            return MAMPendingIntent.getActivity(PendingIntentParams.getContext(params),
                    PendingIntentParams.getRequestCode(params),
                    intent,
                    PendingIntentParams.getFlags(params),
                    options);
        } else {
            return MAMPendingIntent.c(PendingIntentParams.getContext(params),
                    PendingIntentParams.getRequestCode(params),
                    intent,
                    PendingIntentParams.getFlags(params));
        }
    }

    public static PendingIntent getBroadcast2(Context context, int requestCode, Intent intent, int flags) {
        return MAMPendingIntent.e(context, requestCode, intent, flags);
    }

    /**
     * Needs the single intent; the options Bundle in the params is not passed on by this method.
     */
    public static PendingIntent getBroadcastFrom(@NonNull PendingIntentParams params) {
        Intent intent = PendingIntentParams.getIntent(params);
        if (intent == null) {
            throw new IllegalArgumentException("For getBroadcast() intent must not be null");
        }
        return MAMPendingIntent.e(
                PendingIntentParams.getContext(params),
                PendingIntentParams.getRequestCode(params),
                intent,
                PendingIntentParams.getFlags(params));
    }

    public static PendingIntent getForegroundService2(Context context, int requestCode,
                                                     Intent intent, int flags) {
        return MAMPendingIntent.f(context, requestCode, intent, flags);
    }

    /**
     * Same check as getBroadcastFrom: intent must be set, and options in the params are not
     * forwarded.
     */
    public static PendingIntent getForegroundServiceFrom(@NonNull PendingIntentParams params) {
        Intent intent = PendingIntentParams.getIntent(params);
        if (intent == null) {
            throw new IllegalArgumentException("For getForegroundService() intent must not be null");
        }
        return MAMPendingIntent.f(PendingIntentParams.getContext(params),
                PendingIntentParams.getRequestCode(params),
                intent,
                PendingIntentParams.getFlags(params));
    }

    public static PendingIntent getService(Context context, int requestCode, Intent intent, int flags) {
        return MAMPendingIntent.g(context, requestCode, intent, flags);
    }

    /**
     * Holds the inputs produced by PendingIntentBuilder.build(). When made there, at least one of
     * intent and intents is non-null, intents is never an empty array, and flags already carry the
     * mutability flag if FeatureFlags.requiresMutabilityFlag was on at build time.
     */
    public static class PendingIntentParams {
        @NonNull
        public Context context;
        public int requestCode;
        @Nullable
        public Intent intent;
        @Nullable
        public Intent[] intents;
        @Nullable
        public Bundle options;
        public int flags;
        public boolean mutable;

        public PendingIntentParams(@NonNull Context context, final int requestCode, @Nullable Intent intent, @Nullable Intent[] intents, @Nullable Bundle options, int flags, boolean mutable) {
            this.context = context;
            this.requestCode = requestCode;
            this.intent = intent;
            this.intents = intents;
            this.options = options;
            this.flags = flags;
            this.mutable = mutable;
        }

        /**
         * The static getters take the params as an argument and return its fields unchanged; the
         * factory methods read params only through them.
         */
        public static Context getContext(PendingIntentParams params) {
            return params.context;
        }

        public static int getRequestCode(PendingIntentParams params) {
            return params.requestCode;
        }

        public static int getFlags(PendingIntentParams params) {
            return params.flags;
        }

        public static Bundle getOptions(PendingIntentParams params) {
            return params.options;
        }

        public static Intent getIntent(PendingIntentParams params) {
            return params.intent;
        }

        public static Intent[] getIntents(PendingIntentParams params) {
            return params.intents;
        }
    }

    /**
     * Collects PendingIntent inputs with chained setters, each returning this. Defaults are the
     * context from CTAppExtension.getAppContext(), request code 0, no flags and mutable false.
     */
    public static class PendingIntentBuilder {
        @NonNull
        public Context context = CTAppExtension.getAppContext();
        public int requestCode = 0;
        public int flags = 0;
        public boolean mutable = false;

        @Nullable
        public Intent intent;

        @Nullable
        public Intent[] intents;
        @Nullable
        public Bundle options;

        public PendingIntentBuilder() {
        }

        /**
         * Chains to the no-argument constructor, then sets the single intent, leaving intents
         * null.
         */
        public PendingIntentBuilder(@NonNull Intent intent) {
            this();
            this.intent = intent;
        }

        public PendingIntentBuilder setContext(@NonNull Context context) {
            this.context = context;
            return this;
        }

        public PendingIntentBuilder setIntent(@Nullable Intent intent) {
            this.intent = intent;
            return this;
        }

        public PendingIntentBuilder setIntents(@Nullable Intent[] intents) {
            this.intents = intents;
            return this;
        }

        public PendingIntentBuilder setOptions(@Nullable Bundle options) {
            this.options = options;
            return this;
        }

        public PendingIntentBuilder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public PendingIntentBuilder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        public PendingIntentBuilder setMutable(boolean mutable) {
            this.mutable = mutable;
            return this;
        }

        /**
         * ORs into the existing flags instead of replacing them as setFlags does; for example
         * setFlags(FLAG_ONE_SHOT).addFlags(FLAG_UPDATE_CURRENT) keeps both bits.
         */
        public PendingIntentBuilder addFlags(int addedFlags) {
            this.flags |= addedFlags;
            return this;
        }

        /**
         * A null context, neither intent nor intents, or an empty intents array each throw
         * IllegalArgumentException. Only one of intent and intents has to be set here, so the
         * matching ...From method may still reject the params.
         */
        public PendingIntentParams build() {
            if (context == null) {
                throw new IllegalArgumentException("Context must be not null");
            }

            if (intent == null && intents == null) {
                throw new IllegalArgumentException("Intent/Intents both are null");
            }

            if (intents != null && intents.length == 0) {
                throw new IllegalArgumentException("Intents array must not be empty");
            }

            // ORs FLAG_MUTABLE when mutable is true, otherwise FLAG_IMMUTABLE; for example flags
            // FLAG_UPDATE_CURRENT with mutable false becomes FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE.
            // The builder's own flags field is changed, so a later build() starts from the updated
            // value.
            if (FeatureFlags.requiresMutabilityFlag) {
                flags |= mutable ? PendingIntent.FLAG_MUTABLE : PendingIntent.FLAG_IMMUTABLE;
            }
            return new PendingIntentParams(context, requestCode, intent, intents, options, flags, mutable);
        }
    }
}
