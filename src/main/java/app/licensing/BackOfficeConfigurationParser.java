/*
 * Turns a back office configuration JSON string into a DomainConfig by streaming it once with a
 * JsonReader through nested readers, one per object level. parse wraps the string and calls
 * readConfiguration, which sets the status fields and descends into ModuleFeatureConfigurations
 * (Service with Basic and Mbn entries, Security with Basic entries) and ServiceModules (Service
 * with DomainId). Each reader opens its object, loops over names, consumes explicit nulls first,
 * then dispatches or skips, and closes the object, so every call must end just past its own object
 * for the caller's loop to stay aligned. The one DomainConfig is passed down to every reader, and
 * settings are stored through getParsed().put under ConfigKey names.
 */
package app.licensing;

import android.util.JsonReader;
import android.util.JsonToken;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.StringReader;
import java.util.Locale;

import parsing.Parser;

import app.log.LogHelper;

import app.model3.LogCategory;

import app.config2.ConfigKey;
import app.config2.DomainConfig;

/**
 * <p><b>BackOfficeConfigurationParser</b></p>
 * <p>Provides JSON parsing for the back office configuration response</p>
 */
public class BackOfficeConfigurationParser
		implements Parser<DomainConfig>
{
	/**
	 * Log tag for every message this parser writes; taken from the runtime class, so a subclass
	 * logs under its own simple name.
	 */
	public String tag;


	public BackOfficeConfigurationParser()
	{
		tag = getClass().getSimpleName();
	}


	/**
	 * Parse the response as a {@link DomainConfig} instance
	 *
	 * @param response as a JSON string
	 * @return a {@link DomainConfig} instance, or null if parsing failed
	 */
	@Override
	@Nullable
	public DomainConfig parse(@NonNull String response)
	{
		// The readers catch and log IOExceptions themselves, so this catch mainly sees runtime
		// exceptions they let through, such as IllegalStateException when a value has an
		// unexpected JSON type (a string where nextBoolean expects a boolean); the whole result is
		// then null rather than a partial config.
		try
		{
			StringReader stringReader = new StringReader(response);
			return readConfiguration(new JsonReader(stringReader));
		}
		catch (Exception e)
		{
			LogHelper.errorCategorized(tag, LogCategory.Network, "Exception in parseBackOfficeConfigurationResponse" + e);
			return null;
		}
	}


	/**
	 * Each property of the Security Basic object is itself a key/value object; its property name
	 * is passed on so readKeyValueProperty can decide how to read that object's Value.
	 */
	public final void readBasic(JsonReader jsonReader, DomainConfig config)
	{
		try
		{
			jsonReader.beginObject();
			while ( jsonReader.hasNext() )
			{
				String key = jsonReader.nextName();
				// A null has to be consumed with nextNull before continuing, or the next nextName
				// call would find a value where it expects a name.
				if ( jsonReader.peek() == JsonToken.NULL )
				{
					jsonReader.nextNull();
					continue;
				}

				readKeyValueProperty(jsonReader, key, config);
			}
			jsonReader.endObject();
		}
		catch (IOException e)
		{
			LogHelper.logErrorWithException(tag, LogCategory.Network, "readBasic", e);
		}
	}


	/**
	 * Returns a non-null config even on an IOException, holding whatever was set before the
	 * failure.
	 */
	public final DomainConfig readConfiguration(JsonReader jsonReader)
	{
		DomainConfig config = new DomainConfig();
		try
		{
			jsonReader.beginObject();
			while ( jsonReader.hasNext() )
			{

				String name = jsonReader.nextName();
				// Records that the null was already consumed, so no branch below may read or skip
				// another value for this name; doing so would throw the reader out of step.
				boolean isNull = false;
				if ( jsonReader.peek() == JsonToken.NULL )
				{
					isNull = true;
					jsonReader.nextNull();
				}

				// A null section is ignored, so the settings it would carry stay unset.
				if ( !isNull && name.equalsIgnoreCase("ModuleFeatureConfigurations") )
				{
					readModuleFeatureConfiguration(jsonReader, config);
				}
				else if ( !isNull && name.equalsIgnoreCase("ServiceModules") )
				{
					readServiceModules(jsonReader, config);
				}
				else if ( name.equalsIgnoreCase("Success") )
				{
					// Success defaults to false and the three string fields below default to ""
					// when present but null; when a field is absent its setter is not called at
					// all.
					boolean success = false;
					if ( !isNull )
					{
						success = jsonReader.nextBoolean();
					}
					config.success = success;
				}
				else if ( name.equalsIgnoreCase("TimeStamp") )
				{
					String str = "";
					if ( !isNull )
					{
						str = jsonReader.nextString();
					}
					config.setTimeStamp(str);
				}
				else if ( name.equalsIgnoreCase("ErrorCode") )
				{
					String str = "";
					if ( !isNull )
					{
						str = jsonReader.nextString();
					}
					config.setErrorCode(str);
				}
				else if ( name.equalsIgnoreCase("ErrorMessage") )
				{
					String str = "";
					if ( !isNull )
					{
						str = jsonReader.nextString();
					}
					config.setErrorMessage(str);
				}
				else if ( !isNull )
				{
					jsonReader.skipValue();
				}
			}
			jsonReader.endObject();
		}
		catch (IOException e)
		{
			LogHelper.logErrorWithException(tag, LogCategory.Network, "readJSON", e);
		}

		return config;
	}


	/**
	 * key is the enclosing property name and decides how Value is read, while the object's own Key
	 * field (k) decides what is stored, so both must match. Because Value dispatch uses the
	 * parameter, Key and Value may come in either order. Example: "Allow Biometric
	 * Authentication": {"Key": "Allow Biometric Authentication", "Value": true} gives v = "true"
	 * and stores Boolean.TRUE under the AllowBiometricAuth name.
	 */
	public final void readKeyValueProperty(JsonReader jsonReader, String key, DomainConfig config)
	{
		try
		{
			jsonReader.beginObject();

			// fill these with the values from the response
			String k = null;
			String v = null;

			while ( jsonReader.hasNext() )
			{
				String name = jsonReader.nextName();
				boolean isNull = false;
				if ( jsonReader.peek() == JsonToken.NULL )
				{
					isNull = true;
					jsonReader.nextNull();
				}

				if ( name.equalsIgnoreCase("Key") )
				{
					if ( isNull )
					{
						k = null;
					}
					else
					{
						k = jsonReader.nextString();
					}
				}
				else if ( name.equalsIgnoreCase("Value") )
				{
					// Locale.US makes the lowercasing independent of the device locale, where
					// Turkish rules would turn "I" into a dotless i and miss the case labels.
					switch ( key.toLowerCase(Locale.US) )
					{
						case "allow biometric authentication":
							// boolean value
							v = (isNull)
									? null
									: Boolean.toString(jsonReader.nextBoolean());
							break;

						case "autologout user session with no activity timeout (min)":
							// read as a string
							v = (isNull)
									? null
									: jsonReader.nextString();
							break;

						// For any other property name the Value is skipped and v stays null, so
						// the warning below is logged and nothing is stored.
						default:
							if ( !isNull ) { jsonReader.skipValue(); }
							break;
					}
				}
				else if ( !isNull )
				{
					jsonReader.skipValue();
				}
			}
			jsonReader.endObject();

			if ( k == null || v == null )
			{
				LogHelper.warnCategorized(tag, LogCategory.Network, "readKeyValueProperty. Key or Value is NULL");
				return;
			}

			// The timeout entry reaches here with a string value but stores nothing; only the
			// biometric key updates the config.
			switch ( k.toLowerCase(Locale.US) )
			{
				case "allow biometric authentication":
					// The boolean travelled as a string, so Boolean.valueOf maps "true" (any case)
					// to TRUE and anything else to FALSE.
					config.getParsed().put(ConfigKey.AllowBiometricAuth.name(), Boolean.valueOf(v));
					break;

				case "autologout user session with no activity timeout (min)":
					// nothing is stored for this key
					break;

				default:
					break;
			}
		}
		catch (IOException e)
		{
			LogHelper.logErrorWithException(tag, LogCategory.Network, "readKeyValueProperty", e);
		}
	}


	public final void readModuleFeatureConfiguration(JsonReader jsonReader, DomainConfig config)
	{
		try
		{
			jsonReader.beginObject();
			while ( jsonReader.hasNext() )
			{
				String name = jsonReader.nextName();
				if ( jsonReader.peek() == JsonToken.NULL )
				{
					jsonReader.nextNull();
					continue;
				}

				if ( name.equalsIgnoreCase("Service") )
				{
					readService(jsonReader, config);
				}
				else if ( name.equalsIgnoreCase("Security") )
				{
					readSecurity(jsonReader, config);
				}
				else
				{
					jsonReader.skipValue();
				}
			}
			jsonReader.endObject();
		}
		catch (IOException e)
		{
			LogHelper.logErrorWithException(tag, LogCategory.Network, "readModuleFeatureConfiguration ", e);
		}
	}


	public final void readSecurity(JsonReader jsonReader, DomainConfig config)
	{
		try
		{
			jsonReader.beginObject();
			while ( jsonReader.hasNext() )
			{
				String name = jsonReader.nextName();
				if ( jsonReader.peek() == JsonToken.NULL )
				{
					jsonReader.nextNull();
					continue;
				}

				if ( name.equals("Basic") )
				{
					readBasic(jsonReader, config);
				}
				else
				{
					jsonReader.skipValue();
				}
			}
			jsonReader.endObject();
		}
		catch (IOException e)
		{
			LogHelper.logErrorWithException(tag, LogCategory.Network, "readSecurity", e);
		}
	}


	public final void readService(JsonReader jsonReader, DomainConfig config)
	{
		try
		{
			jsonReader.beginObject();
			while ( jsonReader.hasNext() )
			{
				String name = jsonReader.nextName();
				if ( jsonReader.peek() == JsonToken.NULL )
				{
					jsonReader.nextNull();
					continue;
				}

				// Section names here match case-sensitively, unlike the ignore-case levels above,
				// so "basic" or "mbn" would be skipped.
				if ( name.equals("Basic") )
				{
					readServiceBasic(jsonReader, config);
				}
				else if ( name.equals("Mbn") )
				{
					readServiceMbn(jsonReader, config);
				}
				else
				{
					jsonReader.skipValue();
				}
			}
			jsonReader.endObject();
		}
		catch (IOException e)
		{
			LogHelper.logErrorWithException(tag, LogCategory.Network, "readService", e);
		}
	}


	public final void readServiceBasic(JsonReader jsonReader, DomainConfig config)
	{
		try
		{
			jsonReader.beginObject();
			while ( jsonReader.hasNext() )
			{
				String key = jsonReader.nextName();
				if ( jsonReader.peek() == JsonToken.NULL )
				{
					jsonReader.nextNull();
					continue;
				}

				readServiceBasicKeyValues(jsonReader, key, config);
			}
			jsonReader.endObject();
		}
		catch (IOException e)
		{
			LogHelper.logErrorWithException(tag, LogCategory.Network, "readServiceBasic", e);
		}
	}


	/**
	 * Stores a setting only when the Key field equals the backend key of
	 * AllowImportAllPhoneContacts ignoring case and comes before Value: key starts as "", so a
	 * Value seen first is skipped. The value must be a JSON boolean; another type throws
	 * IllegalStateException, which passes this IOException catch up to parse, making its result
	 * null. A null Key is skipped and leaves key unchanged.
	 */
	public final void readServiceBasicKeyValues(JsonReader jsonReader, String id, DomainConfig config)
	{
		try
		{
			String key = "";
			jsonReader.beginObject();
			while ( jsonReader.hasNext() )
			{
				String name = jsonReader.nextName();
				if ( jsonReader.peek() == JsonToken.NULL )
				{
					jsonReader.nextNull();
					continue;
				}

				if ( name.equalsIgnoreCase("Key") )
				{
					key = jsonReader.nextString();
				}
				else if ( name.equalsIgnoreCase("Value") )
				{
					if ( ConfigKey.AllowImportAllPhoneContacts.getBackendKey().equalsIgnoreCase(
							key) )
					{
						config.getParsed().put(
								ConfigKey.AllowImportAllPhoneContacts.name(),
								jsonReader.nextBoolean()
						                   );
					}
					else
					{
						jsonReader.skipValue();
					}
				}
				else
				{
					jsonReader.skipValue();
				}
			}
			jsonReader.endObject();
		}
		catch (IOException e)
		{
			LogHelper.logErrorWithException(tag, LogCategory.Network, "readServiceBasicKeyValues", e);
		}
	}


	public final void readServiceMbn(JsonReader jsonReader, DomainConfig config)
	{
		try
		{
			jsonReader.beginObject();
			while ( jsonReader.hasNext() )
			{
				String key = jsonReader.nextName();
				if ( jsonReader.peek() == JsonToken.NULL )
				{
					jsonReader.nextNull();
					continue;
				}

				readServiceMbnKeyValues(jsonReader, key, config);
			}
			jsonReader.endObject();
		}
		catch (IOException e)
		{
			LogHelper.logErrorWithException(tag, LogCategory.Network, "readServiceMbn", e);
		}
	}


	/**
	 * Same Key-before-Value rule and boolean requirement as readServiceBasicKeyValues, here for
	 * HideVoiceOnlyMbnsFromUser.
	 */
	public final void readServiceMbnKeyValues(JsonReader jsonReader, String id, DomainConfig config)
	{
		try
		{
			String key = "";
			jsonReader.beginObject();
			while ( jsonReader.hasNext() )
			{
				String name = jsonReader.nextName();
				if ( jsonReader.peek() == JsonToken.NULL )
				{
					jsonReader.nextNull();
					continue;
				}

				if ( name.equalsIgnoreCase("Key") )
				{
					key = jsonReader.nextString();
				}
				else if ( name.equalsIgnoreCase("Value") )
				{
					if ( ConfigKey.HideVoiceOnlyMbnsFromUser.getBackendKey().equalsIgnoreCase(
							key) )
					{
						config.getParsed().put(
								ConfigKey.HideVoiceOnlyMbnsFromUser.name(),
								jsonReader.nextBoolean()
						                   );
					}
					else
					{
						jsonReader.skipValue();
					}
				}
				else
				{
					jsonReader.skipValue();
				}
			}
			jsonReader.endObject();
		}
		catch (IOException e)
		{
			LogHelper.logErrorWithException(tag, LogCategory.Network, "readServiceBasicKeyValues", e);
		}
	}


	public final void readServiceModules(JsonReader jsonReader, DomainConfig config)
	{
		try
		{
			jsonReader.beginObject();
			while ( jsonReader.hasNext() )
			{
				String name = jsonReader.nextName();
				if ( jsonReader.peek() == JsonToken.NULL )
				{
					jsonReader.nextNull();
					continue;
				}

				if ( name.equalsIgnoreCase("Service") )
				{
					readServiceModulesService(jsonReader, config);
				}
				else
				{
					jsonReader.skipValue();
				}
			}
			jsonReader.endObject();
		}
		catch (IOException e)
		{
			LogHelper.logErrorWithException(tag, LogCategory.Network, "readServiceModules ", e);
		}
	}


	public final void readServiceModulesService(JsonReader jsonReader, DomainConfig config)
	{
		try
		{
			jsonReader.beginObject();
			while ( jsonReader.hasNext() )
			{
				String name = jsonReader.nextName();
				boolean isNull = false;
				if ( jsonReader.peek() == JsonToken.NULL )
				{
					isNull = true;
					jsonReader.nextNull();
				}

				if ( name.equalsIgnoreCase("DomainId") )
				{
					// A null DomainId is stored as -1; an absent one never reaches setDomainId.
					long domainId = -1;
					if ( !isNull )
					{
						domainId = jsonReader.nextLong();
					}
					config.setDomainId(domainId);
				}
				else if ( !isNull )
				{
					jsonReader.skipValue();
				}
			}
			jsonReader.endObject();
		}
		catch (IOException e)
		{
			LogHelper.logErrorWithException(tag, LogCategory.Network, "readServiceModulesService", e);
		}
	}
}
