/*
 * Turns a JSON conversation-files response into a ConversationFiles object by streaming it through
 * an android.util.JsonReader, one nested level per method: parse wraps the string,
 * readFilesResponse reads the outer object, readFileList reads the paging object under "Files",
 * readFiles reads the "Items" array, and readSenderDetails reads each item's sender. Each reader
 * fills an object handed down from its caller rather than building its own, so all levels share
 * one ConversationFiles, its PagedFileItems and that object's item list. Keys match
 * case-insensitively and unknown keys are skipped. An IOException at any level is logged there and
 * the partly filled object is returned; other exceptions surface in parse, which returns null.
 */
package app.json.parse;

import android.util.JsonReader;
import android.util.JsonToken;

import app.filesync.ConversationFiles;
import app.filesync.FileItem;
import app.filesync.PagedFileItems;
import app.filesync.SenderDetails;

import app.log.LogHelper;
import app.model3.LogCategory;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import parsing.Parser;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

public class FileListParser implements Parser<ConversationFiles>
{
    /**
     * Log tag passed by every catch block in this class.
     */
    public static final String TAG = "c";

    /**
     * Appends one FileItem per array element to the list pagedFileItems.getItems() returns, and
     * returns that same list, also after an IOException. For
     * [{"Name":"a.pdf","ContentLength":2048},{"Id":7}] it appends two items: the first with name
     * "a.pdf" and contentLength 2048, the second with fileId 7 and every other field as
     * FileItem(0) left it.
     */
    public static ArrayList<FileItem> readFiles(final JsonReader jReader, final PagedFileItems pagedFileItems)
    {
        final ArrayList<FileItem> items = pagedFileItems.getItems();
        try
        {
            jReader.beginArray();
            while (jReader.hasNext())
            {
                jReader.beginObject();
                // A fresh item for each element; fields whose keys are absent keep the
                // constructor's values.
                FileItem fileItem = new FileItem(0);
                while (jReader.hasNext())
                {
                    String keyName = jReader.nextName();
                    if (keyName.equalsIgnoreCase("SenderDetails"))
                    {
                        SenderDetails details;
                        // readSenderDetails fills the item's existing SenderDetails object in
                        // place and returns that same reference on every path, so the assignment
                        // stores the object it already held.
                        details = readSenderDetails(jReader, fileItem.sender);
                        fileItem.sender = details;
                    }
                    else if (keyName.equalsIgnoreCase("IsRecipientsDownloaded"))
                    {
                        fileItem.recipientsDownloaded = jReader.nextBoolean();
                    }
                    else if (keyName.equalsIgnoreCase("ClientType"))
                    {
                        fileItem.clientType = jReader.nextString();
                    }
                    else if (keyName.equalsIgnoreCase("SentTime"))
                    {
                        fileItem.setSentTimeString(jReader.nextString());
                    }
                    else if (keyName.equalsIgnoreCase("ReceiptTime"))
                    {
                        fileItem.setReceiptTimeString(jReader.nextString());
                    }
                    else if (keyName.equalsIgnoreCase("ExpirationTime"))
                    {
                        fileItem.setExpirationTimeString(jReader.nextString());
                    }
                    else if (keyName.equalsIgnoreCase("IsFromMe"))
                    {
                        fileItem.fromMe = jReader.nextBoolean();
                    }
                    else if (keyName.equalsIgnoreCase("CreatedTime"))
                    {
                        fileItem.setCreatedTimeString(jReader.nextString());
                    }
                    else if (keyName.equalsIgnoreCase("Type"))
                    {
                        fileItem.type = jReader.nextString();
                    }
                    else if (keyName.equalsIgnoreCase("Name"))
                    {
                        fileItem.name = jReader.nextString();
                    }
                    else if (keyName.equalsIgnoreCase("ContentLength"))
                    {
                        // ContentLength and Id are read as longs; the android reader also accepts
                        // a quoted number here, but a JSON null throws IllegalStateException,
                        // which no catch below parse handles.
                        fileItem.contentLength = jReader.nextLong();
                    }
                    else if (keyName.equalsIgnoreCase("ContentType"))
                    {
                        fileItem.contentType = jReader.nextString();
                    }
                    else if (keyName.equalsIgnoreCase("Id"))
                    {
                        fileItem.fileId = jReader.nextLong();
                    }
                    else
                    {
                        jReader.skipValue();
                    }
                }
                // The item is added only after all its keys are read, so an IOException partway
                // through an object drops that item while earlier items stay in the list.
                items.add(fileItem);
                jReader.endObject();
            }
            jReader.endArray();
            return items;
        }
        catch (IOException e)
        {
            // The items appended before the failure are returned.
            LogHelper.logErrorWithException(TAG, LogCategory.Message, "readFilesItems", e);
        }
        return items;
    }

