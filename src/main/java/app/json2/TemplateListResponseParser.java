/*
 * Turns the JSON answer to a template list request into a MessagingTemplatesContent, reading it as
 * a stream with JsonReader. parse walks the top-level object and hands the value under
 * "MessagingTemplates" to parsePage, which reads the page counters and passes each element of
 * "Items" to the shared TemplatesResponseParser built with ownerId. Keys match ignoring case, and
 * unknown keys are skipped whole. Any failure is logged under the network category and gives null,
 * not a partly filled result.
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
import messaging.MessagingTemplatePage;
import messaging.MessagingTemplatesContent;

import parsing.Parser;

/**
 * Reads a ListMessagingTemplates answer: the result fields and the page under "MessagingTemplates".
 * Each template is read by TemplatesResponseParser and tagged with ownerId.
 */
public class TemplateListResponseParser implements Parser<MessagingTemplatesContent> {
    public final String tag = TemplateListResponseParser.class.getSimpleName();

    /**
     * Built once per parser, so every template read by this instance is tagged with the same
     * ownerId.
     */
    public final TemplatesResponseParser templateParser;

    public TemplateListResponseParser(long ownerId) {
        this.templateParser = new TemplatesResponseParser(ownerId);
    }

    /** Null when the answer can't be read. */
    @Nullable
    @Override
    public MessagingTemplatesContent parse(@NonNull String inputData) {
        try {
            JsonReader reader = new JsonReader(new StringReader(inputData));
            MessagingTemplatesContent result = new MessagingTemplatesContent();
            reader.beginObject();
            while (reader.hasNext()) {
                String jsonKey = reader.nextName();
                // A JSON null must be consumed here before the next name. Otherwise nextBoolean or
                // nextString would throw on it and the whole answer would be lost. The field keeps
                // its default instead.
                if (reader.peek() == JsonToken.NULL) {
                    reader.nextNull();
                } else if (jsonKey.equalsIgnoreCase("MessagingTemplates")) {
                    result.templates = parsePage(reader);
                } else if (jsonKey.equalsIgnoreCase("Success")) {
                    result.success = reader.nextBoolean();
                } else if (jsonKey.equalsIgnoreCase("TimeStamp")) {
                    result.setTimeStamp(reader.nextString());
                } else if (jsonKey.equalsIgnoreCase("ErrorCode")) {
                    result.setErrorCode(reader.nextString());
                } else if (jsonKey.equalsIgnoreCase("ErrorMessage")) {
                    result.setErrorMessage(reader.nextString());
                } else {
                    // skipValue consumes the entire value, nested objects and arrays included, so
                    // the loop stays on the next name.
                    reader.skipValue();
                }
            }
            reader.endObject();
            return result;
        } catch (Exception ex) {
            // This catch also gets the IllegalStateException JsonReader throws on a wrong token
            // type, for example a string where "Success" expects a boolean. One bad field
            // therefore discards the whole answer.
            LogHelper.logErrorWithException(tag, LogCategory.Network, ex.getMessage(), ex);
            return null;
        }
    }

    /**
     * Expects the reader positioned at the start of the page object and leaves it just past its
     * closing brace. Errors propagate to parse, which logs them and returns null.
     */
    public final MessagingTemplatePage parsePage(JsonReader reader) throws IOException {
        MessagingTemplatePage page = new MessagingTemplatePage();
        reader.beginObject();
        while (reader.hasNext()) {
            String jsonKey = reader.nextName();
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
            } else if (jsonKey.equalsIgnoreCase("Items")) {
                reader.beginArray();
                while (reader.hasNext()) {
                    // parseTemplate has to move the reader past the element even when it returns
                    // null, or this loop would not advance.
                    MessagingTemplate template = templateParser.parseTemplate(reader);
                    // Rejected templates are dropped, so the page can hold fewer items than the
                    // array or TotalRecords count.
                    if (template != null) {
                        page.addItem(template);
                    }
                }
                reader.endArray();
            } else if (jsonKey.equalsIgnoreCase("TotalRecords")) {
                page.totalRecords = reader.nextInt();
            } else if (jsonKey.equalsIgnoreCase("TotalPages")) {
                page.totalPages = reader.nextInt();
            } else if (jsonKey.equalsIgnoreCase("PageSize")) {
                page.pageSize = reader.nextInt();
            } else if (jsonKey.equalsIgnoreCase("PageIndex")) {
                page.pageIndex = reader.nextInt();
            } else if (jsonKey.equalsIgnoreCase("IsLastPage")) {
                page.lastPage = reader.nextBoolean();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return page;
    }
}
