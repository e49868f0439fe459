/*
 * Parses a templates response into a MessagingTemplateContent, whose template comes from the
 * nested MessagingTemplates object. parse wraps the text and calls parseTemplatesResponse, which
 * reads the status fields and passes the nested value to parseTemplate on the same reader. That
 * call must consume exactly one object so that the outer loop stays aligned. Each parsed template
 * is stamped with the ownerId given at construction. Exceptions other than IOException reach
 * parse, which logs them and returns null.
 */
package app.json2;

import android.util.JsonReader;
import android.util.JsonToken;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.StringReader;

import app.log.LogHelper;

import app.model3.LogCategory;

import messaging.MessagingTemplate;
import messaging.MessagingTemplateContent;

import parsing.Parser;

public class TemplatesResponseParser implements Parser<MessagingTemplateContent> {
    public final String tag = TemplatesResponseParser.class.getSimpleName();

    /**
     * parseTemplate copies this into each template's currentMemberId.
     */
    public long ownerId;

    public TemplatesResponseParser(long ownerId) {
        this.ownerId = ownerId;
    }

    @Nullable
    @Override
    public MessagingTemplateContent parse(@NonNull String inputData) {
        MessagingTemplateContent result = null;

        try {
            StringReader reader = new StringReader(inputData);
            result = parseTemplatesResponse(new JsonReader(reader));
        } catch (Exception ex) {
            LogHelper.logErrorWithException(tag, LogCategory.Network, ex.getMessage(), ex);
        }
        return result;
    }

    @Nullable
    public final MessagingTemplate parseTemplate(JsonReader jsonReader) {
        try {
            // A fresh template per call. It is returned only once the whole object, closing brace
            // included, has been read.
            MessagingTemplate result = new MessagingTemplate();

            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String jsonKey = jsonReader.nextName();

                boolean isNull = false;
                // Nulls are consumed first. Ids such as OrganizationId, Id and DomainId then fall
                // back to -1, flags to false, text to an empty string, and Status to -1 through
                // setStatus.
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    isNull = true;
                }

                if (jsonKey.equalsIgnoreCase("CreatedTime")) {
                    result.setCreatedTimeString(isNull ? "" : jsonReader.nextString());
                } else if (jsonKey.equalsIgnoreCase("OrganizationId")) {
                    result.organizationId = isNull ? -1 : jsonReader.nextLong();
                } else if (jsonKey.equalsIgnoreCase("CreatedByMemberId")) {
                    result.createdByMemberId = isNull ? -1 : jsonReader.nextLong();
                } else if (jsonKey.equalsIgnoreCase("Body")) {
                    result.body = isNull ? "" : jsonReader.nextString();
                } else if (jsonKey.equalsIgnoreCase("IsDefault")) {
                    result.isDefault = !isNull && jsonReader.nextBoolean();
                } else if (jsonKey.equalsIgnoreCase("IsUrgent")) {
                    result.urgent = !isNull && jsonReader.nextBoolean();
                } else if (jsonKey.equalsIgnoreCase("IsDeleted")) {
                    result.deleted = !isNull && jsonReader.nextBoolean();
                } else if (jsonKey.equalsIgnoreCase("Status")) {
                    result.setStatus(isNull ? -1 : jsonReader.nextInt());
                } else if (jsonKey.equalsIgnoreCase("LastUpdate")) {
                    result.setLastUpdatedTimeString(isNull ? "" : jsonReader.nextString());
                } else if (jsonKey.equalsIgnoreCase("Id")) {
                    result.templateId = isNull ? -1 : jsonReader.nextLong();
                } else if (jsonKey.equalsIgnoreCase("DomainId")) {
                    result.domainId = isNull ? -1 : jsonReader.nextLong();
                } else if (!isNull) {
                    jsonReader.skipValue();
                }

            }
            // Set whatever the JSON holds: a parser built with ownerId 42 gives every template
            // currentMemberId 42.
            result.currentMemberId = ownerId;
            jsonReader.endObject();
            return result;
        } catch (IOException e) {
            // The partly read template is dropped, so the caller gets null.
            LogHelper.errorCategorized(tag, LogCategory.Network, e.getMessage());
        }
        return null;
    }

    public final MessagingTemplateContent parseTemplatesResponse(JsonReader jsonReader) {
        // Starts as constructed; fields absent from the JSON keep their constructor values.
        MessagingTemplateContent result = new MessagingTemplateContent();

        try {
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String jsonKey = jsonReader.nextName();

                boolean isNull = false;
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    isNull = true;
                }

                if (jsonKey.equalsIgnoreCase("MessagingTemplates")) {
                    // A JSON null gives a null template without calling parseTemplate. Otherwise
                    // the nested object is read in place and may come back null after an
                    // IOException.
                    result.template = isNull ? null : parseTemplate(jsonReader);
                } else if (jsonKey.equalsIgnoreCase("Success")) {
                    result.success = (!isNull && jsonReader.nextBoolean());
                } else if (jsonKey.equalsIgnoreCase("TimeStamp")) {
                    result.setTimeStamp(isNull ? "" : jsonReader.nextString());
                } else if (jsonKey.equalsIgnoreCase("ErrorCode")) {
                    result.setErrorCode(isNull ? "" : jsonReader.nextString());
                } else if (jsonKey.equalsIgnoreCase("ErrorMessage")) {
                    result.setErrorMessage(isNull ? "" : jsonReader.nextString());
                } else if (!isNull) {
                    // Unknown non-null values, nested arrays and objects included, are skipped
                    // whole so that the next nextName lines up.
                    jsonReader.skipValue();
                }
            }
            jsonReader.endObject();

        } catch (IOException e) {
            LogHelper.errorCategorized(tag, LogCategory.Network, e.getMessage());
        }

        return result;
    }
}
