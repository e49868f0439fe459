/*
 * Hilt entry point installed in the fragment component. SmsFragmentBase casts generatedComponent()
 * to this type, which the generated component implements, to inject an SMSVerificationFragment's
 * members.
 */
package ui.verify;

import com.dravenex.secureline.ui.view.dravenex.gui.fragment.settings.confirm_number.SMSVerificationFragment;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(FragmentComponent.class)
@OriginatingElement(topLevelClass = SMSVerificationFragment.class)
@GeneratedEntryPoint
public interface SmsFragmentInjector {
    void injectSMSVerificationFragment(SMSVerificationFragment sMSVerificationFragment);
}
