/*
 * Checks two delivery paths. The first is EventBus, whose static post reaches the bus stored in
 * EventBus.instance. The second is CoreNotifier's device status listeners. Listeners record what
 * they hear into a list, and the exact order is asserted.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

import app.events.DeviceStatusListener;
import app.events2.CoreNotifier;
import app.model.ApiResult;

/** The event bus that the launcher and the services use to hand on application events. */
public class EventBusTest {
    @Test
    public void generalListenersHearEveryEventAndStickyObjectsFollowEachPost() {
        EventBus bus = new EventBus();
        // Static post delivers to this instance, so the test swaps in shared static state before
        // posting.
        EventBus.instance = bus;
        List<String> heard = new ArrayList<>();
        EventListener authorized = (event, data, context) -> heard.add("authorized:" + data);
        bus.subscribe("EVENT_APPLICATION_AUTHORIZED", authorized);
        // The second subscribe adds no second delivery: each post below yields one authorized
        // entry.
        bus.subscribe("EVENT_APPLICATION_AUTHORIZED", authorized);
        // A null event name makes a general listener, which hears every event before the named
        // one's listeners.
        bus.subscribe(null, (event, data, context) -> heard.add("general:" + event));
        bus.addStickyEvent("EVENT_APPLICATION_AUTHORIZED", "sticky");

        // After the live data, the sticky data is delivered again to the same listeners, general
        // included.
        EventBus.post("EVENT_APPLICATION_AUTHORIZED", "live", null);
        assertEquals(List.of("general:EVENT_APPLICATION_AUTHORIZED", "authorized:live",
                "general:EVENT_APPLICATION_AUTHORIZED", "authorized:sticky"), heard);

        heard.clear();
        bus.unsubscribe("EVENT_APPLICATION_AUTHORIZED", authorized);
        EventBus.post("EVENT_GENERAL", "x", null);
        // Both the live post and the sticky redelivery now reach only the general listener, so one
        // unsubscribe removed the doubled subscription.
        EventBus.post("EVENT_APPLICATION_AUTHORIZED", "live", null);
        assertEquals(List.of("general:EVENT_GENERAL", "general:EVENT_APPLICATION_AUTHORIZED",
                "general:EVENT_APPLICATION_AUTHORIZED"), heard);
    }

    @Test
    public void deviceStatusListenersHearATerminatedDevice() {
        List<String> heard = new ArrayList<>();
        DeviceStatusListener device = apiResult -> heard.add(apiResult.errorCode);
        CoreNotifier.getInstance().addListener(device);
        CoreNotifier.getInstance().notifyListeners(CoreNotifier.DEVICE_TERMINATED, null, null, new ApiResult(0L, false, null, "SYS_1104", ""));
        // The listener is removed so the singleton does not keep it after this test.
        CoreNotifier.getInstance().removeListener(device);
        assertEquals(List.of("SYS_1104"), heard);
    }
}
