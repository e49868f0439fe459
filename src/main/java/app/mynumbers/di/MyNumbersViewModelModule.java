package app.mynumbers.di;

import androidx.lifecycle.ViewModel;

import b10.e_2;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.my_numbers.b_2;

import h20.f_2;

import z00.h_2;
import z00.i_2;

/**
 * topLevelClass ties both nested modules to b_2.
 */
@q10.a_2(
    topLevelClass = b_2.class
)
public final class MyNumbersViewModelModule {
  @h_2
  @e_2(
      d10.f_2.class
  )
  public static abstract class ViewModelBindingModule {
    @h20.d_2
    @f_2(b_2.class)
    @z00.a_2
    @dagger.hilt.android.internal.lifecycle.f_2
    public abstract ViewModel bindViewModel(b_2 vm);
  }

  @h_2
  @e_2(
      d10.b_2.class
  )
  public static final class ViewModelKeyModule {
    /**
     * Returns a constant true, so the b_2 entry this key names is never switched off here.
     */
    @h20.d_2
    @f_2(b_2.class)
    @i_2
    @dagger.hilt.android.internal.lifecycle.f_2.a_2
    public static boolean providesViewModelEnabled() {
      return true;
    }
  }
}
