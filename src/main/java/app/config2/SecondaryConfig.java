/*
 * Config subclass holding a MessagingConfigurationRequest together with its parsed settings in a
 * ConfigMap. Only the parsed map is added to the parent's JSON, under ParsedConfigurations.
 */
package app.config2;

import app.configrequest.MessagingConfigurationRequest;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

import serialization.Config;

public class SecondaryConfig extends Config {

    @Nullable
    public MessagingConfigurationRequest secondary;

    @NonNull
    public ConfigMap parsed = new ConfigMap();

    @Nullable
    public MessagingConfigurationRequest getSecondary() {
        return this.secondary;
    }

    @NonNull
    public ConfigMap getParsed() {
        return this.parsed;
    }

    public void setSecondary(@NonNull MessagingConfigurationRequest secondary) {
        this.secondary = secondary;
    }

    public void setParsed(@NonNull ConfigMap parsed) {
        this.parsed = parsed;
    }

    @Override
    @Nullable
    public JSONObject toJson() {
        JSONObject json;
        try {
            // An exception from the parent serialization or from the added field makes toJson
            // return null, not a partial object.
            json = super.toJson();
            putSerializable("ParsedConfigurations", this.parsed, json);
        } catch (Exception exception) {
            handleError(exception);
            json = null;
        }
        return json;
    }
}
