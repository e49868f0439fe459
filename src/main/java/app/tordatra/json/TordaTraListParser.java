/*
 * Builds a BlockedNumbersList from a nested JSON response using one shared JsonReader. parseResult
 * reads the outer object and hands the page object to parsePage. parsePage in turn hands the Items
 * array to parseItems. When a level succeeds, it consumes exactly its own value, which leaves the
 * reader at the caller's next key. Every entry is stamped with the ownerId given to the
 * constructor. A null page or null item list becomes an empty object or an empty list.
 * IOExceptions are logged at the level where they occur, so partial results can come back.
 */
package app.tordatra.json;

import android.util.JsonReader;
import android.util.JsonToken;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.LogHelper;
import app.model3.LogCategory;
import app.phonenumber.model.BlockedNumbersList;
import app.phonenumber.model.TordaTraNumber;
import app.phonenumber.model.TordaTraNumberPage;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import parsing.Parser;

/**
 * Parses the list response. This is a top-level object with status fields and a
 * "TordaTraNumbers" page object. The page's "Items" array holds the entries. Keys match
 * case-insensitively at every level.
 */
public class TordaTraListParser implements Parser<BlockedNumbersList> {

    public final String tag = TordaTraListParser.class.getSimpleName();

    /**
     * Copied into currentMemberId of every parsed entry; no JSON key supplies it.
     */
    public final long ownerId;

