/*
 * Turns a JSON response string into a StandardContact result holding two lists of ContactInfo.
 * parse wraps the string in an Android JsonReader for parseResponse. parseResponse reads the
 * status fields and sends the StandardContacts and InvalidStandardContacts arrays through
 * parseContactList, which maps each array element onto a fresh ContactInfo and stamps fixed values
 * on it. Keys match case-insensitively and unknown keys are skipped. IOExceptions are logged and
 * what was read is kept, while other exceptions reach parse, which logs them and returns null.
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
import app.log.LogHelper;
import app.model3.LogCategory;
import app.model3.ValueType;
import app.model4.StandardContact;
import parsing.Parser;

public class StandardContactsResponseParser implements Parser<StandardContact>
{
    public static final String TAG = StandardContactsResponseParser.class.getSimpleName();

    /**
     * Reads one array of contact objects into a new list. An IOException stops the walk and
     * returns the contacts finished so far; a failure among the third element's keys returns only
     * the first two.
     */
    private static ArrayList<ContactInfo> parseContactList(JsonReader reader)
    {
        ArrayList<ContactInfo> standardContacts = new ArrayList<>();

        try
        {
            reader.beginArray();

            while (reader.hasNext())
            {
                reader.beginObject();

                ContactInfo contact = new ContactInfo();

                while (reader.hasNext())
                {
                    String name = reader.nextName();

                    // Null is consumed up front so each branch can choose a default, and the
                    // trailing skip runs only for non-null values that are still unread.
                    boolean isNull = false;

                    if (reader.peek() == JsonToken.NULL)
                    {
                        reader.nextNull();
                        isNull = true;
                    }

                    if (name.equalsIgnoreCase("Id"))
                    {
                        // Null numeric fields (Id, PhoneType, StandardContactProvider) become -1,
                        // and null text fields become an empty string.
                        contact.rowId = (isNull) ? -1 : reader.nextLong();
                        continue;
                    }

                    if (name.equalsIgnoreCase("FirstName"))
                    {
                        contact.firstName = (isNull) ? "" : reader.nextString();
                        continue;
                    }

                    if (name.equalsIgnoreCase("MiddleName"))
                    {
                        contact.middleName = (isNull) ? "" : reader.nextString();
                        continue;
                    }

                    if (name.equalsIgnoreCase("LastName"))
                    {
                        contact.lastName = (isNull) ? "" : reader.nextString();
                        continue;
                    }

                    if (name.equalsIgnoreCase("Company"))
                    {
                        contact.company = (isNull) ? "" : reader.nextString();
                        continue;
                    }

                    if (name.equalsIgnoreCase("Thumbnail"))
                    {
                        contact.thumbnail = (isNull) ? "" : reader.nextString();
                        continue;
                    }

                    if (name.equalsIgnoreCase("PhoneNumber"))
                    {
                        // PhoneNumber fills both phoneNumber and displayName, and a later
                        // InternationalPhoneNumber key overwrites displayName, so key order
                        // decides the result: PhoneNumber "555" then InternationalPhoneNumber "+1
                        // 555" leaves displayName "+1 555", while the reverse order leaves "555".
                        final String phoneNumber = (isNull) ? "" : reader.nextString();

                        contact.phoneNumber = phoneNumber;

                        contact.displayName = phoneNumber;

                        continue;
                    }

                    if (name.equalsIgnoreCase("PhoneNumberExt"))
                    {
                        contact.phoneNumberExt = (isNull) ? "" : reader.nextString();
                        continue;
                    }

                    if (name.equalsIgnoreCase("PhoneType"))
                    {
                        contact.phoneType = (isNull) ? -1 : reader.nextInt();
                        continue;
                    }

                    if (name.equalsIgnoreCase("CodeType"))
                    {
                        // A null CodeType falls back to the ordinal of ValueType.Long, so
                        // reordering that enum changes this default.
                        contact.codeType = isNull ? ValueType.Long.ordinal() : reader.nextInt();
                        continue;
                    }

                    if (name.equalsIgnoreCase("InternationalPhoneNumber"))
                    {
                        contact.displayName = (isNull) ? "" : reader.nextString();
                        continue;
                    }

                    if (name.equalsIgnoreCase("Email"))
                    {
                        contact.email = (isNull) ? "" : reader.nextString();
                        continue;
                    }

                    if (name.equalsIgnoreCase("IsHidden"))
                    {
                        // The && short-circuits, so nextBoolean is called only when a value is
                        // still waiting; a null gives false.
                        contact.hidden = !isNull && reader.nextBoolean();
                        continue;
                    }

                    if (name.equalsIgnoreCase("StandardContactProvider"))
                    {
                        contact.standardContactProvider = (isNull) ? -1 : reader.nextInt();
                        continue;
                    }

                    if (!isNull)
                    {
                        reader.skipValue();
                    }
                }

                // These fields are not read from JSON; after its keys are read, every parsed entry
                // is marked as a synced Standard contact with memberId -1 and presenceStatus -1.
                contact.memberId = -1;
                contact.presenceStatus = -1;
                contact.type = ContactInfo.ContactSecurity.Standard.ordinal();
                contact.synced = true;

                // The contact is added before endObject, so if closing the object fails it is
                // still in the returned list.
                standardContacts.add(contact);

                reader.endObject();
            }

            reader.endArray();
        }
        catch (IOException e) {
            LogHelper.errorCategorized(TAG, LogCategory.Network, e.getMessage());
        }

        return standardContacts;
    }

    public static StandardContact parseResponse(JsonReader reader)
    {
        boolean success = false;

        String timeStamp = null;
        String errorCode = null;
        String errorMessage = null;

        // Both lists start empty and parseContactList always returns a list, so the response's
        // lists are never null, only empty when a key is missing or null.
        ArrayList<ContactInfo> standardContacts = new ArrayList<>();
        ArrayList<ContactInfo> invalidContacts = new ArrayList<>();

        try
        {
            reader.beginObject();

            while (reader.hasNext())
            {
                String name = reader.nextName();

                boolean isNull = false;

                if (reader.peek() == JsonToken.NULL)
                {
                    reader.nextNull();
                    isNull = true;
                }

                if (name.equalsIgnoreCase("StandardContacts"))
                {
                    // parse array
                    standardContacts = (isNull) ? standardContacts : parseContactList(reader);
                    continue;
                }

                if (name.equalsIgnoreCase("InvalidStandardContacts"))
                {
                    // parse array
                    invalidContacts = (isNull) ? invalidContacts : parseContactList(reader);
                    continue;
                }

                if (name.equalsIgnoreCase("Success"))
                {
                    // A null Success counts as failure; null text fields become an empty string
                    // while missing ones stay null.
                    success = (isNull) ? false : reader.nextBoolean();
                    continue;
                }

                if (name.equalsIgnoreCase("TimeStamp"))
                {
                    timeStamp = (isNull) ? "" : reader.nextString();
                    continue;
                }

                if (name.equalsIgnoreCase("ErrorCode"))
                {
                    errorCode = (isNull) ? "" : reader.nextString();
                    continue;
                }

                if (name.equalsIgnoreCase("ErrorMessage"))
                {
                    errorMessage = (isNull) ? "" : reader.nextString();
                    continue;
                }

                if (!isNull)
                {
                    reader.skipValue();
                }
            }

            reader.endObject();
        }
        catch (IOException e) {
            LogHelper.errorCategorized(TAG, LogCategory.Network, e.getMessage());
        }

        StandardContact response = new StandardContact(success, timeStamp, errorCode, errorMessage);

        response.standardContacts = standardContacts;
        response.invalidContacts = invalidContacts;

        return response;
    }

    @Nullable
    @Override
    public StandardContact parse(@NonNull String json)
    {
        try
        {
            StringReader stringReader = new StringReader(json);
            JsonReader jsonReader = new JsonReader(stringReader);

            return parseResponse(jsonReader);
        }
        catch (Exception e)
        {
            // Any exception escaping parseResponse is logged with its stack trace and turned into
            // null.
            LogHelper.logErrorWithException(TAG, LogCategory.Network, e.getMessage(), e);

            return null;
        }
    }
}
