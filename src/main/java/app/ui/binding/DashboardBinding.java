/*
 * Binds the views of the ct_dashboard layout to typed public final fields, so callers reach each
 * child without doing their own lookups. Either inflate overload builds the view tree and hands
 * its root to bind. bind can also be called directly on a tree inflated elsewhere. bind looks up
 * thirty-five children by id in a fixed order and passes them, plus the root twice, to the
 * constructor. No lookup is optional: the first id not found stops binding with a
 * NullPointerException naming that id, so a binding returned by bind has every field set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.BadgedImageView;
import com.dravenex.secureline.ui.view.dravenex.component.TintableImageView;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

/**
 * Holds one reference per view. The fields are public and final, so callers read them directly and
 * cannot replace a view after construction.
 */
public final class DashboardBinding implements ViewBinding {
    /**
     * When built through bind this is the same object as containerLayout, because both constructor
     * slots receive the cast rootView. getRoot returns this field.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final View anchorLeft;

    @NonNull
    public final View anchorRight;

    /**
     * Filled from R.id.appVersionTextView, so the field name and the layout id differ. Renaming
     * either side means changing the matching lookup in bind.
     */
    @NonNull
    public final SecureTextView appVersionText;

    @NonNull
    public final ImageView buttonPlus;

    @NonNull
    public final ConstraintLayout callInProgressBanner;

    @NonNull
    public final ImageView callInProgressBannerArrow;

    @NonNull
    public final SecureTextView callInProgressBannerLabel;

    @NonNull
    public final ImageView companyLogo;

    @NonNull
    public final BadgedImageView contactsBtnLeft;

    @NonNull
    public final BadgedImageView contactsBtnRight;

    @NonNull
    public final BadgedImageView groupBtnLeft;

    @NonNull
    public final BadgedImageView groupBtnRight;

    @NonNull
    public final View halfScreenBackground;

    @NonNull
    public final Guideline horizontalGuideline;

    /**
     * Bound from the snake_case id icons_container_left, and iconsContainerRight from
     * icons_container_right, unlike most neighbouring ids.
     */
    @NonNull
    public final ConstraintLayout iconsContainerLeft;

    @NonNull
    public final ConstraintLayout iconsContainerRight;

    @NonNull
    public final TextView initialSyncLabel;

    @NonNull
    public final ProgressBar initialSyncProgress;

    @NonNull
    public final ConstraintLayout initialSyncProgressContainer;

    @NonNull
    public final BadgedImageView messageBtnLeft;

    @NonNull
    public final BadgedImageView messageBtnRight;

    @NonNull
    public final BadgedImageView phoneBtnLeft;

    @NonNull
    public final BadgedImageView phoneBtnRight;

    /**
     * Bound from the id presence_status, not from a camel-case id matching the field name.
     */
    @NonNull
    public final FrameLayout presenceStatus;

    /**
     * Not looked up by id: bind casts the root itself into this slot, so it aliases rootLayout
     * rather than naming a separate child view.
     */
    @NonNull
    public final ConstraintLayout containerLayout;

    @NonNull
    public final BadgedImageView settingsBtnLeft;

    @NonNull
    public final BadgedImageView settingsBtnRight;

    @NonNull
    public final ImageView statusIcon;

    @NonNull
    public final SecureTextView statusText;

    @NonNull
    public final SecureTextView subDomain;

    @NonNull
    public final SecureTextView switchDomainBadgeTextView;

    @NonNull
    public final ImageView switchDomainButton;

    @NonNull
    public final RelativeLayout toolbar;

    @NonNull
    public final TintableImageView userAvatar;

    @NonNull
    public final SecureTextView userName;

    @NonNull
    public final Guideline verticalGuideline;

