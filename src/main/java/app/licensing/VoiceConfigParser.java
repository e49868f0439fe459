/*
 * Streams a JSON voice-configuration response into a VoiceConfig through android.util.JsonReader,
 * descending ModuleFeatureConfigurations, Service and SipService. parse calls
 * readVoiceConfiguration for the top-level status fields. Each nested reader consumes exactly one
 * object and passes the reader on, ending in readSipKeyValue. That method stores the SIP protocol,
 * base URL and port in the parsed map under ConfigKey names. Unmatched keys are skipped and JSON
 * nulls are consumed, so the reader stays aligned with the input.
 */
package app.licensing;

import android.util.JsonReader;
import android.util.JsonToken;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.StringReader;
import java.util.Locale;

import app.config2.ConfigKey;
import app.config2.VoiceConfig;
import app.log.LogHelper;
import app.model3.LogCategory;
import parsing.Parser;

/**
 * Parser for voice configuration data.
 */
@Deprecated

public class VoiceConfigParser implements Parser<VoiceConfig> {

    public String tag = getClass().getSimpleName();

    /**
     * Parses the response, returning null if it cannot be read.
     */
    @Override
    @Nullable
    public VoiceConfig parse(@NonNull final String response) {
        VoiceConfig configuration;

        try {
            StringReader stringReader = new StringReader(response);
            JsonReader jsonReader = new JsonReader(stringReader);
            configuration = readVoiceConfiguration(jsonReader);
        } catch (Exception exception) {
            configuration = null;
            LogHelper.errorCategorized( tag, LogCategory.Network, "Exception in parseVoiceConfigurationResponse"+exception );
        }

        return configuration;
    }

    /**
     * Read the JSON response and return the VoiceConfig containing the parsed values
     */
    private VoiceConfig readVoiceConfiguration(JsonReader reader) {

        // This config is returned even when an IOException cuts reading short, holding the fields
        // set before it.
        VoiceConfig voiceConfig = new VoiceConfig();

        try {
            reader.beginObject();

            while (reader.hasNext()) {
                String key = reader.nextName();

                boolean isNull = false;

                // A null is consumed first and flagged, so each branch applies its default without
                // touching the reader again: success becomes false and strings become empty.
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                    isNull = true;
                }

                if (key.equalsIgnoreCase("ModuleFeatureConfigurations")) {
                    if (!isNull) {
                        readVoiceModuleFeatures(reader, voiceConfig);
                    }
                } else if (key.equalsIgnoreCase("Success")) {
                    voiceConfig.success = isNull ? false : reader.nextBoolean();
                } else if (key.equalsIgnoreCase("TimeStamp")) {
                    voiceConfig.setTimeStamp(isNull ? "" : reader.nextString());
                } else if (key.equalsIgnoreCase("ErrorCode")) {
                    voiceConfig.setErrorCode(isNull ? "" : reader.nextString());
                } else if (key.equalsIgnoreCase("ErrorMessage")) {
                    voiceConfig.setErrorMessage(isNull ? "" : reader.nextString());
                } else if (!isNull) {
                    reader.skipValue();
                }
            }

            reader.endObject();
        } catch (IOException exception) {
            LogHelper.logErrorWithException(tag, LogCategory.Network,"readJSON",exception );
        }

