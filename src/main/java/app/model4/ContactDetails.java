package app.model4;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import app.request.AddContactsRequest;

/**
 * Outcome of adding members as contacts: the members asked for, whether they were to be hidden,
 * the server's answer and the request.
 */
public class ContactDetails {
    public long memberId;
    public ArrayList<Long> memberIds = new ArrayList<>();
    public boolean hiddenSet;
    public boolean hidden;
    /** The server's answer; the unknown error when there was none. */
    @Nullable
    public ContactResult result;
    @Nullable
    public AddContactsRequest request;

    public long getMemberId() {
        return memberId;
    }

    /** The ids of the members that were to be added. */
    public ArrayList<Long> getIds() {
        return memberIds;
    }

    public boolean isHidden() {
        return hidden;
    }

    @Nullable
    public ContactResult getResult() {
        return result;
    }

    @Nullable
    public ContactResult getContactResult() {
        return result;
    }

    /** True when the server's result reports success. */
    public boolean isSuccess() {
        return result != null && result.isSuccess();
    }

    @Nullable
    public String getErrorMessage() {
        return result != null ? result.getErrorMessage() : null;
    }
}
