/*
 * Declares an empty marker interface, restricted to its library group.
 */
package app.cache;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface ResultMarker {
}
