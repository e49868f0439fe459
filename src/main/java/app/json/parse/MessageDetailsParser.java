/*
 * Turns a JSON message-recipients response into a MessageRecipientsResponseHandler by streaming it
 * through an android.util.JsonReader. parse wraps the string, and readMessageDetails reads the
 * outer object. readRecipients walks the "MessageRecipients" array, readRecipient builds one
 * MessageRecipient per element and appends it to the handler's recipient list, and
 * readReceiverDetails fills that recipient's nested ReceiverDetails in place. Keys match
 * case-insensitively and unknown keys are skipped. String and time fields accept a JSON null and
 * store null, while numeric and boolean fields do not. Each reader logs its own IOException and
 * keeps what it has built; other exceptions reach parse, which returns null.
 */
package app.json.parse;

import android.util.JsonReader;
import android.util.JsonToken;

import api.MessageRecipient;
import api.MessageRecipientsResponseHandler;
import api.ReceiverDetails;

import app.log.LogHelper;
import app.model3.LogCategory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import parsing.Parser;

import java.io.IOException;
import java.io.StringReader;

public class MessageDetailsParser implements Parser<MessageRecipientsResponseHandler>
{
    /**
     * Log tag passed by every catch block in this class.
     */
    public static final String TAG = "e";

    /**
     * Consumes a JSON null and returns null, so a null token never reaches nextString, which would
     * throw on it. The android reader's nextString also returns a number token as its text, so 42
     * comes back as "42".
     */
    private static String nextStringOrNull(final JsonReader jReader) throws IOException
    {
        if (jReader.peek() == JsonToken.NULL)
        {
            jReader.nextNull();
            return null;
        }
        return jReader.nextString();
    }

    /**
     * Reads the outer object into a new handler. For
     * {"Success":false,"ErrorCode":"E1","TimeStamp":null,"MessageRecipients":[]}, success becomes
     * false, the error code "E1" and the time stamp null, and no recipients are added. A null
     * under ConversationId or Success is not handled here and throws from nextLong or nextBoolean.
     */
    public static MessageRecipientsResponseHandler readMessageDetails(final JsonReader jReader)
    {
        MessageRecipientsResponseHandler detailsResults = new MessageRecipientsResponseHandler();
        try
        {
            jReader.beginObject();
            while (jReader.hasNext())
            {
                String keyName = jReader.nextName();
                if (keyName.equalsIgnoreCase("MessageRecipients"))
                {
                    // Recipients are appended to the list getRecipients returns, so the handler
                    // itself is filled in place and not replaced.
                    readRecipients(jReader, detailsResults);
                }
                else if (keyName.equalsIgnoreCase("ConversationId"))
                {
                    detailsResults.conversationId = jReader.nextLong();
                }
                else if (keyName.equalsIgnoreCase("Success"))
                {
                    detailsResults.success = jReader.nextBoolean();
                }
                else if (keyName.equalsIgnoreCase("TimeStamp"))
                {
                    detailsResults.setTimeStamp(nextStringOrNull(jReader));
                }
                else if (keyName.equalsIgnoreCase("ErrorCode"))
                {
                    detailsResults.setErrorCode(nextStringOrNull(jReader));
                }
                else if (keyName.equalsIgnoreCase("ErrorMessage"))
                {
                    detailsResults.setErrorMessage(nextStringOrNull(jReader));
                }
                else
                {
                    jReader.skipValue();
                }
            }
            jReader.endObject();
            return detailsResults;
        }
        catch (IOException e)
        {
            LogHelper.logErrorWithException(TAG, LogCategory.Message, "MessageDetailsResponseParser exception", e);
        }
        return detailsResults;
    }