        return voiceConfig;
    }

    /**
     * Expects the reader at the start of the ModuleFeatureConfigurations object. Only its Service
     * member is followed, matched ignoring case.
     */
    public final void readVoiceModuleFeatures(JsonReader reader, VoiceConfig voiceConfig) {

        try {
            reader.beginObject();

            while (reader.hasNext()) {
                String key = reader.nextName();

                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                } else if (key.equalsIgnoreCase("Service")) {
                    readVoiceService(reader, voiceConfig);
                } else {
                    reader.skipValue();
                }
            }

            reader.endObject();
        } catch (IOException exception) {
            LogHelper.logErrorWithException(tag, LogCategory.Network,"readModuleFeatureConfiguration ",exception );
        }
    }

    /**
     * Only the SipService member is followed, and that name is matched case-sensitively, unlike
     * Service one level up.
     */
    public final void readVoiceService(JsonReader reader, VoiceConfig voiceConfig) {

        try {
            reader.beginObject();

            while (reader.hasNext()) {
                String key = reader.nextName();

                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                } else if (key.equals("SipService")) {
                    readSipService(reader, voiceConfig);
                } else {
                    reader.skipValue();
                }
            }

            reader.endObject();
        } catch (IOException exception) {
            LogHelper.logErrorWithException(tag, LogCategory.Network,"readService",exception );
        }
    }

    /**
     * Each member of SipService is itself a {Key, Value} object. Its member name is passed as
     * parentKey so readSipKeyValue knows whether to read the value.
     */
    public final void readSipService(JsonReader reader, VoiceConfig voiceConfig) {

        try {
            reader.beginObject();

            while (reader.hasNext()) {
                String key = reader.nextName();

                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                } else {
                    readSipKeyValue(reader, key, voiceConfig);
                }
            }

            reader.endObject();
        } catch (IOException exception) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, "readSipService", exception);
        }
    }

    /**
     * Collects Key and Value from one object, then stores the value under a ConfigKey chosen by
     * the lowercased Key. Locale.US makes the lowercasing the same on every device locale.
     * Example: member "SIP Port" holding {"Key":"sip port","Value":"7000"} has its Value read
     * because parentKey lowercases to "sip port". It is then stored as the Integer 7000 under
     * VoiceSipPort.
     */
    public final void readSipKeyValue(JsonReader reader, String parentKey, VoiceConfig voiceConfig ) {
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

                if (currentKey.equalsIgnoreCase("Key")) {
                    key = isNull ? null : reader.nextString();
                } else if (currentKey.equalsIgnoreCase("Value")) {
                    // parentKey decides whether Value is read at all. The three known names read
                    // it with nextString, which also accepts JSON numbers as text.
                    switch( parentKey.toLowerCase(Locale.US) ) {
                        case "sip protocol" :
                            value = isNull ? null : reader.nextString();
                            break;
                        case "sip base url" :
                            value = isNull ? null : reader.nextString();
                            break;
                        case "sip port" :
                            value = isNull ? null : reader.nextString();
                            break;
                        // Any other parentKey leaves value null, so this object ends in the null
                        // warning below even when Key and Value are present.
                        default:
                            if (!isNull) {
                                reader.skipValue();
                            }
                            break;
                    }
                } else if (!isNull) {
                    reader.skipValue();
                }
            }

            reader.endObject();

            if (key != null && value != null) {
                // The ConfigKey comes from the inner Key, not from parentKey. A known Key under a
                // different known parent still stores here, and unknown keys are dropped.
                switch( key.toLowerCase(Locale.US) ) {
                    case "sip protocol" :
                        // Protocol and port go through Integer.valueOf, whose
                        // NumberFormatException escapes this method's IOException handler up to
                        // parse. The base URL is kept as text.
                        voiceConfig.getParsed().put(ConfigKey.VoiceSipProtocol.name(), Integer.valueOf(value));
                        break;
                    case "sip base url" :
                        voiceConfig.getParsed().put(ConfigKey.VoiceSipUrl.name(), value);
                        break;
                    case "sip port" :
                        voiceConfig.getParsed().put(ConfigKey.VoiceSipPort.name(), Integer.valueOf(value));
                        break;
                }

            } else {
                LogHelper.warnCategorized(tag, LogCategory.Network, "readKeyValueProperty. Key or Value is NULL");
            }

        } catch (IOException exception) {
            LogHelper.logErrorWithException(tag, LogCategory.Network,"readKeyValueProperty", exception );
        }
    }
}
