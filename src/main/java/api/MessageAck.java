/*
 * Acknowledgement result: a ContactResult plus an ack id, status and code, set through the
 * constructor or the setters.
 */
package api;

import app.model4.ContactResult;

import androidx.annotation.Nullable;

import org.json.JSONObject;

@SuppressWarnings("Unused")
public class MessageAck extends ContactResult {
    public long ackId;
    public int ackStatus;
    public int ackCode;

    /**
     * The last four arguments go straight to the ContactResult constructor; only the three ack
     * values are stored here.
     */
    public MessageAck(long ackId, int ackStatus, int ackCode,
                      boolean success, String message, String statusDescription, String responseJson) {
        super(success, message, statusDescription, responseJson);
        this.ackId = ackId;
        this.ackStatus = ackStatus;
        this.ackCode = ackCode;
    }

    public long getAckId() {
        return ackId;
    }

    public int getAckStatus() {
        return ackStatus;
    }

    public int getAckCode() {
        return ackCode;
    }

    public void setAckId(int ackId) {
        this.ackId = ackId;
    }

    public void setAckStatus(int ackStatus) {
        this.ackStatus = ackStatus;
    }

    public void setAckCode(int ackCode) {
        this.ackCode = ackCode;
    }

    /**
     * Returns only the superclass JSON, so ackId, ackStatus and ackCode are not serialised; an
     * exception goes to handleException and gives null.
     */
    @Override
    public @Nullable JSONObject toJson() {
        final JSONObject json;
        try {
            json = super.toJson();
        } catch (final Exception e) {
            handleException(e);
            return null;
        }
        return json;
    }
}
