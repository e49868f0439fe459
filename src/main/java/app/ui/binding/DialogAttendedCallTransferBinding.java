/*
 * Binds the dialog_attended_call_transfer layout to typed fields: a CoordinatorLayout root, a
 * header text, four button groups and four ProgressBars. Each button group is a ConstraintLayout,
 * an icon, an end icon and a SecureTextView label. inflate creates the view tree and defers to
 * bind, which looks up the twenty-one required children one by one and throws on the first absent
 * id. When all are present, bind passes them to the constructor, which stores them in final
 * fields. The class holds no state besides these references and sets no listeners, so showing
 * progress or reacting to taps is left to the code holding the binding.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class DialogAttendedCallTransferBinding implements ViewBinding {
    /**
     * The four ProgressBar fields are separate from the button groups. Their names start with
     * cancel, completeAndDisconnect, completeAndStay and swap, which do not all match the button
     * prefixes cancelTransfer and swapParticipant.
     */
    @NonNull
    public final ProgressBar cancelCommandProgressBar;
    /**
     * Button fields come in fours: the ConstraintLayout container, Icon, EndIcon and a
     * SecureTextView Text. The same pattern repeats for completeAndDisconnect, completeAndStay and
     * swapParticipant.
     */
    @NonNull
    public final ConstraintLayout cancelTransferButton;
    @NonNull
    public final ImageView cancelTransferButtonEndIcon;
    @NonNull
    public final ImageView cancelTransferButtonIcon;
    @NonNull
    public final SecureTextView cancelTransferButtonText;
    @NonNull
    public final ConstraintLayout completeAndDisconnectButton;
    @NonNull
    public final ImageView completeAndDisconnectButtonEndIcon;
    @NonNull
    public final ImageView completeAndDisconnectButtonIcon;
    @NonNull
    public final SecureTextView completeAndDisconnectButtonText;
    @NonNull
    public final ProgressBar completeAndDisconnectCommandProgressBar;
    @NonNull
    public final ConstraintLayout completeAndStayButton;
    @NonNull
    public final ImageView completeAndStayButtonEndIcon;
    @NonNull
    public final ImageView completeAndStayButtonIcon;
    @NonNull
    public final SecureTextView completeAndStayButtonText;
    @NonNull
    public final ProgressBar completeAndStayCommandProgressBar;
    /**
     * Apart from the root, this is the only field outside the button groups and progress bars.
     */
    @NonNull
    public final SecureTextView headerText;
    /**
     * bind casts the incoming view to CoordinatorLayout only after all children are found. A
     * different root type therefore fails with ClassCastException even when every id exists.
     */
    @NonNull
    public final CoordinatorLayout rootView;
    @NonNull
    public final ProgressBar swapCommandProgressBar;
    @NonNull
    public final ConstraintLayout swapParticipantButton;
    @NonNull
    public final ImageView swapParticipantButtonEndIcon;
    @NonNull
    public final ImageView swapParticipantButtonIcon;
    @NonNull
    public final SecureTextView swapParticipantButtonText;

    /**
     * Takes the root followed by the children in the same order bind looks them up. With
     * twenty-two arguments of only a few distinct types, swapping two ImageView or ProgressBar
     * arguments still compiles and silently mixes up fields. Direct callers must keep this order
     * exactly.
     */
    public DialogAttendedCallTransferBinding(@NonNull CoordinatorLayout rootView, @NonNull ProgressBar cancelCommandProgressBar, @NonNull ConstraintLayout cancelTransferButton, @NonNull ImageView cancelTransferButtonEndIcon, @NonNull ImageView cancelTransferButtonIcon, @NonNull SecureTextView cancelTransferButtonText, @NonNull ConstraintLayout completeAndDisconnectButton, @NonNull ImageView completeAndDisconnectButtonEndIcon, @NonNull ImageView completeAndDisconnectButtonIcon, @NonNull SecureTextView completeAndDisconnectButtonText, @NonNull ProgressBar completeAndDisconnectCommandProgressBar, @NonNull ConstraintLayout completeAndStayButton, @NonNull ImageView completeAndStayButtonEndIcon, @NonNull ImageView completeAndStayButtonIcon, @NonNull SecureTextView completeAndStayButtonText, @NonNull ProgressBar completeAndStayCommandProgressBar, @NonNull SecureTextView headerText, @NonNull ProgressBar swapCommandProgressBar, @NonNull ConstraintLayout swapParticipantButton, @NonNull ImageView swapParticipantButtonEndIcon, @NonNull ImageView swapParticipantButtonIcon, @NonNull SecureTextView swapParticipantButtonText) {
        this.rootView = rootView;
        this.cancelCommandProgressBar = cancelCommandProgressBar;
        this.cancelTransferButton = cancelTransferButton;
        this.cancelTransferButtonEndIcon = cancelTransferButtonEndIcon;
        this.cancelTransferButtonIcon = cancelTransferButtonIcon;
        this.cancelTransferButtonText = cancelTransferButtonText;
        this.completeAndDisconnectButton = completeAndDisconnectButton;
        this.completeAndDisconnectButtonEndIcon = completeAndDisconnectButtonEndIcon;
        this.completeAndDisconnectButtonIcon = completeAndDisconnectButtonIcon;
        this.completeAndDisconnectButtonText = completeAndDisconnectButtonText;
        this.completeAndDisconnectCommandProgressBar = completeAndDisconnectCommandProgressBar;
        this.completeAndStayButton = completeAndStayButton;
        this.completeAndStayButtonEndIcon = completeAndStayButtonEndIcon;
        this.completeAndStayButtonIcon = completeAndStayButtonIcon;
        this.completeAndStayButtonText = completeAndStayButtonText;
        this.completeAndStayCommandProgressBar = completeAndStayCommandProgressBar;
        this.headerText = headerText;
        this.swapCommandProgressBar = swapCommandProgressBar;
        this.swapParticipantButton = swapParticipantButton;
        this.swapParticipantButtonEndIcon = swapParticipantButtonEndIcon;
        this.swapParticipantButtonIcon = swapParticipantButtonIcon;
        this.swapParticipantButtonText = swapParticipantButtonText;
    }

    /**
     * Returns the root typed as View; it is the same object getRootLayout returns.
     */
    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public View getRoot() {
        return this.rootView;
    }

    /**
     * Same object as getRoot, typed as CoordinatorLayout for callers that need its specific
     * methods without casting.
     */
    @NonNull
    public CoordinatorLayout getRootLayout() {
        return this.rootView;
    }

    /**
     * Inflates without a parent, so the root receives no layout parameters from a container and
     * stays unattached.
     */
    @NonNull
    public static DialogAttendedCallTransferBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static DialogAttendedCallTransferBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout root that bind expects to cast.
        // A given parent still supplies layout parameters for it.
        View view = layoutInflater.inflate(R.layout.dialog_attended_call_transfer, viewGroup, false);
        // Manual attach: with attachToParent true the parent must be non-null, since addView is
        // called on it directly.
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    /**
     * Checks twenty-one ids in a fixed sequence, nesting each check inside the previous one. The
     * constructor is reached only if every lookup returned a view; any null drops straight to the
     * throw at the end.
     */
    @NonNull
    public static DialogAttendedCallTransferBinding bind(@NonNull View view) {
        // id is reassigned before each lookup, so when the chain stops it names the view that was
        // not found. findChildViewById searches below the root only and returns null when there is
        // no match.
        int id = R.id.cancelCommandProgressBar;
        ProgressBar cancelCommandProgressBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
        if (cancelCommandProgressBar != null) {
            id = R.id.cancelTransferButton;
            ConstraintLayout cancelTransferButton = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
            if (cancelTransferButton != null) {
                id = R.id.cancelTransferButtonEndIcon;
                ImageView cancelTransferButtonEndIcon = (ImageView) ViewBindings.findChildViewById(view, id);
                if (cancelTransferButtonEndIcon != null) {
                    id = R.id.cancelTransferButtonIcon;
                    ImageView cancelTransferButtonIcon = (ImageView) ViewBindings.findChildViewById(view, id);
                    if (cancelTransferButtonIcon != null) {
                        id = R.id.cancelTransferButtonText;
                        // Labels are cast to SecureTextView, so the layout must declare them with
                        // that class or a subclass. A plain TextView carrying the same id would
                        // throw ClassCastException rather than the missing-view error.
                        SecureTextView cancelTransferButtonText = (SecureTextView) ViewBindings.findChildViewById(view, id);
                        if (cancelTransferButtonText != null) {
                            id = R.id.completeAndDisconnectButton;
                            ConstraintLayout completeAndDisconnectButton = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                            if (completeAndDisconnectButton != null) {
                                id = R.id.completeAndDisconnectButtonEndIcon;
                                ImageView completeAndDisconnectButtonEndIcon = (ImageView) ViewBindings.findChildViewById(view, id);
                                if (completeAndDisconnectButtonEndIcon != null) {
                                    id = R.id.completeAndDisconnectButtonIcon;
                                    ImageView completeAndDisconnectButtonIcon = (ImageView) ViewBindings.findChildViewById(view, id);
                                    if (completeAndDisconnectButtonIcon != null) {
                                        id = R.id.completeAndDisconnectButtonText;
                                        SecureTextView completeAndDisconnectButtonText = (SecureTextView) ViewBindings.findChildViewById(view, id);
                                        if (completeAndDisconnectButtonText != null) {
                                            id = R.id.completeAndDisconnectCommandProgressBar;
                                            ProgressBar completeAndDisconnectCommandProgressBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
                                            if (completeAndDisconnectCommandProgressBar != null) {
                                                id = R.id.completeAndStayButton;
                                                ConstraintLayout completeAndStayButton = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                                if (completeAndStayButton != null) {
                                                    id = R.id.completeAndStayButtonEndIcon;
                                                    ImageView completeAndStayButtonEndIcon = (ImageView) ViewBindings.findChildViewById(view, id);
                                                    if (completeAndStayButtonEndIcon != null) {
                                                        id = R.id.completeAndStayButtonIcon;
                                                        ImageView completeAndStayButtonIcon = (ImageView) ViewBindings.findChildViewById(view, id);
                                                        if (completeAndStayButtonIcon != null) {
                                                            id = R.id.completeAndStayButtonText;
                                                            SecureTextView completeAndStayButtonText = (SecureTextView) ViewBindings.findChildViewById(view, id);
                                                            if (completeAndStayButtonText != null) {
                                                                id = R.id.completeAndStayCommandProgressBar;
                                                                ProgressBar completeAndStayCommandProgressBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
                                                                if (completeAndStayCommandProgressBar != null) {
                                                                    // Lookup order decides which id is reported when
                                                                    // several are missing. For example, if both
                                                                    // headerText and swapParticipantButtonText are
                                                                    // absent, the chain stops here and only headerText
                                                                    // is named.
                                                                    id = R.id.headerText;
                                                                    SecureTextView headerText = (SecureTextView) ViewBindings.findChildViewById(view, id);
                                                                    if (headerText != null) {
                                                                        id = R.id.swapCommandProgressBar;
                                                                        ProgressBar swapCommandProgressBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
                                                                        if (swapCommandProgressBar != null) {
                                                                            id = R.id.swapParticipantButton;
                                                                            ConstraintLayout swapParticipantButton = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
                                                                            if (swapParticipantButton != null) {
                                                                                id = R.id.swapParticipantButtonEndIcon;
                                                                                ImageView swapParticipantButtonEndIcon = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                if (swapParticipantButtonEndIcon != null) {
                                                                                    id = R.id.swapParticipantButtonIcon;
                                                                                    ImageView swapParticipantButtonIcon = (ImageView) ViewBindings.findChildViewById(view, id);
                                                                                    if (swapParticipantButtonIcon != null) {
                                                                                        id = R.id.swapParticipantButtonText;
                                                                                        SecureTextView swapParticipantButtonText = (SecureTextView) ViewBindings.findChildViewById(view, id);
                                                                                        if (swapParticipantButtonText != null) {
                                                                                            // Reached only after all twenty-one lookups returned
                                                                                            // non-null views; the arguments follow the
                                                                                            // constructor's order.
                                                                                            return new DialogAttendedCallTransferBinding((CoordinatorLayout) view, cancelCommandProgressBar, cancelTransferButton, cancelTransferButtonEndIcon, cancelTransferButtonIcon, cancelTransferButtonText, completeAndDisconnectButton, completeAndDisconnectButtonEndIcon, completeAndDisconnectButtonIcon, completeAndDisconnectButtonText, completeAndDisconnectCommandProgressBar, completeAndStayButton, completeAndStayButtonEndIcon, completeAndStayButtonIcon, completeAndStayButtonText, completeAndStayCommandProgressBar, headerText, swapCommandProgressBar, swapParticipantButton, swapParticipantButtonEndIcon, swapParticipantButtonIcon, swapParticipantButtonText);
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
        // The message is built from getResourceName, which yields package:type/entry. For example,
        // a layout missing swapParticipantButtonIcon passes nineteen checks, fails the twentieth,
        // and reports a name ending in id/swapParticipantButtonIcon.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
