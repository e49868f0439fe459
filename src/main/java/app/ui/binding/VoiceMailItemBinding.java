/*
 * Holds typed references to the views of a voice-mail list item: avatar, name lines, date and
 * total duration texts, badges, a secure-status icon, a remove CheckBox and the layout helpers
 * dateBarrier and space, all under a ConstraintLayout root. inflate builds the layout and hands
 * its root to bind, and bind can also wrap an existing tree. bind looks up eleven children in a
 * fixed order and throws a NullPointerException naming the first one absent, so any binding it
 * returns has all thirteen fields set.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public final class VoiceMailItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView avatar;

    @NonNull
    public final ImageView callSecureStatus;

    @NonNull
    public final SecureTextView date;

    @NonNull
    public final Barrier dateBarrier;

    /**
     * Not a separate child: bind fills it with the root view, so it is the same object as
     * rootLayout.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final SecureTextView nameValue1;

    @NonNull
    public final SecureTextView nameValue2;

    @NonNull
    public final ImageView newVoiceMailBadge;

    @NonNull
    public final ImageView numberBlockedBadge;

    @NonNull
    public final CheckBox removeCheckBox;

    @NonNull
    public final Space space;

    @NonNull
    public final SecureTextView totalDuration;

    /**
     * Takes thirteen views and stores them as given with no checks; bind is the path that ensures
     * none is null.
     */
    public VoiceMailItemBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ImageView avatar, @NonNull ImageView callSecureStatus,
            @NonNull SecureTextView date, @NonNull Barrier dateBarrier,
            @NonNull ConstraintLayout contentLayout, @NonNull SecureTextView nameValue1,
            @NonNull SecureTextView nameValue2, @NonNull ImageView newVoiceMailBadge,
            @NonNull ImageView numberBlockedBadge, @NonNull CheckBox removeCheckBox,
            @NonNull Space space, @NonNull SecureTextView totalDuration) {
        this.rootLayout = rootLayout;
        this.avatar = avatar;
        this.callSecureStatus = callSecureStatus;
        this.date = date;
        this.dateBarrier = dateBarrier;
        this.contentLayout = contentLayout;
        this.nameValue1 = nameValue1;
        this.nameValue2 = nameValue2;
        this.newVoiceMailBadge = newVoiceMailBadge;
        this.numberBlockedBadge = numberBlockedBadge;
        this.removeCheckBox = removeCheckBox;
        this.space = space;
        this.totalDuration = totalDuration;
    }

    @NonNull
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Same object as getRootLayout, widened to View for the ViewBinding interface.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public static VoiceMailItemBinding bind(@NonNull View rootView) {
        // id is overwritten before each lookup, so when a break leaves the block it still holds
        // the id that failed; e.g. if avatar, callSecureStatus and date resolve but dateBarrier
        // does not, the message names dateBarrier and the later eight lookups never run.
        int id;
        missingId: {
            id = R.ViewIds.avatar;
            // Each result is cast to its declared type on assignment, so a view with the right id
            // but a different class throws ClassCastException instead of taking the missing-view
            // path.
            ImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = R.ViewIds.callSecureStatus;
            ImageView callSecureStatus = ViewBindings.findChildViewById(rootView, id);
            if (callSecureStatus == null) {
                break missingId;
            }

            id = R.ViewIds.date;
            SecureTextView date = ViewBindings.findChildViewById(rootView, id);
            if (date == null) {
                break missingId;
            }

            id = R.ViewIds.dateBarrier;
            Barrier dateBarrier = ViewBindings.findChildViewById(rootView, id);
            if (dateBarrier == null) {
                break missingId;
            }

            // The root is cast rather than looked up, so this step cannot fail on absence and
            // contentLayout always equals rootLayout.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;

            id = R.ViewIds.nameValue1;
            SecureTextView nameValue1 = ViewBindings.findChildViewById(rootView, id);
            if (nameValue1 == null) {
                break missingId;
            }

            id = R.ViewIds.nameValue2;
            SecureTextView nameValue2 = ViewBindings.findChildViewById(rootView, id);
            if (nameValue2 == null) {
                break missingId;
            }

            id = R.ViewIds.newVoiceMailBadge;
            ImageView newVoiceMailBadge = ViewBindings.findChildViewById(rootView, id);
            if (newVoiceMailBadge == null) {
                break missingId;
            }

            id = R.ViewIds.numberBlockedBadge;
            ImageView numberBlockedBadge = ViewBindings.findChildViewById(rootView, id);
            if (numberBlockedBadge == null) {
                break missingId;
            }

            id = R.ViewIds.removeCheckBox;
            CheckBox removeCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (removeCheckBox == null) {
                break missingId;
            }

            id = R.ViewIds.space;
            // Space here is the androidx.legacy class, so the view with this id must be of that
            // class for the assignment to succeed.
            Space space = ViewBindings.findChildViewById(rootView, id);
            if (space == null) {
                break missingId;
            }

            id = R.ViewIds.totalDuration;
            SecureTextView totalDuration = ViewBindings.findChildViewById(rootView, id);
            if (totalDuration == null) {
                break missingId;
            }

            // Argument order must match the constructor, since several neighbouring parameters
            // share a type and a swap would still compile.
            return new VoiceMailItemBinding((ConstraintLayout) rootView, avatar, callSecureStatus, date, dateBarrier, contentLayout, nameValue1, nameValue2, newVoiceMailBadge, numberBlockedBadge, removeCheckBox, space, totalDuration);
        }
        // Only a break reaches here; getResourceName turns the stored id into its
        // package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static VoiceMailItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, nothing is attached and the caller must place getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VoiceMailItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params during inflation; the root is added by hand when
        // attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.voice_mail_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
