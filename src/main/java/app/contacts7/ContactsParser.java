/*
 * Turns a JSON contacts response into a ContactList by streaming it with JsonReader. parse wraps
 * the string, readResponse walks the top-level object, readContactList walks the nested paging
 * object and readContacts walks the array of contact objects. Each level fills the container that
 * the level above already holds (the PageResult from the ContactList, the item list from the
 * PageResult) and returns it so the caller can set it back. Keys match case-insensitively, unknown
 * keys are skipped, and a JSON null is consumed up front and mapped to a default such as "",
 * false, -1 or 0. Nested arrays go through inherited reader methods, and afterwards each contact
 * takes the inherited emails, phoneNumbers, addresses or members field.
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
import app.model3.ValueType;
import app.log.LogHelper;
import app.contact3.ContactInfo;
import app.contact3.MbnInfo;
import app.contacts2.PageResult;
import app.model4.ContactList;
import parsing.Parser;

/**
 * Per-contact parse state lives in inherited instance fields (parentId and the list fields), which
 * are overwritten as each contact is read.
 */
public class ContactsParser extends MemberDetails implements Parser<ContactList> {

    /**
     * Tag passed to every LogHelper call in this class.
     */
    public final String logTag = ContactsParser.class.getSimpleName();

    @Nullable
    @Override
    public ContactList parse(@NonNull String response) {
        // Only exceptions that escape the readers reach the catch below. The readers catch
        // IOException themselves, so this mostly handles runtime failures, such as
        // IllegalStateException or NumberFormatException from a value of the wrong JSON type, and
        // the caller then gets null instead of a partial list.
        try {
            StringReader stringReader = new StringReader(response);
            JsonReader reader = new JsonReader(stringReader);
            return readResponse(reader);
        } catch (Exception ex) {
            LogHelper.logErrorWithException(logTag, LogCategory.Network,ex.getMessage(),ex);
        }
        return null;
    }

