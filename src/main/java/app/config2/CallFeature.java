package app.config2;

import android.content.ContentValues;

import androidx.annotation.Nullable;

import app.data.DatabaseUtils2;
import app.db.schema.DatabaseTable.LicenseColumns;

/**
 * One license of a member, as the server lists it and the licenses table stores it. The server's
 * codes (app, product, provider) and expiration text are read into typed fields when set.
 */
public class CallFeature {
    /** The licensed feature (the licensing app). */
    public enum CallFeatureType {
        DraveNexSL2,
        SL2O365,
        SL2Teams,
        SL2ConferenceCall,
        SL2Docs;

        /** The server's and the table's number for the feature. */
        public final int code = ordinal();

        @Nullable
        public static CallFeatureType fromCode(int code) {
            for (CallFeatureType type : values()) {
                if (type.code == code) {
                    return type;
                }
            }
            return null;
        }
    }

    /** The product a license was sold for. */
    public enum Product {
        SL2forEnterprise,
        SL2forValritor;

        @Nullable
        public static Product fromCode(int code) {
            return code >= 0 && code < values().length ? values()[code] : null;
        }
    }

    /** The platform (provider) a license was issued by. */
    public enum Platform {
        SL2forEnterprise,
        SL2forValritor;

        @Nullable
        public static Platform fromCode(int code) {
            return code >= 0 && code < values().length ? values()[code] : null;
        }
    }

    public long memberId;

    private String licenseKey = "";
    private int licensingApp = -1;
    private int licensingProduct = -1;
    private int licensingProvider = -1;
    private String licenseExpiration = "";
    private boolean trial;

    /** The feature read from the licensing app code; null for an unknown code. */
    @Nullable
    public CallFeatureType type;
    @Nullable
    public CallFeatureType featureType;
    @Nullable
    public CallFeatureType feature;
    @Nullable
    public Product product;
    @Nullable
    public Platform platform;
    /** End of the license in milliseconds (UTC); 0 when unknown. */
    public long validUntil;
    public long expiresAt;
    public long timestamp;

    public CallFeature() {
    }

    /** A license read back from a row of the licenses table. */
    public CallFeature(ContentValues values) {
        Long member = values.getAsLong(LicenseColumns.CURRENT_MEMBER_ID.name());
        memberId = member != null ? member : -1;
        setLicenseKey(values.getAsString(LicenseColumns.KEY.name()));
        Integer app = values.getAsInteger(LicenseColumns.APP.name());
        setLicensingApp(app != null ? app : -1);
        Integer productCode = values.getAsInteger(LicenseColumns.PRODUCT.name());
        setLicensingProduct(productCode != null ? productCode : -1);
        Integer provider = values.getAsInteger(LicenseColumns.PROVIDER.name());
        setLicensingProvider(provider != null ? provider : -1);
        Long expiration = values.getAsLong(LicenseColumns.EXPIRATION.name());
        setValidUntil(expiration != null ? expiration : 0);
        licenseExpiration = DatabaseUtils2.formatUtcMillis(validUntil);
        Integer isTrial = values.getAsInteger(LicenseColumns.IS_TRIAL.name());
        trial = isTrial != null && isTrial != 0;
    }

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put(LicenseColumns.CURRENT_MEMBER_ID.name(), memberId);
        values.put(LicenseColumns.PRODUCT.name(), licensingProduct);
        values.put(LicenseColumns.PROVIDER.name(), licensingProvider);
        values.put(LicenseColumns.APP.name(), licensingApp);
        values.put(LicenseColumns.KEY.name(), licenseKey);
        values.put(LicenseColumns.EXPIRATION.name(), validUntil);
        values.put(LicenseColumns.IS_TRIAL.name(), trial ? 1 : 0);
        return values;
    }

    public String getLicenseKey() {
        return licenseKey;
    }

    public void setLicenseKey(@Nullable String licenseKey) {
        this.licenseKey = licenseKey != null ? licenseKey : "";
    }

    /**
     * The number a license is bound to, when it is bound to one; empty for a license of the
     * whole member. The server gives it as the license key.
     */
    public String getPhoneNumber() {
        return licenseKey;
    }

    public int getLicensingApp() {
        return licensingApp;
    }

    public void setLicensingApp(int licensingApp) {
        this.licensingApp = licensingApp;
        type = CallFeatureType.fromCode(licensingApp);
        featureType = type;
        feature = type;
    }

    public int getLicensingProduct() {
        return licensingProduct;
    }

    public void setLicensingProduct(int licensingProduct) {
        this.licensingProduct = licensingProduct;
        product = Product.fromCode(licensingProduct);
    }

    public int getLicensingProvider() {
        return licensingProvider;
    }

    public void setLicensingProvider(int licensingProvider) {
        this.licensingProvider = licensingProvider;
        platform = Platform.fromCode(licensingProvider);
    }

    public String getLicenseExpiration() {
        return licenseExpiration;
    }

    /** The server's expiration text; an empty or unreadable one leaves the end at 0 (expired). */
    public void setLicenseExpiration(@Nullable String licenseExpiration) {
        this.licenseExpiration = licenseExpiration != null ? licenseExpiration : "";
        long end = 0;
        if (!this.licenseExpiration.isEmpty()) {
            try {
                end = DatabaseUtils2.parseDate(this.licenseExpiration);
            } catch (Exception e) {
                end = 0;
            }
        }
        setValidUntil(end);
    }

    private void setValidUntil(long end) {
        validUntil = end;
        expiresAt = end;
        timestamp = end;
    }

    public boolean isTrial() {
        return trial;
    }

    public void setTrial(boolean trial) {
        this.trial = trial;
    }
}
