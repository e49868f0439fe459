/*
 * Wraps HttpRequest.toPair as a Function, so a stream of Apache headers can be mapped to
 * name/value pairs.
 */
package app.net.tls;

import android.util.Pair;

import java.util.function.Function;

import org.apache.http.Header;

public final class HeaderToPairMapper implements Function<Header, Pair<String, String>> {
    public HeaderToPairMapper() {
    }

    @Override
    public final Pair<String, String> apply(Header h) {
        return HttpRequest.toPair(h);
    }
}
