/*
 * Binds the about-and-help screen layout to typed, final fields so callers reach its fourteen
 * views without repeated id lookups. Either inflate overload builds the view tree from
 * R.layout.activity_about_and_help and passes its root to bind, and bind can also be called on a
 * tree inflated elsewhere. bind looks up thirteen required children by id in a fixed order and
 * builds the instance only when every one is found. The first id it cannot find stops construction
 * with a NullPointerException that names that resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.sl2_valritor.R;
import com.google.android.material.appbar.AppBarLayout;

public final class AboutAndHelpBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final LinearLayout aboutPage;

    @NonNull
    public final LinearLayout attributionsPage;

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final LinearLayout contactUs;

    @NonNull
    public final LinearLayout exportDiagnosticData;

    @NonNull
    public final LinearLayout privacyPolicyPage;

    @NonNull
    public final LinearLayout reportProblemContainer;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final LinearLayout sl2Patents;

    @NonNull
    public final LinearLayout termsOfServicesPage;

    @NonNull
    public final LinearLayout thirdPartyPage;

    @NonNull
    public final AppBarLayout toolbar;

    @NonNull
    public final LinearLayout voiceSettingsContainer;

    public AboutAndHelpBinding(@NonNull RelativeLayout rootLayout, @NonNull LinearLayout aboutPage,
                               @NonNull LinearLayout attributionsPage, @NonNull ImageButton backButton,
                               @NonNull LinearLayout contactUs, @NonNull LinearLayout exportDiagnosticData,
                               @NonNull LinearLayout privacyPolicyPage,
                               @NonNull LinearLayout reportProblemContainer, @NonNull ScrollView scrollView,
                               @NonNull LinearLayout sl2Patents, @NonNull LinearLayout termsOfServicesPage,
                               @NonNull LinearLayout thirdPartyPage, @NonNull AppBarLayout toolbar,
                               @NonNull LinearLayout voiceSettingsContainer) {
        this.rootLayout = rootLayout;
        this.aboutPage = aboutPage;
        this.attributionsPage = attributionsPage;
        this.backButton = backButton;
        this.contactUs = contactUs;
        this.exportDiagnosticData = exportDiagnosticData;
        this.privacyPolicyPage = privacyPolicyPage;
        this.reportProblemContainer = reportProblemContainer;
        this.scrollView = scrollView;
        this.sl2Patents = sl2Patents;
        this.termsOfServicesPage = termsOfServicesPage;
        this.thirdPartyPage = thirdPartyPage;
        this.toolbar = toolbar;
        this.voiceSettingsContainer = voiceSettingsContainer;
    }

    /**
     * Returns the root typed as View to satisfy the ViewBinding contract, so code that only knows
     * the interface can still reach the tree.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    /**
     * Returns the same object as getRoot, typed as RelativeLayout so callers need no cast.
     */
    @NonNull
    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Inflates with no parent, so LayoutInflater cannot resolve the root's layout_ attributes
     * against a container, and the caller must attach getRoot itself.
     */
    @NonNull
    public static AboutAndHelpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent goes to LayoutInflater only so that it can build layout params for the root, with
     * attachToRoot false; any attaching happens afterwards through addView. When attachToParent is
     * true the parent must be non-null, because addView is then called on it.
     */
    @NonNull
    public static AboutAndHelpBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_about_and_help, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after addView, so if a required view is missing the exception is thrown while
        // the root is already added to the parent.
        return bind(root);
    }

    @NonNull
    public static AboutAndHelpBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up, so that after a failed lookup it still names the
        // view that was missing.
        int id;
        // Every null check that fails falls out of the nested ifs to the break below, which is the
        // only way on to the throw; a full success returns from the innermost if.
        missingId: {
            // The lookups run from about_page to voice_settings_container in this order, so when
            // several views are absent only the first of them in this order is reported. For
            // example, if about_page is present but attributions_page is not, id still equals
            // R.id.attributions_page when control reaches the throw.
            id = R.id.about_page;
            LinearLayout aboutPage = ViewBindings.findChildViewById(rootView, id);
            if (aboutPage != null) {
                id = R.id.attributions_page;
                LinearLayout attributionsPage = ViewBindings.findChildViewById(rootView, id);
                if (attributionsPage != null) {
                    id = R.id.backButton;
                    ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
                    if (backButton != null) {
                        id = R.id.contact_us;
                        LinearLayout contactUs = ViewBindings.findChildViewById(rootView, id);
                        if (contactUs != null) {
                            id = R.id.export_diagnostic_data;
                            LinearLayout exportDiagnosticData = ViewBindings.findChildViewById(rootView, id);
                            if (exportDiagnosticData != null) {
                                id = R.id.privacy_policy_page;
                                LinearLayout privacyPolicyPage = ViewBindings.findChildViewById(rootView, id);
                                if (privacyPolicyPage != null) {
                                    // This view comes from the resource id
                                    // reportProiblemContainer, while the field is named
                                    // reportProblemContainer; the id must match the layout's id
                                    // exactly or the lookup fails.
                                    id = R.id.reportProiblemContainer;
                                    LinearLayout reportProblemContainer = ViewBindings.findChildViewById(rootView, id);
                                    if (reportProblemContainer != null) {
                                        id = R.id.scrollView;
                                        ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
                                        if (scrollView != null) {
                                            id = R.id.sl2Patents;
                                            LinearLayout sl2Patents = ViewBindings.findChildViewById(rootView, id);
                                            if (sl2Patents != null) {
                                                id = R.id.terms_of_services_page;
                                                LinearLayout termsOfServicesPage = ViewBindings.findChildViewById(rootView, id);
                                                if (termsOfServicesPage != null) {
                                                    id = R.id.third_party_page;
                                                    LinearLayout thirdPartyPage = ViewBindings.findChildViewById(rootView, id);
                                                    if (thirdPartyPage != null) {
                                                        id = R.id.toolbar;
                                                        AppBarLayout toolbar = ViewBindings.findChildViewById(rootView, id);
                                                        if (toolbar != null) {
                                                            id = R.id.voice_settings_container;
                                                            LinearLayout voiceSettingsContainer = ViewBindings.findChildViewById(rootView, id);
                                                            if (voiceSettingsContainer != null) {
                                                                // The root is cast only after all thirteen lookups
                                                                // succeed, so a root of another type fails here with
                                                                // ClassCastException rather than with the
                                                                // missing-view message.
                                                                return new AboutAndHelpBinding((RelativeLayout) rootView,
                                                                        aboutPage, attributionsPage, backButton, contactUs,
                                                                        exportDiagnosticData, privacyPolicyPage,
                                                                        reportProblemContainer, scrollView, sl2Patents,
                                                                        termsOfServicesPage, thirdPartyPage, toolbar,
                                                                        voiceSettingsContainer);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // getResourceName turns the int id into its full package:type/entry name for the message.
        // It throws Resources.NotFoundException if the id is not a known resource.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
