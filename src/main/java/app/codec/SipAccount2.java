/*
 * Keeps SIP account records, each holding what a user needs to reach a SIP server, and adds every
 * constructed account to one static queue that the static finders, counters and iterators scan.
 * Each account takes its server host, prefix id (from the member's SIP port), transport and global
 * id from a MemberAccount. It stores a truncated SHA-256 hash of the user name as its SIP user
 * name and resolves the server host to an IP address through InetAddress. generateSimProfileHeader
 * packs the SIM data set through the setters into a JSON profile and an outer JSON header, and
 * each SIM success or failure hook rebuilds them. Static fields such as the registration status
 * and the IP-version preference are shared by all accounts.
 */
package app.codec;

import app.annotation.Hook;
import androidx.annotation.MainThread;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

import app.audio.VoiceUtils;
import app.audio.MessageLogger;

import app.model3.LogCategory;

import app.model.MemberAccount;

import app.contact3.PhoneNumberType;

import app.log.LogHelper;

import org.json.JSONObject;

/**
 * SipAccount contains the Account a user uses to connect to a Sip Phone server.  Servers can send in new Accounts
 * or updates to existing account.
 */
public class SipAccount2 {
    public static final String TAG = "m";  // log tag
    public static final int RESULT_UNSET = -1;
    public static final int RESULT_FAILURE = 0;
    public static final int RESULT_SUCCESS = 1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_REGISTERING = 1;
    public static final int STATE_REGISTERED = 2;
    public static final int STATE_UNREGISTERING = 3;
    public static final int STATE_FAILED = 4;
    public static final int STATE_VERIFYING = 5;
    public static final int SIM_STATUS_NONE = 0;
    public static final int SIM_STATUS_VERIFIED = 1;
    public static final int SIM_STATUS_PENDING = 2;
    public static final int SIM_STATUS_SENT = 3;
    public static final int SIM_STATUS_RECEIVED = 4;
    public static final int SIM_STATUS_TIMEOUT = 5;
    public static final int SIM_STATUS_MISMATCH = 6;
    public static final int SIM_STATUS_REJECTED = 7;
    public static final int SIM_STATUS_FAILED = 8;
    public static final int SIM_STATUS_ERROR = 9;
    public static final int SIM_STATUS_CANCELLED = 10;
    /**
     * Bounds for randomSeed: generateSimProfileHeader draws nextInt(1000 - 100) + 100, so the
     * maximum is exclusive and the seed is always 100 to 999.
     */
    public static final int RANDOM_SEED_MAX = 1000;
    public static final int RANDOM_SEED_MIN = 100;
    public static final String SIM_MESSAGE = "SIM_MESSAGE";
    public static final int SIM_PROFILE_SUCCESS = 1;
    public static final int SIM_PROFILE_FAILURE = 2;
    public static final String SIM_PROFILE_HEADER = "X-DRAVENEX-SIM-PROFILE";

    /** Supported transport protocol types */
    public enum TransportType2 {
        /**
         * Each constant carries a numeric code used by fromCode; the codes do not follow
         * declaration order, so look types up by code, not by ordinal.
         */
        UDP(2),
        TCP(1),
        TLS(3);

        public final int code;

        TransportType2(int code) {
            this.code = code;
        }

        /**
         * Returns a fresh array on each call, so callers may change it without affecting the enum;
         * the order is UDP, TCP, TLS.
         */
        public static TransportType2[] all() {
            return new TransportType2[]{ UDP, TCP, TLS };
        }

        @Nullable
        public static TransportType2 fromCode(@Nullable Integer code) {
            if (code == null) return null;

            // Linear scan over the constants; the Integer is unboxed in the comparison, which
            // cannot fail because null was returned earlier. An unknown code such as 7 yields
            // null.
            for (TransportType2 type : values()) {
                if (type.code == code) return type;
            }

            return null;
        }

        @NonNull
        public static TransportType2 fromCodeOrDefault(@Nullable Integer code) {
            final TransportType2 type = fromCode(code);
            return (type != null) ? type : defaultType();
        }

