/*
 * Config subclass holding a VoiceConfigurationRequest and its parsed settings. Typed getters read
 * the SIP port, protocol and URL from the parsed map by ConfigKey name. Serialization adds the
 * parsed map to the parent's JSON under ParsedConfigurations.
 */
package app.config2;

import app.configrequest.VoiceConfigurationRequest;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

import serialization.Config;

public class VoiceConfig extends Config {

    @NonNull
    public VoiceConfigurationRequest voice;

    @NonNull
    public ConfigMap parsed = new ConfigMap();

    @NonNull
    public ConfigMap getParsed() {
        return this.parsed;
    }

    @NonNull
    public VoiceConfigurationRequest getVoice() {
        return this.voice;
    }

    @Nullable
    public Integer getVoiceSipPort() {
        // Returns null when the key is absent. A value stored as another type, such as the text
        // "5060", throws ClassCastException instead of being converted.
        return this.parsed.get(ConfigKey.VoiceSipPort.name(), Integer.class);
    }

    @Nullable
    public Integer getVoiceSipProtocol() {
        return this.parsed.get(ConfigKey.VoiceSipProtocol.name(), Integer.class);
    }

    @Nullable
    public String getVoiceSipUrl() {
        return this.parsed.get(ConfigKey.VoiceSipUrl.name(), String.class);
    }

    public void setVoice(@NonNull VoiceConfigurationRequest voice) {
        this.voice = voice;
    }

    @Override
    @Nullable
    public JSONObject toJson() {
        JSONObject json;
        try {
            // An exception in either step returns null.
            json = super.toJson();
            putSerializable("ParsedConfigurations", this.parsed, json);
        } catch (Exception exception) {
            handleError(exception);
            json = null;
        }
        return json;
    }
}
