/*
 * Gives typed access to the views of the avatar-change dialog, with the same flow as the share
 * screen binding. The inflate overloads build the tree from change_avatar_dialog2 and hand it to
 * bind. Bind finds each required child by id, and a NullPointerException naming the first absent
 * id stops construction. The inflated root must be a LinearLayout, since bind casts it to one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Guideline;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AvatarDialogBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView cameraIcon;

    @NonNull
    public final AppCompatButton cancel;

    @NonNull
    public final AppCompatButton delete;

    @NonNull
    public final ImageView galleryIcon;

    @NonNull
    public final ProgressBar preparingImageProgress;

    @NonNull
    public final SecureTextView title;

    /**
     * Bound from the resource id vertivalCenterGuidline, not from an id matching this field's
     * name, so renaming either side must keep bind in step.
     */
    @NonNull
    public final Guideline verticalCenterGuideline;

    public AvatarDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView cameraIcon,
            @NonNull AppCompatButton cancel, @NonNull AppCompatButton delete,
            @NonNull ImageView galleryIcon, @NonNull ProgressBar preparingImageProgress,
            @NonNull SecureTextView title, @NonNull Guideline verticalCenterGuideline) {
        this.rootView = rootView;
        this.cameraIcon = cameraIcon;
        this.cancel = cancel;
        this.delete = delete;
        this.galleryIcon = galleryIcon;
        this.preparingImageProgress = preparingImageProgress;
        this.title = title;
        this.verticalCenterGuideline = verticalCenterGuideline;
    }

    @NonNull
    public LinearLayout getRootView() {
        return rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static AvatarDialogBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Inflates without a parent, so the root's layout_ attributes from the XML are not turned
        // into layout params for any container.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static AvatarDialogBinding inflate(@NonNull LayoutInflater layoutInflater,
            @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Never lets the inflater attach, so the returned view is the dialog root that bind
        // expects rather than the parent group.
        View view = layoutInflater.inflate(R.layout.change_avatar_dialog2, viewGroup, false);
        if (attachToParent) {
            // viewGroup must be non-null when attachToParent is true; the view is added only after
            // inflation finishes.
            viewGroup.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static AvatarDialogBinding bind(@NonNull View rootView) {
        // Leaves the block with id set to the first view that is missing
        int id;
        // Each null lookup breaks out with id still set to the view just searched for; for
        // example, a layout lacking delete leaves id equal to R.ViewIds.delete, after cameraIcon
        // and cancel were already found.
        missingId: {
            id = R.ViewIds.cameraIcon;
            ImageView cameraIcon = ViewBindings.findChildViewById(rootView, id);
            if (cameraIcon == null) {
                break missingId;
            }

            id = R.ViewIds.cancel;
            AppCompatButton cancel = ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            id = R.ViewIds.delete;
            AppCompatButton delete = ViewBindings.findChildViewById(rootView, id);
            if (delete == null) {
                break missingId;
            }

            id = R.ViewIds.galleryIcon;
            ImageView galleryIcon = ViewBindings.findChildViewById(rootView, id);
            if (galleryIcon == null) {
                break missingId;
            }

            id = R.ViewIds.preparingImageProgress;
            ProgressBar preparingImageProgress = ViewBindings.findChildViewById(rootView, id);
            if (preparingImageProgress == null) {
                break missingId;
            }

            id = R.ViewIds.title;
            SecureTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.ViewIds.vertivalCenterGuidline;
            Guideline verticalCenterGuidline = ViewBindings.findChildViewById(rootView, id);
            if (verticalCenterGuidline == null) {
                break missingId;
            }

            // The cast needs the inflated root to be a LinearLayout; any other root type throws
            // ClassCastException here, after every lookup has passed.
            return new AvatarDialogBinding((LinearLayout) rootView, cameraIcon, cancel, delete,
                    galleryIcon, preparingImageProgress, title, verticalCenterGuidline);
        }
        // The message carries the resource name of the first missing id, so a wrong layout fails
        // with that view's name instead of a later null dereference in dialog code.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources()
                .getResourceName(id)));
    }
}
