/*
 * Parses a paged contacts JSON response into a StandardContacts object using a streaming
 * JsonReader. parse wraps the string and calls readContactsResponse, which walks the top-level
 * object and passes the "Contacts" object to readContactsPage; that method in turn passes the
 * "Items" array to readContacts. Each level fills an object it gets from the level above (the page
 * from the response, the list from the page) instead of allocating its own. Keys match
 * case-insensitively, unknown keys are skipped, and a JSON null yields a default of -1, an empty
 * string or false.
 */
package app.contacts7;

import android.util.JsonReader;
import android.util.JsonToken;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import app.contact3.ContactInfo;

import app.contacts2.PageResult;
import app.contacts2.StandardContacts;

import app.log.LogHelper;

import app.model3.ValueType;

import parsing.Parser;

public class ContactsPageParser extends MemberDetails implements Parser<StandardContacts> {
    /**
     * Log tag passed to every LogHelper call in this class.
     */
    public static final String TAG = "m";

    @Override
    @Nullable
    public StandardContacts parse(@NonNull String jsonStr) {
        // Non-IO exceptions escaping the readers end here and give a null result, such as the
        // IllegalStateException JsonReader throws when a value has an unexpected type.
        // IOExceptions are caught inside the readers and give a partial object instead.
        try {
            StringReader stringReader = new StringReader(jsonStr);
            JsonReader jsonReader = new JsonReader(stringReader);
            return readContactsResponse(jsonReader);
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, null, e.getMessage(), e);
        }

