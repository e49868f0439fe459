/*
 * Turns a JSON profile response into a Profile by streaming it with JsonReader. parse wraps the
 * string, readProfileResponse reads the top-level status keys and passes the nested Profile object
 * to readProfile. readProfile stores each value in a public field of this parser (or in the
 * inherited parentId and label) and runs the inherited list readers on nested arrays. After the
 * object closes it builds one MemberInfo from all those fields and sets it on the Profile. Because
 * the values live on the instance, a key absent from a response leaves its field as it was before.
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
import app.log.LogHelper;
import app.contacts2.Profile;
import app.contact3.MbnInfo;
import app.contact3.MemberInfo;
import parsing.Parser;

public class ProfileParser extends MemberDetails implements Parser<Profile> {

    public String logTag = getClass().getSimpleName();
    /**
     * Scratch fields filled by readProfile and passed to the MemberInfo constructor; no code here
     * resets them between calls.
     */
    public String createdTime;
    public int memberType;
    public String firstName;
    public String lastName;
    public String middleName;
    public String company;
    public String organizationName;
    public String organizationLogo;
    public String organizationLogoSquare;
    public String title;
    public String email;
    public String phoneNumber;
    public String zipCode;
    public String loggedInDeviceIds;
    public String lastActivity;
    public String lastUpdate;
    public ArrayList<Integer> pendingIds;
    public String sipUrl;
    public int sipPort;
    public int organizationId;
    public int locationId;
    public int timeZone;
    public String thumbnail;
    public int presenceStatus;
    public String lastSeen;
    public String statusMessage;

    @Nullable
    @Override
    public Profile parse(@NonNull String response) {
        // The readers catch IOException themselves, so this catch mostly sees runtime failures
        // such as a wrong JSON type; it logs the exception text and returns null.
        try {
            StringReader stringReader = new StringReader(response);
            JsonReader reader = new JsonReader(stringReader);
            return readProfileResponse(reader);
        } catch (Exception ex) {
            LogHelper.errorCategorized(logTag, LogCategory.Network, "Exception in parseProfileResponse" + ex);
        }
        return null;
    }

    /**
     * Always returns a Profile, holding whatever was read before any IOException.
     */
    public final Profile readProfileResponse(JsonReader reader) {
        Profile profileResponse = new Profile();
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                boolean isNull = false;

                // A null is consumed before dispatch, so no branch below may read again when
                // isNull is true.
                if(reader.peek() == JsonToken.NULL)
                {
                    isNull = true;
                    reader.nextNull();
                }

                if (name.equalsIgnoreCase("Profile")) {
                    if (!isNull) {
                        // readProfile returns nothing; it puts its result on profileResponse
                        // through setPaging.
                        readProfile(reader,profileResponse);
                    }
                } else if (name.equalsIgnoreCase("Success")) {
                    profileResponse.setSuccess(isNull ? false : reader.nextBoolean());
                } else if (name.equalsIgnoreCase("TimeStamp")) {
                    profileResponse.setTimeStamp(isNull ? "" : reader.nextString());
                } else if (name.equalsIgnoreCase("ErrorCode")) {
                    profileResponse.setErrorCode(isNull ? "" : reader.nextString());
                } else if (name.equalsIgnoreCase("ErrorMessage")) {
                    profileResponse.setErrorMessage(isNull ? "" : reader.nextString());
                } else {

                    // Null unknown keys were already consumed above, so skipping here would
                    // swallow the next key.
                    if (!isNull) {
                        reader.skipValue();
                    }

                }
            }
            reader.endObject();
        } catch (IOException e) {
            LogHelper.logErrorWithException(logTag, LogCategory.Network,"readJSON",e);
        }
        return profileResponse;
    }


    /**
     * Reads the nested profile object into instance fields, then builds a MemberInfo and sets it
     * on response; on IOException nothing is set.
     */
    public final void readProfile(JsonReader reader, Profile response) {
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                boolean isNull = false;
                if (reader.peek() == JsonToken.NULL) {
                    isNull = true;
                    reader.nextNull();
                }
                if (name.equalsIgnoreCase("MemberId")) {
                    // A null MemberId gives -1; this value becomes the owner of every Mbn entry
                    // and the second MemberInfo argument.
                    this.parentId = isNull ? -1 : reader.nextLong();
                } else if (name.equalsIgnoreCase("GlobalId")) {
                    // GlobalId is kept in the inherited label field and is the third MemberInfo
                    // argument.
                    this.label = isNull ? "" : reader.nextString();
                } else if (name.equalsIgnoreCase("CreatedTime")) {
                    this.createdTime = isNull ? "" : reader.nextString();
                } else if (name.equalsIgnoreCase("MemberType")) {
                    // Null int fields such as MemberType, OrganizationId and SipPort become -1.
                    this.memberType = isNull ? -1 : reader.nextInt();
                } else if (name.equalsIgnoreCase("FirstName")) {
                    this.firstName = isNull ? "" : reader.nextString();
                } else if (name.equalsIgnoreCase("LastName")) {
                    this.lastName = isNull ? "" : reader.nextString();
                } else if (name.equalsIgnoreCase("Company")) {
                    this.company = isNull ? "" : reader.nextString();
                } else if (name.equalsIgnoreCase("MiddleName")) {
                    this.middleName = isNull ? "" : reader.nextString();
                } else if (name.equalsIgnoreCase("OrganizationId")) {
                    this.organizationId = isNull ? -1 : reader.nextInt();
                } else if (name.equalsIgnoreCase("OrganizationName")) {
                    this.organizationName = isNull ? "" : reader.nextString();
                } else if (name.equalsIgnoreCase("OrganizationLogo")) {
                    this.organizationLogo = isNull ? "" : reader.nextString();
                } else if (name.equalsIgnoreCase("OrganizationLogoSquare")) {
                    this.organizationLogoSquare = isNull ? "" : reader.nextString();
                } else if (name.equalsIgnoreCase("Title")) {
                    this.title = isNull ? "" : reader.nextString();
                } else if (name.equalsIgnoreCase("Email")) {
                    this.email = isNull ? "" : reader.nextString();
                } else if (name.equalsIgnoreCase("PhoneNumber")) {
                    this.phoneNumber = isNull ? "" : reader.nextString();
                } else if (name.equalsIgnoreCase("ZipCode")) {
                    this.zipCode = isNull ? "" : reader.nextString();
                } else if (name.equalsIgnoreCase("LocationId")) {
                    this.locationId = isNull ? - 1 : reader.nextInt();
                } else if (name.equalsIgnoreCase("TimeZone")) {
                    this.timeZone = isNull ? - 1 : reader.nextInt();
                } else if (name.equalsIgnoreCase("Thumbnail")) {
                    this.thumbnail = isNull ? "" : reader.nextString();
                } else if (name.equalsIgnoreCase("LastActivity")) {
                    this.lastActivity = isNull ? "" : reader.nextString();
                } else if (name.equalsIgnoreCase("LastUpdate")) {
                    this.lastUpdate = isNull ? "" : reader.nextString();
                } else if (name.equalsIgnoreCase("ContactAddress")) {
                    if (!isNull) {
                        // Unlike readContacts, nothing is copied here; the inherited emails,
                        // phoneNumbers, addresses and members fields are read when the MemberInfo
                        // is built below.
                        readEmails(reader);
                    }
                } else if (name.equalsIgnoreCase("ContactPhone")) {
                    if (!isNull) {
                        readPhoneNumbers(reader);
                    }
                } else if (name.equalsIgnoreCase("ContactInternet")) {
                    if (!isNull) {
                        readAddresses(reader);
                    }
                } else if (name.equalsIgnoreCase("Mbns")) {
                    if (!isNull) {
                        readMembers(reader);
                    }
                } else if (name.equalsIgnoreCase("LoggedInDeviceIds")) {
                    if (reader.peek() == JsonToken.NULL) {
                        reader.skipValue();
                    } else {
                        // A null LoggedInDeviceIds stores null, not "" as the other string fields
                        // do.
                        this.loggedInDeviceIds = isNull ? null : reader.nextString();
                    }
                }  else if (name.equalsIgnoreCase("SipUrl")) {
                    this.sipUrl = isNull ? "" : reader.nextString();
                } else if (name.equalsIgnoreCase("SipPort")) {
                    this.sipPort = isNull ? -1 : reader.nextInt();
                } else if (name.equalsIgnoreCase("PresenceStatus")) {
                    this.presenceStatus = isNull ? -1 : reader.nextInt();
                } else if (name.equalsIgnoreCase("LastSeen")) {
                    this.lastSeen = isNull ? "" : reader.nextString();
                } else if (name.equalsIgnoreCase("StatusMessage")) {
                    this.statusMessage = isNull ? "" : reader.nextString();
                } else {
                    if (!isNull) {
                        reader.skipValue();
                    }
                }
            }

            // Runs after every key is read, so MemberId may come before or after Mbns; there is no
            // per-call flag, so any non-empty members list gets parentId.
            if (this.members != null && !this.members.isEmpty()) {
                for (MbnInfo mbn : this.members) {
                    mbn.setOwnerId(this.parentId);
                }
            }

            // Always a fresh empty list; no key in the response fills it.
            this.pendingIds = new ArrayList<>();

            reader.endObject();

            // Built only after endObject succeeds, so an IOException anywhere in the object leaves
            // response without a MemberInfo; the first argument is always -1.
            MemberInfo profile = new MemberInfo(-1,this.parentId,this.label,this.createdTime,this.memberType,this.firstName,this.lastName,this.middleName,this.company,this.organizationId,
                    this.organizationName,this.organizationLogo,this.organizationLogoSquare,this.title,this.email,this.phoneNumber,this.zipCode,this.locationId,this.thumbnail,this.lastActivity,
                    this.lastUpdate,this.emails,this.phoneNumbers,this.addresses,this.members,this.pendingIds,this.sipUrl,this.sipPort,this.presenceStatus,this.lastSeen,this.statusMessage,
                    this.timeZone);
            response.setPaging(profile);
        } catch (IOException e) {
            // On failure response keeps only the status fields that readProfileResponse set.
            LogHelper.logErrorWithException(logTag, LogCategory.Network,"readProfile ",e);
        }
    }
}
