/*
 * Parses a paged list of provisioned phone numbers from JSON into a
 * ProvisionedChannelPhoneNumbersResponse. parse creates a JsonReader and calls
 * readProvisionedResponse, which reads the outer status fields and hands the
 * ProvisionedChannelPhoneNumbers object to readPhoneNumberPage. That method in turn hands its
 * Items array to readPhoneNumbers. All three share one reader positioned by the caller, so each
 * must consume exactly its own value. Each one catches IOException itself, logs it and returns
 * what it has built so far.
 */
package app.tordatra.json;

import android.util.JsonReader;
import android.util.JsonToken;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import app.log.LogHelper;
import app.model3.LogCategory;
import app.phonenumber.model.PhoneNumberProvisionedChannel;
import app.phonenumber.model.PhoneNumberProvisionedChannelPage;
import app.phonenumber.model.ProvisionedChannelPhoneNumbersResponse;

import parsing.Parser;

public class ProvisionedChannelPhoneNumbersParser implements Parser<ProvisionedChannelPhoneNumbersResponse> {
    /**
     * Log tag for every error in this parser, set to the simple class name.
     */
    public final String tag;

    public ProvisionedChannelPhoneNumbersParser() {
        tag = ProvisionedChannelPhoneNumbersParser.class.getSimpleName();
    }

    @Nullable
    @Override
    public ProvisionedChannelPhoneNumbersResponse parse(@NonNull String data) {
        try {
            StringReader stringReader = new StringReader(data);
            JsonReader reader = new JsonReader(stringReader);
            return readProvisionedResponse(reader);
        }
        catch (Exception e) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, e.getMessage(), e);
        }

        return null;
    }

    public final ProvisionedChannelPhoneNumbersResponse readProvisionedResponse(JsonReader reader) {
        ProvisionedChannelPhoneNumbersResponse response = new ProvisionedChannelPhoneNumbersResponse();
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                boolean isNull = false;
                if (reader.peek() == JsonToken.NULL) {
                    isNull = true;
                    reader.nextNull();
                }

                if (name.equalsIgnoreCase("ProvisionedChannelPhoneNumbers")) {
                    // A null page becomes an empty page object rather than null; otherwise the
                    // reader must be at the page's opening brace.
                    response.channelPage = isNull ? new PhoneNumberProvisionedChannelPage() : readPhoneNumberPage(reader);
                } else if (name.equalsIgnoreCase("Success")) {
                    response.success = !isNull && reader.nextBoolean();
                } else if (name.equalsIgnoreCase("TimeStamp")) {
                    response.setTimeStamp(isNull ? "" : reader.nextString());
                } else if (name.equalsIgnoreCase("ErrorCode")) {
                    response.setErrorCode(isNull ? "" : reader.nextString());
                } else if (name.equalsIgnoreCase("ErrorMessage")) {
                    response.setErrorMessage(isNull ? "" : reader.nextString());
                } else if (!isNull) {
                    // A null under an unknown key has already been consumed, so only non-null
                    // values are skipped.
                    reader.skipValue();
                }
            }
            reader.endObject();
            return response;
        }
        catch (IOException e) {
            LogHelper.errorCategorized(tag, LogCategory.Network, e.getMessage());
        }
        return response;
    }

    @NonNull
    public final PhoneNumberProvisionedChannelPage readPhoneNumberPage(JsonReader reader) {
        PhoneNumberProvisionedChannelPage phoneNumberPage = new PhoneNumberProvisionedChannelPage();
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
                    phoneNumberPage.items = isNull ? new ArrayList<>() : readPhoneNumbers(reader);
                } else if (name.equalsIgnoreCase("TotalRecords")) {
                    // Null counters are stored as -1, so a page with "TotalRecords": null reports
                    // -1 rather than 0.
                    phoneNumberPage.totalRecords = isNull ? -1 : reader.nextInt();
                } else if (name.equalsIgnoreCase("TotalPages")) {
                    phoneNumberPage.totalPages = isNull ? -1 : reader.nextInt();
                } else if (name.equalsIgnoreCase("PageSize")) {
                    phoneNumberPage.pageSize = isNull ? -1 : reader.nextInt();
                } else if (name.equalsIgnoreCase("PageIndex")) {
                    phoneNumberPage.pageIndex = isNull ? -1 : reader.nextInt();
                } else if (name.equalsIgnoreCase("IsLastPage")) {
                    phoneNumberPage.lastPage = !isNull && reader.nextBoolean();
                } else if (!isNull) {
                    reader.skipValue();
                }
            }
            reader.endObject();
            return phoneNumberPage;
        } catch (IOException e) {
            LogHelper.errorCategorized(tag, LogCategory.Network, e.getMessage());
        }
        return phoneNumberPage;
    }

    @NonNull
    private List<PhoneNumberProvisionedChannel> readPhoneNumbers(JsonReader reader) {

        List<PhoneNumberProvisionedChannel> providedPhoneNumbers = new ArrayList<>();
        try {
            reader.beginArray();
            while (reader.hasNext()) {
                reader.beginObject();

                PhoneNumberProvisionedChannel phoneNumber = new PhoneNumberProvisionedChannel();

                while (reader.hasNext()) {
                    String name = reader.nextName();
                    boolean isNull = false;
                    // Same null handling as the outer readers: consume the null, then let the
                    // field fall back to -1 or an empty string.
                    if (reader.peek() == JsonToken.NULL) {
                        isNull = true;
                        reader.nextNull();
                    }

                    if (name.equalsIgnoreCase("ProvisionedByMemberId")) {
                        phoneNumber.providedByMemberId = isNull ? -1 : reader.nextLong();
                    } else if (name.equalsIgnoreCase("PhoneNumber")) {
                        phoneNumber.phoneNumber = isNull ? "" : reader.nextString();
                    } else if (name.equalsIgnoreCase("PhoneNumberType")) {
                        phoneNumber.setPhoneNumberType(isNull ? -1 : reader.nextInt());
                    } else if (name.equalsIgnoreCase("PhoneNumberProvisionedChannel")) {
                        phoneNumber.setChannel(isNull ? -1 : reader.nextInt());
                    } else if (name.equalsIgnoreCase("PhoneNumberProvisionedProvider")) {
                        phoneNumber.setProvider(isNull ? -1 : reader.nextInt());
                    } else if (name.equalsIgnoreCase("CreatedTime")) {
                        phoneNumber.setCreatedTime(isNull ? "" : reader.nextString());
                    } else if (name.equalsIgnoreCase("LastUpdate")) {
                        phoneNumber.setLastUpdate(isNull ? "" : reader.nextString());
                    } else if (name.equalsIgnoreCase("Id")) {
                        phoneNumber.id = isNull ? -1 : reader.nextLong();
                    } else if (name.equalsIgnoreCase("DomainId")) {
                        phoneNumber.domainId = isNull ? -1 : reader.nextLong();
                    } else if (!isNull) {
                        reader.skipValue();
                    }
                }
                // Added only after its inner loop finishes, so an IOException while reading an
                // item's keys leaves that item out of the returned list.
                providedPhoneNumbers.add(phoneNumber);
                reader.endObject();
            }
            reader.endArray();
        } catch (IOException e) {
            LogHelper.errorCategorized(tag, LogCategory.Network, e.getMessage());
        }

        return providedPhoneNumbers;
    }

}
