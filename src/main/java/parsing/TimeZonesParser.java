/*
 * Turns a JSON time-zone response into a TimeZoneList. readResponse walks the top-level object for
 * the status fields and hands the TimeZones array to readTimeZones, which builds one TimeZoneInfo
 * per array element. Each value is checked for JSON null right after its key, before any key is
 * matched, and known keys then get fixed defaults. An IOException in either reader method is
 * logged where it occurs, and that method returns what it has built. Other exceptions reach
 * parseResponse, which returns null.
 */
package parsing;

import android.util.JsonReader;
import android.util.JsonToken;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import app.log.LogHelper;
import app.model3.LogCategory;
import app.model4.TimeZoneInfo;
import app.model4.TimeZoneList;

public class TimeZonesParser {
    public static final String TAG = "d";


    public @Nullable TimeZoneList parseResponse(@NonNull final String jsonResponse)
    {
        try
        {
            StringReader jsonStringReader = new StringReader(jsonResponse);
            JsonReader jsonReader = new JsonReader(jsonStringReader);
            TimeZoneList response = readResponse(jsonReader);

            return response;
        }
        catch (Exception e)
        {
            LogHelper.logErrorWithException(TAG, LogCategory.Network, e.getMessage(), e);
            return null;
        }
    }

    public final TimeZoneList readResponse(JsonReader reader)
    {
        TimeZoneList returnObject = new TimeZoneList();

        boolean itemIsNull;

        try
        {
            reader.beginObject();
            while (reader.hasNext())
            {
                String name = reader.nextName();

                // check if the item is null...
                if (reader.peek() == JsonToken.NULL) {
                    // The null is consumed here, so when itemIsNull is set the branches below must
                    // not read a value again.
                    reader.nextNull();
                    itemIsNull = true;
                } else {
                    itemIsNull = false;
                }

                // A null TimeZones falls through to the final else, which reads nothing, so zones
                // keeps its previous value.
                if (name.equalsIgnoreCase("TimeZones") && itemIsNull == false) {
                    ArrayList<TimeZoneInfo> timeZones = readTimeZones(reader, returnObject);
                    returnObject.zones = timeZones;
                } else if (name.equalsIgnoreCase("Success")) {
                    // A null Success becomes false and a null string becomes "", so
                    // "TimeStamp":null stores an empty timestamp.
                    returnObject.synced = itemIsNull ? false : reader.nextBoolean();
                } else if (name.equalsIgnoreCase("TimeStamp")) {
                    returnObject.setTimeStamp(itemIsNull ? "" : reader.nextString());
                } else if (name.equalsIgnoreCase("ErrorCode")) {
                    returnObject.setErrorCode(itemIsNull ? "" : reader.nextString());
                } else if (name.equalsIgnoreCase("ErrorMessage")) {
                    returnObject.setErrorMessage(itemIsNull ? "" : reader.nextString());
                } else {
                    // The null has already been consumed, so only a non-null value is left to
                    // skip.
                    if (itemIsNull == false)
                        reader.skipValue();
                }
            }
            reader.endObject();

        }
        catch (IOException e) {
            LogHelper.errorCategorized(TAG, LogCategory.Network, e.getMessage());
        }

        return returnObject;
    }

    public final ArrayList<TimeZoneInfo> readTimeZones(JsonReader reader, TimeZoneList zoneList)
    {
        boolean itemIsNull;

        // Entries are appended to the list that getZones returns, and that same list object is
        // returned for readResponse to store in zones.
        ArrayList<TimeZoneInfo> returnval = zoneList.getZones();

        try {

            reader.beginArray();
            while (reader.hasNext()) {

                reader.beginObject();

                // A fresh entity is made per array element and added only after its keys are read,
                // so an IOException partway through an object leaves that entity out.
                TimeZoneInfo entity = new TimeZoneInfo();
                while (reader.hasNext()) {
                    String name = reader.nextName();

                    // check if the item is null...
                    if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull();
                        itemIsNull = true;
                    } else {
                        itemIsNull = false;
                    }

                    if (name.equalsIgnoreCase("Id")) {
                        // Null defaults are Id -1, Region "" and TimeZone 0, so
                        // {"Id":5,"Region":null,"TimeZone":-300} gives id 5, region "" and offset
                        // -300. A TimeZone of 5.5 makes nextInt throw NumberFormatException, which
                        // is not caught in this class.
                        entity.timeZoneId = itemIsNull ? -1 : reader.nextLong();
                    }
                    else if (name.equalsIgnoreCase("Region")) {
                        entity.region = itemIsNull ? "" : reader.nextString();
                    }
                    else if (name.equalsIgnoreCase("TimeZone")) {
                        entity.offsetMinutes = itemIsNull ? 0 : reader.nextInt();
                    }
                    else {
                        if (itemIsNull == false)
                            reader.skipValue();
                    }

                }

                // ok, we got through the whole item, let's add it to the list!
                returnval.add(entity);

                reader.endObject();
            }
            reader.endArray();
        }
        catch (IOException e) {
            // Because the exception is caught here, readResponse does not see the failure and
            // carries on with its own loop.
            LogHelper.errorCategorized(TAG, LogCategory.Network, e.getMessage());
        }

        return returnval;
    }

}
