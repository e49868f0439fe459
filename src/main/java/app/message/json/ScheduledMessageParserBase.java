/*
 * Holds the shared readers for a scheduled message object and its recipient array, used by the
 * detail and list parsers. readScheduledMessage reads one message object and calls readRecipients
 * for a nested Recipients array, and readRecipients reads an array of recipient objects. Both
 * consume a null value before looking at the key, so null ids and ints become -1, null strings an
 * empty string and null flags false. readScheduledMessage lets IOException reach its caller, while
 * readRecipients logs it and returns the recipients gathered so far.
 */
package app.message.json;

import android.util.JsonReader;
import android.util.JsonToken;

import app.log.LogHelper;
import app.model3.LogCategory;
import app.schedule.ScheduledMessage;
import app.schedule.ScheduledMessageRecipient;

import java.io.IOException;
import java.util.ArrayList;

public abstract class ScheduledMessageParserBase {
    /**
     * This tag is static, so readRecipients logs under it even when called through a subclass that
     * declares its own TAG.
     */
    public static final String TAG = "b";

    public ArrayList<ScheduledMessageRecipient> readRecipients(JsonReader reader) {
        ArrayList<ScheduledMessageRecipient> recipients = new ArrayList<>();
        try {
            reader.beginArray();
            while (reader.hasNext()) {
                // Each array element must be an object. A bare value makes beginObject throw
                // IllegalStateException, which readRecipients does not catch.
                reader.beginObject();
                ScheduledMessageRecipient recipient = new ScheduledMessageRecipient();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    boolean isNull = false;
                    if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull();
                        isNull = true;
                    }

                    // Here Id maps to participantId, whereas in readScheduledMessage the same key
                    // fills messageId.
                    if (name.equalsIgnoreCase("ParticipantType")) {
                        recipient.participantType = isNull ? -1 : reader.nextInt();
                    } else if (name.equalsIgnoreCase("ScheduledMessageId")) {
                        recipient.scheduledMessageId = isNull ? -1 : reader.nextLong();
                    } else if (name.equalsIgnoreCase("Id")) {
                        recipient.participantId = isNull ? -1 : reader.nextLong();
                    } else if (name.equalsIgnoreCase("MemberId")) {
                        recipient.setMemberId(isNull ? -1 : reader.nextLong());
                    } else if (name.equalsIgnoreCase("StandardContactId")) {
                        recipient.setStandardContactId(isNull ? -1 : reader.nextLong());
                    } else if (name.equalsIgnoreCase("ContactGroupId")) {
                        recipient.setContactGroupId(isNull ? -1 : reader.nextLong());
                    } else if (name.equalsIgnoreCase("ConversationId")) {
                        recipient.conversationId = isNull ? -1 : reader.nextLong();
                    } else if (!isNull) {
                        // A null value was already consumed above
                        reader.skipValue();
                    }
                }
                // The recipient is added before endObject, so if endObject throws, the returned
                // list still holds it.
                recipients.add(recipient);
                reader.endObject();
            }
            reader.endArray();
        } catch (IOException e) {
            LogHelper.errorCategorized(TAG, LogCategory.Network, e.getMessage());
        }
        return recipients;
    }

    /**
     * The reader must be positioned at a message object. On return it is just past the closing
     * brace, ready for the next array element or key.
     */
    public final ScheduledMessage readScheduledMessage(JsonReader reader) throws IOException {
        reader.beginObject();
        ScheduledMessage message = new ScheduledMessage();
        while (reader.hasNext()) {
            String name = reader.nextName();
            boolean isNull = false;
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                isNull = true;
            }

            if (name.equalsIgnoreCase("CreatedTime")) {
                message.setCreatedTimeStr(isNull ? "" : reader.nextString());
            } else if (name.equalsIgnoreCase("Recipients")) {
                if (!isNull) {
                    // A Recipients array nested in the message is read here. A null leaves
                    // recipients as the new ScheduledMessage set it.
                    message.recipients = readRecipients(reader);
                }
            } else if (name.equalsIgnoreCase("OrganizationId")) {
                message.organizationId = isNull ? -1 : reader.nextLong();
            } else if (name.equalsIgnoreCase("SenderMemberId")) {
                message.senderMemberId = isNull ? -1 : reader.nextLong();
            } else if (name.equalsIgnoreCase("Type")) {
                message.type = isNull ? -1 : reader.nextInt();
            } else if (name.equalsIgnoreCase("Subject")) {
                message.subject = isNull ? "" : reader.nextString();
            } else if (name.equalsIgnoreCase("ScheduledTime")) {
                message.setScheduledTimeStr(isNull ? "" : reader.nextString());
            } else if (name.equalsIgnoreCase("Body")) {
                message.setBody(isNull ? "" : reader.nextString());
            } else if (name.equalsIgnoreCase("IsUrgent")) {
                // IsUrgent, IsDeleted and IsFailed are true only when the JSON holds true; null
                // gives false.
                message.urgent = !isNull && reader.nextBoolean();
            } else if (name.equalsIgnoreCase("IsDeleted")) {
                message.deleted = !isNull && reader.nextBoolean();
            } else if (name.equalsIgnoreCase("IsFailed")) {
                message.failed = !isNull && reader.nextBoolean();
            } else if (name.equalsIgnoreCase("FailureReason")) {
                message.failureReason = isNull ? "" : reader.nextString();
            } else if (name.equalsIgnoreCase("Status")) {
                message.status = isNull ? -1 : reader.nextInt();
            } else if (name.equalsIgnoreCase("LastUpdate")) {
                message.setLastUpdateStr(isNull ? "" : reader.nextString());
            } else if (name.equalsIgnoreCase("Id")) {
                // For example {"Id": 7, "DomainId": null} gives messageId 7 and domainId -1.
                message.messageId = isNull ? -1 : reader.nextLong();
            } else if (name.equalsIgnoreCase("DomainId")) {
                message.domainId = isNull ? -1 : reader.nextLong();
            } else if (!isNull) {
                reader.skipValue();
            }
        }
        reader.endObject();

        return message;
    }
}
