// Stand-in for Hilt's @HiltViewModel: marks a ViewModel built through the ViewModelComponent's HiltViewModelMap.
package dagger.hilt.android.lifecycle;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface HiltViewModel {
}
