/*
 * Turns a JSON profile response into an AccountDetails by streaming it through
 * android.util.JsonReader. parse wraps the text in a reader and hands it to parseProfile, which
 * walks the top-level object and passes the Profile, DomainDetails, AutomaticReplies and Settings
 * sub-objects to the matching methods here. Each object reader reads a key, consumes a JSON null
 * up front and remembers it, then reads the value, substitutes a default, or skips the key.
 * Profile values are first stored in this instance's fields, its own and inherited ones, and then
 * packed into a MemberInfo, so an instance keeps state from its last parse.
 */
package app.profile;

import android.util.JsonReader;
import android.util.JsonToken;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import parsing.Parser;

import app.contact3.MbnInfo;
import app.contact3.MemberInfo;
import app.contacts7.MemberDetails;
import app.log.LogHelper;
import app.model.DomainDetails;
import app.model3.AutoReply;
import app.model3.LogCategory;
import app.model3.ProfileSettings;
import app.model4.AccountDetails;

public class UserProfileParser extends MemberDetails
        implements Parser<AccountDetails> {

    /**
     * Filled by parseMemberProfile: a JSON null gives "" for strings and -1 for numbers, while a
     * key missing from the response leaves the previous value (null or 0 on a fresh instance).
     */
    public String statusMessage;
    public String lastActivity;
    public String lastUpdate;
    public String sipUrl;
    public int sipPort;
    /**
     * Replaced with a new list by parseLoggedInDevices and again near the end of
     * parseMemberProfile, which passes it to MemberInfo.
     */
    public ArrayList<Integer> loggedInDeviceIds;
    /**
     * Holds the raw LoggedInDeviceIds string from the profile; it is not converted into
     * loggedInDeviceIds here.
     */
    public String loggedInDeviceIdsText;
    public int memberType;
    public String email;
    public String title;
    public String firstName;
    public String lastName;
    public String middleName;
    public String company;
    public long organizationId;
    public String organizationName;
    public String organizationLogo;
    public String organizationLogoSquare;
    public String phoneNumber;
    public String zipCode;
    public String createdTime;
    public int locationId;
    public int timeZone;
    public String thumbnail;
    public int presenceStatus;
    public String lastSeen;
    /**
     * Taken from the runtime class, so a subclass logs under its own simple name.
     */
    public String tag = getClass().getSimpleName();

    /**
     * Returns parseProfile's result; any exception, including IllegalStateException when a value
     * has an unexpected JSON type, is logged under the Network category and yields null.
     */
    @Nullable
    @Override
    public AccountDetails parse(@NonNull String text) {
        try {
            StringReader internalStream = new StringReader(text);
            return parseProfile(new JsonReader(internalStream));
        }
        catch (Exception e) {
            LogHelper.errorCategorized(tag, LogCategory.Network, "Exception in parseProfileResponse" + e);
            return null;
        }
    }

    /**
     * A DomainId that is missing or null both give -1; string fields stay null when their key is
     * missing but become "" when the value is an explicit null.
     */
    private DomainDetails parseDomainDetails(JsonReader reader) {
        long domainId = -1;
        String globalId = null, name = null, logo = null, logoSquare = null;
        String description = null, hostName = null, apiBaseUrl = "", contentBaseUrl = null;
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String key = reader.nextName();
                boolean isNull = false;
                // The null is consumed here, before the key is matched, so no branch below may
                // read again when isNull is set, and the final else skips only non-null values
                // because a null is already gone.
                if (reader.peek() == JsonToken.NULL) {
                    isNull = true;
                    reader.nextNull();
                }
                if (key.equals("DomainId")) {
                    domainId = isNull ? -1 : reader.nextLong();
                } else if (key.equals("GlobalId")) {
                    globalId = isNull ? "" : reader.nextString();
                } else if (key.equals("Name")) {
                    name = isNull ? "" : reader.nextString();
                } else if (key.equals("Logo")) {
                    logo = isNull ? "" : reader.nextString();
                } else if (key.equals("LogoSquare")) {
                    logoSquare = isNull ? "" : reader.nextString();
                } else if (key.equals("Description")) {
                    description = isNull ? "" : reader.nextString();
                } else if (key.equals("Hostname")) {
                    hostName = isNull ? "" : reader.nextString();
                } else if (key.equals("ContentBaseUrl")) {
                    contentBaseUrl = isNull ? "" : reader.nextString();
                }
                else if (!isNull) {
                    // Keys not listed above are skipped, which keeps the reader positioned at the
                    // next name.
                    reader.skipValue();
                }
            }
            reader.endObject();
        }
        catch (IOException e) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, "readDomainDetails", e);
        }
        // If reading failed partway, the values read so far are still returned and the rest keep
        // their initial values.
        return new DomainDetails(globalId, name, logo, logoSquare, description, hostName, contentBaseUrl, apiBaseUrl, domainId);
    }

    /**
     * A null Enabled leaves isEnabled at the AutoReply default; null times and responses become
     * "", and the times go through the setters rather than direct field writes.
     */
    public final AutoReply parseAutomaticReplies(JsonReader reader) {
        AutoReply autoReply = new AutoReply();
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String key = reader.nextName();
                boolean isNull = false;
                if (reader.peek() == JsonToken.NULL) {
                    isNull = true;
                    reader.nextNull();
                }
                if (key.equals("Enabled")) {
                    if (!isNull) autoReply.isEnabled = reader.nextBoolean();
                } else if (key.equals("StartTime")) {
                    autoReply.setStartTimeString(isNull ? "" : reader.nextString());
                } else if (key.equals("EndTime")) {
                    autoReply.setEndTimeString(isNull ? "" : reader.nextString());
                } else if (key.equals("InsideOrganizationResponse")) {
                    autoReply.insideOrganizationResponse = isNull ? "" : reader.nextString();
                } else if (key.equals("OutsideOrganizationResponse")) {
                    autoReply.outsideOrganizationResponse = isNull ? "" : reader.nextString();
                }
                else if (!isNull) {
                    reader.skipValue();
                }
            }
            reader.endObject();
        }
        catch (IOException e) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, "readAutomaticReplies", e);
        }
        return autoReply;
    }

    /**
     * Keys here match case-insensitively, unlike the exact matches in the domain, auto-reply and
     * settings readers. A null sub-object leaves its AccountDetails field at its default, a null
     * Success counts as false, and an IOException returns the partly filled result.
     */
    public final AccountDetails parseProfile(JsonReader reader) {
        AccountDetails accountDetails = new AccountDetails();
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String key = reader.nextName();
                boolean isNull = false;
                if (reader.peek() == JsonToken.NULL) {
                    isNull = true;
                    reader.nextNull();
                }
                if (key.equalsIgnoreCase("Profile")) {
                    // parseMemberProfile fills accountDetails itself rather than returning a
                    // value.
                    if (!isNull) parseMemberProfile(reader, accountDetails);
                } else if (key.equalsIgnoreCase("DomainDetails")) {
                    if (!isNull) accountDetails.domainDetails = parseDomainDetails(reader);
                } else if (key.equalsIgnoreCase("AutomaticReplies")) {
                    if (!isNull) accountDetails.autoReplies = parseAutomaticReplies(reader);
                } else if (key.equalsIgnoreCase("Settings")) {
                    if (!isNull) accountDetails.settings = parseSettings(reader);
                } else if (key.equalsIgnoreCase("Success")) {
                    // A non-boolean Success makes nextBoolean throw IllegalStateException, which
                    // is not caught here and ends the whole parse with null.
                    accountDetails.synced = isNull ? false : reader.nextBoolean();
                } else if (key.equalsIgnoreCase("TimeStamp")) {
                    accountDetails.setTimeStamp(isNull ? "" : reader.nextString());
                } else if (key.equalsIgnoreCase("ErrorCode")) {
                    accountDetails.setErrorCode(isNull ? "" : reader.nextString());
                } else if (key.equalsIgnoreCase("ErrorMessage")) {
                    accountDetails.setErrorMessage(isNull ? "" : reader.nextString());
                }
                else if (!isNull) {
                    reader.skipValue();
                }
            }
            reader.endObject();
        }
        catch (IOException e) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, "readJSON",  e);
        }
        return accountDetails;
    }

    /**
     * Reads a JSON array of numbers into a fresh loggedInDeviceIds list; after an IOException the
     * ids read so far remain in it.
     */
    public void parseLoggedInDevices(JsonReader reader) {
        this.loggedInDeviceIds = new ArrayList<>();
        try {
            reader.beginArray();
            while (reader.hasNext()) {
                // Each element must be a number that fits an int, otherwise nextInt throws a
                // runtime exception not caught in this method.
                loggedInDeviceIds.add(reader.nextInt());
            }
            reader.endArray();
        }
        catch (IOException e) {
            LogHelper.logErrorWithException(tag,LogCategory.Network,"readLoggedInDevicesArray", e);
        }
    }

    /**
     * Reads the Profile object into this instance's fields, uses inherited readers for the contact
     * and Mbns collections, then builds a MemberInfo and stores it on accountDetails. Keys missing
     * from this profile keep whatever an earlier call on the same instance left behind.
     */
    public final void parseMemberProfile(JsonReader reader, AccountDetails accountDetails) {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String key = reader.nextName();
                boolean isNull = false;
                if (reader.peek() == JsonToken.NULL) {
                    isNull = true;
                    reader.nextNull();
                }
                if (key.equalsIgnoreCase("MemberId")) {
                    // MemberId goes into the inherited parentId and GlobalId into the inherited
                    // label, which become the second and third MemberInfo arguments.
                    parentId = isNull ? -1 : reader.nextLong();
                } else if (key.equalsIgnoreCase("GlobalId")) {
                    label = isNull ? "" : reader.nextString();
                } else if (key.equalsIgnoreCase("CreatedTime")) {
                    createdTime = isNull ? "" : reader.nextString();
                } else if (key.equalsIgnoreCase("MemberType")) {
                    memberType = isNull ? -1 : reader.nextInt();
                } else if (key.equalsIgnoreCase("FirstName")) {
                    firstName = isNull ? "" : reader.nextString();
                } else if (key.equalsIgnoreCase("LastName")) {
                    lastName = isNull ? "" : reader.nextString();
                } else if (key.equalsIgnoreCase("Company")) {
                    company = isNull ? "" : reader.nextString();
                } else if (key.equalsIgnoreCase("MiddleName")) {
                    middleName = isNull ? "" : reader.nextString();
                } else if (key.equalsIgnoreCase("OrganizationId")) {
                    organizationId = isNull ? -1 : reader.nextLong();
                } else if (key.equalsIgnoreCase("OrganizationName")) {
                    organizationName = isNull ? "" : reader.nextString();
                } else if (key.equalsIgnoreCase("OrganizationLogo")) {
                    organizationLogo = isNull ? "" : reader.nextString();
                } else if (key.equalsIgnoreCase("OrganizationLogoSquare")) {
                    organizationLogoSquare = isNull ? "" : reader.nextString();
                } else if (key.equalsIgnoreCase("Title")) {
                    title = isNull ? "" : reader.nextString();
                } else if (key.equalsIgnoreCase("Email")) {
                    email = isNull ? "" : reader.nextString();
                } else if (key.equalsIgnoreCase("PhoneNumber")) {
                    phoneNumber = isNull ? "" : reader.nextString();
                } else if (key.equalsIgnoreCase("ZipCode")) {
                    zipCode = isNull ? "" : reader.nextString();
                } else if (key.equalsIgnoreCase("LocationId")) {
                    locationId = isNull ? -1 : reader.nextInt();
                } else if (key.equalsIgnoreCase("TimeZone")) {
                    timeZone = isNull ? -1 : reader.nextInt();
                } else if (key.equalsIgnoreCase("Thumbnail")) {
                    thumbnail = isNull ? "" : reader.nextString();
                } else if (key.equalsIgnoreCase("LastActivity")) {
                    lastActivity = isNull ? "" : reader.nextString();
                } else if (key.equalsIgnoreCase("LastUpdate")) {
                    lastUpdate = isNull ? "" : reader.nextString();
                } else if (key.equalsIgnoreCase("ContactAddress")) {
                    // The inherited readers must consume the whole value themselves, because the
                    // loop moves straight on to the next name.
                    if (!isNull)
                        readEmails(reader);
                } else if (key.equalsIgnoreCase("ContactPhone")) {
                    if (!isNull)
                        readPhoneNumbers(reader);
                } else if (key.equalsIgnoreCase("ContactInternet")) {
                    if (!isNull)
                        readAddresses(reader);
                }
                else if (key.equalsIgnoreCase("Mbns")) {
                    if (!isNull)
                       readMembers(reader);
                }
                else if (key.equalsIgnoreCase("LoggedInDeviceIds")) {
                    // A null was already consumed above, so this peek sees the next name or the
                    // object's end and the check passes; the ternary then stores null without
                    // reading, and an array value here makes nextString throw
                    // IllegalStateException.
                    if (reader.peek() != JsonToken.NULL)
                        loggedInDeviceIdsText = isNull ? null : reader.nextString();
                } else if (key.equalsIgnoreCase("SipUrl")) {
                    sipUrl = isNull ? "" : reader.nextString();
                } else if (key.equalsIgnoreCase("SipPort")) {
                    sipPort = isNull ? -1 : reader.nextInt();
                } else if (key.equalsIgnoreCase("PresenceStatus")) {
                    presenceStatus = isNull ? -1 : reader.nextInt();
                } else if (key.equalsIgnoreCase("LastSeen")) {
                    lastSeen= isNull ? "" : reader.nextString();
                } else if (key.equalsIgnoreCase("StatusMessage")) {
                    statusMessage= isNull ? "" : reader.nextString();
                }
                else if (!isNull) {
                    reader.skipValue();
                }
            }
            // The MemberInfo therefore always receives a new empty device-id list; the
            // LoggedInDeviceIds value survives only in loggedInDeviceIdsText.
            loggedInDeviceIds = new ArrayList<>();
            reader.endObject();
            // Built only after the loop and endObject succeed, so an IOException inside the object
            // leaves accountDetails without a profile.
            accountDetails.setProfile(new MemberInfo(-1L, parentId, label, createdTime, memberType,
                    firstName, lastName, middleName, company, organizationId, organizationName, organizationLogo,
                    organizationLogoSquare, title, email, phoneNumber, zipCode, locationId, thumbnail,
                    lastActivity, lastUpdate, emails, phoneNumbers,
                    addresses, members, loggedInDeviceIds, sipUrl, sipPort, presenceStatus,
                    lastSeen, statusMessage, timeZone));
            // Each member read from Mbns is given the profile's MemberId as owner; the null and
            // empty checks cover a profile with no Mbns entries.
            if (members!= null && !members.isEmpty()) {
                for (MbnInfo info : members) {
                    info.setOwnerId(parentId);
                }
            }
        }
        catch (IOException e) {
            LogHelper.logErrorWithException(tag,LogCategory.Network,"readProfile ", e);
        }
    }

    /**
     * Always returns a ProfileSettings: a null TwoFactorAuthenticationEnabled keeps the default, a
     * null DisclaimerText becomes "", and after an IOException the partly filled object is
     * returned.
     */
    @NonNull
    public final ProfileSettings parseSettings(JsonReader reader) {
        ProfileSettings profileSettings = new ProfileSettings();
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String key = reader.nextName();
                boolean isNull = false;
                if (reader.peek() == JsonToken.NULL) {
                    isNull = true;
                    reader.nextNull();
                }
                if (key.equals("TwoFactorAuthenticationEnabled")) {
                    if (!isNull) profileSettings.twoFactorAuthenticationEnabled = reader.nextBoolean();
                } else if (key.equals("DisclaimerText")) {
                    profileSettings.disclaimerText = isNull ? "" : reader.nextString();
                }
                else if (!isNull) {
                    reader.skipValue();
                }
            }
            reader.endObject();
        }
        catch (IOException e) {
            LogHelper.logErrorWithException(tag,LogCategory.Network,"readSettings", e);
        }
        return profileSettings;
    }
}
