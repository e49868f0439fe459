/*
 * Turns a feature-configuration JSON response into a VoiceConfig by streaming it with JsonReader.
 * parse wraps the string in a reader, and parseResponse reads the top-level status fields and
 * descends through ModuleFeatureConfigurations, then Service, then SipService or Basic. Each
 * setting there is a {"Key", "Value"} object read by readKeyValue. Every level shares one reader
 * and one response object, so each method has to consume exactly its own object, skipping unknown
 * keys and reading nulls, before the caller reads the next name.
 */
package app.licensing

import android.util.JsonReader
import android.util.JsonToken
import app.config2.ConfigKey
import app.config2.VoiceConfig
import app.log.LogHelper
import app.model3.LogCategory
import parsing.Parser
import java.io.IOException
import java.io.StringReader
import kotlin.reflect.KClass

class FeatureConfigParser : Parser<VoiceConfig> {
    @JvmField
    val logTag: String = FeatureConfigParser::class.java.simpleName

    /**
     * Exceptions that escape parseResponse are logged here and give null. Examples are the
     * IllegalStateException JsonReader throws on an unexpected token type, or a
     * NumberFormatException from nextInt. An IOException is caught deeper, so it still yields a
     * VoiceConfig.
     */
    override fun parse(jsonResponse: String): VoiceConfig? {
        try {
            val reader = JsonReader(StringReader(jsonResponse))
            return parseResponse(reader)
        } catch (ex: Exception) {
            LogHelper.logErrorWithException(logTag, LogCategory.Network, ex.message, ex)
        }

        return null
    }

    fun parseResponse(reader: JsonReader): VoiceConfig {
        // These defaults mean an omitted or null field still reads as false or an empty string,
        // and success stays false unless the server sends true.
        val response = VoiceConfig()
        response.success = false
        response.timeStamp = ""
        response.errorCode = ""
        response.errorMessage = ""
        var isNull: Boolean

        try {
            reader.beginObject()

            while (reader.hasNext()) {
                val key = reader.nextName()
                // A null value is consumed and then skipped, so the field keeps its default;
                // without nextNull, the following nextName would meet an unread value and throw.
                isNull = reader.peek() == JsonToken.NULL

                if (isNull) {
                    reader.nextNull()
                    continue
                }

                when {
                    // Keys match case-insensitively. Unknown keys have their whole value skipped,
                    // which leaves the reader on the next name.
                    key.equals("ModuleFeatureConfigurations", ignoreCase = true) -> readModuleFeatureConfigurations(reader, response)
                    key.equals("Success", ignoreCase = true) -> response.success = reader.nextBoolean()
                    key.equals("TimeStamp", ignoreCase = true) -> response.timeStamp = reader.nextString()
                    key.equals("ErrorCode", ignoreCase = true) -> response.errorCode = reader.nextString()
                    key.equals("ErrorMessage", ignoreCase = true) -> response.errorMessage = reader.nextString()
                    else -> reader.skipValue()
                }
            }

            reader.endObject()

        } catch (ex: IOException) {
            // An IOException, for example from malformed JSON, stops reading at that point, and
            // the partly filled response is still returned.
            LogHelper.errorCategorized(logTag, LogCategory.Network, ex.message)
        }

        return response
    }

    // Reads a {"Key": ..., "Value": ...} object; the value is returned only when the key matches expectedKey.
    fun readKeyValue(reader: JsonReader, expectedKey: String, valueType: KClass<*>): Any? {
        var isNull: Boolean
        var keyMatched = false
        var value: Any? = null

        try {
            reader.beginObject()

            while (reader.hasNext()) {
                val key = reader.nextName()
                isNull = reader.peek() == JsonToken.NULL

                if (isNull) {
                    reader.nextNull()
                    continue
                }

                when {
                    // Key and Value may come in either order, because the match flag and the value
                    // are both kept until the object closes. For example, expectedKey "Port"
                    // matches a Key of "port".
                    key.equals("Key", ignoreCase = true) -> keyMatched = reader.nextString().equals(expectedKey, ignoreCase = true)
                    key.equals("Value", ignoreCase = true) -> {
                        // valueType chooses the JsonReader call. A number sent where Boolean is
                        // expected makes nextBoolean throw IllegalStateException, which is not
                        // caught here and reaches parse.
                        value = when (valueType) {
                            Boolean::class -> reader.nextBoolean()
                            Long::class -> reader.nextLong()
                            Int::class -> reader.nextInt()
                            String::class -> reader.nextString()
                            else -> null
                        }
                    }

                    else -> reader.skipValue()
                }
            }

            reader.endObject()

        } catch (ex: IOException) {
            LogHelper.errorCategorized(logTag, LogCategory.Network, "readKeyValue: ${ex.message}")
        }

        // A Key that is missing or different gives null even when a Value was read, and the
        // callers' as? casts then skip the setting.
        return if (keyMatched) value else null
    }

