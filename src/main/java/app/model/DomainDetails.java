/*
 * Holds a domain's identity, branding and endpoint URLs, built either from server values or from a
 * stored database row, and serializes them back to JSON. Host name, content base URL and domain
 * URL pass through NetComMigration.migrateBoUrl when set by the multi-argument constructor or by
 * their setters, but not when loaded from ContentValues.
 */
package app.model;

import android.annotation.SuppressLint;
import android.content.ContentValues;

import androidx.annotation.Nullable;

import app.image.NetComMigration;
import app.model4.JsonSerializable;
import app.schema.DatabaseSchema.DomainColumn;

import org.json.JSONObject;

public class DomainDetails implements JsonSerializable {
    public String contentBaseUrl;
    public String description;
    public long domainId;
    public String domainUrl;
    public String globalId;
    public String hostName;
    public String logo;
    public String logoSquare;
    public String name;

    /**
     * The three URL parameters are rewritten by migrateBoUrl, tagged with this constructor's name;
     * the other strings are stored as given.
     */
    public DomainDetails(String globalId, String name, String logo, String logoSquare, String description, String hostName, String contentBaseUrl, String domainUrl, long domainId) {
        this.globalId = globalId;
        this.name = name;
        this.logo = logo;
        this.logoSquare = logoSquare;
        this.description = description;
        this.hostName = NetComMigration.migrateBoUrl("DomainDetails.constr.multiparam", hostName);
        this.contentBaseUrl = NetComMigration.migrateBoUrl("DomainDetails.constr.multiparam", contentBaseUrl);
        this.domainUrl = NetComMigration.migrateBoUrl("DomainDetails.constr.multiparam", domainUrl);
        this.domainId = domainId;
    }

    /**
     * Reads each column named by DomainColumn, so a missing key leaves its field null; the URLs
     * are kept as stored, with no migration.
     */
    public DomainDetails(ContentValues contentValues) {
        this.globalId = contentValues.getAsString(DomainColumn.GLOBAL_ID.name());
        this.name = contentValues.getAsString(DomainColumn.NAME.name());
        this.logo = contentValues.getAsString(DomainColumn.LOGO.name());
        this.logoSquare = contentValues.getAsString(DomainColumn.LOGO_SQUARE.name());
        this.description = contentValues.getAsString(DomainColumn.DESCRIPTION.name());
        this.hostName = contentValues.getAsString(DomainColumn.HOST_NAME.name());
        this.contentBaseUrl = contentValues.getAsString(DomainColumn.CONTENT_BASE_URL.name());
        this.domainUrl = contentValues.getAsString(DomainColumn.DOMAIN_URL.name());
        // The row supplies no domain id, so it stays -1 until setDomainId is called, and toJson
        // writes -1 as DomainId until then.
        this.domainId = -1;
    }

    /**
     * The logo setters store the value directly, with no migration.
     */
    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setLogoSquare(String logoSquare) {
        this.logoSquare = logoSquare;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    @SuppressLint({"MissingSuperCall"})
    @Nullable
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // Ids, names and URLs go through put, while the logos and the description use putText;
            // any exception goes to handleException and null is returned.
            put("DomainId", this.domainId, json);
            put("GlobalId", this.globalId, json);
            put("Name", this.name, json);
            putText("Logo", this.logo, json);
            putText("LogoSquare", this.logoSquare, json);
            putText("Description", this.description, json);
            // The key is spelled Hostname, which differs from the field name.
            put("Hostname", this.hostName, json);
            put("ContentBaseUrl", this.contentBaseUrl, json);
            put("DomainUrl", this.domainUrl, json);
            return json;
        } catch (Exception e) {
            handleException(e);
            return null;
        }
    }

    public String getContentBaseUrl() {
        return this.contentBaseUrl;
    }

    public String getDescription() {
        return this.description;
    }

    public long getDomainId() {
        return this.domainId;
    }

    public String getDomainUrl() {
        return this.domainUrl;
    }

    public String getGlobalId() {
        return this.globalId;
    }

    public String getHostName() {
        return this.hostName;
    }

    public String getLogo() {
        return this.logo;
    }

    public String getLogoSquare() {
        return this.logoSquare;
    }

    /**
     * Returns the same name field as getName.
     */
    public String getDomainName() {
        return name;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Setting a URL field runs migrateBoUrl with the setter tag, so values set here are treated
     * like those from the multi-argument constructor.
     */
    public void setContentBaseUrl(String contentBaseUrl) {
        this.contentBaseUrl = NetComMigration.migrateBoUrl("DomainDetails.setter", contentBaseUrl);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDomainId(long domainId) {
        this.domainId = domainId;
    }

    public void setDomainUrl(String domainUrl) {
        this.domainUrl = NetComMigration.migrateBoUrl("DomainDetails.setter", domainUrl);
    }

    public void setGlobalId(String globalId) {
        this.globalId = globalId;
    }

    public void setHostName(String hostName) {
        this.hostName = NetComMigration.migrateBoUrl("DomainDetails.setter", hostName);
    }
}
