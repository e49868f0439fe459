// Stand-in for Hilt's @HiltAndroidApp: marks the Application class at the root of Hilt's injection.
package dagger.hilt.android;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface HiltAndroidApp {
}
