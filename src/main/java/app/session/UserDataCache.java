/*
 * Keeps the user's access token, member id, device id and selected domain in memory and persists
 * each one through UserDataDao under the string keys declared below. Every setter saves first and
 * updates its field only when the save reports success. Every getter returns the in-memory value
 * unless it is empty or NO_VALUE; otherwise it reads storage and caches the result. One aToken
 * field serves both the plain-key and the encrypted-key token methods. The encrypted getter also
 * moves a token found under the plain key over to the encrypted key.
 */
package app.session;

import androidx.annotation.NonNull;

import app.crypto.AppSettings;
import app.log.LogHelper;
import dbmigration.MigrationLogger;

import java.util.concurrent.atomic.AtomicLong;

public class UserDataCache {
    @Deprecated
    public final static String ATOKEN_KEY_DEPRECATED = "a_token_key";
    public final static String ATOKEN_E_KEY = "a_token_e_key";
    public final static String SELECTED_MEMBER_ID_KEY = "selected_member_id_key";
    @Deprecated
    public final static String SELECTED_DOMAIN_NAME_KEY = "selected_domain_name_key";
    public final static String SELECTED_DOMAIN_GUID_KEY = "selected_domain_guid_key";
    public final static String DEVICE_ID_KEY = "device_id_key";
    /**
     * Marks an unset numeric id. A stored id of 0 therefore cannot be told apart from "nothing
     * stored", and each getter call with 0 reads storage again.
     */
    public final static long NO_VALUE = 0;

    /**
     * Created on the first getInstance call and returned by the later calls.
     */
    public static UserDataCache instance;

    public String logTag = this.getClass().getSimpleName();
    /**
     * Holds the plain-text token for both the plain-key and the encrypted-key methods, so
     * whichever path fills it first answers both getters.
     */
    public @NonNull String aToken = "";
    public @Deprecated @NonNull String domainName = "";
    public @NonNull String domainGuid = "";
    public @NonNull AtomicLong memberId = new AtomicLong(NO_VALUE);
    public @NonNull AtomicLong deviceId = new AtomicLong(NO_VALUE);

    public @NonNull AppSettings cipher = new AppSettings();

    public static UserDataCache getInstance() {
        if (instance == null) {
            instance = new UserDataCache();
        }
        return instance;
    }

    @Deprecated
    public final boolean setAToken(String aToken) {
        if (UserDataDao.getInstance().saveUserData(ATOKEN_KEY_DEPRECATED, aToken)) {
            // Null is passed to storage as given but cached as an empty string, which keeps the
            // field non-null.
            this.aToken = aToken == null ? "" : aToken;
            return true;
        }
        return false;
    }

    public boolean setATokenE(String atoken) {
        // A null token is stored as an empty string. Otherwise the cipher output is stored, while
        // the field keeps the plain token.
        String encryptedToken = "";
        if (atoken != null) {
            encryptedToken = cipher.encrypt((atoken));
        }

        if (UserDataDao.getInstance().saveUserData(ATOKEN_E_KEY, encryptedToken)) {
            this.aToken = atoken == null ? "" : atoken;
            return true;
        }
        return false;
    }

    public boolean setDeviceId(long deviceId) {
        // The id is stored as decimal text, so 42 becomes "42", and getDeviceId parses that text
        // back with Long.valueOf.
        if (UserDataDao.getInstance().saveUserData(DEVICE_ID_KEY, Long.toString(deviceId))) {
            this.deviceId.set(deviceId);
            return true;
        }
        return false;
    }

    public boolean setDomainGuid(String domainGuid) {
        if (UserDataDao.getInstance().saveUserData(SELECTED_DOMAIN_GUID_KEY, domainGuid)) {
            this.domainGuid = domainGuid == null ? "" : domainGuid;
            return true;
        }
        return false;
    }

    @Deprecated
    public boolean setDomainName(String domainName) {
        if (UserDataDao.getInstance().saveUserData(SELECTED_DOMAIN_NAME_KEY, domainName)) {
            this.domainName = domainName == null ? "" : domainName;
            return true;
        }
        return false;
    }

    /**
     * Setter method to set member Id.
     * @param memberId member ID
     * @return true on successfully setting the ID, else false
     */
    public boolean setMemberId(long memberId) {
        if (UserDataDao.getInstance().saveUserData(SELECTED_MEMBER_ID_KEY, Long.toString(memberId))) {
            this.memberId.set(memberId);
            return true;
        }
        return false;
    }