        @NonNull
        public static TransportType2 defaultType() {
            return TLS;
        }
    }

    /** Transport protocol used when communicating with the Sip Server */
    public TransportType2 transport = TransportType2.UDP;

    /**
     * Shared by all accounts and read and written only through the static accessors; nothing in
     * this class derives it from the states of individual accounts.
     */
    public static int globalStatus;                              // The global  Registration status
    /**
     * Static, so it reflects whichever account called resolveHost last, not necessarily this one;
     * a failed lookup leaves the previous value in place.
     */
    public static boolean ipv4Preferred = true;                   // Whether the resolved server address is IPv4
    /** 0: the account registers when a call or push needs it; 1: it stays registered and an inactive account cannot call. */
    public static int pushMode = 0;
    /**
     * Both stay "NONE" until generateSimProfileHeader first runs and become "INVALID" if building
     * the JSON throws.
     */
    public String simProfileJson = "NONE";
    public String simProfileHeader = "NONE";
    public int lastError = -1;

    public int state = STATE_IDLE;            // The current state of this account
    /**
     * Written only by setVerifying(true); setVerifying(false) copies it back into state.
     */
    public int savedState = STATE_IDLE;     // State saved for when we have to temporarily change states.

    public String displayName = "";  // The name to display on the users phone
    public String authName = "";
    public int flags = 0;

    public long memberId = 0;      // The member Id of this account.
    public String serverHost = "INVALID";    // The host name of this server
    /**
     * Empty until resolveHost succeeds; after a failed lookup it holds the text "Resolution
     * Invalid" rather than an address.
     */
    public String serverAddress = "";          // The ip address of the host.

    public Integer prefixId = 0;

    public String userHash = "";              // The Hash of the user name.
    public String mbn = "";               // The MBN of this account.
    public String dialNumber = "";        // The number being dialed from this account.
    public String globalId = "";              // The global Id of this account.
    public String simNumber = "";                       // The SIMCard Number
    @Nullable public PhoneNumberType simType = null;    // The type of the SIM number.
    public String mbnExtras = "";                       // The MBNExtra Information.
    public String countryCode = "";                     // The Country Code of the user.
    public String extension = "";                       // The extension appended to the country Code
    public int registerStatus = 0;                      // The SIM registration status
    public boolean registered = false;
    public boolean active = false;
    public int randomSeed = 0;                          // The seed sent in the SIM profile

    /**
     * Registry of constructed accounts in creation order; the constructor adds to it and reset
     * removes. clearAccounts swaps in a new queue, so iterators taken earlier keep walking the old
     * one.
     */
    public static ConcurrentLinkedQueue<SipAccount2> accounts = new ConcurrentLinkedQueue<>();

    public Object userData;                           // UI specific data

    @MainThread
    public SipAccount2(String userName, MemberAccount memberAccount) {
        LogHelper.debugCategorized(TAG, LogCategory.Voice, "SipAccount: Creating Account Member Id = " + memberAccount.getMemberId() + " Global Id = " + memberAccount.getGlobalId());
        memberId = memberAccount.getMemberId();
        serverHost = memberAccount.getSipUrl();
        globalId = memberAccount.getGlobalId();
        // The raw user name is not kept; only the first 40 hex characters of its SHA-256 digest
        // are stored.
        userHash = hashUser(userName);
        prefixId = memberAccount.getSipPort();
        // The protocol match is case sensitive: any value other than exactly "TLS" or "TCP",
        // including "tls", selects UDP.
        if (memberAccount.getSipProtocol().equals("TLS")) {
            transport = TransportType2.TLS;
        } else if (memberAccount.getSipProtocol().equals("TCP")) {
            transport = TransportType2.TCP;
        } else {
            transport = TransportType2.UDP;
        }
        accounts.add(this);
    }

    /**
     * Static methods
     */

    public static void clearAccounts() {
        // Replaces the queue instead of emptying it, so account objects already held elsewhere
        // stay usable but are no longer found by the static lookups.
        accounts = new ConcurrentLinkedQueue<>();
    }

