/*
 * Both request methods follow the same steps. They log the request under a hash id, post its JSON
 * through NetworkClient, and stream-parse the answer object one field at a time. Then, in order,
 * they log the response, copy the error text into the message on failure, and notify listeners.
 * Common fields go through readEnvelope, and the list page goes through readPage. The instance is
 * made on the first getInstance call and reused after that.
 */
package mbnservice;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.io.StringReader;

import app.contact3.MbnInfo;
import app.contacts7.MemberDetails;
import app.events2.MbnEventNotifier;
import app.http.HttpMethod;
import app.log.LogHelper;
import app.logging.NetworkClient;
import app.mbn2.MbnListRequest;
import app.mbn2.MbnRequest;
import app.model3.ContactNumber;
import app.model3.LogCategory;
import app.model4.ContactResult;
import app.paging.PartnerRecord;
import app.paging.ReportRecord;

/**
 * Sends the MBN requests (GetMbnDetails, ListMbns) to the server, parses the answers and passes
 * them to MbnEventNotifier as success or failure events. Failures never throw: they show up in
 * the answer as not successful, with the error text as message.
 */
public class SessionService {

    /**
     * Used as the tag of every log call in this class.
     */
    public final String tag = SessionService.class.getSimpleName();

    public static SessionService instance;

    public static SessionService getInstance() {
        if (instance == null) {
            instance = new SessionService();
        }
        return instance;
    }

