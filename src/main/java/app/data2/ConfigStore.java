package app.data2;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravenex.sl2_valritor.CTAppExtension;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import app.build.PrefsStore;
import app.config2.CallFeature;
import app.config2.ConfigKey;
import app.contacts8.LicenseConfigStore;

/**
 * The members' stored configuration values and licenses. Like the other repositories it answers
 * nothing (null, empty, false) while no one is logged in.
 */
public class ConfigStore {
    public static ConfigStore instance;

    public static ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    private static boolean loggedIn() {
        return PrefsStore.isUserLoggedIn(CTAppExtension.getAppContext());
    }

    /** The member's stored value for key, as (member id, text); null when none is stored. */
    @Nullable
    public Pair<Long, String> getValue(@NonNull ConfigKey key, long memberId) {
        if (!loggedIn()) {
            return null;
        }
        return LicenseConfigStore.getInstance().getConfigurationValue(key.name(), memberId);
    }

    @Nullable
    public Pair<Long, String> getConfigPair(@NonNull ConfigKey key, long memberId) {
        return getValue(key, memberId);
    }

    /** The stored value of key for each of the members that has one. */
    @NonNull
    public List<Pair<Long, String>> getMemberConfigs(@NonNull ConfigKey key, @NonNull List<Long> memberIds) {
        if (!loggedIn()) {
            return Collections.emptyList();
        }
        return LicenseConfigStore.getInstance().getConfigurationValues(key.name(), memberIds);
    }

    /** Stores the (name, value) pairs for the member; true when all were written. */
    public boolean updateConfig(long memberId, @NonNull Collection<Pair<String, String>> values) {
        if (!loggedIn()) {
            return false;
        }
        List<Pair<String, Object>> data = new ArrayList<>();
        for (Pair<String, String> value : values) {
            data.add(new Pair<>(value.first, value.second));
        }
        return LicenseConfigStore.getInstance().addOrUpdateConfigurationValues(memberId, data);
    }

    /** Stores the member's license of the feature, or removes it when license is null. */
    public boolean updateCallFeature(long memberId, @NonNull CallFeature.CallFeatureType type, @Nullable CallFeature license) {
        if (!loggedIn()) {
            return false;
        }
        return LicenseConfigStore.getInstance().syncLicense(memberId, type, license);
    }

    /** The stored licenses of the member, or of every member when memberId is null. */
    @NonNull
    public List<CallFeature> getLicenses(@Nullable Long memberId) {
        List<CallFeature> licenses = new ArrayList<>();
        if (!loggedIn()) {
            return licenses;
        }
        for (android.content.ContentValues values : LicenseConfigStore.getInstance().getLicenses(memberId)) {
            licenses.add(new CallFeature(values));
        }
        return licenses;
    }

    /** getLicenses on the repository executor; the callback runs on the main thread. */
    public void queryLicenses(long memberId, @NonNull ResultCallback<List<CallFeature>> callback) {
        HistoryRepository.getInstance().runOnExecutor(() -> {
            List<CallFeature> licenses = getLicenses(memberId);
            HistoryRepository.getInstance().runOnHandler(() -> callback.onResult(licenses));
        });
    }
}