    @MainThread
    public static boolean anyActive() {
        // Stops at the first active account; with an empty queue it returns false.
        for (Iterator<SipAccount2> accounts = accountIterator(); accounts.hasNext(); ) {
            if (accounts.next().isActive()) return true;
        }
        return false;
    }

    public static synchronized SipAccount2 peekAccount() {
        // Head of the queue, that is, the earliest added account still in it, or null when there
        // are none.
        return accounts.peek();
    }

    public static void setGlobalStatus(int globalRegistrationStatus)  {
        globalStatus = globalRegistrationStatus;
    }

    public static synchronized Iterator<SipAccount2> accountIterator() {
        return accounts.iterator();
    }


    /**
     * This will generate a 256Bit SHA hash in hex from the string passed in.
     *
     * @param input The string to hash
     * @return The hashed input string
     */
    public static String sha256Hex(String input)
    {
        StringBuffer sb = new StringBuffer();
        try {
            MessageDigest mMessageDigest = MessageDigest.getInstance("SHA-256");
            mMessageDigest.reset();
            mMessageDigest.update(input.getBytes("UTF-8"));
            byte[] data = mMessageDigest.digest();
            // Signum 1 makes the digest a non-negative number, so toString(16) gives no minus
            // sign, but it drops leading zero nibbles, which the loop restores. A digest starting
            // with byte 0x0a gives 63 hex digits, and one '0' is prepended to reach 64.
            BigInteger number = new BigInteger(1, data);
            String hex = number.toString(16);
            while (hex.length() < 64) { hex = "0" + hex; }
            sb.append(hex);
        } catch (UnsupportedEncodingException e) {
            // On either failure the buffer stays empty, and the method returns an empty string
            // instead of throwing.
            LogHelper.logErrorWithException(TAG, LogCategory.Voice, "sha256: ", e);
        } catch (NoSuchAlgorithmException e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Voice, "sha256: ", e);
        }

