/*
 * Turns a messaging configuration JSON string into a SecondaryConfig by streaming it once with a
 * JsonReader. parse hands the reader to readConfiguration, which sets the status fields and
 * descends into ModuleFeatureConfigurations, whose Service, Consent, Media and MessagingHub
 * sections each hold a Basic object of key/value entries. All four sections lead into readBasic
 * and readKeyValueProperty, so a setting is recognised by its Key text wherever it appears, not by
 * section or entry name. Each reader consumes nulls first and must end just past its own object so
 * the caller's loop stays aligned; the one SecondaryConfig is passed down and receives values
 * through getParsed().put.
 */
package app.licensing;

import android.util.JsonReader;
import android.util.JsonToken;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.StringReader;

import parsing.Parser;

import app.log.LogHelper;

import app.model3.LogCategory;

import app.config2.ConfigKey;
import app.config2.SecondaryConfig;

/**
 * <p><b>MessagingConfigurationParser</b></p>
 * <p>Provides JSON parsing for the messaging configuration response</p>
 */
public class MessagingConfigurationParser
		implements Parser<SecondaryConfig>
{
	/**
	 * Log tag taken from the runtime class, so a subclass logs under its own simple name.
	 */
	public String tag;


	public MessagingConfigurationParser()
	{
		tag = getClass().getSimpleName();
	}


	/**
	 * Parse the response as a {@link SecondaryConfig} instance
	 *
	 * @param response as a JSON string
	 * @return a {@link SecondaryConfig} instance, or null if parsing failed
	 */
	@Override
	@Nullable
	public SecondaryConfig parse(@NonNull String response)
	{
		// IOExceptions are logged inside the readers; a runtime exception such as
		// IllegalStateException from a value of the wrong JSON type lands here and makes the
		// result null instead of a partial config.
		try
		{
			StringReader stringReader = new StringReader(response);
			return readConfiguration(new JsonReader(stringReader));
		}
		catch (Exception e)
		{
			LogHelper.errorCategorized(tag, LogCategory.Network, "Exception in parseMessagingConfigurationResponse" + e);
			return null;
		}
	}


	public final SecondaryConfig readConfiguration(JsonReader jsonReader)
	{
		// Returned even after an IOException, holding whatever was set before the failure.
		SecondaryConfig config = new SecondaryConfig();
		try
		{
			jsonReader.beginObject();
			while ( jsonReader.hasNext() )
			{

				String name = jsonReader.nextName();
				// Set once the null has been consumed, so no branch below may read or skip another
				// value for this name without throwing the reader out of step.
				boolean isNull = false;
				if ( jsonReader.peek() == JsonToken.NULL )
				{
					isNull = true;
					jsonReader.nextNull();
				}

				if ( name.equalsIgnoreCase("ModuleFeatureConfigurations") )
				{
					// A null section is ignored and its settings stay unset.
					if ( !isNull )
					{
						readModuleFeatureConfiguration(jsonReader, config);
					}
				}
				else if ( name.equalsIgnoreCase("Success") )
				{
					// Success defaults to false and the string fields below to "" when present but
					// null; an absent field never reaches its setter.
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


	public final void readService(JsonReader jsonReader, SecondaryConfig config)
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

				// "Basic" is matched case-sensitively here, while the section names one level up
				// match ignoring case.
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
			LogHelper.logErrorWithException(tag, LogCategory.Network, "readService", e);
		}
	}


	public final void readBasic(JsonReader jsonReader, SecondaryConfig config)
	{
		try
		{
			// Each non-null entry of a basic object is read as a key value pair object
			jsonReader.beginObject();
			while ( jsonReader.hasNext() )
			{
				// The entry name is read only to advance the reader; the Key field inside the
				// entry decides what is stored.
				jsonReader.nextName();
				if ( jsonReader.peek() == JsonToken.NULL )
				{
					jsonReader.nextNull();
					continue;
				}

				readKeyValueProperty(jsonReader, config);
			}
			jsonReader.endObject();
		}
		catch (IOException e)
		{
			LogHelper.logErrorWithException(tag, LogCategory.Network, "readBasic", e);
		}
	}


	/**
	 * Dispatch is on k, so the Key field must come before Value: while k is still null no branch
	 * matches and a non-null Value is skipped. "Key" is matched case-sensitively and "Value"
	 * ignoring case. Except for MaxAttachmentsAllowed, a null Value stores nothing. Each read
	 * method throws IllegalStateException on a mismatched JSON type, which passes the IOException
	 * catch and makes parse return null.
	 */
	public final void readKeyValueProperty(JsonReader jsonReader, SecondaryConfig config)
	{
		try
		{
			jsonReader.beginObject();

			String k = null;

			while ( jsonReader.hasNext() )
			{
				String name = jsonReader.nextName();
				boolean isNull = false;
				if ( jsonReader.peek() == JsonToken.NULL )
				{
					isNull = true;
					jsonReader.nextNull();
				}

				if ( name.equals("Key") )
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
					// Example: {"Key": "retention policy", "Value": 30} matches ignoring case,
					// nextInt returns 30, and 30 is stored as an Integer under the RetentionPolicy
					// name.
					if ( "Retention Policy".equalsIgnoreCase(k) )
					{
						Integer v = null;
						if ( !isNull )
						{
							v = jsonReader.nextInt();
						}
						if ( v != null )
						{
							config.getParsed().put(ConfigKey.RetentionPolicy.name(), v);
						}
					}
					else if ( ConfigKey.MobileRetentionPolicy.getBackendKey().equalsIgnoreCase(k) )
					{
						Integer v = null;
						if ( !isNull )
						{
							v = jsonReader.nextInt();
						}
						if ( v != null )
						{
							config.getParsed().put(ConfigKey.MobileRetentionPolicy.name(), v);
						}
					}
					else if ( ConfigKey.MbnDistributionEnabled.getBackendKey().equalsIgnoreCase(k) )
					{
						Boolean v = null;
						if ( !isNull )
						{
							v = jsonReader.nextBoolean();
						}
						if ( v != null )
						{
							config.getParsed().put(ConfigKey.MbnDistributionEnabled.name(), v);
						}
					}
					else if ( "Maximum media file size (bytes)".equalsIgnoreCase(k) )
					{
						// Read as a long because byte counts above 2147483647 do not fit the int
						// that nextInt returns.
						Long v = null;
						if ( !isNull )
						{
							v = jsonReader.nextLong();
						}
						if ( v != null )
						{
							config.getParsed().put(ConfigKey.MaxMediaFileSize.name(), v);
						}
					}
					else if ( ConfigKey.MaxAttachmentsAllowed.getBackendKey().equalsIgnoreCase(k) )
					{
						// Here a null value still stores something, the Integer -1, while a
						// non-null value is stored as the String read, so code reading this entry
						// may find either type.
						String v = null;
						if ( !isNull )
						{
							v = jsonReader.nextString();
						}
						if ( v != null )
						{
							config.getParsed().put(ConfigKey.MaxAttachmentsAllowed.name(), v);
						}
						else
						{
							config.getParsed().put(ConfigKey.MaxAttachmentsAllowed.name(), -1);
						}
					}
					else if ( ConfigKey.ScheduledMessagingEnabled.getBackendKey().equalsIgnoreCase(k) )
					{
						Boolean v = null;
						if ( !isNull )
						{
							v = jsonReader.nextBoolean();
						}
						if ( v != null )
						{
							config.getParsed().put(ConfigKey.ScheduledMessagingEnabled.name(), v);
						}
					}
					else if ( ConfigKey.DispatchMessagingAllowed.getBackendKey().equalsIgnoreCase(k) )
					{
						Boolean v = null;
						if ( !isNull )
						{
							v = jsonReader.nextBoolean();
						}
						if ( v != null )
						{
							config.getParsed().put(ConfigKey.DispatchMessagingAllowed.name(), v);
						}
					}
					else if ( ConfigKey.MaxParticipantsForStandardConversation.getBackendKey().equalsIgnoreCase(k) )
					{
						Integer v = null;
						if ( !isNull )
						{
							v = jsonReader.nextInt();
						}
						if ( v != null )
						{
							config.getParsed().put(ConfigKey.MaxParticipantsForStandardConversation.name(), v);
						}
					}
					else if ( ConfigKey.ConsentEnabled.getBackendKey().equalsIgnoreCase(k) )
					{
						Boolean v = null;
						if ( !isNull )
						{
							v = jsonReader.nextBoolean();
						}
						if ( v != null )
						{
							config.getParsed().put(ConfigKey.ConsentEnabled.name(), v);
						}
					}
					else if ( ConfigKey.AutomaticWhatsappSessionReactivation.getBackendKey().equalsIgnoreCase(k) )
					{
						Boolean v = null;
						if ( !isNull )
						{
							v = jsonReader.nextBoolean();
						}
						if ( v != null )
						{
							config.getParsed().put(ConfigKey.AutomaticWhatsappSessionReactivation.name(), v);
						}
					}
					else if ( !isNull )
					{
						jsonReader.skipValue();
					}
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
			LogHelper.logErrorWithException(tag, LogCategory.Network, "readKeyValueProperty", e);
		}
	}


	/**
	 * Service, Consent, Media and MessagingHub are matched ignoring case; any other section is
	 * skipped whole.
	 */
	public final void readModuleFeatureConfiguration(JsonReader jsonReader, SecondaryConfig config)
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
				else if ( name.equalsIgnoreCase("Consent") )
				{
					readConsent(jsonReader, config);
				}
				else if ( name.equalsIgnoreCase("Media") )
				{
					readMedia(jsonReader, config);
				}
				else if ( name.equalsIgnoreCase("MessagingHub") )
				{
					readMessagingHub(jsonReader, config);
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


	/**
	 * Consent, Media and MessagingHub are read exactly like Service, each passing its Basic object
	 * to readBasic; only the log text differs.
	 */
	public final void readConsent(JsonReader jsonReader, SecondaryConfig config)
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
			LogHelper.logErrorWithException(tag, LogCategory.Network, "readConsent", e);
		}
	}


	public final void readMedia(JsonReader jsonReader, SecondaryConfig config)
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
			LogHelper.logErrorWithException(tag, LogCategory.Network, "readMedia", e);
		}
	}


	public final void readMessagingHub(JsonReader jsonReader, SecondaryConfig config)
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
			LogHelper.logErrorWithException(tag, LogCategory.Network, "readMessagingHub", e);
		}
	}
}