    /**
     * Clean up method to cleanup user data stored in {@link UserDataCache}
     */
    public boolean cleanUp() {
        // The &= operator does not short-circuit, so every setter runs even after an earlier one
        // fails. The result is true only if all six saves succeed.
        boolean isSuccess = true;
        isSuccess &= setMemberId(NO_VALUE);
        isSuccess &= setDeviceId(NO_VALUE);
        // Both token keys are cleared, and each of these writes also resets the shared aToken
        // field to empty.
        isSuccess &= setAToken("");
        isSuccess &= setATokenE("");
        isSuccess &= setDomainName("");
        isSuccess &= setDomainGuid("");
        MigrationLogger.logMigration("cleanUpAllUserDataFromDb: ", isSuccess, logTag, null);
        return isSuccess;
    }

    /**
     * Getter method to return access token based on current logged in user.
     * @return a access token string
     */
    @Deprecated
    public final @NonNull String getAToken() {
        // A non-empty cached token is returned without reading storage, even when the encrypted
        // path filled the cache.
        if (!aToken.isEmpty()) return aToken;
        String token = UserDataDao.getInstance().getUserData(ATOKEN_KEY_DEPRECATED);
        aToken = token == null ? "" : token;
        return aToken;
    }

    public synchronized @NonNull String getATokenE(){
        // Storage is read only when the cache is empty, so a token loaded once is reused until a
        // setter changes it.
        if (!aToken.isEmpty()) return aToken;

        String token = UserDataDao.getInstance().getUserData(ATOKEN_E_KEY);
        // With no encrypted entry, the method falls back to the plain-key token. If that token is
        // non-empty, it is re-saved under the encrypted key, so later reads take the decrypt
        // branch.
        if(token == null || token.isEmpty()){
            token = getAToken();
            if (token == null || token.isEmpty()) {
                token = null;
            } else if (setATokenE(token)) {
                LogHelper.debugCategorized(logTag, null, "getATokenE: Successfully added e token to DB.");

                // If save encrypted token is successful, remove token from DB
                setAToken("");
            } else {
                LogHelper.debugCategorized(logTag, null, "getATokenE: Failed to add e token to DB.");
            }
        }else{
            // A stored entry is decrypted here, while the setters store cipher output, so the
            // field and the return value always hold plain text.
            token = cipher.decrypt(token);
        }
        // This assignment is needed because setAToken("") above also empties the field. A null
        // token becomes empty, so the next call tries storage again.
        aToken = token == null ? "" : token;
        return aToken;
    }

    public long getDeviceId() {
        // Zero counts as unset, so a stored id of 0 causes a storage read on every call.
        if (deviceId.get() != NO_VALUE) return deviceId.get();
        String id = UserDataDao.getInstance().getUserData(DEVICE_ID_KEY);
        if (id == null || id.isEmpty()) {
            return deviceId.get();
        }
        // Long.valueOf throws NumberFormatException for stored text that is not a decimal long,
        // and this method does not catch it.
        deviceId.set(Long.valueOf(id));
        return deviceId.get();
    }

    /**
     * Getter method to return domain GUID of selected domain.
     * @return domain GUID
     */
    public @NonNull String getDomainGuid() {
        // Only an empty cached GUID triggers a read. If storage holds nothing, the field stays
        // empty and the next call reads again.
        if (!domainGuid.isEmpty()) return domainGuid;
        String guid = UserDataDao.getInstance().getUserData(SELECTED_DOMAIN_GUID_KEY);
        domainGuid = guid == null ? "" : guid;
        return domainGuid;
    }

    /**
     *Getter method to return domain name of selected domain.
     * @return domain name
     */
    @Deprecated
    public @NonNull String getDomainName() {
        if (!domainName.isEmpty()) return domainName;
        String name = UserDataDao.getInstance().getUserData(SELECTED_DOMAIN_NAME_KEY);
        domainName = name == null ? "" : name;
        return domainName;
    }

    /**
     * Getter method to return currently selected member Id.
     * @return member ID
     */
    public long getMemberId() {
        // Works like getDeviceId: NO_VALUE means the id is not loaded, and the stored decimal text
        // is parsed with Long.valueOf.
        if (memberId.get() != NO_VALUE) return memberId.get();
        String id = UserDataDao.getInstance().getUserData(SELECTED_MEMBER_ID_KEY);
        if (id == null || id.isEmpty()) {
            return memberId.get();
        }
        memberId.set(Long.valueOf(id));
        return memberId.get();
    }

}