    /**
     * Fills the given ReceiverDetails in place and returns nothing; the caller keeps its own
     * reference. A JSON null in place of the object makes beginObject throw IllegalStateException,
     * which passes the IOException catch and reaches parse.
     */
    public static void readReceiverDetails(final JsonReader jReader, final ReceiverDetails receiverDetails)
    {
        try
        {
            jReader.beginObject();
            while (jReader.hasNext())
            {
                String keyName = jReader.nextName();
                if (keyName.equalsIgnoreCase("CreatedTime"))
                {
                    // Written out inline, this has the same effect as nextStringOrNull: a null
                    // explicitly sets the time string to null, clearing any earlier value, and
                    // then the token is consumed.
                    if (jReader.peek() != JsonToken.NULL)
                    {
                        receiverDetails.setCreatedTimeString(jReader.nextString());
                    }
                    else
                    {
                        receiverDetails.setCreatedTimeString(null);
                        jReader.nextNull();
                    }
                }
                else if (keyName.equalsIgnoreCase("DisplayName"))
                {
                    // A JSON null in these string fields is taken and stored as null.
                    receiverDetails.setDisplayName(nextStringOrNull(jReader));
                }
                else if (keyName.equalsIgnoreCase("FirstName"))
                {
                    receiverDetails.setFirstName(nextStringOrNull(jReader));
                }
                else if (keyName.equalsIgnoreCase("LastName"))
                {
                    receiverDetails.setLastName(nextStringOrNull(jReader));
                }
                else if (keyName.equalsIgnoreCase("Type"))
                {
                    // Type, RecipientId, the three flags and Id have no null handling; a JSON null
                    // there throws IllegalStateException from nextInt, nextLong or nextBoolean.
                    receiverDetails.setType(jReader.nextInt());
                }
                else if (keyName.equalsIgnoreCase("RecipientId"))
                {
                    receiverDetails.setRecipientId(jReader.nextLong());
                }
                else if (keyName.equalsIgnoreCase("IsInitiator"))
                {
                    receiverDetails.setInitiator(jReader.nextBoolean());
                }
                else if (keyName.equalsIgnoreCase("HasLeft"))
                {
                    receiverDetails.setHasLeft(jReader.nextBoolean());
                }
                else if (keyName.equalsIgnoreCase("IsRemoved"))
                {
                    receiverDetails.setRemoved(jReader.nextBoolean());
                }
                else if (keyName.equalsIgnoreCase("LastUpdate"))
                {
                    if (jReader.peek() != JsonToken.NULL)
                    {
                        receiverDetails.setLastUpdateString(jReader.nextString());
                    }
                    else
                    {
                        receiverDetails.setLastUpdateString(null);
                        jReader.nextNull();
                    }
                }
                else if (keyName.equalsIgnoreCase("Id"))
                {
                    receiverDetails.setId(jReader.nextLong());
                }
                else
                {
                    jReader.skipValue();
                }
            }
            // Reached only if every key was read; after an IOException the details keep the fields
            // set so far.
            jReader.endObject();
        }
        catch (IOException e)
        {
            LogHelper.logErrorWithException(TAG, LogCategory.Message, "readReceiverDetails", e);
        }
    }

    /**
     * Calls readRecipient once per element, so [{"Id":1},{"Id":2}] appends two recipients with ids
     * 1 and 2, in that order.
     */
    public static void readRecipients(final JsonReader jReader, final MessageRecipientsResponseHandler detailsResults)
    {
        try
        {
            jReader.beginArray();
            while (jReader.hasNext())
            {
                // readRecipient catches its own IOException, so this loop goes on calling hasNext
                // on the same reader after a failed element.
                readRecipient(jReader, detailsResults);
            }
            jReader.endArray();
        }
        catch (IOException e)
        {
            LogHelper.logErrorWithException(TAG, LogCategory.Message, "readRecipients", e);
        }
    }