    /**
     * Fills the PagedFileItems that conversationFiles.getFiles() returns and hands back that same
     * instance, not a new one. Paging counts are read as ints, and absent keys leave whatever the
     * object held before.
     */
    public static PagedFileItems readFileList(final JsonReader jReader, final ConversationFiles conversationFiles)
    {
        PagedFileItems pagedFileItems = conversationFiles.getFiles();

        try
        {
            jReader.beginObject();
            while (jReader.hasNext())
            {
                String keyName = jReader.nextName();
                if (keyName.equalsIgnoreCase("Items"))
                {
                    ArrayList<FileItem> resultItems;
                    resultItems = readFiles(jReader, pagedFileItems);
                    // setItems receives the same list object that readFiles got from getItems and
                    // appended to.
                    pagedFileItems.setItems(resultItems);
                }
                else if (keyName.equalsIgnoreCase("TotalRecords"))
                {
                    pagedFileItems.setTotalRecords(jReader.nextInt());
                }
                else if (keyName.equalsIgnoreCase("TotalPages"))
                {
                    pagedFileItems.setTotalPages(jReader.nextInt());
                }
                else if (keyName.equalsIgnoreCase("PageSize"))
                {
                    pagedFileItems.setPageSize(jReader.nextInt());
                }
                else if (keyName.equalsIgnoreCase("PageIndex"))
                {
                    pagedFileItems.setPageIndex(jReader.nextInt());
                }
                else if (keyName.equalsIgnoreCase("IsLastPage"))
                {
                    pagedFileItems.setLastPage(jReader.nextBoolean());
                }
                else
                {
                    jReader.skipValue();
                }
            }
            jReader.endObject();
            return pagedFileItems;
        }
        catch (IOException e)
        {
            LogHelper.logErrorWithException(TAG, LogCategory.Message, "readListFiles", e);
        }
        return pagedFileItems;
    }

    /**
     * Reads the outer object into a new ConversationFiles. For
     * {"Success":true,"Files":{"Items":[],"TotalRecords":0},"ErrorCode":null}, success becomes
     * true, the file list is read as empty with zero total records, and the null ErrorCode is
     * consumed without calling setErrorCode. The object is returned even if an IOException stopped
     * parsing early.
     */
    public static ConversationFiles readFilesResponse(final JsonReader jReader)
    {
        ConversationFiles conversationFiles = new ConversationFiles();
        try
        {
            jReader.beginObject();
            while (jReader.hasNext())
            {
                String keyName = jReader.nextName();
                if (keyName.equalsIgnoreCase("Files"))
                {
                    PagedFileItems responseFiles;
                    // readFileList returns the instance it got from conversationFiles.getFiles(),
                    // so this assignment stores that same object.
                    responseFiles = readFileList(jReader, conversationFiles);
                    conversationFiles.files = responseFiles;
                }
                else if (keyName.equalsIgnoreCase("ConversationId"))
                {
                    conversationFiles.conversationId = jReader.nextLong();
                }
                else if (keyName.equalsIgnoreCase("Success"))
                {
                    conversationFiles.success = jReader.nextBoolean();
                }
                else if (jReader.peek() == JsonToken.NULL)
                {
                    jReader.nextNull();
                }
                else if (keyName.equalsIgnoreCase("TimeStamp"))
                {
                    conversationFiles.setTimeStamp(jReader.nextString());
                }
                else if (keyName.equalsIgnoreCase("ErrorCode"))
                {
                    conversationFiles.setErrorCode(jReader.nextString());
                }
                else if (keyName.equalsIgnoreCase("ErrorMessage"))
                {
                    conversationFiles.setErrorMessage(jReader.nextString());
                }
                else
                {
                    jReader.skipValue();
                }
            }
            jReader.endObject();
        }
        catch (IOException e)
        {
            LogHelper.logErrorWithException(TAG, LogCategory.Message, "Exception", e);
        }
        return conversationFiles;
    }

