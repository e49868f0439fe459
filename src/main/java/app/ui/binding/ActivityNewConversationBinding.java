/*
 * Holds typed references to the views of the new-conversation screen layout, so callers reach them
 * through final fields instead of repeated lookups. The inflate overloads expand the layout and
 * hand its root to bind. bind looks up each required child by id in a fixed order, wraps the
 * included share-description layout in its own nested binding, and passes everything to the
 * constructor. A binding is created only when every lookup succeeds; otherwise bind throws and
 * names the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.EditTextEmoji;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * Every field is final and set once by the constructor, which makes no checks of its own, so the
 * non-null guarantee on the fields comes from bind.
 */
public final class ActivityNewConversationBinding implements ViewBinding {
    /**
     * Top view of the inflated layout; bind stores this same object in containerLayout as well.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final FrameLayout contactsFragmentContainer;

    @NonNull
    public final ConstraintLayout convSubjectContainer;

    @NonNull
    public final EditTextEmoji convSubjectEditText;

    @NonNull
    public final ImageView convSubjectIcon;

    @NonNull
    public final SecureTextView convSubjectLength;

    @NonNull
    public final SecureTextView doneButton;

    @NonNull
    public final ImageView expandSelectedContactsListButton;

    @NonNull
    public final View expandSelectedContactsListButtonBackground;

    @NonNull
    public final ImageView multiSelectedItemsCollapseButton;

    @NonNull
    public final SecureTextView multiSelectedItemsLabel;

    /**
     * Not looked up by id: bind fills it with the root view itself, so this field and rootLayout
     * refer to one object, and a change made through either affects both.
     */
    @NonNull
    public final ConstraintLayout containerLayout;

    @NonNull
    public final RecyclerView selectedContactListHorizontal;

    @NonNull
    public final Group selectedContactListHorizontalGroup;

    @NonNull
    public final RecyclerView selectedContactListVertical;

    /**
     * bind fills this from the view whose id is selectedContactListVerticalButtonsGuideline, not
     * from an id matching the field's own name.
     */
    @NonNull
    public final Barrier selectedContactListVerticalButtonsBarrier;

    @NonNull
    public final ConstraintLayout selectedContactListVerticalContainer;

    @NonNull
    public final FrameLayout shareDescriptionContainer;

    /**
     * A nested binding for the included share-description layout rather than a plain view; that
     * layout's children are reached through this object's own fields.
     */
    @NonNull
    public final ShareDescriptionContainerBinding shareDescriptionLayout;

    @NonNull
    public final SecureTextView title;

    @NonNull
    public final AppBarLayout topBar;