    /**
     * Builds one MessageRecipient from the next object and appends it to detailsResults. Its
     * nested "ReceiverDetails" is written into the recipient's existing receiverDetails object
     * rather than into a newly built one.
     */
    public static void readRecipient(final JsonReader jReader, final MessageRecipientsResponseHandler detailsResults)
    {
        try
        {
            jReader.beginObject();
            MessageRecipient recipient = new MessageRecipient();
            while (jReader.hasNext())
            {
                String keyName = jReader.nextName();
                if (keyName.equalsIgnoreCase("ReceiverDetails"))
                {
                    readReceiverDetails(jReader, recipient.receiverDetails);
                }
                else if (keyName.equalsIgnoreCase("CreatedTime"))
                {
                    // Each time key in this method follows one rule: a string is stored as read,
                    // and a JSON null stores null and consumes the token. For "ReadTime":null,
                    // setReadTimeString(null) runs, then nextNull moves past the null.
                    if (jReader.peek() != JsonToken.NULL)
                    {
                        recipient.setCreatedTimeString(jReader.nextString());
                    }
                    else
                    {
                        recipient.setCreatedTimeString(null);
                        jReader.nextNull();
                    }
                }
                else if (keyName.equalsIgnoreCase("MessageId"))
                {
                    recipient.messageId = jReader.nextLong();
                }
                else if (keyName.equalsIgnoreCase("Type"))
                {
                    recipient.type = jReader.nextInt();
                }
                else if (keyName.equalsIgnoreCase("IsDomestic"))
                {
                    recipient.isDomestic = jReader.nextBoolean();
                }
                else if (keyName.equalsIgnoreCase("ReceiverParticipantChannel"))
                {
                    recipient.setReceiverParticipantChannel(jReader.nextInt());
                }
                else if (keyName.equalsIgnoreCase("Status"))
                {
                    recipient.status = jReader.nextInt();
                }
                else if (keyName.equalsIgnoreCase("FailureReason"))
                {
                    // FailureReason gets the same null rule through nextStringOrNull.
                    recipient.failureReason = nextStringOrNull(jReader);
                }
                else if (keyName.equalsIgnoreCase("IsDispatched"))
                {
                    recipient.isDispatched = jReader.nextBoolean();
                }
                else if (keyName.equalsIgnoreCase("ReceiptTime"))
                {
                    if (jReader.peek() != JsonToken.NULL)
                    {
                        recipient.setReceiptTimeString(jReader.nextString());
                    }
                    else
                    {
                        recipient.setReceiptTimeString(null);
                        jReader.nextNull();
                    }
                }
                else if (keyName.equalsIgnoreCase("ReadTime"))
                {
                    if (jReader.peek() != JsonToken.NULL)
                    {
                        recipient.setReadTimeString(jReader.nextString());
                    }
                    else
                    {
                        recipient.setReadTimeString(null);
                        jReader.nextNull();
                    }
                }
                else if (keyName.equalsIgnoreCase("FailedTime"))
                {
                    if (jReader.peek() != JsonToken.NULL)
                    {
                        recipient.setFailedTimeString(jReader.nextString());
                    }
                    else
                    {
                        recipient.setFailedTimeString(null);
                        jReader.nextNull();
                    }
                }
                else if (keyName.equalsIgnoreCase("ExpiredTime"))
                {
                    if (jReader.peek() != JsonToken.NULL)
                    {
                        recipient.setExpiredTimeString(jReader.nextString());
                    }
                    else
                    {
                        recipient.setExpiredTimeString(null);
                        jReader.nextNull();
                    }
                }
                else if (keyName.equalsIgnoreCase("PendingReviewTime"))
                {
                    if (jReader.peek() != JsonToken.NULL)
                    {
                        recipient.setPendingReviewTimeString(jReader.nextString());
                    }
                    else
                    {
                        recipient.setPendingReviewTimeString(null);
                        jReader.nextNull();
                    }
                }
                else if (keyName.equalsIgnoreCase("PendingResponseTime"))
                {
                    if (jReader.peek() != JsonToken.NULL)
                    {
                        recipient.setPendingResponseTimeString(jReader.nextString());
                    }
                    else
                    {
                        recipient.setPendingResponseTimeString(null);
                        jReader.nextNull();
                    }
                }
                else if (keyName.equalsIgnoreCase("BlockedTime"))
                {
                    if (jReader.peek() != JsonToken.NULL)
                    {
                        recipient.setBlockedTimeString(jReader.nextString());
                    }
                    else
                    {
                        recipient.setBlockedTimeString(null);
                        jReader.nextNull();
                    }
                }
                else if (keyName.equalsIgnoreCase("ReviewedTime"))
                {
                    if (jReader.peek() != JsonToken.NULL)
                    {
                        recipient.setReviewedTimeString(jReader.nextString());
                    }
                    else
                    {
                        recipient.setReviewedTimeString(null);
                        jReader.nextNull();
                    }
                }
                else if (keyName.equalsIgnoreCase("LastUpdate"))
                {
                    if (jReader.peek() != JsonToken.NULL)
                    {
                        recipient.setLastUpdateString(jReader.nextString());
                    }
                    else
                    {
                        recipient.setLastUpdateString(null);
                        jReader.nextNull();
                    }
                }
                else if (keyName.equalsIgnoreCase("Id"))
                {
                    recipient.id = jReader.nextLong();
                }
                else
                {
                    jReader.skipValue();
                }
            }
            // The recipient is added once all its keys are read, before the closing brace is
            // consumed. An IOException partway through the object therefore leaves it out of the
            // list while earlier recipients remain.
            detailsResults.getRecipients().add(recipient);
            jReader.endObject();
            return;
        }
        catch (IOException e)
        {
            LogHelper.logErrorWithException(TAG, LogCategory.Message, "readRecipients", e);
        }
    }

    /**
     * Any exception the readers do not catch, such as an IllegalStateException for a null numeric
     * field, is logged with its message, and the result is null.
     */
    @Nullable
    @Override
    public MessageRecipientsResponseHandler parse(@NonNull final String input)
    {
        try
        {
            StringReader reader = new StringReader(input);
            JsonReader jReader = new JsonReader(reader);
            return readMessageDetails(jReader);
        }
        catch (Exception e)
        {
            LogHelper.logErrorWithException(TAG, LogCategory.Message, e.getMessage(), e);
        }
        return null;
    }
}