    /**
     * Always returns a ContactList; on IOException it logs and returns whatever fields were set
     * before the failure.
     */
    public final ContactList readResponse(JsonReader reader) {
        ContactList contactsResponse = new ContactList();
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                // A null value is consumed here, before the key is dispatched, so no branch below
                // may read again when isNull is true; for example {"Success": null} sets success
                // to false without calling nextBoolean.
                boolean isNull = false;
                if (reader.peek() == JsonToken.NULL) {
                    isNull = true;
                    reader.nextNull();
                }
                if (name.equalsIgnoreCase("Contacts")) {
                    if (!isNull) {
                        // readContactList fills the PageResult that getContacts returns on this
                        // ContactList and hands that same object back, which is then set on it
                        // again.
                        contactsResponse.setContacts(readContactList(reader, contactsResponse));
                    }
                } else if (name.equalsIgnoreCase("Success")) {
                    contactsResponse.setSuccess(isNull ? false : reader.nextBoolean());
                } else if (name.equalsIgnoreCase("TimeStamp")) {
                    contactsResponse.setTimeStamp(isNull ? "" : reader.nextString());
                } else if (name.equalsIgnoreCase("ErrorCode")) {
                    contactsResponse.setErrorCode(isNull ? "" : reader.nextString());
                } else if (name.equalsIgnoreCase("ErrorMessage")) {
                    contactsResponse.setErrorMessage(isNull ? "" : reader.nextString());
                } else {
                    // Unknown keys are skipped whole, nested objects and arrays included; a null
                    // one was already consumed above, and skipping again would swallow the next
                    // key.
                    if (!isNull)
                        reader.skipValue();
                }
            }
            reader.endObject();
        } catch (IOException e) {
            LogHelper.errorCategorized(logTag, LogCategory.Network,e.getMessage());
        }
        return contactsResponse;
    }

    /**
     * Fills and returns the PageResult already held by response instead of creating one; on
     * IOException the partly filled object is returned.
     */
    public final PageResult readContactList(JsonReader reader, ContactList response) {
        PageResult contactList = response.getContacts();
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                boolean isNull = false;
                if (reader.peek() == JsonToken.NULL) {
                    isNull = true;
                    reader.nextNull();
                }
                if (name.equalsIgnoreCase("Items")) {
                    if (!isNull) {
                        contactList.setItems(readContacts(reader, contactList));
                    }
                } else if (name.equalsIgnoreCase("TotalRecords")) {
                    // Null counts become -1 so they differ from a real 0; "TotalRecords": null
                    // gives -1, while "TotalRecords": 0 gives 0.
                    contactList.setTotalRecords(isNull ? -1 : reader.nextInt());
                } else if (name.equalsIgnoreCase("TotalPages")) {
                    contactList.setTotalPages(isNull ? -1 : reader.nextInt());
                } else if (name.equalsIgnoreCase("PageSize")) {
                    contactList.setPageSize(isNull ? -1 : reader.nextInt());
                } else if (name.equalsIgnoreCase("PageIndex")) {
                    contactList.setPageIndex(isNull ? -1 : reader.nextInt());
                } else if (name.equalsIgnoreCase("IsLastPage")) {
                    // A null IsLastPage reads as false.
                    contactList.setLastPage(isNull ? false : reader.nextBoolean());
                } else {
                    if (!isNull)
                        reader.skipValue();
                }
            }
            reader.endObject();
        } catch (IOException e) {
            LogHelper.errorCategorized(logTag, LogCategory.Network,e.getMessage());
        }
        return contactList;
    }


    /**
     * Appends to the list that getItems returns, so any items already in it stay ahead of the new
     * ones.
     */
    public final ArrayList<ContactInfo> readContacts(JsonReader reader, PageResult contactList) {
        ArrayList<ContactInfo> contacts = contactList.getItems();
        try {
            reader.beginArray();
            while (reader.hasNext()) {
                // Each array element must be an object; anything else throws
                // IllegalStateException, which escapes to parse.
                reader.beginObject();
                ContactInfo contact = new ContactInfo();
                boolean hasMbns = false;
                // Reset for every contact so that one without MemberId gets owner -1 on its Mbns
                // instead of the previous contact's id.
                this.parentId = -1;
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    boolean isNull = false;
                    if (reader.peek() == JsonToken.NULL) {
                        isNull = true;
                        reader.nextNull();
                    }
                    if (name.equalsIgnoreCase("Id")) {
                        contact.setRowId(isNull ? -1 : reader.nextLong());
                    } else if (name.equalsIgnoreCase("MemberId")) {
                        this.parentId = isNull ? -1 : reader.nextLong();
                        // The contact and its Mbns owners share this one value.
                        contact.setMemberId(parentId);
                    } else if (name.equalsIgnoreCase("GlobalId")) {
                        contact.setGlobalId(isNull ? "" : reader.nextString());
                    } else if (name.equalsIgnoreCase("Type")) {
                        contact.setType(isNull ? 0 : reader.nextInt());
                    } else if (name.equalsIgnoreCase("CreatedTime")) {
                        contact.setCreatedTimeString(isNull ? "" : reader.nextString());
                    } else if (name.equalsIgnoreCase("FirstName")) {
                        contact.setFirstName(isNull ? "" : reader.nextString());
                    } else if (name.equalsIgnoreCase("LastName")) {
                        contact.setLastName(isNull ? "" : reader.nextString());
                    } else if (name.equalsIgnoreCase("Company")) {
                        contact.setCompany(isNull ? "" : reader.nextString());
                    } else if (name.equalsIgnoreCase("MiddleName")) {
                        contact.setMiddleName(isNull ? "" : reader.nextString());
                    } else if (name.equalsIgnoreCase("Title")) {
                        contact.setTitle(isNull ? "" : reader.nextString());
                    } else if (name.equalsIgnoreCase("Email")) {
                        contact.setEmail(isNull ? "" : reader.nextString());
                    } else if (name.equalsIgnoreCase("PhoneNumber")) {
                        contact.setPhoneNumber(isNull ? "" : reader.nextString());
                        // Display name copies the phone number as read, or "" when it is null;
                        // later name keys do not change it.
                        contact.setDisplayName(contact.getPhoneNumber());
                    } else if (name.equalsIgnoreCase("PhoneNumberExt")) {
                        contact.setPhoneNumberExt(isNull ? "" : reader.nextString());
                    } else if (name.equalsIgnoreCase("PhoneType")) {
                        contact.setPhoneType(isNull ?  -1 : reader.nextInt());
                    } else if (name.equalsIgnoreCase("CodeType")) {
                        // A null CodeType defaults to the ordinal of ValueType.Long instead of -1.
                        contact.setCodeType(isNull ?  ValueType.Long.ordinal() : reader.nextInt());
                    } else if (name.equalsIgnoreCase("Status")) {
                        contact.setStatusCode(isNull ? -1 : reader.nextInt());
                    } else if (name.equalsIgnoreCase("LocationId")) {
                        contact.setLocationId(isNull ? - 1 : reader.nextInt());
                    } else if (name.equalsIgnoreCase("TimeZone")) {
                        contact.setTimeZone(isNull ? - 1 : reader.nextInt());
                    } else if (name.equalsIgnoreCase("Thumbnail")) {
                        contact.setThumbnail(isNull ? "" : reader.nextString());
                    } else if (name.equalsIgnoreCase("IsDeleted")) {
                        contact.setDeleted(isNull ? false : reader.nextBoolean());
                    } else if (name.equalsIgnoreCase("IsHidden")) {
                        contact.setHidden(isNull ? false : reader.nextBoolean());
                    } else if (name.equalsIgnoreCase("IsFavorite")) {
                        contact.setFavorite(isNull ? false : reader.nextBoolean());
                    } else if (name.equalsIgnoreCase("IsBlocked")) {
                        contact.setBlocked(isNull ? false : reader.nextBoolean());
                    } else if (name.equalsIgnoreCase("DeletedTime")) {
                        contact.setDeletedTime(isNull ? "" : reader.nextString());
                    } else if (name.equalsIgnoreCase("LastUpdate")) {
                        contact.setLastUpdate(isNull ? "" : reader.nextString());
                    } else if (name.equalsIgnoreCase("ContactAddress")) {
                        if (!isNull) {
                            // The contact's addresses come from the inherited emails field as
                            // readEmails leaves it; phones, internets and Mbns below follow the
                            // same read-then-copy pattern.
                            readEmails(reader);
                            contact.setContactAddresses(emails);
                        }
                    } else if (name.equalsIgnoreCase("ContactPhone")) {
                        if (!isNull) {
                            readPhoneNumbers(reader);
                            contact.setContactPhones(phoneNumbers);
                        }
                    } else if (name.equalsIgnoreCase("ContactInternet")) {
                        if (!isNull) {
                            readAddresses(reader);
                            contact.setContactInternets(addresses);
                        }
                    } else if (name.equalsIgnoreCase("Mbns")) {
                        if (!isNull) {
                            readMembers(reader);
                            contact.setMbns(members);
                            // Marks that members was filled for this contact, so the owner loop
                            // below does not restamp a list still held in members from an earlier
                            // contact.
                            hasMbns = true;
                        }
                    } else if (name.equalsIgnoreCase("PresenceStatus")) {
                        contact.setPresenceStatus(isNull ? -1 : reader.nextInt());
                    } else if (name.equalsIgnoreCase("LastSeen")) {
                        contact.setLastSeenString(isNull? "" : reader.nextString());
                    } else if (name.equalsIgnoreCase("StatusMessage")) {
                        contact.setNote(isNull? "" : reader.nextString());
                    } else if (name.equalsIgnoreCase("StandardContactProvider")) {
                        contact.setStandardContactProvider(isNull? -1 : reader.nextInt());
                    } else
                    {
                        // Null values were consumed above, so only non-null unknown keys need
                        // skipping.
                        if(!isNull)
                            reader.skipValue();
                    }
                }

                // Runs after every key of the object, so the order of MemberId and Mbns does not
                // matter. Every MbnInfo in members gets the latest parentId, which is -1 when
                // MemberId was null or absent.
                if(hasMbns && this.members != null && !this.members.isEmpty()) {
                    for (MbnInfo mbn:this.members) {
                        mbn.setOwnerId(this.parentId);
                    }
                }
                // The contact is added before endObject, so it is in the returned list even if
                // closing the object then fails.
                contacts.add(contact);
                reader.endObject();
            }
            reader.endArray();
        } catch (IOException e) {
            // On IOException the list still holds every contact added before the failure and is
            // returned as is.
            LogHelper.errorCategorized(logTag, LogCategory.Network,e.getMessage());
        }
        return contacts;
    }
}
