/*
 * Receives message events: sends and send failures, message and recipient lists, conversation
 * loads, status updates, refresh requests, and time spans and ranges. The nested TimeRange and
 * TimeSpan are plain mutable holders. As members of an interface they are implicitly public and
 * static, and onRangeChanged takes the nested TimeRange.
 */
package app.events;

import api.ConversationResponseHandler;
import api.MessageListResponseHandler;
import api.MessageRecipientsResponseHandler;
import api.MessageSendResponse;
import app.status.ModerationStatus;
import app.request.UpdateIpMessageStatusRequest;
import androidx.annotation.NonNull;

public interface MessageEventListener {
    void onMessageSent(MessageSendResponse response);

    void onMessageListLoaded(MessageListResponseHandler response);

    void onSpanStarted(TimeSpan span);

    void onRecipientsLoaded(MessageRecipientsResponseHandler response);

    void onMessageSendFailed(MessageSendResponse response);

    void onRefresh();

    void onConversationLoaded(ConversationResponseHandler response);

    void onStatusUpdated(UpdateIpMessageStatusRequest request);

    void onSpanEnded(TimeSpan span);

    void onRecipientsUpdated(MessageRecipientsResponseHandler response);

    void onRangeChanged(@NonNull TimeRange params);

    void onMessageListChanged(MessageListResponseHandler response);

    class TimeRange {
        public long start;
        public long end;
        public long duration;
        @NonNull
        public ModerationStatus options = ModerationStatus.defaults();
    }

    /**
     * Exposes the same fields both directly and through getters and setters. Duration is stored,
     * not derived, so setStart(10) and setEnd(30) leave duration at 0 until setDuration(20) is
     * called.
     */
    class TimeSpan {
        public long start;
        public long end;
        public long duration;
        public boolean flag;
        /**
         * Boxed, so it starts null, unlike flag, which starts false; getOptionalFlag can therefore
         * return null.
         */
        public Boolean optionalFlag;

        
public long getEnd()
{
    return end;
}

public long getStart()
{
    return start;
}

public long getDuration()
{
    return duration;
}

public boolean isFlag()
{
    return flag;
}

public Boolean getOptionalFlag()
{
    return optionalFlag;
}

public void setEnd(long value)
{
    end = value;
}

public void setStart(long value)
{
    start = value;
}

public void setDuration(long d)
{
    duration = d;
}

    public void setFlag(boolean value)
    {
        flag = value;
}

    public void setOptionalFlag(Boolean value)
    {
        optionalFlag = value;
}
    }
}
