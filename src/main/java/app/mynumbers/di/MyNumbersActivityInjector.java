package app.mynumbers.di;

import b10.e_2;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.my_numbers.MyNumbersActivity;

@dagger.hilt.InstallIn(
    d10.a_2.class
)
@dagger.hilt.codegen.OriginatingElement(
    topLevelClass = MyNumbersActivity.class
)
@dagger.hilt.internal.GeneratedEntryPoint
public interface MyNumbersActivityInjector  {
  public void inject(MyNumbersActivity activity);
}
