/*
 * Config subclass that pairs a BackOfficeConfigurationRequest with its parsed settings and a
 * domain id. toJson extends the parent's JSON with DomainId and with the parsed map under
 * ParsedConfigurations.
 */
package app.config2;

import app.configrequest.BackOfficeConfigurationRequest;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

import serialization.Config;

public class DomainConfig extends Config {

    @Nullable
    public BackOfficeConfigurationRequest domain;

    @NonNull
    public ConfigMap parsed = new ConfigMap();

    // -1 until a domain id has been set
    public long domainId = -1L;

    @Nullable
    public BackOfficeConfigurationRequest getDomain() {
        return this.domain;
    }

    public long getDomainId() {
        return this.domainId;
    }

    @NonNull
    public ConfigMap getParsed() {
        return this.parsed;
    }

    public void setDomain(@NonNull BackOfficeConfigurationRequest domain) {
        this.domain = domain;
    }

    public void setDomainId(long domainId) {
        this.domainId = domainId;
    }

    public void setParsed(@NonNull ConfigMap parsed) {
        this.parsed = parsed;
    }

    @Override
    @Nullable
    public JSONObject toJson() {
        JSONObject json;
        try {
            // Parent fields are written first, and both extra fields go into that same object. An
            // exception in any step makes the method return null instead of a partial object.
            json = super.toJson();
            putValue("DomainId", this.domainId, json);
            putSerializable("ParsedConfigurations", this.parsed, json);
        } catch (Exception exception) {
            handleError(exception);
            json = null;
        }
        return json;
    }
}
