/*
 * Turns a JSON response string into a ContactPhone result. parse wraps the string in an Android
 * JsonReader and hands it to parseResponse. parseResponse walks the top-level keys, fills the
 * status fields and passes the nested ContactPhone object to parsePhone, which builds a
 * StandardContactPhone. Keys match case-insensitively and unknown ones are skipped. An IOException
 * during either walk is logged and whatever was read so far is returned, while other exceptions in
 * parseResponse reach parse, which logs them and returns null.
 */
package app.contacts7;

import android.util.JsonReader;
import android.util.JsonToken;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.StringReader;

import app.contacts2.ContactPhone;
import app.log.LogHelper;
import app.model3.LogCategory;
import app.request.AddStandardContactPhoneRequest.StandardContactPhone;
import parsing.Parser;

public class ContactPhoneResponseParser implements Parser<ContactPhone>
{
    public static final String TAG = ContactPhoneResponseParser.class.getSimpleName();

    public static ContactPhone parseResponse(JsonReader reader)
    {
        boolean success = false;

        String timeStamp = null;
        String errorCode = null;
        String errorMessage = null;

        StandardContactPhone contactPhone = null;

        try
        {
            reader.beginObject();

            while (reader.hasNext())
            {
                String name = reader.nextName();

                // A JSON null is consumed here, before the key is matched, so each branch picks a
                // default instead of reading a value, and the final skip must not run for it
                // because the value is already gone.
                boolean isNull = false;

                if (reader.peek() == JsonToken.NULL)
                {
                    reader.nextNull();
                    isNull = true;
                }

                if (name.equalsIgnoreCase("ContactPhone"))
                {
                    // parse composite
                    contactPhone = parsePhone(reader);
                    continue;
                }

                if (name.equalsIgnoreCase("Success"))
                {
                    // A null Success counts as failure; a non-boolean value makes nextBoolean
                    // throw IllegalStateException, which the IOException catch below does not
                    // take, so parse ends up returning null.
                    success = (isNull) ? false : reader.nextBoolean();
                    continue;
                }

                if (name.equalsIgnoreCase("TimeStamp"))
                {
                    // Null strings become an empty string, so a key that is present but null
                    // differs from a missing key: "TimeStamp": null gives "", while no TimeStamp
                    // key leaves null.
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

                if (!isNull) reader.skipValue();
            }

            reader.endObject();
        }
        catch (IOException e) {
            LogHelper.errorCategorized(TAG, LogCategory.Network, e.getMessage());
        }

        ContactPhone response = new ContactPhone(success, timeStamp, errorCode, errorMessage, 0);
        // The nested phone is attached after construction and stays null when the response has no
        // ContactPhone key.
        response.contactPhone = contactPhone;

        return response;
    }

    public static StandardContactPhone parsePhone(JsonReader reader)
    {
        // The object is created before reading starts, so a failure part-way through still returns
        // it with the fields read up to that point.
        StandardContactPhone contactPhone = new StandardContactPhone();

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

                if (name.equalsIgnoreCase("Id"))
                {
                    // Null numeric ids become -1; for example "StandardContactId": null gives
                    // standardContactId -1.
                    contactPhone.id = (isNull) ? -1 : reader.nextLong();
                    continue;
                }

                if (name.equalsIgnoreCase("CreatedTime"))
                {
                    contactPhone.createdTime = (isNull) ? "" : reader.nextString();
                    continue;
                }

                if (name.equalsIgnoreCase("StandardContactId"))
                {
                    contactPhone.standardContactId = (isNull) ? -1 : reader.nextLong();
                    continue;
                }

                if (name.equalsIgnoreCase("PhoneNumber"))
                {
                    contactPhone.setPhoneNumber((isNull) ? "" : reader.nextString());
                    continue;
                }

                if (name.equalsIgnoreCase("PhoneNumberExt"))
                {
                    contactPhone.phoneNumberExt = (isNull) ? "" : reader.nextString();
                    continue;
                }

                if (name.equalsIgnoreCase("Type"))
                {
                    contactPhone.setType(isNull ? -1 : reader.nextInt());
                    continue;
                }

                if (!isNull) reader.skipValue();
            }

            reader.endObject();
        }
        catch (Exception e)
        {
            LogHelper.errorCategorized(TAG, LogCategory.Network, e.getMessage());
        }

        return contactPhone;
    }

    @Nullable
    @Override
    public ContactPhone parse(@NonNull String json)
    {
        try
        {
            StringReader stringReader = new StringReader(json);
            JsonReader jsonReader = new JsonReader(stringReader);

            return parseResponse(jsonReader);
        }
        catch (Exception e)
        {
            // Any exception escaping parseResponse is logged with its stack trace and mapped to
            // null, which is why the result is @Nullable.
            LogHelper.logErrorWithException(TAG, LogCategory.Network, e.getMessage(), e);

            return null;
        }
    }
}