    /**
     * Fills the given SenderDetails in place and returns that same object on every path: after a
     * full read, after a JSON null sender (consumed, object untouched), and after a logged
     * IOException.
     */
    public static SenderDetails readSenderDetails(final JsonReader jReader,
                                                  final SenderDetails senderDetails)
    {
        try
        {
            if (jReader.peek() != JsonToken.NULL)
            {
                jReader.beginObject();
                while (jReader.hasNext())
                {
                    String keyName = jReader.nextName();
                    if (keyName.equalsIgnoreCase("CreatedTime"))
                    {
                        senderDetails.setCreatedTime(jReader.nextString());
                    }
                    else if (keyName.equalsIgnoreCase("DisplayName"))
                    {
                        senderDetails.setDisplayName(jReader.nextString());
                    }
                    else if (keyName.equalsIgnoreCase("Thumbnail"))
                    {
                        senderDetails.setThumbnail(jReader.nextString());
                    }
                    else if (keyName.equalsIgnoreCase("PresenceStatus"))
                    {
                        senderDetails.setPresenceStatus(jReader.nextInt());
                    }
                    else if (keyName.equalsIgnoreCase("lastSeen"))
                    {
                        // The key "lastSeen" also matches "LastSeen" because matching ignores
                        // case.
                        senderDetails.setLastSeen(jReader.nextString());
                    }
                    else if (keyName.equalsIgnoreCase("StatusMessage"))
                    {
                        senderDetails.setStatusMessage(jReader.nextString());
                    }
                    else if (keyName.equalsIgnoreCase("Type"))
                    {
                        senderDetails.setType(jReader.nextInt());
                    }
                    else if (keyName.equalsIgnoreCase("MemberId"))
                    {
                        senderDetails.setMemberId(jReader.nextLong());
                    }
                    else if (keyName.equalsIgnoreCase("Email"))
                    {
                        senderDetails.setEmail(jReader.nextString());
                    }
                    else if (keyName.equalsIgnoreCase("PhoneNumber"))
                    {
                        senderDetails.setPhoneNumber(jReader.nextString());
                    }
                    else if (keyName.equalsIgnoreCase("IsInitiator"))
                    {
                        senderDetails.setInitiator(jReader.nextBoolean());
                    }
                    else if (keyName.equalsIgnoreCase("HasLeft"))
                    {
                        senderDetails.setHasLeft(jReader.nextBoolean());
                    }
                    else if (keyName.equalsIgnoreCase("IsRemoved"))
                    {
                        senderDetails.setRemoved(jReader.nextBoolean());
                    }
                    else if (keyName.equalsIgnoreCase("LastUpdate"))
                    {
                        senderDetails.setLastUpdate(jReader.nextString());
                    }
                    else if (keyName.equalsIgnoreCase("Id"))
                    {
                        senderDetails.setId(jReader.nextLong());
                    }
                    else
                    {
                        jReader.skipValue();
                    }
                }
                jReader.endObject();
                return senderDetails;
            }
            else
            {
                jReader.nextNull();
                return senderDetails;
            }
        }
        catch (IOException e)
        {
            LogHelper.logErrorWithException(TAG, LogCategory.Message, "readRecipientDetails", e);
        }
        return senderDetails;
    }

    /**
     * Any exception that escapes the readers, including the IllegalStateException JsonReader
     * throws when a token has the wrong type, is logged with its own message and turns into a null
     * result.
     */
    @Nullable
    @Override
    public ConversationFiles parse(@NonNull final String input)
    {
        try
        {
            StringReader reader = new StringReader(input);
            JsonReader jReader = new JsonReader(reader);
            return readFilesResponse(jReader);
        }
        catch (Exception e)
        {
            LogHelper.logErrorWithException(TAG, LogCategory.Message, e.getMessage(), e);
        }
        return null;
    }
}