    /**
     * Asks for one MBN's details. The answer holds the MBN's id (partner) and the message group
     * (session) opened for it.
     */
    public PartnerRecord requestSession(MbnRequest request) {
        PartnerRecord record = new PartnerRecord();
        // The same id goes into the request log and into the response log in finally, which ties
        // the two entries together.
        int logId = LogHelper.hashWithTimestamp(request);
        String methodName = "GetMbnDetails";
        LogHelper.logRequest(tag, LogCategory.Network, methodName, HttpMethod.POST, request, logId);
        try {
            String answer = NetworkClient.getInstance().getResponseFromServer(request.action,
                    request.buildJson(false), HttpMethod.POST.name());
            // A null answer becomes a failure reason, and no exception is thrown.
            if (answer != null) {
                JsonReader reader = new JsonReader(new StringReader(answer));
                reader.beginObject();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    // Null values are consumed first, because nextLong, nextString and nextBoolean
                    // throw on a JSON null.
                    if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull();
                    } else if (name.equalsIgnoreCase("MbnId")) {
                        record.partner.id = reader.nextLong();
                    } else if (name.equalsIgnoreCase("MessageGroupId")) {
                        record.session.sessionId = reader.nextString();
                    } else if (!readEnvelope(name, reader, record)) {
                        reader.skipValue();
                    }
                }
                reader.endObject();
            } else {
                record.setFailureReason("requestSession: Unable to get response from server");
            }
        } catch (Exception e) {
            record.setFailureReason(e.toString());
            LogHelper.logErrorWithException(tag, LogCategory.Network, "requestSession", e);
        } finally {
            // Runs on success and on failure alike, so every request gets a response log entry.
            LogHelper.logResponseHandler(tag, LogCategory.Network, methodName, request.action, logId, record);
        }
        // For a failed record, the message is replaced by the error text, so listeners can read
        // either field.
        if (!record.isSuccess()) {
            record.setMessage(record.getErrorText());
        }
        // The event is chosen by the outcome, and the record is passed as the event's payload.
        MbnEventNotifier.getInstance().notifyListeners(record.isSuccess()
                ? MbnEventNotifier.MBN_DETAILS_SUCCESS_EVENT : MbnEventNotifier.MBN_DETAILS_FAILURE_EVENT, null, null, record);
        return record;
    }

    /**
     * Asks for one page of MBNs. The answer goes only to the notifier: its stats hold the page's
     * MBNs, index, last-page flag and the request's duration; its source the page that was asked
     * for.
     */
    public void endSession(MbnListRequest request) {
        ReportRecord record = new ReportRecord();
        // Copied before sending, so a failure event still tells which page was asked for.
        record.source.pageIndex = request.pageIndex;
        long start = System.currentTimeMillis();
        int logId = LogHelper.hashWithTimestamp(request);
        String methodName = "ListMbns";
        LogHelper.logPagedRequest(tag, LogCategory.Network, methodName, HttpMethod.POST,
                request, logId, request.pageIndex, request.pageSize);
        try {
            String answer = NetworkClient.getInstance().getResponseFromServer(request.action,
                    request.buildJson(false), HttpMethod.POST.name());
            if (answer != null) {
                JsonReader reader = new JsonReader(new StringReader(answer));
                reader.beginObject();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull();
                    } else if (name.equalsIgnoreCase("Mbns")) {
                        // The Mbns value is parsed as the page object, which fills record.stats.
                        readPage(reader, request, record.stats);
                    } else if (!readEnvelope(name, reader, record)) {
                        reader.skipValue();
                    }
                }
                reader.endObject();
            } else {
                record.setFailureReason("endSession: Unable to get response from server");
            }
        } catch (Exception e) {
            record.setFailureReason(e.toString());
            LogHelper.logErrorWithException(tag, LogCategory.Network, "endSession", e);
        } finally {
            // Set in finally, so failed requests are timed too. A start of 1000 and an end of 1250
            // give 250 ms.
            record.stats.duration = System.currentTimeMillis() - start;
            LogHelper.logResponseHandler(tag, LogCategory.Network, methodName, request.action, logId, record);
        }
        if (!record.isSuccess()) {
            record.setMessage(record.getErrorText());
        }
        MbnEventNotifier.getInstance().notifyListeners(record.isSuccess()
                ? MbnEventNotifier.MBNS_LIST_SUCCESS_EVENT : MbnEventNotifier.MBNS_LIST_FAILURE_EVENT, null, null, record);
    }

    /**
     * The page object: its Items (each an MBN, owned by the request's owner member), PageIndex and
     * IsLastPage.
     */
    private void readPage(JsonReader reader, MbnListRequest request, ReportRecord.Stats stats) throws IOException {
        // A missing owner member id is passed on as -1.
        long ownerId = request.ownerMemberId != null ? request.ownerMemberId : -1;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
            } else if (name.equalsIgnoreCase("Items")) {
                // Each parsed MBN is wrapped in a ContactNumber and appended to stats.mbns.
                for (MbnInfo mbn : MemberDetails.parseMembers(reader, ownerId)) {
                    stats.mbns.add(new ContactNumber(mbn));
                }
            } else if (name.equalsIgnoreCase("PageIndex")) {
                // This is the index the server reports, kept apart from source.pageIndex, which
                // holds the index that was requested.
                stats.pageIndex = reader.nextInt();
            } else if (name.equalsIgnoreCase("IsLastPage")) {
                stats.last = reader.nextBoolean();
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
    }

    /**
     * Reads one of the answer's common fields (Success, TimeStamp, ErrorCode, ErrorMessage);
     * false when the name is none of them.
     */
    private boolean readEnvelope(String name, JsonReader reader, ContactResult result) throws IOException {
        // Each matching branch reads exactly one value, and the true result tells the caller not
        // to skip it.
        if (name.equalsIgnoreCase("Success")) {
            result.setSuccess(reader.nextBoolean());
        } else if (name.equalsIgnoreCase("TimeStamp")) {
            result.setTimeStamp(reader.nextString());
        } else if (name.equalsIgnoreCase("ErrorCode")) {
            result.setErrorCode(reader.nextString());
        } else if (name.equalsIgnoreCase("ErrorMessage")) {
            result.setErrorMessage(reader.nextString());
        } else {
            // The value is left unread, so the caller has to skip it.
            return false;
        }
        return true;
    }
}
