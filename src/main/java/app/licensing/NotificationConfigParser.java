/*
 * Turns a JSON notification-configuration response into a TertiaryConfig by streaming through it
 * with android.util.JsonReader. parse wraps the text in a reader and calls
 * readNotificationConfiguration, which fills the top-level status fields. It then descends through
 * ModuleFeatureConfigurations, Service and Basic, where readBasic hands each property object to
 * readKeyValueProperty. Only the message preview flag and the character length are kept, stored in
 * the parsed map under ConfigKey names. Each reader method consumes exactly one JSON object, so
 * the reader must be positioned at that object's start.
 */
package app.licensing;

import android.util.JsonReader;
import android.util.JsonToken;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.StringReader;

import app.config2.ConfigKey;
import app.config2.TertiaryConfig;
import app.log.LogHelper;
import app.model3.LogCategory;
import parsing.Parser;

/**
 * Parser for notification configuration data.
 */
public class NotificationConfigParser implements Parser<TertiaryConfig> {

    public String tag = getClass().getSimpleName();

    public final void readBasic(JsonReader reader, TertiaryConfig configuration) {

        try {

            reader.beginObject();

            while (reader.hasNext()) {
                String key = reader.nextName();
                // A JSON null is consumed here so the next nextName sees the following property.
                // Non-null values must be objects holding Key and Value fields.
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                } else {
                    readKeyValueProperty(reader, key, configuration);
                }
            }
            reader.endObject();

        } catch (IOException exception) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, "readBasic", exception);
        }
    }

    public final TertiaryConfig readNotificationConfiguration(JsonReader reader) {

        TertiaryConfig configuration = new TertiaryConfig();

        try {

            reader.beginObject();

            while (reader.hasNext()) {

                String key = reader.nextName();

                boolean isNull = false;

                // A null value is consumed first and flagged, so each branch below applies its
                // default (false or an empty string) without reading again.
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                    isNull = true;
                }

                if (key.equalsIgnoreCase("ModuleFeatureConfigurations")) {

                    if (!isNull) {
                        readModuleFeatureConfiguration(reader, configuration);
                    }

                } else if (key.equalsIgnoreCase("Success")) {

                    configuration.success = isNull ? false : reader.nextBoolean();

                } else if (key.equalsIgnoreCase("TimeStamp")) {

                    configuration.setTimeStamp(isNull ? "" : reader.nextString());

                } else if (key.equalsIgnoreCase("ErrorCode")) {

                    configuration.setErrorCode(isNull ? "" : reader.nextString());

                } else if (key.equalsIgnoreCase("ErrorMessage")) {

                    configuration.setErrorMessage(isNull ? "" : reader.nextString());

                } else if (!isNull) {
                    // Unknown keys are skipped whole, including nested objects or arrays. Nulls
                    // were already consumed and need no skip.
                    reader.skipValue();
                }
            }

            reader.endObject();

        } catch (IOException exception) {
            LogHelper.logErrorWithException(tag, LogCategory.Network,"readJSON", exception);
        }

        return configuration;
    }

    /**
     * Reads one {Key, Value} object. parentKey only decides how Value is read: under "Message
     * preview enabled" it must be a JSON boolean, turned into "true" or "false". Otherwise
     * nextString is used, which also accepts a number and returns its text. The result is stored
     * under the inner Key. Example: {"Key":"Message preview characters length","Value":120} puts
     * the Integer 120 under MessagePreviewCharactersLength.
     */
    public final void readKeyValueProperty(JsonReader reader, String parentKey, TertiaryConfig configuration) {

        try {

            reader.beginObject();

            String key = null;
            String value = null;

            while (reader.hasNext()) {

                String currentKey = reader.nextName();

                boolean isNull = false;

                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                    isNull = true;
                }

                // The field name Key is matched exactly, while Value is matched ignoring case.
                if (currentKey.equals("Key")) {
                    key = isNull ? null : reader.nextString();
                } else if (currentKey.equalsIgnoreCase("Value")) {
                    if (parentKey.equalsIgnoreCase("Message preview enabled")) {
                        value = isNull ? null : Boolean.toString(reader.nextBoolean());
                    } else {
                        value = isNull ? null : reader.nextString();
                    }
                } else if (!isNull) {
                    reader.skipValue();
                }
            }

            reader.endObject();

            if (key != null && value != null) {

                // Keys other than these two are dropped without a log entry. The warning below
                // covers only a missing or null Key or Value.
                switch( key ) {
                    case "Message preview enabled" :
                        configuration.getParsed().put(ConfigKey.MessagePreviewEnabled.name(), Boolean.valueOf(value));
                        break;
                    case "Message preview characters length" :
                        // Integer.valueOf throws NumberFormatException on non-numeric text. That
                        // is not an IOException, so it leaves this method and makes parse return
                        // null.
                        configuration.getParsed().put(ConfigKey.MessagePreviewCharactersLength.name(), Integer.valueOf(value));
                        break;
                }
            } else {
                LogHelper.warnCategorized(tag, LogCategory.Network, "readKeyValueProperty. Key or Value is NULL");
            }

        } catch (IOException exception) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, "readKeyValueProperty", exception);
        }
    }

    public final void readModuleFeatureConfiguration(JsonReader reader, TertiaryConfig configuration) {

        try {

            reader.beginObject();

            while (reader.hasNext()) {

                String key = reader.nextName();

                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                } else if (key.equalsIgnoreCase("Service")) {
                    readService(reader, configuration);
                } else {
                    reader.skipValue();
                }
            }

            reader.endObject();
        } catch (IOException exception) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, "readModuleFeatureConfiguration ", exception);
        }
    }

    public final void readService(JsonReader reader, TertiaryConfig configuration) {

        try {

            reader.beginObject();

            while (reader.hasNext()) {

                String key = reader.nextName();

                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                } else if (key.equals("Basic")) {
                    readBasic(reader, configuration);
                } else {
                    reader.skipValue();
                }
            }

            reader.endObject();
        } catch (IOException exception) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, "readService", exception);
        }
    }

    @Override
    @Nullable
    public TertiaryConfig parse(@NonNull String response) {

        TertiaryConfig configuration;

        try {
            StringReader stringReader = new StringReader(response);
            JsonReader jsonReader = new JsonReader(stringReader);
            configuration = readNotificationConfiguration(jsonReader);
        } catch (Exception exception) {
            configuration = null;
            LogHelper.errorCategorized( tag, LogCategory.Network, "Exception in parseNotificationConfigurationResponse"+exception );
        }

        return configuration;
    }
}
