/*
 * Reads a login or domain-sync JSON reply into a DomainSyncResponse using Android's streaming
 * JsonReader. parse wraps the string in a reader and passes it to parseLoginResponse. That method
 * walks the top-level object, hands the domain-details object to parseDomainDetails and hands the
 * members array to parseMembers, which calls parseMember once per element. parseMember writes to
 * fields inherited through MemberDetails (parentId and the contact and MBN lists), so that state
 * lives on the parser instance and carries from one call to the next. Each level logs an
 * IOException and returns whatever it had read, while other exceptions rise to parse, which
 * returns null.
 */
package parsing;

import android.util.JsonReader;
import android.util.JsonToken;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import app.codec.SipAccount2;
import app.contact3.MbnInfo;
import app.contacts7.MemberDetails;
import app.log.LogHelper;
import app.model.DomainDetails;
import app.model.DomainSyncResponse;
import app.model.MemberAccount;
import app.model3.LogCategory;

/**
 * From MemberDetails this class inherits parentId, the emails, phoneNumbers, addresses and members
 * lists, and the read helpers that parseMember calls. Because parseMember writes those fields, one
 * instance must not parse two members at the same time.
 */
public class LoginResponseParser extends MemberDetails implements Parser<DomainSyncResponse>
{
    public static final String logTag = LoginResponseParser.class.getSimpleName();

    /**
     * These are JSON key names. Every lookup compares them ignoring case, except
     * parseDomainDetails, which uses exact equals.
     */
    public static final String lastUpdateKey = "LastUpdate";
    public static final String sipProtocolKey = "SipProtocol";
    public static final String sipUrlKey = "SipUrl";
    public static final String sipPortKey = "SipPort";
    public static final String presenceStatusKey = "PresenceStatus";
    public static final String lastSeenKey = "LastSeen";
    public static final String statusMessageKey = "StatusMessage";
    public static final String contactAddressKey = "ContactAddress";
    public static final String contactPhoneKey = "ContactPhone";
    public static final String contactInternetKey = "ContactInternet";
    public static final String mbnsKey = "Mbns";
    public static final String nameKey = "Name";
    public static final String logoKey = "Logo";
    public static final String logoSquareKey = "LogoSquare";
    public static final String descriptionKey = "Description";
    public static final String hostnameKey = "Hostname";
    public static final String contentBaseUrlKey = "ContentBaseUrl";
    public static final String authenticationTokenKey = "AuthenticationToken";
    public static final String domainDetailsKey = "DomainDetails";
    public static final String membersKey = "Members";
    public static final String successKey = "Success";
    public static final String timeStampKey = "TimeStamp";
    public static final String errorCodeKey = "ErrorCode";
    public static final String errorMessageKey = "ErrorMessage";
    // Members
    public static final String memberIdKey = "MemberId";
    public static final String createdTimeKey = "CreatedTime";
    public static final String memberTypeKey = "MemberType";
    public static final String domainIdKey = "DomainId";
    public static final String globalIdKey = "GlobalId";
    public static final String firstNameKey = "FirstName";
    public static final String lastNameKey = "LastName";
    public static final String organizationIdKey = "OrganizationId";
    public static final String organizationNameKey = "OrganizationName";
    public static final String organizationLogoKey = "OrganizationLogo";
    public static final String organizationLogoSquareKey = "OrganizationLogoSquare";
    public static final String titleKey = "Title";
    public static final String emailKey = "Email";
    public static final String phoneNumberKey = "PhoneNumber";
    public static final String zipCodeKey = "ZipCode";
    public static final String locationIdKey = "LocationId";
    public static final String timeZoneKey = "TimeZone";
    public static final String thumbnailKey = "Thumbnail";
    public static final String lastActivityKey = "LastActivity";

    public LoginResponseParser(){
        // parentId starts at -1, so a first member parsed without a MemberId key gets -1 as its id
        // and as the owner id of its MBNs.
        parentId = -1;
    }

    @Override
    @Nullable
    public DomainSyncResponse parse(@NonNull String jsonString){
        DomainSyncResponse response = null;
        try {
            StringReader streamReader = new StringReader(jsonString);
            JsonReader jReader = new JsonReader(streamReader);
            response = parseLoginResponse(jReader);
        }
        catch (Exception ex){
            // Only exceptions that the inner methods do not handle reach this point. Examples are
            // IllegalStateException from JsonReader when a value has an unexpected token type, or
            // NumberFormatException from nextLong or nextInt. In that case the partial result is
            // dropped and null is returned.
            LogHelper.logErrorWithException(logTag, LogCategory.Network, ex.toString(), ex);
        }
        return response;
    }

