package app.mynumbers.di;

import b10.e_2;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.my_numbers.MyNumbersActivity;

@e_2(
    d10.a_2.class
)
@q10.a_2(
    topLevelClass = MyNumbersActivity.class
)
@s10.e_2
public interface MyNumbersActivityInjector  {
  public void inject(MyNumbersActivity activity);
}
