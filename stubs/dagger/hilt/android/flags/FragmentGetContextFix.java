// Stand-in for Hilt's FragmentGetContextFix: the runtime flag that says whether Hilt fragments keep returning a Context after they are removed.
package dagger.hilt.android.flags;

import android.content.Context;
import dagger.hilt.EntryPoints;
import dagger.hilt.internal.Preconditions;
import java.util.Set;

public final class FragmentGetContextFix {
  private FragmentGetContextFix() {
  }

  /**
   * True when the app bound the flag to true; then getContext() of a removed Hilt fragment still
   * returns its wrapper. Unbound, the fix is on: getContext() returns null as in plain fragments.
   */
  public static boolean isFragmentGetContextFixDisabled(Context context) {
    Set<Boolean> flags = EntryPoints.get(context.getApplicationContext(),
        FragmentGetContextFixEntryPoint.class).getOptionalModules();
    Preconditions.checkState(flags.size() <= 1,
        "The FragmentGetContextFix flag may be bound only once, found %s values.", flags.size());
    return !flags.isEmpty() && flags.iterator().next();
  }

  /** Entry point on the SingletonComponent: the bound flag values, at most one. */
  public interface FragmentGetContextFixEntryPoint {
    Set<Boolean> getOptionalModules();
  }
}