        return sb.toString();
    }

    public static synchronized int count() {
        // ConcurrentLinkedQueue.size walks the whole queue, so this is linear in the number of
        // accounts; hasAccounts is cheaper for an emptiness check.
        return accounts.size();
    }

    public static boolean hasAccounts() {
        return accountIterator().hasNext();
    }

    public static SipAccount2 findByServerHost(String serverHost) {
        if (null == serverHost) {
            return null;
        }

        SipAccount2 retVal = null;
        // There is no break, so when several accounts share a host the one added last wins. Both
        // sides are trimmed and compared ignoring case, so " SIP.Host " matches "sip.host".
        for (Iterator<SipAccount2> iterator = accountIterator(); iterator.hasNext(); ) {
            SipAccount2 account = iterator.next();
            if (account.serverHost.trim().equalsIgnoreCase(serverHost.trim())) {
                retVal = account;
            }
        }
        return retVal;
    }

    public static SipAccount2 findByMemberId(long memberId) {
        SipAccount2 retVal = null;
        // Same last-match rule. Because reset zeroes memberId and also removes the account,
        // searching for 0 finds only queued accounts whose member id was 0 from the start.
        for (Iterator<SipAccount2> iterator = accountIterator(); iterator.hasNext(); ) {
            SipAccount2 account = iterator.next();
            if (account.memberId == memberId) {
                retVal = account;
            }
        }
        return retVal;
    }

    public static SipAccount2 findByGlobalId(String globalId) {
        if (null == globalId) {
            return null;
        }

        SipAccount2 retVal = null;
        for (Iterator<SipAccount2> iterator = accountIterator(); iterator.hasNext(); ) {
            SipAccount2 account = iterator.next();
            // Compared trimmed and ignoring case; the last matching account in the queue is
            // returned.
            if (account.getGlobalId().trim().equalsIgnoreCase(globalId.trim())) {
                retVal = account;
            }
        }
        return retVal;
    }

    public static int getGlobalStatus() {
        return globalStatus;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Return true if the account is in the verifying state.
     *
     * @return {@code true} if state = STATE_VERIFYING
     */
    @MainThread
    public boolean isVerified() {
        // True only while setVerifying(true) is in effect.
        return state == STATE_VERIFYING;
    }

    /**
     * This will resolve the hostname in the serverURL.
     */
    public final void resolveAddress() {
        resolveHost();
    }

    @MainThread
    public void logRegister() {
        MessageLogger.appendAndLog(new StringBuilder("accountRegister: Member Id = ").append(memberId).append(", Global Id = "), globalId, TAG, LogCategory.Voice);
    }

    /**
     * This sets the State to verification.
     *
     * @param state true to enter the verifying state, false to restore the saved state
     */
    @MainThread
    public void setVerifying(boolean state) {
        if (state) {
            // The current state is saved before switching so that setVerifying(false) can return
            // to it. Calling setVerifying(true) twice saves STATE_VERIFYING itself, and a later
            // false then leaves the account verifying.
            savedState = this.state;
            this.state = STATE_VERIFYING;
        } else {
            this.state = savedState;
        }
    }

    @MainThread
    public void reset() {
        // Clears the flags and member id and drops the account from the registry; the object keeps
        // its server and SIM data.
        registered = false;
        active = false;
        memberId = 0;
        accounts.remove(this);
    }

    @Keep
    public boolean resolveHost() {
        try {
            LogHelper.debugCategorized(TAG, LogCategory.Voice, "Resolving: " + serverHost);
            // The https scheme is added only so that URL can split off the host: a serverHost such
            // as "host:5061/path" resolves just "host". A value that URL cannot parse goes to the
            // MalformedURLException branch.
            URL url = new URL("https://" + serverHost);
            // getByName may block on a DNS lookup; reloadFrom runs this method on the SIP thread
            // for that reason.
            InetAddress i = InetAddress.getByName(url.getHost());
            serverAddress = i.getHostAddress();

            // Set only after a successful lookup, so the preference follows the address just
            // found: an Inet6Address makes it false, anything else true.
            ipv4Preferred = true;
            if (i instanceof Inet6Address) {
                ipv4Preferred = false;
            }
        } catch (UnknownHostException e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Voice, "Not able to find SV Server IP Address: ", e);
            serverAddress = "Resolution Invalid";
        } catch (MalformedURLException e) {
            LogHelper.logErrorWithException(TAG, LogCategory.Voice, "Not able to find SV Server IP Address", e);
            serverAddress = "Resolution Invalid";
        }

        LogHelper.infoCategorized(TAG, LogCategory.Voice, "Resolved: " + serverHost + " => " + serverAddress);

        // Returns the shared preference; after a failure, that is the value left by an earlier
        // lookup.
        return ipv4Preferred;
    }

    @Hook
    @MainThread
    public void onRegistered(String sipURL) {
    }

    @Hook
    @MainThread
    public void onRegisterFailed(String reason, String info) {
    }

    @Hook
    @MainThread
    public void onSimFailed() {
        // The status is set first because generateSimProfileHeader rebuilds both JSON strings,
        // with a fresh random seed, from the current fields; false selects SIM_PROFILE_FAILURE in
        // the header.
        registerStatus = SIM_STATUS_FAILED;
        generateSimProfileHeader(false);
    }

    @Hook
    @MainThread
    public void onSimSuccess() {
        // Same order as onSimFailed, but with SIM_PROFILE_SUCCESS in the header.
        registerStatus = SIM_STATUS_VERIFIED;
        generateSimProfileHeader(true);
    }

    public void markActive() {
        this.active = true;
    }

    public void setExtension(@Nullable String extension) {
        this.extension = extension != null ? extension : "";
    }

    public void setCountryCode(@Nullable String countryCode) {
        this.countryCode = countryCode != null ? countryCode : "";
    }

    public void markInactive() {
        this.active = false;
    }

    @MainThread
    public void setMbn(@Nullable String mNum) {
        this.mbn = mNum != null ? mNum : "";
    }

    /** The number this account is dialing now. */
    public void setDialNumber(@Nullable String dialNumber) {
        this.dialNumber = dialNumber != null ? dialNumber : "";
    }

    public void setMbnExtras(@Nullable String mbnExtras) {
        // String.replace removes every '+', not just a leading one: "+1+2" becomes "12".
        this.mbnExtras = mbnExtras != null ? mbnExtras.replace("+","") : "";
    }

    public void setPrefixId(Integer prefixId) {
        this.prefixId = prefixId;
    }

    public void setTransport(SipAccount2.TransportType2 transport) {
        this.transport = transport;
    }

    public void setSimNumber(@Nullable String simNumber) {
        // A null or empty number is logged but still accepted, and it is stored as an empty
        // string.
        if (simNumber == null || simNumber.isEmpty()) {
            LogHelper.errorCategorized(TAG, LogCategory.Voice, "setSimNumber: Invalid SIM Number simNumber = "+simNumber);
        }

        this.simNumber = simNumber != null ? simNumber : "";
        // All '+' characters are stripped, so "+15550100" is stored as "15550100".
        this.simNumber = this.simNumber.replace("+","");
    }

    public void setSimType(@Nullable PhoneNumberType simType) {
        this.simType = simType;
    }

    public void setRegisterStatus(int registerStatus) {
        this.registerStatus = registerStatus;

        // Setting SIM_STATUS_NONE also wipes the SIM number, type, country code and extension, so
        // a later generateSimProfileHeader emits empty values for them.
        if (registerStatus == SIM_STATUS_NONE) {
            this.simNumber = "";
            this.simType = null;
            this.countryCode = "";
            this.extension = "";
        }
    }

    public void setUserData2(Object userData2) {
        this.userData = userData2;
    }


    public void update() {

    }

    public String describe(boolean json) {
        // With json false nothing is appended, so toString of any account is an empty string; with
        // true the result is " , Server URL " followed by the host.
        StringBuffer s = new StringBuffer("");
        if (json) {
            s.append(" , Server URL ");
            s.append(serverHost);
        }
        return s.toString();
    }

    public boolean isEnabled() {
        return true;
    }

    @MainThread
    public void logUnregister() {
        MessageLogger.appendAndLog(new StringBuilder("accountUnRegister: Member Id = ").append(memberId).append(", Global Id = "), globalId, TAG, LogCategory.Voice);
    }

    public void prepare() {
    }

    @Hook
    @MainThread
    public void setUserHash(@NonNull String userHash) {
        // The argument is hashed here, so pass the plain user name; passing an existing hash
        // stores a hash of that hash.
        this.userHash = hashUser(userHash);
    }

    public final String hashUser(@NonNull String userHash) {
        // Keeps the first 40 of the 64 hex characters; if sha256Hex returned an empty string after
        // a failure, substring throws StringIndexOutOfBoundsException.
        return sha256Hex(userHash).substring(0, 40);
    }

    @MainThread
    public void reloadFrom(final @NonNull MemberAccount memberAccount) {
        // Refreshes only the server settings; member id, global id and user hash stay as they
        // were.
        serverHost = memberAccount.getSipUrl();
        prefixId = memberAccount.getSipPort();
        if (memberAccount.getSipProtocol().equals("TLS")) {
            transport = SipAccount2.TransportType2.TLS;
        } else if (memberAccount.getSipProtocol().equals("TCP")) {
            transport = SipAccount2.TransportType2.TCP;
        } else {
            transport = TransportType2.UDP;
        }

        // Resolution is handed to the SIP thread, so serverAddress still holds the old address
        // when this method returns.
        VoiceUtils.performOnSipThread(() -> this.resolveHost());
    }

    /**
     * This function generates the SIM profile JSON and the SIM profile header.
     */
    public final void generateSimProfileHeader(boolean sim) {
        // Seed this and write out the seed for the other end to see. (HAS TO be between 100 and 999)
        Random rand = new Random();
        // nextInt(900) gives 0 to 899, and adding 100 gives a three-digit seed from 100 to 999;
        // each call draws a new seed.
        randomSeed = rand.nextInt(RANDOM_SEED_MAX - RANDOM_SEED_MIN) + RANDOM_SEED_MIN;

        JSONObject simProfile = new JSONObject();
        JSONObject simProfileJoin = new JSONObject();
        try {
            // Plus signs are removed here because setMbn and setCountryCode keep them; "+44"
            // becomes "44".
            String mbn = getMbn().replace("+","");   // get mbn and remove the plus sign.
            String countryCode = getCountryCode().replace("+", "");  // get CC and remove the plus sign

            simProfile.put("MBN", mbn);
            // The key depends on simType: null or SIMNumber writes "SIM", Landline writes "Phone",
            // and any other type leaves the number out entirely.
            if (null == simType) {
                simProfile.put("SIM", simNumber);
            } else if (PhoneNumberType.SIMNumber == simType){
                simProfile.put("SIM", simNumber);
            } else if (PhoneNumberType.Landline == simType){
                simProfile.put("Phone", simNumber);
            }
            // Always RESULT_SUCCESS; the success or failure outcome travels in SIM_PROFILE_MESSAGE
            // of the outer object instead.
            simProfile.put("SIMVerification", RESULT_SUCCESS);
            // Country code and extension are joined with no separator: country code "+44" and
            // extension "20" give "4420".
            simProfile.put("extension", countryCode+extension);
            simProfile.put("randomSeed", randomSeed);
            simProfile.put("MBNExtras", mbnExtras);

            simProfileJson = simProfile.toString();

            if (sim) {
                simProfileJoin.put("SIM_PROFILE_MESSAGE", SIM_PROFILE_SUCCESS);
            } else {
                simProfileJoin.put("SIM_PROFILE_MESSAGE", SIM_PROFILE_FAILURE);
            }
            // The inner profile goes in as a JSON string value, so it appears escaped inside the
            // header rather than as a nested object; the key text equals SIM_PROFILE_HEADER.
            simProfileJoin.put("X-DRAVENEX-SIM-PROFILE", simProfileJson);
            simProfileHeader = simProfileJoin.toString();
            LogHelper.debugCategorized(TAG, LogCategory.Voice, "generateSIMProfileHeader: randomSeed = " + randomSeed);

        } catch (Exception e) {
            // After any exception both outputs are "INVALID", but randomSeed keeps the new value
            // drawn above.
            LogHelper.errorCategorized(TAG, LogCategory.Voice, "generateSIMProfileHeader: " + e.toString());
            simProfileJson = "INVALID";
            simProfileHeader = "INVALID";
        }
    }

    public long getMemberId() {
        return memberId;
    }

    public String getServerUrl() {
        return serverHost;
    }

    @NonNull
    public String getExtension() {
        // The null check guards the public field, which can be assigned directly without going
        // through setExtension.
        return extension!= null ? extension : "";
    }

    @NonNull
    public String getCountryCode() {
        return countryCode != null ? countryCode : "";
    }

    @NonNull
    public String getMbn() {
        return mbn != null ? mbn : "";
    }

    public Integer getPrefixId() {
        return prefixId;
    }

    public SipAccount2.TransportType2 getTransport() {
        return transport;
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String toString() {
        return describe(false);
    }

    /** The SIP server (registrar) host of this account. */
    public String getRegistrar() {
        // Same value as getServerUrl: the configured host, not the resolved address.
        return serverHost;
    }

    /** The SIP user name: the hash of the member's user name. */
    public String getUsername() {
        return userHash;
    }

    /** The resolved IP address of the SIP server. */
    public String getIpAddress() {
        // Same as getServerAddress: empty before resolution and "Resolution Invalid" after a
        // failed lookup.
        return serverAddress;
    }

    public String getServerAddress() {
        return serverAddress;
    }

    @NonNull
    public String getSimNumber() {
        // Not null as long as the field is written only through setSimNumber or setRegisterStatus,
        // which never store null.
        return simNumber;
    }

    @Nullable
    public PhoneNumberType getSimType() {
        return simType;
    }

    public int getRegisterStatus() {
        return registerStatus;
    }

    public String getGlobalId() {
        return globalId;
    }

    public Object getUserData() {
        return userData;
    }
}
