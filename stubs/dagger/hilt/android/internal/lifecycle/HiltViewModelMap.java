// Stand-in for Hilt's @HiltViewModelMap: qualifies the ViewModelComponent's map of @HiltViewModel providers; KeySet qualifies the activity's set of their keys.
package dagger.hilt.android.internal.lifecycle;

import javax.inject.Qualifier;

@Qualifier
public @interface HiltViewModelMap {
  @Qualifier
  @interface KeySet {
  }
}
