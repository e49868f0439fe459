/*
 * Builds the thread-safe, ArrayList-backed listener lists that both notifiers lock while
 * dispatching events.
 */
package app.events2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SynchronizedListFactory {

    public static List newSynchronizedList() {

        List<Object> list = new ArrayList<Object>();
        return Collections.synchronizedList(list);

    }
}
