/*
 * Holds typed references to every child of the activity_device_settings layout: a back button and
 * AppBarLayout, a ScrollView, three LinearLayout entries, a divider, and four permission rows with
 * the same six-view structure. inflate builds the tree, optionally adds it to a parent, then calls
 * bind. bind resolves 31 children by id in a fixed order and passes them, with the root, to the
 * constructor. The resulting object is immutable; bind has no path that leaves any field null, so
 * every view here is required by the layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.appbar.AppBarLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DeviceSettingsBinding implements ViewBinding {
    /**
     * bind fills this with the inflated root itself, so it is the same view getRoot returns.
     */
    @NonNull
    public final RelativeLayout rootLayout;
    /**
     * Typed ImageButton, narrower than the ImageView used for the row icons, so the layout must
     * declare this id as an ImageButton or a subclass.
     */
    @NonNull
    public final ImageButton backButton;
    /**
     * First of four permission rows, each bound as the same six views: arrow ImageView,
     * ConstraintLayout container, icon ImageView, label and sub-text SecureTextViews, and warning
     * ImageView. The fullScreenIntent, notificationsPermission and voicePermission rows repeat
     * this group.
     */
    @NonNull
    public final ImageView btConnectPermissionArrow;
    /**
     * Typed ConstraintLayout, so replacing this container in the layout with another ViewGroup
     * makes bind fail with ClassCastException.
     */
    @NonNull
    public final ConstraintLayout btConnectPermissionContainer;
    @NonNull
    public final ImageView btConnectPermissionIcon;
    @NonNull
    public final SecureTextView btConnectPermissionLabel;
    @NonNull
    public final SecureTextView btConnectPermissionSubText;
    @NonNull
    public final ImageView btConnectPermissionWarningIcon;
    /**
     * Typed only as View, so any widget carrying this id satisfies bind.
     */
    @NonNull
    public final View divider1;
    @NonNull
    public final ImageView fullScreenIntentArrow;
    @NonNull
    public final ConstraintLayout fullScreenIntentContainer;
    @NonNull
    public final ImageView fullScreenIntentIcon;
    @NonNull
    public final SecureTextView fullScreenIntentLabel;
    @NonNull
    public final SecureTextView fullScreenIntentSubText;
    @NonNull
    public final ImageView fullScreenIntentWarningIcon;
    @NonNull
    public final ImageView notificationsPermissionArrow;
    @NonNull
    public final ConstraintLayout notificationsPermissionContainer;
    @NonNull
    public final ImageView notificationsPermissionIcon;
    @NonNull
    public final SecureTextView notificationsPermissionLabel;
    @NonNull
    public final SecureTextView notificationsPermissionSubText;
    @NonNull
    public final ImageView notificationsPermissionWarningIcon;
    /**
     * This and the two page entries below are bound only as LinearLayouts; their own children are
     * not looked up here.
     */
    @NonNull
    public final LinearLayout restoreCallsAndVMs;
    @NonNull
    public final ScrollView scrollView;
    /**
     * The field names are camel case while the ids are show_history_page and show_logs_page.
     * Renaming an id in the layout means changing the R.ViewIds reference in bind, not the field.
     */
    @NonNull
    public final LinearLayout showHistoryPage;
    @NonNull
    public final LinearLayout showLogsPage;
    /**
     * Typed as the Material AppBarLayout rather than a platform toolbar class, so the layout must
     * use that class or a subclass for this id.
     */
    @NonNull
    public final AppBarLayout toolbar;
    @NonNull
    public final ImageView voicePermissionArrow;
    @NonNull
    public final ConstraintLayout voicePermissionContainer;
    @NonNull
    public final ImageView voicePermissionIcon;
    @NonNull
    public final SecureTextView voicePermissionLabel;
    @NonNull
    public final SecureTextView voicePermissionSubText;
    @NonNull
    public final ImageView voicePermissionWarningIcon;

    /**
     * Takes all 32 views positionally, in field order. Many neighbours share a type, such as runs
     * of ImageView and SecureTextView, so swapping two arguments still compiles but stores the
     * wrong views. bind passes them in exactly this order.
     */
    public DeviceSettingsBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageButton backButton,
            @NonNull ImageView btConnectPermissionArrow, @NonNull ConstraintLayout btConnectPermissionContainer,
            @NonNull ImageView btConnectPermissionIcon, @NonNull SecureTextView btConnectPermissionLabel,
            @NonNull SecureTextView btConnectPermissionSubText,
            @NonNull ImageView btConnectPermissionWarningIcon, @NonNull View divider1,
            @NonNull ImageView fullScreenIntentArrow, @NonNull ConstraintLayout fullScreenIntentContainer,
            @NonNull ImageView fullScreenIntentIcon, @NonNull SecureTextView fullScreenIntentLabel,
            @NonNull SecureTextView fullScreenIntentSubText,
            @NonNull ImageView fullScreenIntentWarningIcon, @NonNull ImageView notificationsPermissionArrow,
            @NonNull ConstraintLayout notificationsPermissionContainer,
            @NonNull ImageView notificationsPermissionIcon,
            @NonNull SecureTextView notificationsPermissionLabel,
            @NonNull SecureTextView notificationsPermissionSubText,
            @NonNull ImageView notificationsPermissionWarningIcon,
            @NonNull LinearLayout restoreCallsAndVMs, @NonNull ScrollView scrollView,
            @NonNull LinearLayout showHistoryPage, @NonNull LinearLayout showLogsPage,
            @NonNull AppBarLayout toolbar, @NonNull ImageView voicePermissionArrow,
            @NonNull ConstraintLayout voicePermissionContainer, @NonNull ImageView voicePermissionIcon,
            @NonNull SecureTextView voicePermissionLabel,
            @NonNull SecureTextView voicePermissionSubText,
            @NonNull ImageView voicePermissionWarningIcon) {
        // Plain assignments with no null checks. @NonNull is an annotation only, so a null passed
        // straight to this constructor stays null in the field.
        this.rootLayout = rootLayout;
        this.backButton = backButton;
        this.btConnectPermissionArrow = btConnectPermissionArrow;
        this.btConnectPermissionContainer = btConnectPermissionContainer;
        this.btConnectPermissionIcon = btConnectPermissionIcon;
        this.btConnectPermissionLabel = btConnectPermissionLabel;
        this.btConnectPermissionSubText = btConnectPermissionSubText;
        this.btConnectPermissionWarningIcon = btConnectPermissionWarningIcon;
        this.divider1 = divider1;
        this.fullScreenIntentArrow = fullScreenIntentArrow;
        this.fullScreenIntentContainer = fullScreenIntentContainer;
        this.fullScreenIntentIcon = fullScreenIntentIcon;
        this.fullScreenIntentLabel = fullScreenIntentLabel;
        this.fullScreenIntentSubText = fullScreenIntentSubText;
        this.fullScreenIntentWarningIcon = fullScreenIntentWarningIcon;
        this.notificationsPermissionArrow = notificationsPermissionArrow;
        this.notificationsPermissionContainer = notificationsPermissionContainer;
        this.notificationsPermissionIcon = notificationsPermissionIcon;
        this.notificationsPermissionLabel = notificationsPermissionLabel;
        this.notificationsPermissionSubText = notificationsPermissionSubText;
        this.notificationsPermissionWarningIcon = notificationsPermissionWarningIcon;
        this.restoreCallsAndVMs = restoreCallsAndVMs;
        this.scrollView = scrollView;
        this.showHistoryPage = showHistoryPage;
        this.showLogsPage = showLogsPage;
        this.toolbar = toolbar;
        this.voicePermissionArrow = voicePermissionArrow;
        this.voicePermissionContainer = voicePermissionContainer;
        this.voicePermissionIcon = voicePermissionIcon;
        this.voicePermissionLabel = voicePermissionLabel;
        this.voicePermissionSubText = voicePermissionSubText;
        // After this last assignment every final field is set; the binding never changes
        // afterwards and keeps these references as long as it is held.
        this.voicePermissionWarningIcon = voicePermissionWarningIcon;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        // Returns the root stored at construction. For a binding made by inflate, this is the view
        // inflate created and, if requested, added to the parent.
        return rootLayout;
    }

    @NonNull
    public static DeviceSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root's layout_ attributes produce no layout params, and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DeviceSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching. This way the parent only supplies
        // layout params, and the returned View is always the layout root rather than the parent.
        // The addView below then does the attaching.
        View root = inflater.inflate(R.layout.activity_device_settings, parent, false);
        if (attachToParent) {
            // parent is @Nullable in the signature but must be non-null whenever attachToParent is
            // true; otherwise this call throws NullPointerException.
            parent.addView(root);
        }
        // Attaching happens before bind, so if a required child is missing, the exception is
        // thrown after the root is already in the parent.
        return bind(root);
    }

    // Looks up every required child view; throws naming the first missing id.
    @NonNull
    public static DeviceSettingsBinding bind(@NonNull View rootView) {
        // id is reassigned before every lookup and read only once the chain falls through, so at
        // that point it holds the id whose lookup returned null. Each id line must stay paired
        // with the lookup right after it, or the error names the wrong view.
        int id;
        // Lookups run in alphabetical order of id name, 31 in all. If both divider1 and toolbar
        // are missing, the chain stops at divider1 and only that id is reported.
        id = R.ViewIds.backButton;
        // findChildViewById searches the root's descendants, not rootView itself. A match of
        // another class makes the cast throw ClassCastException instead of the missing-id error.
        ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
        if (backButton != null) {
            // The btConnectPermission row takes the next six lookups, in the order arrow,
            // container, icon, label, sub-text, warning icon.
            id = R.ViewIds.btConnectPermissionArrow;
            ImageView btConnectPermissionArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (btConnectPermissionArrow != null) {
                id = R.ViewIds.btConnectPermissionContainer;
                // The container is looked up on its own, just like its arrow, icon and texts, each
                // located from rootView. bind does not check that those views sit inside this
                // container.
                ConstraintLayout btConnectPermissionContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                if (btConnectPermissionContainer != null) {
                    id = R.ViewIds.btConnectPermissionIcon;
                    ImageView btConnectPermissionIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (btConnectPermissionIcon != null) {
                        id = R.ViewIds.btConnectPermissionLabel;
                        // The cast requires SecureTextView or a subclass, so a plain text widget
                        // of another class with this id fails here.
                        SecureTextView btConnectPermissionLabel = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
                        if (btConnectPermissionLabel != null) {
                            id = R.ViewIds.btConnectPermissionSubText;
                            SecureTextView btConnectPermissionSubText = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
                            if (btConnectPermissionSubText != null) {
                                id = R.ViewIds.btConnectPermissionWarningIcon;
                                ImageView btConnectPermissionWarningIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                if (btConnectPermissionWarningIcon != null) {
                                    id = R.ViewIds.divider1;
                                    // No cast here, so divider1 accepts any View subclass and
                                    // fails only when it is absent.
                                    View divider1 = ViewBindings.findChildViewById(rootView, id);
                                    if (divider1 != null) {
                                        // The fullScreenIntent row repeats the six-lookup pattern
                                        // of the btConnectPermission row, with the same types in
                                        // the same order.
                                        id = R.ViewIds.fullScreenIntentArrow;
                                        ImageView fullScreenIntentArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                        if (fullScreenIntentArrow != null) {
                                            id = R.ViewIds.fullScreenIntentContainer;
                                            ConstraintLayout fullScreenIntentContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                            if (fullScreenIntentContainer != null) {
                                                id = R.ViewIds.fullScreenIntentIcon;
                                                ImageView fullScreenIntentIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                if (fullScreenIntentIcon != null) {
                                                    id = R.ViewIds.fullScreenIntentLabel;
                                                    SecureTextView fullScreenIntentLabel = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (fullScreenIntentLabel != null) {
                                                        id = R.ViewIds.fullScreenIntentSubText;
                                                        SecureTextView fullScreenIntentSubText = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (fullScreenIntentSubText != null) {
                                                            id = R.ViewIds.fullScreenIntentWarningIcon;
                                                            ImageView fullScreenIntentWarningIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                            if (fullScreenIntentWarningIcon != null) {
                                                                // The notificationsPermission row follows, again as
                                                                // arrow, container, icon, label, sub-text and
                                                                // warning icon.
                                                                id = R.ViewIds.notificationsPermissionArrow;
                                                                ImageView notificationsPermissionArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                if (notificationsPermissionArrow != null) {
                                                                    id = R.ViewIds.notificationsPermissionContainer;
                                                                    ConstraintLayout notificationsPermissionContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                    if (notificationsPermissionContainer != null) {
                                                                        id = R.ViewIds.notificationsPermissionIcon;
                                                                        ImageView notificationsPermissionIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (notificationsPermissionIcon != null) {
                                                                            id = R.ViewIds.notificationsPermissionLabel;
                                                                            SecureTextView notificationsPermissionLabel = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (notificationsPermissionLabel != null) {
                                                                                id = R.ViewIds.notificationsPermissionSubText;
                                                                                SecureTextView notificationsPermissionSubText = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (notificationsPermissionSubText != null) {
                                                                                    id = R.ViewIds.notificationsPermissionWarningIcon;
                                                                                    ImageView notificationsPermissionWarningIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (notificationsPermissionWarningIcon != null) {
                                                                                        // The three LinearLayout entries and the ScrollView
                                                                                        // fall alphabetically between the notifications and
                                                                                        // voice rows, so they are checked before the toolbar
                                                                                        // and the voice row.
                                                                                        id = R.ViewIds.restoreCallsAndVMs;
                                                                                        LinearLayout restoreCallsAndVMs = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (restoreCallsAndVMs != null) {
                                                                                            id = R.ViewIds.scrollView;
                                                                                            ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (scrollView != null) {
                                                                                                // This id and the next are snake case, so a
                                                                                                // missing-view message for them shows
                                                                                                // show_history_page or show_logs_page, not the field
                                                                                                // names.
                                                                                                id = R.ViewIds.show_history_page;
                                                                                                LinearLayout showHistoryPage = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (showHistoryPage != null) {
                                                                                                    id = R.ViewIds.show_logs_page;
                                                                                                    LinearLayout showLogsPage = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (showLogsPage != null) {
                                                                                                        id = R.ViewIds.toolbar;
                                                                                                        // The cast needs this id to belong to AppBarLayout
                                                                                                        // or a subclass.
                                                                                                        AppBarLayout toolbar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (toolbar != null) {
                                                                                                            // Last group, the voicePermission row. Only when its
                                                                                                            // warning icon is found has every lookup succeeded.
                                                                                                            id = R.ViewIds.voicePermissionArrow;
                                                                                                            ImageView voicePermissionArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (voicePermissionArrow != null) {
                                                                                                                id = R.ViewIds.voicePermissionContainer;
                                                                                                                ConstraintLayout voicePermissionContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (voicePermissionContainer != null) {
                                                                                                                    id = R.ViewIds.voicePermissionIcon;
                                                                                                                    ImageView voicePermissionIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (voicePermissionIcon != null) {
                                                                                                                        id = R.ViewIds.voicePermissionLabel;
                                                                                                                        SecureTextView voicePermissionLabel = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (voicePermissionLabel != null) {
                                                                                                                            id = R.ViewIds.voicePermissionSubText;
                                                                                                                            SecureTextView voicePermissionSubText = (SecureTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (voicePermissionSubText != null) {
                                                                                                                                id = R.ViewIds.voicePermissionWarningIcon;
                                                                                                                                ImageView voicePermissionWarningIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (voicePermissionWarningIcon != null) {
                                                                                                                                    // Reached only when all 31 lookups are non-null.
                                                                                                                                    // rootView is cast without a check, so a root that
                                                                                                                                    // is not a RelativeLayout throws ClassCastException
                                                                                                                                    // here, after every child was found.
                                                                                                                                    return new DeviceSettingsBinding((RelativeLayout) rootView, backButton,
                                                                                                                                            btConnectPermissionArrow, btConnectPermissionContainer,
                                                                                                                                            btConnectPermissionIcon, btConnectPermissionLabel,
                                                                                                                                            btConnectPermissionSubText,
                                                                                                                                            btConnectPermissionWarningIcon, divider1,
                                                                                                                                            fullScreenIntentArrow, fullScreenIntentContainer,
                                                                                                                                            fullScreenIntentIcon, fullScreenIntentLabel,
                                                                                                                                            fullScreenIntentSubText,
                                                                                                                                            fullScreenIntentWarningIcon,
                                                                                                                                            notificationsPermissionArrow,
                                                                                                                                            notificationsPermissionContainer,
                                                                                                                                            notificationsPermissionIcon,
                                                                                                                                            notificationsPermissionLabel,
                                                                                                                                            notificationsPermissionSubText,
                                                                                                                                            notificationsPermissionWarningIcon,
                                                                                                                                            restoreCallsAndVMs, scrollView,
                                                                                                                                            showHistoryPage, showLogsPage,
                                                                                                                                            toolbar, voicePermissionArrow,
                                                                                                                                            voicePermissionContainer,
                                                                                                                                            voicePermissionIcon,
                                                                                                                                            voicePermissionLabel,
                                                                                                                                            voicePermissionSubText,
                                                                                                                                            voicePermissionWarningIcon);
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
                        }
                    }
                }
            }
        }
        // Reached from any failed check. getResourceName turns id into package:type/entry form, so
        // a missing voicePermissionIcon gives a NullPointerException whose message ends in
        // id/voicePermissionIcon.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
