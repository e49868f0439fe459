package app.scheduling;

/**
 * The scheduled message API under the name NoticeClient uses for it: a {@link ScheduledMessageService}.
 */
public class SchedulingService extends ScheduledMessageService {
    public static SchedulingService schedulingInstance;

    public static SchedulingService getInstance() {
        if (schedulingInstance == null) {
            schedulingInstance = new SchedulingService();
        }
        return schedulingInstance;
    }
}
