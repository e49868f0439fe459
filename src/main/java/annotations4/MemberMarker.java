/*
 * Runtime-retained marker with no elements, usable on methods, parameters and fields; only its
 * presence carries meaning.
 */
package annotations4;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({
        ElementType.METHOD,
        ElementType.PARAMETER,
        ElementType.FIELD
})
public @interface MemberMarker {

}
