package app.entities;

/** A member row of a locally kept contact: the member id and number it is reached at. */
public class ContactMember {
    public long contactId;
    public long memberId;
    public String number;
    public int type;
    public int status;
    public String label;
    public boolean isPrimary;
    public long lastSeen;
    public String version;
    public int flags;
    public boolean isBlocked;
    public long updatedAt;

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }
}
