/*
 * Carries three counters (total, read and pending) on top of ContactResult, with plain getters and
 * setters and no check that read and pending fit within the total.
 */
package app.conversation;

import app.model4.ContactResult;

public class ConversationCounters extends ContactResult {
    public long totalCount;
    public long readCount;
    public long pendingCount;

    public long getTotalCount() {
        return totalCount;
    }

    public long getReadCount() {
        return readCount;
    }

    public long getPendingCount() {
        return pendingCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public void setReadCount(long readCount) {
        this.readCount = readCount;
    }

    public void setPendingCount(long pendingCount) {
        this.pendingCount = pendingCount;
    }
}
