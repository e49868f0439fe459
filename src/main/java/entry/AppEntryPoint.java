package entry;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks that the application class is the root of Hilt injection (stands where @HiltAndroidApp would).
 */
@Retention(RetentionPolicy.CLASS)
public @interface AppEntryPoint {
}
