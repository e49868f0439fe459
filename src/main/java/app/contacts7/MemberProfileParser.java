/*
 * Parses a member-profile JSON response into a ProfileResponse. parse calls readUser for the outer
 * object, which passes the "Profile" object to readProfile. readProfile keeps each scalar in a
 * public field of this parser and passes nested arrays to readers inherited through MemberDetails.
 * Once the whole object is read, it builds one MemberInfo from all that state and sets it on the
 * response. Because these fields live on the parser and are never cleared, a key missing from a
 * later payload keeps the value from an earlier parse with the same instance.
 */
package app.contacts7;

import android.util.JsonReader;
import android.util.JsonToken;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import app.model3.LogCategory;

import app.contact3.MbnInfo;
import app.contact3.MemberInfo;

import app.log.LogHelper;

import app.model4.ProfileResponse;

import parsing.Parser;

public class MemberProfileParser extends MemberDetails implements
        Parser<ProfileResponse> {

    /**
     * Log tag shared by all instances and used with the Network log category.
     */
    public static String TAG = "qb.l";

    @Override
    @Nullable
    public ProfileResponse parse(@NonNull String jsonString) {
        // Exceptions other than IOException end here and give null, for example a
        // NumberFormatException from nextInt on a non-numeric value. IOExceptions are handled in
        // the readers and yield a partial response.
        try {
            StringReader stringReader = new StringReader(jsonString);
            JsonReader jsonReader = new JsonReader(stringReader);
            return readUser(jsonReader);
        } catch (Exception e) {
            LogHelper.errorCategorized(TAG, LogCategory.Network,
                    e.getMessage());
        }

        return null;
    }

    /**
     * Reads the outer object into a fresh ProfileResponse and stores "Success" in its synced
     * field; a null "Success" gives false. On an IOException the error is logged and the response
     * is returned with the fields read so far.
     */
    public final ProfileResponse readUser(JsonReader jsonReader) {
        ProfileResponse response = new ProfileResponse();
        try {
            jsonReader.beginObject();

            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();

                boolean isNull = false;
                // A null is consumed before dispatch, so a branch must not read from the reader
                // when isNull is true.
                JsonToken jsonToken = jsonReader.peek();
                if (jsonToken == JsonToken.NULL) {
                    jsonReader.nextNull();
                    isNull = true;
                }

                if (name.equalsIgnoreCase("Profile")) {
                    if (!isNull)
                        readProfile(jsonReader, response);
                } else if (name.equalsIgnoreCase("Success")) {
                    response.synced = isNull ? false : jsonReader.nextBoolean();
                } else if (name.equalsIgnoreCase("TimeStamp")) {
                    response.setTimeStamp(isNull ? "" : jsonReader.nextString());
                } else if (name.equalsIgnoreCase("ErrorCode")) {
                    response.setErrorCode(isNull ? "" : jsonReader.nextString());
                } else if (name.equalsIgnoreCase("ErrorMessage")) {
                    response.setErrorMessage(isNull ? "" : jsonReader.nextString());
                } else {
                    // a null value has already been consumed
                    if (!isNull)
                        jsonReader.skipValue();
                }
            }

            jsonReader.endObject();
        } catch (IOException ex) {
            LogHelper.errorCategorized(TAG, LogCategory.Network,
                    ex.getMessage());
        }
        return response;
    }

    /**
     * Profile values held on the parser between keys, because readProfile assembles them into a
     * MemberInfo only after the closing brace. Numeric ones read as null become -1 and text ones
     * become "".
     */
    public String sipUrl;
    public int sipPort;
    public ArrayList<Integer> loggedInDeviceIds;
    public String loggedInDeviceIdsRaw;
    public int locationId;
    public String zipCode;
    public String lastActivity;
    public String lastUpdate;
    public String thumbnail;
    public String email;
    public String phoneNumber;
    public String lastName;
    public String middleName;
    public String company;
    public String firstName;
    public int memberType;
    public String createdTime;
    public int organizationId;
    public String organizationName;
    public String title;
    public String organizationLogo;
    public String organizationLogoSquare;
    public String extraTotal;
    public String extraLabel;
    public String extraNote;
    public boolean active;
    public int presenceStatus;
    public String lastSeen;
    public String statusMessage;
    public int timeZone;
    /**
     * The MemberInfo built by the latest readProfile call, which is also the one set on the
     * response.
     */
    public MemberInfo profile;

    /**
     * Fills this parser's fields and the inherited ones: parentId from "MemberId" and label from
     * "GlobalId". It also fills the inherited lists through readers: ContactAddress goes to
     * readEmails, ContactPhone to readPhoneNumbers, ContactInternet to readAddresses and Mbns to
     * readMembers. On an IOException the error is logged and this call sets no profile on the
     * response, because setProfile comes last.
     */
    public final void readProfile(JsonReader jsonReader, ProfileResponse profileResponse) {
        try {
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String name = jsonReader.nextName();

                boolean isNull = false;
                JsonToken jsonToken = jsonReader.peek();
                if (jsonToken == JsonToken.NULL) {
                    jsonReader.nextNull();
                    isNull = true;
                }

                if (name.equalsIgnoreCase("MemberId")) {
                    parentId = isNull ? -1 : jsonReader.nextLong();
                } else if (name.equalsIgnoreCase("GlobalId")) {
                    label = isNull ? "" : jsonReader.nextString();
                } else if (name.equalsIgnoreCase("CreatedTime")) {
                    createdTime = isNull ? "" : jsonReader.nextString();
                } else if (name.equalsIgnoreCase("MemberType")) {
                    memberType = isNull ? -1 : jsonReader.nextInt();
                } else if (name.equalsIgnoreCase("FirstName")) {
                    firstName = isNull ? "" : jsonReader.nextString();
                } else if (name.equalsIgnoreCase("LastName")) {
                    lastName = isNull ? "" : jsonReader.nextString();
                } else if (name.equalsIgnoreCase("Company")) {
                    company = isNull ? "" : jsonReader.nextString();
                } else if (name.equalsIgnoreCase("MiddleName")) {
                    middleName = isNull ? "" : jsonReader.nextString();
                } else if (name.equalsIgnoreCase("OrganizationId")) {
                    organizationId = isNull ? -1 : jsonReader.nextInt();
                } else if (name.equalsIgnoreCase("OrganizationName")) {
                    organizationName = isNull ? "" : jsonReader.nextString();
                } else if (name.equalsIgnoreCase("OrganizationLogo")) {
                    organizationLogo = isNull ? "" : jsonReader.nextString();
                } else if (name.equalsIgnoreCase("OrganizationLogoSquare")) {
                    organizationLogoSquare = isNull ? "" : jsonReader.nextString();
                } else if (name.equalsIgnoreCase("Title")) {
                    title = isNull ? "" : jsonReader.nextString();
                } else if (name.equalsIgnoreCase("Email")) {
                    email = isNull ? "" : jsonReader.nextString();
                } else if (name.equalsIgnoreCase("PhoneNumber")) {
                    phoneNumber = isNull ? "" : jsonReader.nextString();
                } else if (name.equalsIgnoreCase("ZipCode")) {
                    zipCode = isNull ? "" : jsonReader.nextString();
                } else if (name.equalsIgnoreCase("LocationId")) {
                    locationId = isNull ? -1 : jsonReader.nextInt();
                } else if (name.equalsIgnoreCase("TimeZone")) {
                    timeZone = isNull ? -1 : jsonReader.nextInt();
                } else if (name.equalsIgnoreCase("Thumbnail")) {
                    thumbnail = isNull ? "" : jsonReader.nextString();
                } else if (name.equalsIgnoreCase("LastActivity")) {
                    lastActivity = isNull ? "" : jsonReader.nextString();
                } else if (name.equalsIgnoreCase("LastUpdate")) {
                    lastUpdate = isNull ? "" : jsonReader.nextString();
                } else if (name.equalsIgnoreCase("ContactAddress")) {
                    // The null has already been consumed, so continue moves straight to the next
                    // key without calling a reader.
                    if (isNull)
                        continue;
                    readEmails(jsonReader);
                } else if (name.equalsIgnoreCase("ContactPhone")) {
                    if (isNull)
                        continue;
                    readPhoneNumbers(jsonReader);
                } else if (name.equalsIgnoreCase("ContactInternet")) {
                    if (isNull)
                        continue;
                    readAddresses(jsonReader);
                } else if (name.equalsIgnoreCase("Mbns")) {
                    if (isNull)
                        continue;
                    readMembers(jsonReader);
                } else if (name.equalsIgnoreCase("LoggedInDeviceIds")) {
                    if (jsonReader.peek() == JsonToken.NULL)
                        continue;
                    loggedInDeviceIdsRaw = isNull ? null : jsonReader.nextString();
                } else if (name.equalsIgnoreCase("SipUrl")) {
                    sipUrl = isNull ? "" : jsonReader.nextString();
                } else if (name.equalsIgnoreCase("SipPort")) {
                    sipPort = isNull ? -1 : jsonReader.nextInt();
                } else if (name.equalsIgnoreCase("PresenceStatus")) {
                    presenceStatus = isNull ? -1 : jsonReader.nextInt();
                } else if (name.equalsIgnoreCase("LastSeen")) {
                    lastSeen = isNull ? "" : jsonReader.nextString();
                } else if (name.equalsIgnoreCase("StatusMessage")) {
                    statusMessage = isNull ? "" : jsonReader.nextString();
                } else {
                    // a null value has already been consumed
                    if (!isNull)
                        jsonReader.skipValue();
                }
            }

            // This runs after the loop because "MemberId" may come after "Mbns" in the object, and
            // parentId is final only then. For example, Mbns first and then MemberId 42 still
            // gives every MbnInfo owner 42.
            if (members != null && !members.isEmpty()) {
                for (MbnInfo mbn : members) {
                    mbn.setOwnerId(parentId);
                }
            }

            this.loggedInDeviceIds = new ArrayList<>();
            jsonReader.endObject();
            // Argument order must match the MemberInfo constructor exactly. The first argument is
            // always -1, and the lists passed are the inherited ones filled by the readers above.
            profile = new MemberInfo(
                    -1, parentId, label, createdTime, memberType,
                    firstName, lastName, middleName, company, organizationId,
                    organizationName, organizationLogo, organizationLogoSquare,
                    title, email, phoneNumber, zipCode, locationId,
                    thumbnail, lastActivity, lastUpdate, emails,
                    phoneNumbers, addresses, members,
                    loggedInDeviceIds, sipUrl, sipPort, presenceStatus,
                    lastSeen, statusMessage, timeZone);

            profileResponse.setProfile(profile);

        } catch (IOException ex) {
            LogHelper.logErrorWithException(TAG, LogCategory.Network,
                    "readProfile", ex);
        }
    }

    /**
     * Reads an array of integers into a fresh loggedInDeviceIds list, replacing any earlier one;
     * an IOException keeps the values added before it. A non-integer element throws a
     * NumberFormatException or IllegalStateException, which is not caught here.
     */
    private void readLoggedInDevices(JsonReader jsonReader) {
        this.loggedInDeviceIds = new ArrayList<>();
        try {
            jsonReader.beginArray();
            while (jsonReader.hasNext()) {
                loggedInDeviceIds.add(jsonReader.nextInt());
            }

            jsonReader.endArray();
        } catch (IOException ex) {
            LogHelper.logErrorWithException(TAG, LogCategory.Network,
                    "readLoggedInDevicesArray", ex);
        }
    }

}
