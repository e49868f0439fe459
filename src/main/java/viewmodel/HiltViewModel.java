package viewmodel;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks that the ViewModel is created by Hilt.
 */
@Retention(RetentionPolicy.CLASS)
public @interface HiltViewModel {
}
