// Stand-in for Hilt's generated HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule: the SingletonComponent module that declares the FragmentGetContextFix flag set.
package dagger.hilt.android.flags;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

@Module
@InstallIn(SingletonComponent.class)
public abstract class HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule {
  private HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule() {
  }
}