    public DashboardBinding(
        @NonNull ConstraintLayout rootLayout,
        @NonNull View anchorLeft,
        @NonNull View anchorRight,
        @NonNull SecureTextView appVersionText,
        @NonNull ImageView buttonPlus,
        @NonNull ConstraintLayout callInProgressBanner,
        @NonNull ImageView callInProgressBannerArrow,
        @NonNull SecureTextView callInProgressBannerLabel,
        @NonNull ImageView companyLogo,
        @NonNull BadgedImageView contactsBtnLeft,
        @NonNull BadgedImageView contactsBtnRight,
        @NonNull BadgedImageView groupBtnLeft,
        @NonNull BadgedImageView groupBtnRight,
        @NonNull View halfScreenBackground,
        @NonNull Guideline horizontalGuideline,
        @NonNull ConstraintLayout iconsContainerLeft,
        @NonNull ConstraintLayout iconsContainerRight,
        @NonNull TextView initialSyncLabel,
        @NonNull ProgressBar initialSyncProgress,
        @NonNull ConstraintLayout initialSyncProgressContainer,
        @NonNull BadgedImageView messageBtnLeft,
        @NonNull BadgedImageView messageBtnRight,
        @NonNull BadgedImageView phoneBtnLeft,
        @NonNull BadgedImageView phoneBtnRight,
        @NonNull FrameLayout presenceStatus,
        @NonNull ConstraintLayout containerLayout,
        @NonNull BadgedImageView settingsBtnLeft,
        @NonNull BadgedImageView settingsBtnRight,
        @NonNull ImageView statusIcon,
        @NonNull SecureTextView statusText,
        @NonNull SecureTextView subDomain,
        @NonNull SecureTextView switchDomainBadgeTextView,
        @NonNull ImageView switchDomainButton,
        @NonNull RelativeLayout toolbar,
        @NonNull TintableImageView userAvatar,
        @NonNull SecureTextView userName,
        @NonNull Guideline verticalGuideline
    ) {
        this.rootLayout = rootLayout;
        this.anchorLeft = anchorLeft;
        this.anchorRight = anchorRight;
        this.appVersionText = appVersionText;
        this.buttonPlus = buttonPlus;
        this.callInProgressBanner = callInProgressBanner;
        this.callInProgressBannerArrow = callInProgressBannerArrow;
        this.callInProgressBannerLabel = callInProgressBannerLabel;
        this.companyLogo = companyLogo;
        this.contactsBtnLeft = contactsBtnLeft;
        this.contactsBtnRight = contactsBtnRight;
        this.groupBtnLeft = groupBtnLeft;
        this.groupBtnRight = groupBtnRight;
        this.halfScreenBackground = halfScreenBackground;
        this.horizontalGuideline = horizontalGuideline;
        this.iconsContainerLeft = iconsContainerLeft;
        this.iconsContainerRight = iconsContainerRight;
        this.initialSyncLabel = initialSyncLabel;
        this.initialSyncProgress = initialSyncProgress;
        this.initialSyncProgressContainer = initialSyncProgressContainer;
        this.messageBtnLeft = messageBtnLeft;
        this.messageBtnRight = messageBtnRight;
        this.phoneBtnLeft = phoneBtnLeft;
        this.phoneBtnRight = phoneBtnRight;
        this.presenceStatus = presenceStatus;
        this.containerLayout = containerLayout;
        this.settingsBtnLeft = settingsBtnLeft;
        this.settingsBtnRight = settingsBtnRight;
        this.statusIcon = statusIcon;
        this.statusText = statusText;
        this.subDomain = subDomain;
        this.switchDomainBadgeTextView = switchDomainBadgeTextView;
        this.switchDomainButton = switchDomainButton;
        this.toolbar = toolbar;
        this.userAvatar = userAvatar;
        this.userName = userName;
        this.verticalGuideline = verticalGuideline;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is returned
     * detached, for the caller to place.
     */
    @NonNull
    public static DashboardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is then called on it
     * directly.
     */
    @NonNull
    public static DashboardBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    ) {
        // Passing parent while forcing attachToRoot to false lets LayoutInflater build layout
        // params for the root from parent without attaching it. With true it would return parent
        // instead of the layout's root. The explicit addView below does the attaching, so bind
        // always receives the ct_dashboard root itself.
        View root = inflater.inflate(R.layout.ct_dashboard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view tree whose root is a ConstraintLayout and whose descendants carry all
     * thirty-five ids. Each lookup searches beneath rootView. A view that is found but whose class
     * does not match the declared local type fails with ClassCastException at the assignment, not
     * with the NullPointerException at the end.
     */
    @NonNull
    public static DashboardBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        // The checks run in a fixed order and stop at the first failure. For example, if both
        // statusIcon and userName are absent, the error names status_icon, because it is checked
        // first and userName is never searched for.
        missingId: {
            // The id is assigned before each search so that, after a break, it still holds the id
            // whose lookup just returned null.
            id = R.id.anchorLeft;
            View anchorLeft = ViewBindings.findChildViewById(rootView, id);
            if (anchorLeft == null) {
                break missingId;
            }

            id = R.id.anchorRight;
            View anchorRight = ViewBindings.findChildViewById(rootView, id);
            if (anchorRight == null) {
                break missingId;
            }

            // The layout id here is appVersionTextView, which differs from the field name
            // appVersionText.
            id = R.id.appVersionTextView;
            SecureTextView appVersionText = ViewBindings.findChildViewById(rootView, id);
            if (appVersionText == null) {
                break missingId;
            }

            id = R.id.buttonPlus;
            ImageView buttonPlus = ViewBindings.findChildViewById(rootView, id);
            if (buttonPlus == null) {
                break missingId;
            }

            id = R.id.callInProgressBanner;
            ConstraintLayout callInProgressBanner = ViewBindings.findChildViewById(rootView, id);
            if (callInProgressBanner == null) {
                break missingId;
            }

            id = R.id.callInProgressBannerArrow;
            ImageView callInProgressBannerArrow = ViewBindings.findChildViewById(rootView, id);
            if (callInProgressBannerArrow == null) {
                break missingId;
            }

            id = R.id.callInProgressBannerLabel;
            SecureTextView callInProgressBannerLabel = ViewBindings.findChildViewById(rootView, id);
            if (callInProgressBannerLabel == null) {
                break missingId;
            }

            id = R.id.companyLogo;
            ImageView companyLogo = ViewBindings.findChildViewById(rootView, id);
            if (companyLogo == null) {
                break missingId;
            }

            id = R.id.contactsBtnLeft;
            BadgedImageView contactsBtnLeft = ViewBindings.findChildViewById(rootView, id);
            if (contactsBtnLeft == null) {
                break missingId;
            }

            id = R.id.contactsBtnRight;
            BadgedImageView contactsBtnRight = ViewBindings.findChildViewById(rootView, id);
            if (contactsBtnRight == null) {
                break missingId;
            }

            id = R.id.groupBtnLeft;
            BadgedImageView groupBtnLeft = ViewBindings.findChildViewById(rootView, id);
            if (groupBtnLeft == null) {
                break missingId;
            }

            id = R.id.groupBtnRight;
            BadgedImageView groupBtnRight = ViewBindings.findChildViewById(rootView, id);
            if (groupBtnRight == null) {
                break missingId;
            }

            id = R.id.halfScreenBackground;
            View halfScreenBackground = ViewBindings.findChildViewById(rootView, id);
            if (halfScreenBackground == null) {
                break missingId;
            }

            id = R.id.horizontalGuideline;
            Guideline horizontalGuideline = ViewBindings.findChildViewById(rootView, id);
            if (horizontalGuideline == null) {
                break missingId;
            }

            // Both icon containers use snake_case ids, so a search of the layout by field name
            // would not find them.
            id = R.id.icons_container_left;
            ConstraintLayout iconsContainerLeft = ViewBindings.findChildViewById(rootView, id);
            if (iconsContainerLeft == null) {
                break missingId;
            }

            id = R.id.icons_container_right;
            ConstraintLayout iconsContainerRight = ViewBindings.findChildViewById(rootView, id);
            if (iconsContainerRight == null) {
                break missingId;
            }

            id = R.id.initialSyncLabel;
            TextView initialSyncLabel = ViewBindings.findChildViewById(rootView, id);
            if (initialSyncLabel == null) {
                break missingId;
            }

            id = R.id.initialSyncProgress;
            ProgressBar initialSyncProgress = ViewBindings.findChildViewById(rootView, id);
            if (initialSyncProgress == null) {
                break missingId;
            }

            id = R.id.initialSyncProgressContainer;
            ConstraintLayout initialSyncProgressContainer = ViewBindings.findChildViewById(rootView, id);
            if (initialSyncProgressContainer == null) {
                break missingId;
            }

            id = R.id.messageBtnLeft;
            BadgedImageView messageBtnLeft = ViewBindings.findChildViewById(rootView, id);
            if (messageBtnLeft == null) {
                break missingId;
            }

            id = R.id.messageBtnRight;
            BadgedImageView messageBtnRight = ViewBindings.findChildViewById(rootView, id);
            if (messageBtnRight == null) {
                break missingId;
            }

            id = R.id.phoneBtnLeft;
            BadgedImageView phoneBtnLeft = ViewBindings.findChildViewById(rootView, id);
            if (phoneBtnLeft == null) {
                break missingId;
            }

            id = R.id.phoneBtnRight;
            BadgedImageView phoneBtnRight = ViewBindings.findChildViewById(rootView, id);
            if (phoneBtnRight == null) {
                break missingId;
            }

            // The id is presence_status, while the local variable and field are named
            // presenceStatus.
            id = R.id.presence_status;
            FrameLayout presenceStatus = ViewBindings.findChildViewById(rootView, id);
            if (presenceStatus == null) {
                break missingId;
            }

            // The root is not searched for. It is cast directly and later becomes both the
            // rootLayout and containerLayout arguments. If the root is not a ConstraintLayout,
            // this throws ClassCastException, and it does so only after the twenty-four lookups
            // above have all succeeded.
            ConstraintLayout containerLayout = (ConstraintLayout) rootView;

            id = R.id.settingsBtnLeft;
            BadgedImageView settingsBtnLeft = ViewBindings.findChildViewById(rootView, id);
            if (settingsBtnLeft == null) {
                break missingId;
            }

            id = R.id.settingsBtnRight;
            BadgedImageView settingsBtnRight = ViewBindings.findChildViewById(rootView, id);
            if (settingsBtnRight == null) {
                break missingId;
            }

            id = R.id.status_icon;
            ImageView statusIcon = ViewBindings.findChildViewById(rootView, id);
            if (statusIcon == null) {
                break missingId;
            }

            id = R.id.status_text;
            SecureTextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = R.id.sub_domain;
            SecureTextView subDomain = ViewBindings.findChildViewById(rootView, id);
            if (subDomain == null) {
                break missingId;
            }

            id = R.id.switchDomainBadgeTextView;
            SecureTextView switchDomainBadgeTextView = ViewBindings.findChildViewById(rootView, id);
            if (switchDomainBadgeTextView == null) {
                break missingId;
            }

            id = R.id.switchDomainButton;
            ImageView switchDomainButton = ViewBindings.findChildViewById(rootView, id);
            if (switchDomainButton == null) {
                break missingId;
            }

            // The toolbar is a RelativeLayout nested inside the ConstraintLayout root, so it is
            // found by id like any other child.
            id = R.id.toolbar;
            RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.userAvatar;
            TintableImageView userAvatar = ViewBindings.findChildViewById(rootView, id);
            if (userAvatar == null) {
                break missingId;
            }

            id = R.id.userName;
            SecureTextView userName = ViewBindings.findChildViewById(rootView, id);
            if (userName == null) {
                break missingId;
            }

            // This is the last lookup. Reaching the return below means every one of the
            // thirty-five ids was found with a non-null view.
            id = R.id.verticalGuideline;
            Guideline verticalGuideline = ViewBindings.findChildViewById(rootView, id);
            if (verticalGuideline == null) {
                break missingId;
            }

            // containerLayout is passed twice, first as the root and again in the slot for the
            // field of the same name, so the two fields refer to one view.
            return new DashboardBinding(
                containerLayout,
                anchorLeft,
                anchorRight,
                appVersionText,
                buttonPlus,
                callInProgressBanner,
                callInProgressBannerArrow,
                callInProgressBannerLabel,
                companyLogo,
                contactsBtnLeft,
                contactsBtnRight,
                groupBtnLeft,
                groupBtnRight,
                halfScreenBackground,
                horizontalGuideline,
                iconsContainerLeft,
                iconsContainerRight,
                initialSyncLabel,
                initialSyncProgress,
                initialSyncProgressContainer,
                messageBtnLeft,
                messageBtnRight,
                phoneBtnLeft,
                phoneBtnRight,
                presenceStatus,
                containerLayout,
                settingsBtnLeft,
                settingsBtnRight,
                statusIcon,
                statusText,
                subDomain,
                switchDomainBadgeTextView,
                switchDomainButton,
                toolbar,
                userAvatar,
                userName,
                verticalGuideline);
        }
        // Reached only through a break. getResourceName turns the numeric id into
        // package:type/entry form, so a missing anchorRight gives a message ending in
        // id/anchorRight rather than a bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here, instead of returning null, means no caller ever receives a partly bound
        // object. The failure shows up at bind time rather than at the first use of a field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
