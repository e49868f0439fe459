package app.entities;

/** A phone row of a locally kept contact: its number, the phone type and the data kind. */
public class ContactPhone {
    public long id;
    public long contactId;
    public long memberId;
    public int type;
    public int kind;
    public String number;
    public long updatedAt;
}
