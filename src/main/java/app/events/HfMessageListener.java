package app.events;

import app.status.ModerationStatus;

/** Holds the event data of message delivery, read and moderation events. */
public interface HfMessageListener {
    /** A message's delivery or read times, with the flags the sender set. */
    class TimeSpan {
        public long start;
        public long end;
        public long duration;
        public boolean flag;
        /** May be null. */
        public Boolean optionalFlag;

        public long getStart() {
            return start;
        }

        public long getEnd() {
            return end;
        }

        public long getDuration() {
            return duration;
        }

        public boolean isFlag() {
            return flag;
        }

        public Boolean getOptionalFlag() {
            return optionalFlag;
        }
    }

    /** A moderated message: start is the message id, end the member id, duration the conversation id. */
    class TimeRange {
        public long start;
        public long end;
        public long duration;
        public ModerationStatus options = ModerationStatus.defaults();
    }
}