    public TordaTraListParser(long ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * Reads an array of objects and creates one TordaTraNumber per element, filling only the
     * recognised keys. An empty element {} still produces an entry with default fields plus
     * currentMemberId.
     */
    private List<TordaTraNumber> parseItems(JsonReader jsonReader) {
        List<TordaTraNumber> tordaTraNumbers = new ArrayList<>();
        try {
            boolean isNull = false;
            jsonReader.beginArray();
            while (jsonReader.hasNext()) {
                // Each array element must be an object. Any other element throws
                // IllegalStateException, which this catch does not handle, so parse returns null.
                jsonReader.beginObject();
                TordaTraNumber tordaTraNumber = new TordaTraNumber();
                while (jsonReader.hasNext()) {
                    String blockedName = jsonReader.nextName();
                    isNull = false;
                    if (jsonReader.peek() == JsonToken.NULL) {
                        jsonReader.nextNull();
                        isNull = true;
                    }

                    if (blockedName.equalsIgnoreCase("Id")) {
                        // Null numeric fields become -1; for example, {"Id": null} leaves id at
                        // -1, which differs from a real 0.
                        long blockId = (isNull) ? -1 : jsonReader.nextLong();
                        tordaTraNumber.id = blockId;

                    } else if (blockedName.equalsIgnoreCase("MemberId")) {
                        long memberId = (isNull) ? -1 : jsonReader.nextLong();
                        tordaTraNumber.memberId = memberId;

                    } else if (blockedName.equalsIgnoreCase("OrganizationId")) {
                        long organizationId = (isNull) ? -1 : jsonReader.nextLong();
                        tordaTraNumber.organizationId = organizationId;

                    } else if (blockedName.equalsIgnoreCase("PhoneNumber")) {
                        String phoneNumber = (isNull) ? "" : jsonReader.nextString();
                        tordaTraNumber.phoneNumber = phoneNumber;

                    } else if (blockedName.equalsIgnoreCase("CreatedTime")) {
                        String createdTime = (isNull) ? "" : jsonReader.nextString();
                        tordaTraNumber.setCreatedTimeString(createdTime);

                    } else if (blockedName.equalsIgnoreCase("LastUpdate")) {
                        String lastUpdated = (isNull) ? "" : jsonReader.nextString();
                        tordaTraNumber.setLastUpdatedTimeString(lastUpdated);

                    } else if (blockedName.equalsIgnoreCase("BlockingType")) {
                        // nextInt throws NumberFormatException for a value that is not exactly an
                        // int, such as 2.5 or a number beyond the int range. parse then returns
                        // null.
                        int blockingType = (isNull) ? -1 : jsonReader.nextInt();
                        tordaTraNumber.setBlockingType(blockingType);

                    } else if (blockedName.equalsIgnoreCase("DomainId")) {
                        long domainId = (isNull) ? -1 : jsonReader.nextLong();
                        tordaTraNumber.domainId = domainId;

                    } else if (blockedName.equalsIgnoreCase("IsDeleted")) {
                        // A null IsDeleted is read as false, so the entry counts as not deleted.
                        boolean deleted = (isNull) ? false : jsonReader.nextBoolean();
                        tordaTraNumber.deleted = deleted;

                    }
                    // Not interested in the rest, ignore.
                    else {
                        if (!isNull) {
                            jsonReader.skipValue();
                        }
                    }
                }
                // The owner is set after the key loop, regardless of what the element contained.
                tordaTraNumber.currentMemberId = ownerId;
                // After parsing all fields of the object add it to the list
                tordaTraNumbers.add(tordaTraNumber);
                // Each element's object must be closed here. Without this, the next beginObject or
                // the endArray would meet a pending END_OBJECT token and fail.
                jsonReader.endObject();
            }
            jsonReader.endArray();
        } catch (IOException e) {
            LogHelper.errorCategorized(tag, LogCategory.Network, e.getMessage());
        }
        // After an IOException, the list holds only the entries whose key loop had finished. The
        // entry being read at that moment is not added.
        return tordaTraNumbers;
    }

    @Override
    public @Nullable BlockedNumbersList parse(@NonNull String string) {
        try {
            StringReader reader = new StringReader(string);
            JsonReader jsonReader = new JsonReader(reader);
            // Malformed JSON raises an IOException subtype that the level methods catch and log,
            // so a partial list can come back instead of null. Type mismatches still end in null.
            return parseResult(jsonReader);
        } catch (Exception exception) {
            LogHelper.logErrorWithException(tag, LogCategory.Network,
                    exception.getMessage(), exception);
        }
        return null;
    }

    /**
     * Reads the page object: the Items array goes to parseItems, and the count and flag keys fill
     * the page directly.
     */
    public final TordaTraNumberPage parsePage(JsonReader jsonReader) {
        TordaTraNumberPage tordaTraNumberPage = new TordaTraNumberPage();
        try {
            boolean isNull = false;
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String blockedName = jsonReader.nextName();
                isNull = false;
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    isNull = true;
                }

                if (blockedName.equalsIgnoreCase("Items")) {
                    List<TordaTraNumber> phoneNumbers =
                            (isNull) ? new ArrayList<TordaTraNumber>() : parseItems(jsonReader);
                    tordaTraNumberPage.tordaTraNumbers = phoneNumbers;

                } else if (blockedName.equalsIgnoreCase("TotalRecords")) {
                    // A null count becomes -1; for example, "TotalPages": null gives totalPages
                    // -1, which differs from a real 0.
                    int totalRecords = (isNull) ? -1 : jsonReader.nextInt();
                    tordaTraNumberPage.totalRecords = totalRecords;

                } else if (blockedName.equalsIgnoreCase("TotalPages")) {
                    int totalPages = (isNull) ? -1 : jsonReader.nextInt();
                    tordaTraNumberPage.totalPages = totalPages;

                } else if (blockedName.equalsIgnoreCase("PageSize")) {
                    int pageSize = (isNull) ? -1 : jsonReader.nextInt();
                    tordaTraNumberPage.pageSize = pageSize;

                } else if (blockedName.equalsIgnoreCase("PageIndex")) {
                    int pageIndex = (isNull) ? -1 : jsonReader.nextInt();
                    tordaTraNumberPage.pageIndex = pageIndex;

                } else if (blockedName.equalsIgnoreCase("IsLastPage")) {
                    // A null IsLastPage is read as false.
                    boolean isLastPage = (isNull) ? false : jsonReader.nextBoolean();
                    tordaTraNumberPage.lastPage = isLastPage;
                }

                // Not interested in the rest, ignore.
                else {
                    if (!isNull) {
                        // Any unknown key's value, including a nested object or array, is skipped
                        // whole.
                        jsonReader.skipValue();
                    }
                }
            }
            jsonReader.endObject();
        } catch (IOException e) {
            LogHelper.errorCategorized(tag, LogCategory.Network, e.getMessage());
        }
        return tordaTraNumberPage;
    }

    /**
     * Reads the outer object: the page key goes to parsePage and the status keys fill the list
     * directly. Keys may arrive in any order.
     */
    public final BlockedNumbersList parseResult(JsonReader jsonReader) {
        BlockedNumbersList blockedNumbersList = new BlockedNumbersList();
        try {
            boolean isNull = false;
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                String blockedName = jsonReader.nextName();
                isNull = false;
                if (jsonReader.peek() == JsonToken.NULL) {
                    jsonReader.nextNull();
                    isNull = true;
                }

                if (blockedName.equalsIgnoreCase("TordaTraNumbers")) {
                    TordaTraNumberPage tordaTraNumberPage =
                            (isNull) ? new TordaTraNumberPage() : parsePage(jsonReader);
                    blockedNumbersList.page = tordaTraNumberPage;

                } else if(blockedName.equalsIgnoreCase("Success")) {
                    // Only a JSON boolean is accepted, and a null becomes false.
                    boolean isSuccess = (isNull) ? false : jsonReader.nextBoolean();
                    blockedNumbersList.success = isSuccess;
                }

                else if (blockedName.equalsIgnoreCase("TimeStamp")) {
                    String timeStamp = (isNull) ? "" : jsonReader.nextString();
                    blockedNumbersList.setTimeStamp(timeStamp);

                }else if (blockedName.equalsIgnoreCase("ErrorCode")) {
                    String errorCode = (isNull) ? "" : jsonReader.nextString();
                    blockedNumbersList.setErrorCode(errorCode);

                }else if (blockedName.equalsIgnoreCase("ErrorMessage")) {
                    String errorMessage = (isNull) ? "" : jsonReader.nextString();
                    blockedNumbersList.setErrorMessage(errorMessage);

                }
                // Not interested in the rest, ignore.
                else {
                    // Unknown keys are skipped whole, and a null was already consumed above.
                    if (!isNull) {
                        jsonReader.skipValue();
                    }
                }
            }
            // This is reached only after hasNext reports false, so it closes the outer object
            // opened at the start.
            jsonReader.endObject();
        } catch (IOException e) {
            LogHelper.errorCategorized(tag, LogCategory.Network, e.getMessage());
        }
        return blockedNumbersList;
    }
}