    /**
     * Stores each argument as given, with no lookups or null checks, so views passed here directly
     * are taken without any validation.
     */
    public ActivityNewConversationBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ImageButton backButton, @NonNull FrameLayout contactsFragmentContainer,
            @NonNull ConstraintLayout convSubjectContainer,
            @NonNull EditTextEmoji convSubjectEditText, @NonNull ImageView convSubjectIcon,
            @NonNull SecureTextView convSubjectLength, @NonNull SecureTextView doneButton,
            @NonNull ImageView expandSelectedContactsListButton,
            @NonNull View expandSelectedContactsListButtonBackground,
            @NonNull ImageView multiSelectedItemsCollapseButton,
            @NonNull SecureTextView multiSelectedItemsLabel,
            @NonNull ConstraintLayout containerLayout,
            @NonNull RecyclerView selectedContactListHorizontal,
            @NonNull Group selectedContactListHorizontalGroup,
            @NonNull RecyclerView selectedContactListVertical,
            @NonNull Barrier selectedContactListVerticalButtonsBarrier,
            @NonNull ConstraintLayout selectedContactListVerticalContainer,
            @NonNull FrameLayout shareDescriptionContainer,
            @NonNull ShareDescriptionContainerBinding shareDescriptionLayout,
            @NonNull SecureTextView title, @NonNull AppBarLayout topBar) {
        this.rootLayout = rootLayout;
        this.backButton = backButton;
        this.contactsFragmentContainer = contactsFragmentContainer;
        this.convSubjectContainer = convSubjectContainer;
        this.convSubjectEditText = convSubjectEditText;
        this.convSubjectIcon = convSubjectIcon;
        this.convSubjectLength = convSubjectLength;
        this.doneButton = doneButton;
        this.expandSelectedContactsListButton = expandSelectedContactsListButton;
        this.expandSelectedContactsListButtonBackground = expandSelectedContactsListButtonBackground;
        this.multiSelectedItemsCollapseButton = multiSelectedItemsCollapseButton;
        this.multiSelectedItemsLabel = multiSelectedItemsLabel;
        this.containerLayout = containerLayout;
        this.selectedContactListHorizontal = selectedContactListHorizontal;
        this.selectedContactListHorizontalGroup = selectedContactListHorizontalGroup;
        this.selectedContactListVertical = selectedContactListVertical;
        this.selectedContactListVerticalButtonsBarrier = selectedContactListVerticalButtonsBarrier;
        this.selectedContactListVerticalContainer = selectedContactListVerticalContainer;
        this.shareDescriptionContainer = shareDescriptionContainer;
        this.shareDescriptionLayout = shareDescriptionLayout;
        this.title = title;
        this.topBar = topBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with no parent, so the layout_ attributes on the root are not turned into layout
     * params and nothing is attached; the caller must add the root to a container itself.
     */
    @NonNull
    public static ActivityNewConversationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityNewConversationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build the root's layout params. Attaching
        // is left false here and done by addView below, because inflating with attach set to true
        // would return the parent instead of the layout's own root.
        View root = inflater.inflate(R.layout.activity_new_conversation, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it with
        // no check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks each required child in the order written and stops at the first missing one. rootView
     * must be a ConstraintLayout, since it is cast twice without a type check.
     */
    @NonNull
    public static ActivityNewConversationBinding bind(@NonNull View rootView) {
        // Set to each id just before its lookup, so when the block is left early it holds exactly
        // the id whose lookup failed.
        int id;
        // Labeled block used as a single failure exit: each null lookup breaks out to the throw
        // after the block. On success the method returns from inside the block and never reaches
        // that code.
        missingId: {
            id = R.ViewIds.backButton;
            // findChildViewById searches the root's descendants, not the root itself, so an id
            // placed on the root view would not be found. For example, if backButton and
            // contactsFragmentContainer exist but convSubjectContainer does not, id holds
            // convSubjectContainer's id at the break, that name goes into the message, and later
            // ids are never checked.
            ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.ViewIds.contactsFragmentContainer;
            FrameLayout contactsFragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (contactsFragmentContainer == null) {
                break missingId;
            }

            id = R.ViewIds.convSubjectContainer;
            ConstraintLayout convSubjectContainer = ViewBindings.findChildViewById(rootView, id);
            if (convSubjectContainer == null) {
                break missingId;
            }

            id = R.ViewIds.convSubjectEditText;
            EditTextEmoji convSubjectEditText = ViewBindings.findChildViewById(rootView, id);
            if (convSubjectEditText == null) {
                break missingId;
            }

            id = R.ViewIds.convSubjectIcon;
            ImageView convSubjectIcon = ViewBindings.findChildViewById(rootView, id);
            if (convSubjectIcon == null) {
                break missingId;
            }

            id = R.ViewIds.convSubjectLength;
            SecureTextView convSubjectLength = ViewBindings.findChildViewById(rootView, id);
            if (convSubjectLength == null) {
                break missingId;
            }

            id = R.ViewIds.doneButton;
            SecureTextView doneButton = ViewBindings.findChildViewById(rootView, id);
            if (doneButton == null) {
                break missingId;
            }

            id = R.ViewIds.expandSelectedContactsListButton;
            ImageView expandSelectedContactsListButton = ViewBindings.findChildViewById(rootView, id);
            if (expandSelectedContactsListButton == null) {
                break missingId;
            }

            id = R.ViewIds.expandSelectedContactsListButtonBackground;
            View expandSelectedContactsListButtonBackground = ViewBindings.findChildViewById(rootView, id);
            if (expandSelectedContactsListButtonBackground == null) {
                break missingId;
            }

            id = R.ViewIds.multiSelectedItemsCollapseButton;
            ImageView multiSelectedItemsCollapseButton = ViewBindings.findChildViewById(rootView, id);
            if (multiSelectedItemsCollapseButton == null) {
                break missingId;
            }

            id = R.ViewIds.multiSelectedItemsLabel;
            SecureTextView multiSelectedItemsLabel = ViewBindings.findChildViewById(rootView, id);
            if (multiSelectedItemsLabel == null) {
                break missingId;
            }

            // No lookup or check happens here: the root itself becomes containerLayout. A root
            // that is not a ConstraintLayout fails with ClassCastException before any later id is
            // checked.
            ConstraintLayout containerLayout = (ConstraintLayout) rootView;

            id = R.ViewIds.selectedContactListHorizontal;
            RecyclerView selectedContactListHorizontal = ViewBindings.findChildViewById(rootView, id);
            if (selectedContactListHorizontal == null) {
                break missingId;
            }

            id = R.ViewIds.selectedContactListHorizontalGroup;
            Group selectedContactListHorizontalGroup = ViewBindings.findChildViewById(rootView, id);
            if (selectedContactListHorizontalGroup == null) {
                break missingId;
            }

            id = R.ViewIds.selectedContactListVertical;
            RecyclerView selectedContactListVertical = ViewBindings.findChildViewById(rootView, id);
            if (selectedContactListVertical == null) {
                break missingId;
            }

            // The Barrier comes from this id, whose name differs from the field it ends up
            // filling.
            id = R.ViewIds.selectedContactListVerticalButtonsGuideline;
            Barrier selectedContactListVerticalButtonsBarrier = ViewBindings.findChildViewById(rootView, id);
            if (selectedContactListVerticalButtonsBarrier == null) {
                break missingId;
            }

            id = R.ViewIds.selectedContactListVerticalContainer;
            ConstraintLayout selectedContactListVerticalContainer = ViewBindings.findChildViewById(rootView, id);
            if (selectedContactListVerticalContainer == null) {
                break missingId;
            }

            id = R.ViewIds.shareDescriptionContainer;
            FrameLayout shareDescriptionContainer = ViewBindings.findChildViewById(rootView, id);
            if (shareDescriptionContainer == null) {
                break missingId;
            }

            id = R.ViewIds.shareDescriptionLayout;
            // Found as a plain View, the root of the included layout, then handed to the nested
            // binding's bind so that layout's children are resolved too.
            View shareDescriptionLayout = ViewBindings.findChildViewById(rootView, id);
            if (shareDescriptionLayout == null) {
                break missingId;
            }
            // The nested bind runs before title and topBar are looked up, so any exception it
            // raises comes before a failure on either of those two.
            ShareDescriptionContainerBinding binding_shareDescriptionLayout = ShareDescriptionContainerBinding.bind(shareDescriptionLayout);

            id = R.ViewIds.title;
            SecureTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.ViewIds.topBar;
            AppBarLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            // The root is passed twice, as rootLayout and as containerLayout, so both fields refer
            // to one view.
            return new ActivityNewConversationBinding((ConstraintLayout) rootView, backButton,
                    contactsFragmentContainer, convSubjectContainer, convSubjectEditText,
                    convSubjectIcon, convSubjectLength, doneButton, expandSelectedContactsListButton,
                    expandSelectedContactsListButtonBackground, multiSelectedItemsCollapseButton,
                    multiSelectedItemsLabel, containerLayout, selectedContactListHorizontal,
                    selectedContactListHorizontalGroup, selectedContactListVertical,
                    selectedContactListVerticalButtonsBarrier, selectedContactListVerticalContainer,
                    shareDescriptionContainer, binding_shareDescriptionLayout, title, topBar);
        }
        // Turns the failing numeric id into its resource name, in the package:type/entry form, so
        // the message identifies which view was absent.
        String missingId = rootView.getResources().getResourceName(id);
        // Failure surfaces as NullPointerException carrying that name rather than as a null
        // return, so callers never receive a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
