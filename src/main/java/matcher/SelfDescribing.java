/*
 * Carries hamcrest's self-description contract into this package under the same method.
 */
package matcher;

import org.hamcrest.Description;

public interface SelfDescribing extends org.hamcrest.SelfDescribing {
    void describeTo(Description description);
}