    /**
     * Only the Service object inside ModuleFeatureConfigurations is read; every sibling key is
     * skipped.
     */
    fun readModuleFeatureConfigurations(reader: JsonReader, response: VoiceConfig) {
        var isNull: Boolean

        try {
            reader.beginObject()

            while (reader.hasNext()) {
                val key = reader.nextName()
                isNull = reader.peek() == JsonToken.NULL

                if (isNull) {
                    reader.nextNull()
                    continue
                }

                when {
                    key.equals("Service", ignoreCase = true) -> readService(reader, response)
                    else -> reader.skipValue()
                }
            }

            reader.endObject()

        } catch (ex: IOException) {
            LogHelper.errorCategorized(logTag, LogCategory.Network, "readModuleFeatureConfigurations: ${ex.message}")
        }
    }

    /**
     * Sends SipService and Basic to their own readers, and both write into the same response
     * object.
     */
    fun readService(reader: JsonReader, response: VoiceConfig) {
        var isNull: Boolean

        try {
            reader.beginObject()

            while (reader.hasNext()) {
                val key = reader.nextName()
                isNull = reader.peek() == JsonToken.NULL

                if (isNull) {
                    reader.nextNull()
                    continue
                }

                when {
                    key.equals("SipService", ignoreCase = true) -> readSipService(reader, response)
                    key.equals("Basic", ignoreCase = true) -> readBasicService(reader, response)
                    else -> reader.skipValue()
                }
            }

            reader.endObject()

        } catch (ex: IOException) {
            LogHelper.errorCategorized(logTag, LogCategory.Network, "readModuleFeatureConfigurationsService: ${ex.message}")
        }
    }

    fun readBasicService(reader: JsonReader, response: VoiceConfig) {
        var isNull: Boolean

        try {
            reader.beginObject()

            while (reader.hasNext()) {
                val key = reader.nextName()
                isNull = reader.peek() == JsonToken.NULL

                if (isNull) {
                    reader.nextNull()
                    continue
                }

                when {
                    // The outer name of each setting is compared with the same ConfigKey key that
                    // readKeyValue then expects as the inner Key. The value is added to
                    // response.parsed under a fixed name only when it comes back as a Boolean.
                    key.equals(ConfigKey.EnableSIMManagement.key, ignoreCase = true) -> {
                        (readKeyValue(reader, ConfigKey.EnableSIMManagement.key, Boolean::class) as? Boolean)?.let { value -> response.parsed.add("EnableSIMManagement", value) }
                    }
                    else -> reader.skipValue()
                }
            }

            reader.endObject()

        } catch (ex: IOException) {
            LogHelper.errorCategorized(logTag, LogCategory.Network, "readModuleFeatureConfigurationsService: ${ex.message}")
        }
    }

    fun readSipService(reader: JsonReader, response: VoiceConfig) {
        var isNull: Boolean

        try {
            reader.beginObject()

            while (reader.hasNext()) {
                val key = reader.nextName()
                isNull = reader.peek() == JsonToken.NULL

                if (isNull) {
                    reader.nextNull()
                    continue
                }

                when {
                    // The URL is read as a String, and port and protocol as Int. If readKeyValue
                    // returns null, because Key did not match or Value was null or absent, nothing
                    // is added for that setting.
                    key.equals(ConfigKey.VoiceSipUrl.key, ignoreCase = true) -> {
                        (readKeyValue(reader, ConfigKey.VoiceSipUrl.key, String::class) as? String)?.let { value -> response.parsed.add("VoiceSipUrl", value) }
                    }
                    key.equals(ConfigKey.VoiceSipPort.key, ignoreCase = true) -> {
                        (readKeyValue(reader, ConfigKey.VoiceSipPort.key, Int::class) as? Int)?.let { value -> response.parsed.add("VoiceSipPort", value) }
                    }
                    key.equals(ConfigKey.VoiceSipProtocol.key, ignoreCase = true) -> {
                        (readKeyValue(reader, ConfigKey.VoiceSipProtocol.key, Int::class) as? Int)?.let { value -> response.parsed.add("VoiceSipProtocol", value) }
                    }
                    else -> reader.skipValue()
                }
            }

            reader.endObject()

        } catch (ex: IOException) {
            LogHelper.errorCategorized(logTag, LogCategory.Network, "readModuleFeatureConfigurationsServiceSipService: ${ex.message}")
        }
    }
}
