/*
 * Extends ContactResult's answer with three contact lists and the request it answers. toJson
 * starts from the parent's JSON and adds the added and invalid lists under their own keys, each
 * item converted through JsonSerializable.toJsonValue.
 */
package app.model4;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import java.util.ArrayList;

import app.contact3.ContactInfo;
import app.request.StandardContactsRequest;

/**
 * Answer to adding standard contacts: the contacts the server added and those it refused as
 * invalid or as duplicates, with the request it answers.
 */
public class StandardContact extends ContactResult {
    /**
     * Each list starts empty, so the getters and toJson see null only if a caller assigns null to
     * the public field; the getters hand out this same list, not a copy.
     */
    public ArrayList<ContactInfo> standardContacts = new ArrayList<>();
    public ArrayList<ContactInfo> invalidContacts = new ArrayList<>();
    public ArrayList<ContactInfo> duplicateContacts = new ArrayList<>();
    @Nullable
    public StandardContactsRequest request;

    public StandardContact() {
    }

    public StandardContact(boolean success, String timestamp, String errorCode, String errorMessage) {
        super(success, timestamp, errorCode, errorMessage);
    }

    public ArrayList<ContactInfo> getStandardContacts() {
        return standardContacts;
    }

    /** The added contacts, as stored by the server. */
    public ArrayList<ContactInfo> getContactInfos() {
        return standardContacts;
    }

    public ArrayList<ContactInfo> getAddedContacts() {
        return standardContacts;
    }

    public ArrayList<ContactInfo> getInvalidContacts() {
        return invalidContacts;
    }

    public ArrayList<ContactInfo> getDuplicateContacts() {
        return duplicateContacts;
    }

    @Nullable
    public StandardContactsRequest getRequest() {
        return request;
    }

    public void setRequest(@Nullable StandardContactsRequest request) {
        this.request = request;
    }

    @Override
    @Nullable
    public JSONObject toJson() {
        try {
            // If the parent cannot build its JSON it returns null; the next put then throws, the
            // catch below handles it, and null comes back here too.
            JSONObject json = super.toJson();
            putList("StandardContacts", standardContacts, json);
            putList("InvalidStandardContacts", invalidContacts, json);
            return json;
        } catch (Exception e) {
            handleException(e);
            return null;
        }
    }
}