    /**
     * Reads one domain-details object and expects the reader to be at its opening brace. Keys are
     * compared case-sensitively here, so a key spelled "domainId" falls to the skip branch.
     * DomainId is -1 both when absent and when null. Absent strings stay null, while JSON null
     * strings become "".
     */
    public final DomainDetails parseDomainDetails(JsonReader reader){
        long domainId = -1;
        String name = null, logo = null, logoSquare = null,
                description = null, hostname = null, contentBaseUrl = null, globalId = null;
        try {
            reader.beginObject();
            while(reader.hasNext()){
                String token = reader.nextName();
                boolean isNull = false;
                // A JSON null is consumed right away, so the branches below pick a default without
                // reading, and the reader is already positioned on the next name.
                if(reader.peek() == JsonToken.NULL) {
                    isNull = true;
                    reader.nextNull();
                }
                if(token.equals(domainIdKey)){
                    domainId = isNull ? -1 : reader.nextLong();
                }
                else if(token.equals(globalIdKey)){
                    globalId = isNull ? "" : reader.nextString();
                }
                else if(token.equals(nameKey)){
                    name = isNull ? "" : reader.nextString();
                }
                else if(token.equals(logoKey)){
                    logo = isNull ? "" : reader.nextString();
                }
                else if(token.equals(logoSquareKey)){
                    logoSquare = isNull ? "" : reader.nextString();
                }
                else if(token.equals(descriptionKey)){
                    description = isNull ? "" : reader.nextString();
                }
                else if(token.equals(hostnameKey)){
                    hostname = isNull ? "" : reader.nextString();
                }
                else if (token.equals(contentBaseUrlKey)){
                    contentBaseUrl = isNull ? "" : reader.nextString();
                }
                else if(!isNull){
                    // Values of unknown keys are skipped. A null was already consumed above, so it
                    // must not be skipped a second time.
                    reader.skipValue();
                }
            }
            reader.endObject();
        }
        catch (IOException ex){
            LogHelper.logErrorWithException(logTag, LogCategory.Network, ex.toString(), ex);

        }
        // This is built even after an IOException, so a truncated object still yields a
        // DomainDetails holding the fields read before the failure.
        return new DomainDetails(globalId, name, logo, logoSquare, description, hostname, contentBaseUrl, "", domainId);
    }

    /**
     * Walks the top-level object, matching keys without regard to case, so "success" and "Success"
     * both count. The nested helpers consume their whole object or array in place, leaving the
     * reader on the next top-level name. Keys never seen leave their part null, and success false.
     */
    public final DomainSyncResponse parseLoginResponse(JsonReader reader){
        DomainDetails loginResponseDetails = null;
        ArrayList<MemberAccount> directory = null;
        String authToken = null;
        String timeStamp = null;
        String errorCode = null;
        String errorMessage = null;
        boolean success = false;

        try {
            reader.beginObject();
            while(reader.hasNext()){
                String token = reader.nextName();
                boolean isNull = false;
                if(reader.peek() == JsonToken.NULL) {
                    isNull = true;
                    reader.nextNull();
                }
                if(token.equalsIgnoreCase(authenticationTokenKey)){
                    authToken = isNull ? "" : reader.nextString();
                }
                else if(token.equalsIgnoreCase(domainDetailsKey)){
                    // A null DomainDetails value leaves the details null, which also turns off the
                    // revision stamping after the loop.
                    loginResponseDetails = isNull ? null : parseDomainDetails(reader);
                }
                else if(token.equalsIgnoreCase(membersKey)){
                    directory = isNull ? null : parseMembers(reader);
                }
                else if(token.equalsIgnoreCase(successKey)){
                    // Short-circuiting keeps nextBoolean from running after a null was consumed,
                    // so a null Success gives false, the same as an absent one.
                    success = !isNull && reader.nextBoolean();
                }
                else if(token.equalsIgnoreCase(timeStampKey)){
                    timeStamp = isNull ? "" : reader.nextString();
                }
                else if(token.equalsIgnoreCase(errorCodeKey)){
                    errorCode = isNull ? "" : reader.nextString();
                }
                else if(token.equalsIgnoreCase(errorMessageKey)){
                    errorMessage = isNull ? "" : reader.nextString();
                }
                else if(!isNull){
                    reader.skipValue();
                }
            }

            reader.endObject();
        }
        catch (IOException ex){
            LogHelper.logErrorWithException(logTag, LogCategory.Network, ex.toString(), ex);
        }

        // Stamping runs after the whole object is read, so it works whichever order DomainDetails
        // and Members appear in. For example, DomainId 42 with three members sets revision 42 on
        // all three. If either part is missing or null, no revision is set.
        if(loginResponseDetails != null && directory != null){
            for(MemberAccount me : directory){
                me.setRevision(loginResponseDetails.getDomainId());
            }
        }

        // This is returned even after an IOException, with null for every part that had not yet
        // been read.
        return new DomainSyncResponse(authToken, loginResponseDetails, directory, success, timeStamp, errorCode, errorMessage);
    }

