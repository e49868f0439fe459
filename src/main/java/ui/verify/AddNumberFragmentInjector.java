/*
 * Hilt entry point installed in the fragment component. The generated component implements it, so
 * AddNumberFragmentBase can cast generatedComponent() to this type and inject an
 * AddNumberToMbnFragment's members.
 */
package ui.verify;

import com.dravenex.secureline.ui.view.dravenex.gui.fragment.settings.confirm_number.AddNumberToMbnFragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(topLevelClass = AddNumberToMbnFragment.class)
@GeneratedEntryPoint
public interface AddNumberFragmentInjector {
    void injectAddNumberToMbnFragment(AddNumberToMbnFragment addNumberToMbnFragment);
}
