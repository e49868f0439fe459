package app.uri;

import android.net.Uri;

/** Describes URIs for the log. */
public final class DeliveryStatus {
    private DeliveryStatus() {
    }

    /** The URI's scheme and its part after the scheme, or "null" when there is no URI. */
    public static String describeUri(Uri uri) {
        if (uri == null) {
            return "null";
        }
        return "scheme=" + uri.getScheme() + ", part=" + uri.getSchemeSpecificPart();
    }
}
