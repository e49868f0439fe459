/*
 * Carries two profile settings and serialises them to a JSONObject under the keys
 * TwoFactorAuthenticationEnabled and DisclaimerText, using the putBoolean, putString and
 * handleException helpers from JsonSerializable.
 */
package app.model3;

import android.annotation.SuppressLint;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import app.model4.JsonSerializable;

public class ProfileSettings implements JsonSerializable {

    public boolean twoFactorAuthenticationEnabled;

    @Nullable
    public String disclaimerText;

    public ProfileSettings() {
    }

    @Nullable
    public String getDisclaimerText() {
        return disclaimerText;
    }

    public boolean isTwoFactorAuthenticationEnabled() {
        return twoFactorAuthenticationEnabled;
    }

    public void setDisclaimerText(@Nullable String disclaimerText) {
        this.disclaimerText = disclaimerText;
    }

    public void setTwoFactorAuthenticationEnabled(boolean twoFactorAuthenticationEnabled) {
        this.twoFactorAuthenticationEnabled = twoFactorAuthenticationEnabled;
    }

    @SuppressLint("MissingSuperCall")
    @Nullable
    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        // Any exception while filling the object is passed to handleException, and toJson then
        // returns null instead of a partial object, so callers must allow for null.
        try {
            putBoolean("TwoFactorAuthenticationEnabled", twoFactorAuthenticationEnabled, json);
            putString("DisclaimerText", disclaimerText, json);
        } catch (Exception e) {
            handleException(e);
            return null;
        }

        return json;
    }

    @Override
    public String toString() {
        // The label reads MyProfileSettings, not the class name; the disclaimer is wrapped in
        // quotes, so a null one shows as 'null'.
        return "MyProfileSettings{" +
                "twoFactorAuthenticationEnabled=" + twoFactorAuthenticationEnabled +
                ", disclaimerText='" + disclaimerText + '\'' +
                '}';
    }
}