    /**
     * Expects the reader at an array's opening bracket and calls parseMember for each element in
     * order. An empty array gives an empty list rather than null. An IOException part way through
     * returns the members read so far.
     */
    public final ArrayList<MemberAccount> parseMembers(JsonReader reader){
        ArrayList<MemberAccount> members = new ArrayList<>();
        try {
            reader.beginArray();
            while(reader.hasNext()){
                members.add(parseMember(reader));
            }
            reader.endArray();
        }
        catch (IOException ex){
            LogHelper.logErrorWithException(logTag, LogCategory.Network, ex.toString(), ex);
        }
        return members;
    }

    /**
     * Reads one member object. Scalar fields go into locals. The member id goes into the inherited
     * parentId, and the nested contact and MBN lists are passed to the inherited read helpers. The
     * inherited list fields are then read after the loop to build the account.
     */
    public final MemberAccount parseMember(JsonReader reader){
        String firstName = null, pictureUri = null,
                createdTime = null, globalId = null, lastName = null, organizationName = null,
                organizationLogo = null, organizationLogoSquare = null, title = null, email = null,
                phoneNumber = null, zipCode = null, lastActivity = null, lastUpdate = null, sipUrl = null,
                lastSeen = null, statusMessage = null;
        // Absent numbers keep these starting values, for example LocationId 0 and SipPort 0, while
        // a JSON null sets -1. OrganizationId is the exception, at 0 either way, and so is
        // SipProtocol, at -1 either way. Absent strings stay null, and null strings become "".
        int memberType = 0, locationId = 0, timeZone = 0, presenceStatus = 0, sipProtocol = -1,
            sipPort = 0;
        long organizationId = 0;
        // The contact and MBN lists are inherited fields, so a member without those keys must not
        // keep the previous member's lists.
        emails = null;
        phoneNumbers = null;
        addresses = null;
        members = null;

        try {
            reader.beginObject();
            while(reader.hasNext()){
                String token = reader.nextName();
                boolean isNull = false;
                if(reader.peek() == JsonToken.NULL){
                    isNull = true;
                    reader.nextNull();
                }

                if(token.equalsIgnoreCase(memberIdKey)){
                    // The id goes into the inherited parentId rather than a local, because after
                    // the loop it is stamped on every MBN and passed as the account id. A null
                    // MemberId sets -1.
                    parentId = isNull ? -1 : reader.nextLong();
                }
                else if(token.equalsIgnoreCase(createdTimeKey)){
                    createdTime = isNull ? "" : reader.nextString();
                }
                else if(token.equalsIgnoreCase(memberTypeKey)){
                    memberType = isNull ? -1 : reader.nextInt();
                }
                else if(token.equalsIgnoreCase(globalIdKey)){
                    globalId = isNull ? "" : reader.nextString();
                }
                else if(token.equalsIgnoreCase(firstNameKey)){
                    firstName = isNull ? "" : reader.nextString();
                }
                else if(token.equalsIgnoreCase(lastNameKey)){
                    lastName = isNull ? "" : reader.nextString();
                }
                else if(token.equalsIgnoreCase(organizationIdKey)){
                    organizationId = isNull ? 0 : reader.nextLong();
                }
                else if(token.equalsIgnoreCase(organizationNameKey)){
                    organizationName = isNull ? "" : reader.nextString();
                }
                else if(token.equalsIgnoreCase(organizationLogoKey)){
                    organizationLogo = isNull ? "" : reader.nextString();
                }
                else if(token.equalsIgnoreCase(organizationLogoSquareKey)){
                    organizationLogoSquare = isNull ? "" : reader.nextString();
                }
                else if(token.equalsIgnoreCase(titleKey)){
                    title = isNull ? "" : reader.nextString();
                }
                else if(token.equalsIgnoreCase(emailKey)){
                    email = isNull ? "" : reader.nextString();
                }
                else if(token.equalsIgnoreCase(phoneNumberKey)){
                    phoneNumber = isNull ? "" : reader.nextString();
                }
                else if(token.equalsIgnoreCase(zipCodeKey)){
                    zipCode = isNull ? "" : reader.nextString();
                }
                else if(token.equalsIgnoreCase(locationIdKey)){
                    locationId = isNull ? -1 : reader.nextInt();
                }
                else if(token.equalsIgnoreCase(timeZoneKey)){
                    timeZone = isNull ? -1 : reader.nextInt();
                }
                else if(token.equalsIgnoreCase(thumbnailKey)){
                    pictureUri = isNull ? "" : reader.nextString();
                }
                else if(token.equalsIgnoreCase(contactAddressKey) && !isNull){
                    readEmails(reader);
                }
                else if(token.equalsIgnoreCase(contactPhoneKey) && !isNull){
                    readPhoneNumbers(reader);
                }
                else if(token.equalsIgnoreCase(contactInternetKey) && !isNull){
                    readAddresses(reader);
                }
                else if(token.equalsIgnoreCase(mbnsKey) && !isNull){
                    readMembers(reader);
                }
                else if(token.equalsIgnoreCase(lastActivityKey)){
                    lastActivity = isNull ? "" : reader.nextString();
                }
                else if(token.equalsIgnoreCase(lastUpdateKey)){
                    lastUpdate = isNull ? "" : reader.nextString();
                }
                else if(token.equalsIgnoreCase(sipProtocolKey)){
                    sipProtocol = isNull ? -1 : reader.nextInt();
                }
                else if(token.equalsIgnoreCase(sipUrlKey)){
                    sipUrl = isNull ? "" : reader.nextString();
                }
                else if(token.equalsIgnoreCase(sipPortKey)){
                    sipPort = isNull ? -1 : reader.nextInt();
                }
                else if(token.equalsIgnoreCase(presenceStatusKey)){
                    presenceStatus = isNull ? -1 : reader.nextInt();
                }
                else if(token.equalsIgnoreCase(lastSeenKey)){
                    lastSeen = isNull ? "" : reader.nextString();
                }
                else if(token.equalsIgnoreCase(statusMessageKey)){
                    statusMessage = isNull ? "" : reader.nextString();
                }
                else if(!isNull){
                    reader.skipValue();
                }
            }
            reader.endObject();
        }
        catch (IOException ex){
            LogHelper.logErrorWithException(logTag, LogCategory.Network, ex.toString(), ex);
        }

        // Owner ids are stamped after the loop because Mbns may appear before MemberId in the
        // object. For example, MBNs read ahead of "MemberId": 7 still all get owner 7. A null or
        // empty list is left untouched.
        if(members != null && !members.isEmpty()){
            for(MbnInfo mbn : members){
                mbn.setOwnerId(parentId);
            }
        }

        String transport;

        // Maps the numeric SipProtocol onto a transport name by comparing it with each
        // TransportType2 code. A value that matches none of the three codes falls back to the TCP
        // name, so transport always holds one of the three names.
        if(sipProtocol == SipAccount2.TransportType2.TCP.code) {
            transport = SipAccount2.TransportType2.TCP.name();
        }
        else if(sipProtocol == SipAccount2.TransportType2.UDP.code) {
            transport = SipAccount2.TransportType2.UDP.name();
        }
        else if(sipProtocol == SipAccount2.TransportType2.TLS.code) {
            transport = SipAccount2.TransportType2.TLS.name();
        }
        else
            transport = SipAccount2.TransportType2.TCP.name();


        // The inherited lists are passed as they stand after this member's read. The next
        // parseMember call sets those fields to null before it reads.
        MemberAccount account = new MemberAccount(parentId, createdTime, memberType, globalId, firstName, lastName,
                organizationId, organizationName, organizationLogo, organizationLogoSquare, title, email,
                phoneNumber, zipCode, locationId, pictureUri, emails, phoneNumbers, addresses,
                members, lastActivity, lastUpdate, transport, sipUrl, sipPort,
                presenceStatus, lastSeen, statusMessage, timeZone, -1);

        return account;
    }
}
