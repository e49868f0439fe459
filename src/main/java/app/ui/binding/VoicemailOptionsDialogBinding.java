/*
 * Wraps the dialog_voicemail_options layout in typed references to its LinearLayout root and 14
 * children. Those children are six LinearLayout rows (call, delete, markAsListened,
 * markAsNotListened, message, play), plus an ImageView and a TextView for four of those rows.
 * inflate builds the tree with LayoutInflater and passes it to bind. bind finds every child by id
 * in a fixed order and returns a binding only when all are present, otherwise throwing with the
 * first missing id's name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.sl2_valritor.R;

public final class VoicemailOptionsDialogBinding implements ViewBinding {
    @NonNull
    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Returns the same LinearLayout as getRootLayout, typed as View for the ViewBinding interface.
     */
    @NonNull
    @Override
    public View getRoot() {
        return rootLayout;
    }

    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final LinearLayout call;

    @NonNull
    public final ImageView callIcon;

    @NonNull
    public final TextView callText;

    /**
     * Unlike call, play and the two mark rows, this row has no icon or text field here; anything
     * inside it is reached only through this container. message is the same.
     */
    @NonNull
    public final LinearLayout delete;

    /**
     * bind needs both this row and markAsNotListened present in the tree, whichever of them is
     * visible at the time.
     */
    @NonNull
    public final LinearLayout markAsListened;

    @NonNull
    public final ImageView markAsListenedIcon;

    @NonNull
    public final TextView markAsListenedText;

    @NonNull
    public final LinearLayout markAsNotListened;

    @NonNull
    public final ImageView markAsNotListenedIcon;

    @NonNull
    public final TextView markAsNotListenedText;

    @NonNull
    public final LinearLayout message;

    @NonNull
    public final LinearLayout play;

    @NonNull
    public final ImageView playIcon;

    @NonNull
    public final TextView playText;

    /**
     * Stores the fifteen views without checks. Parameter order must match the call in bind: there
     * are six LinearLayout, four ImageView and four TextView parameters besides the root, so
     * swapping two of the same type would compile but bind the wrong views.
     */
    public VoicemailOptionsDialogBinding(@NonNull LinearLayout rootLayout,
            @NonNull LinearLayout call, @NonNull ImageView callIcon,
            @NonNull TextView callText, @NonNull LinearLayout delete,
            @NonNull LinearLayout markAsListened, @NonNull ImageView markAsListenedIcon,
            @NonNull TextView markAsListenedText, @NonNull LinearLayout markAsNotListened,
            @NonNull ImageView markAsNotListenedIcon, @NonNull TextView markAsNotListenedText,
            @NonNull LinearLayout message, @NonNull LinearLayout play, @NonNull ImageView playIcon,
            @NonNull TextView playText) {
        this.rootLayout = rootLayout;
        this.call = call;
        this.callIcon = callIcon;
        this.callText = callText;
        this.delete = delete;
        this.markAsListened = markAsListened;
        this.markAsListenedIcon = markAsListenedIcon;
        this.markAsListenedText = markAsListenedText;
        this.markAsNotListened = markAsNotListened;
        this.markAsNotListenedIcon = markAsNotListenedIcon;
        this.markAsNotListenedText = markAsNotListenedText;
        this.message = message;
        this.play = play;
        this.playIcon = playIcon;
        this.playText = playText;
    }

    /**
     * Inflates with no parent. The root's layout_* attributes are then ignored by LayoutInflater,
     * so the caller sizes it when placing getRoot() into a dialog or container.
     */
    @NonNull
    public static VoicemailOptionsDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VoicemailOptionsDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the root, which bind needs; parent only
        // supplies LayoutParams. Attaching happens below through addView.
        View root = inflater.inflate(R.layout.dialog_voicemail_options, parent, false);
        // Requires a non-null parent whenever attachToParent is true; otherwise addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VoicemailOptionsDialogBinding bind(@NonNull View rootView) {
        // Lives outside the labeled block so the id of the failed lookup survives the break and
        // can be named in the error.
        int id;
        // Each break skips the return and falls through to the throw. Lookups run in this order,
        // so if both playText and call are missing, only call is reported.
        missingId: {
            id = R.id.call;
            LinearLayout call = ViewBindings.findChildViewById(rootView, id);
            if (call == null) {
                break missingId;
            }

            id = R.id.callIcon;
            ImageView callIcon = ViewBindings.findChildViewById(rootView, id);
            if (callIcon == null) {
                break missingId;
            }

            id = R.id.callText;
            TextView callText = ViewBindings.findChildViewById(rootView, id);
            if (callText == null) {
                break missingId;
            }

            id = R.id.delete;
            LinearLayout delete = ViewBindings.findChildViewById(rootView, id);
            if (delete == null) {
                break missingId;
            }

            id = R.id.markAsListened;
            LinearLayout markAsListened = ViewBindings.findChildViewById(rootView, id);
            if (markAsListened == null) {
                break missingId;
            }

            id = R.id.markAsListenedIcon;
            ImageView markAsListenedIcon = ViewBindings.findChildViewById(rootView, id);
            if (markAsListenedIcon == null) {
                break missingId;
            }

            id = R.id.markAsListenedText;
            TextView markAsListenedText = ViewBindings.findChildViewById(rootView, id);
            if (markAsListenedText == null) {
                break missingId;
            }

            id = R.id.markAsNotListened;
            LinearLayout markAsNotListened = ViewBindings.findChildViewById(rootView, id);
            if (markAsNotListened == null) {
                break missingId;
            }

            id = R.id.markAsNotListenedIcon;
            ImageView markAsNotListenedIcon = ViewBindings.findChildViewById(rootView, id);
            if (markAsNotListenedIcon == null) {
                break missingId;
            }

            id = R.id.markAsNotListenedText;
            TextView markAsNotListenedText = ViewBindings.findChildViewById(rootView, id);
            if (markAsNotListenedText == null) {
                break missingId;
            }

            id = R.id.message;
            LinearLayout message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            id = R.id.play;
            LinearLayout play = ViewBindings.findChildViewById(rootView, id);
            if (play == null) {
                break missingId;
            }

            id = R.id.playIcon;
            ImageView playIcon = ViewBindings.findChildViewById(rootView, id);
            if (playIcon == null) {
                break missingId;
            }

            id = R.id.playText;
            TextView playText = ViewBindings.findChildViewById(rootView, id);
            if (playText == null) {
                break missingId;
            }

            // Runs only after all 14 lookups succeed. The cast then throws ClassCastException if
            // the root is not a LinearLayout.
            return new VoicemailOptionsDialogBinding((LinearLayout) rootView, call, callIcon,
                    callText, delete, markAsListened, markAsListenedIcon, markAsListenedText,
                    markAsNotListened, markAsNotListenedIcon, markAsNotListenedText, message, play,
                    playIcon, playText);
        }
        // Turns the failing id into its package:type/entry name for the message; an id unknown to
        // the resources throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as NullPointerException carrying that name, so a layout that
        // lacks any required id fails on the first bind.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
