/*
 * Hilt entry point installed in the activity component; MyNumbersBaseActivity casts its generated
 * component to this interface and calls inject to fill MyNumbersActivity's injected members.
 */
package app.mynumbers.di;

import dagger.hilt.InstallIn;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.my_numbers.MyNumbersActivity;

@InstallIn(
    dagger.hilt.android.components.ActivityComponent.class
)
@dagger.hilt.codegen.OriginatingElement(
    topLevelClass = MyNumbersActivity.class
)
@dagger.hilt.internal.GeneratedEntryPoint
public interface MyNumbersActivityInjector  {
  public void inject(MyNumbersActivity activity);
}
