/*
 * Hilt entry point in the fragment component. Because the generated component implements it,
 * CallFragmentBase casts generatedComponent() to this type to inject a CallVerificationFragment's
 * members.
 */
package ui.verify;

import com.dravenex.secureline.ui.view.dravenex.gui.fragment.settings.confirm_number.CallVerificationFragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(topLevelClass = CallVerificationFragment.class)
@GeneratedEntryPoint
public interface CallFragmentInjector {
    void injectCallVerificationFragment(CallVerificationFragment callVerificationFragment);
}
