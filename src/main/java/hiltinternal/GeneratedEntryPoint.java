package hiltinternal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks that the interface is a generated Hilt entry point.
 */
@Retention(RetentionPolicy.CLASS)
public @interface GeneratedEntryPoint {
}