        return null;
    }

    /**
     * Reads the outer object key by key into a fresh StandardContacts. On an IOException the loop
     * stops, the error is logged and the object is returned with whatever fields were set so far,
     * rather than null.
     */
    public final StandardContacts readContactsResponse(JsonReader reader) {
        StandardContacts response = new StandardContacts();
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();

                boolean isNull = false;
                // A null value is consumed here, before the branches below, so a branch may read
                // from the reader only when isNull is false. Reading again would hit the next name
                // and throw.
                JsonToken jsonToken = reader.peek();
                if (jsonToken == JsonToken.NULL) {
                    reader.nextNull();
                    isNull = true;
                }

                if (name.equalsIgnoreCase("Contacts")) {
                    // With "Contacts": null the page is left as the response already holds it.
                    if (!isNull)
                        response.contactsPage = readContactsPage(reader, response);
                } else if (name.equalsIgnoreCase("Success")) {
                    // {"Success": null} gives success false, the same as an explicit false.
                    response.success = isNull ? false : reader.nextBoolean();
                } else if (name.equalsIgnoreCase("TimeStamp")) {
                    response.setTimestamp(isNull ? "" : reader.nextString());
                } else if (name.equalsIgnoreCase("ErrorCode")) {
                    response.setErrorCode(isNull ? "" : reader.nextString());
                } else if (name.equalsIgnoreCase("ErrorMessage")) {
                    response.setErrorMessage(isNull ? "" : reader.nextString());
                } else {
                    // a null value has already been consumed
                    if (!isNull)
                        reader.skipValue();
                }
            }
            reader.endObject();
        } catch (IOException ex) {
            LogHelper.errorCategorized(TAG, null, ex.getMessage());
        }

        return response;
    }

    /**
     * Fills the page returned by card.getContactsPage() in place and returns that same instance,
     * so the assignment in readContactsResponse stores the object just populated. Numeric fields
     * read as null become -1: {"TotalPages": null, "PageSize": 50} gives totalPages -1 and
     * pageSize 50.
     */
    public final PageResult readContactsPage(JsonReader reader, StandardContacts card) {
        PageResult page = card.getContactsPage();
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();

                boolean isNull = false;
                JsonToken jsonToken = reader.peek();
                if (jsonToken == JsonToken.NULL) {
                    reader.nextNull();
                    isNull = true;
                }

                if (name.equalsIgnoreCase("Items")) {
                    // readContacts appends to the page's existing items list and returns it, so
                    // setItems receives that same list back. A null "Items" leaves the list
                    // untouched.
                    if (!isNull)
                        page.setItems(readContacts(reader, page));
                }
                else if (name.equalsIgnoreCase("TotalRecords")) {
                    page.setTotalRecords(isNull ? -1 : reader.nextInt());
                }
                else if (name.equalsIgnoreCase("TotalPages")) {
                    page.setTotalPages(isNull ? -1 : reader.nextInt());
                }
                else if (name.equalsIgnoreCase("PageSize")) {
                    page.setPageSize(isNull ? -1 : reader.nextInt());
                }
                else if (name.equalsIgnoreCase("PageIndex")) {
                    page.setPageIndex(isNull ? -1 : reader.nextInt());
                }
                else if (name.equalsIgnoreCase("IsLastPage")) {
                    page.setLastPage(isNull ? false : reader.nextBoolean());
                }
                else {
                    // a null value has already been consumed
                    if (!isNull)
                        reader.skipValue();
                }
            }
            reader.endObject();
        } catch (IOException ex) {
            LogHelper.errorCategorized(TAG, null, ex.getMessage());
        }
        return page;
    }

    /**
     * Reads the array of contact objects, appending each one to the list from result.getItems(),
     * so contacts already in it are kept and the new ones follow. A parse error mid-array is
     * logged and the list built so far is returned.
     */
    private ArrayList<ContactInfo> readContacts(JsonReader reader, PageResult result) {
        ArrayList<ContactInfo> list = result.getItems();
        try {
            reader.beginArray();
            while (reader.hasNext()) {
                reader.beginObject();

                ContactInfo contact = new ContactInfo();

                // The key loop below never reads title, memberId, type, locationId, presence, last
                // seen or note, so these fixed values are what every parsed contact carries for
                // them.
                contact.title = "";
                contact.memberId = -1;
                contact.type = ContactInfo.ContactSecurity.Standard.ordinal();
                contact.locationId = -1;
                contact.presenceStatus = -1;
                contact.setLastSeenString("");
                contact.note = "";
                // Each contact gets the parser's inherited members reference itself, so all
                // contacts from one call share one list object.
                contact.mbns = this.members;

                while (reader.hasNext()) {
                    String name = reader.nextName();

                    boolean isNull = false;
                    JsonToken jsonToken = reader.peek();
                    if (jsonToken == JsonToken.NULL) {
                        reader.nextNull();
                        isNull = true;
                    }

                    if (name.equalsIgnoreCase("Id"))
                        contact.rowId = isNull ? -1 : reader.nextLong();
                    else if (name.equalsIgnoreCase("CreatedTime"))
                        contact.setCreatedTimeString(isNull ? "" : reader.nextString());
                    else if (name.equalsIgnoreCase("FirstName"))
                        contact.firstName = isNull ? "" : reader.nextString();
                    else if (name.equalsIgnoreCase("LastName"))
                        contact.lastName = isNull ? "" : reader.nextString();
                    else if (name.equalsIgnoreCase("Company"))
                        contact.company = isNull ? "" : reader.nextString();
                    else if (name.equalsIgnoreCase("MiddleName"))
                        contact.middleName = isNull ? "" : reader.nextString();
                    else if (name.equalsIgnoreCase("Email"))
                        contact.email = isNull ? "" : reader.nextString();
                    else if (name.equalsIgnoreCase("PhoneNumber")) {
                        // The phone number doubles as the display name; a null number sets both to
                        // "".
                        contact.displayName = contact.phoneNumber = isNull ? "" : reader.nextString();
                    }
                    else if (name.equalsIgnoreCase("PhoneNumberExt"))
                        contact.phoneNumberExt = isNull ? "" : reader.nextString();
                    else if (name.equalsIgnoreCase("PhoneType"))
                        contact.phoneType = isNull ? -1 : reader.nextInt();
                    else if (name.equalsIgnoreCase("CodeType"))
                        contact.codeType = isNull ? ValueType.Long.ordinal() : reader.nextInt();
                    else if (name.equalsIgnoreCase("Status")) {
                        contact.setStatusCode(isNull ? -1 : reader.nextInt());
                    }
                    else if (name.equalsIgnoreCase("Thumbnail"))
                        contact.thumbnail = isNull ? "" : reader.nextString();
                    else if (name.equalsIgnoreCase("IsDeleted"))
                        contact.deleted = isNull ? false : reader.nextBoolean();
                    else if (name.equalsIgnoreCase("IsHidden"))
                        contact.hidden = isNull ? false : reader.nextBoolean();
                    else if (name.equalsIgnoreCase("IsFavorite"))
                        contact.favorite = isNull ? false : reader.nextBoolean();
                    else if (name.equalsIgnoreCase("IsBlocked"))
                        contact.blocked = isNull ? false : reader.nextBoolean();
                    else if (name.equalsIgnoreCase("DeletedTime"))
                        contact.deletedTime = isNull ? "" : reader.nextString();
                    else if (name.equalsIgnoreCase("LastUpdate"))
                        contact.lastUpdate = isNull ? "" : reader.nextString();
                    else if (name.equalsIgnoreCase("StandardContactProvider"))
                        contact.standardContactProvider = isNull ? -1 : reader.nextInt();
                    else {
                        if (!isNull)
                            reader.skipValue();
                    }
                }
                // A contact is appended once all its keys are read. endObject then moves past the
                // closing brace, so the outer hasNext sees the next array element.
                list.add(contact);
                reader.endObject();
            }
            reader.endArray();
        } catch (IOException ex) {
            LogHelper.errorCategorized(TAG, null, ex.getMessage());
        }
        return list;
    }

}
