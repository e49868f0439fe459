/*
 * Holds typed references to the views of the call_notification layout so callers can reach each
 * one without doing their own lookups. Either inflate overload inflates that layout and hands the
 * root to bind. bind resolves thirteen required child views one after another and throws as soon
 * as one is absent. Only a complete set therefore reaches the constructor, which stores the views
 * in final fields that never change afterwards. getRoot and getRootLayout expose the same root
 * LinearLayout, the second without needing a cast.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.sl2_valritor.R;

public final class CallNotificationBinding implements ViewBinding {
    /**
     * The first action is held as three separate fields: a LinearLayout container, an ImageView
     * icon and a TextView label. The second action repeats the same three field types under the
     * Action2 names.
     */
    @NonNull
    public final LinearLayout callNotificationAction1Container;
    @NonNull
    public final ImageView callNotificationAction1Icon;
    @NonNull
    public final TextView callNotificationAction1Text;
    @NonNull
    public final LinearLayout callNotificationAction2Container;
    @NonNull
    public final ImageView callNotificationAction2Icon;
    @NonNull
    public final TextView callNotificationAction2Text;
    /**
     * Unlike the first two actions, the third is a FrameLayout with only a text field and no icon
     * field. Code that treats the three actions alike has to allow for the missing icon.
     */
    @NonNull
    public final FrameLayout callNotificationAction3Container;
    @NonNull
    public final TextView callNotificationAction3Text;
    @NonNull
    public final TextView callNotificationCallName;
    @NonNull
    public final ImageView callNotificationLogo;
    @NonNull
    public final TextView callNotificationStatus;
    /**
     * A Chronometer is the platform TextView that displays elapsed time from a base value, so
     * callers set its base and start it instead of writing text into it.
     */
    @NonNull
    public final Chronometer callNotificationTimer;
    @NonNull
    public final TextView callNotificationTitle;
    /**
     * Root of the inflated layout. bind casts the view it receives to LinearLayout, so a root of
     * any other type fails there with ClassCastException.
     */
    @NonNull
    public final LinearLayout rootView;

    /**
     * Stores each view exactly as given and checks none of them. The NonNull annotations are hints
     * only, so a caller using this constructor directly takes on the guarantee bind otherwise
     * gives, that no field is null.
     */
    public CallNotificationBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout callNotificationAction1Container, @NonNull ImageView callNotificationAction1Icon, @NonNull TextView callNotificationAction1Text, @NonNull LinearLayout callNotificationAction2Container, @NonNull ImageView callNotificationAction2Icon, @NonNull TextView callNotificationAction2Text, @NonNull FrameLayout callNotificationAction3Container, @NonNull TextView callNotificationAction3Text, @NonNull TextView callNotificationCallName, @NonNull ImageView callNotificationLogo, @NonNull TextView callNotificationStatus, @NonNull Chronometer callNotificationTimer, @NonNull TextView callNotificationTitle) {
        this.rootView = rootView;
        this.callNotificationAction1Container = callNotificationAction1Container;
        this.callNotificationAction1Icon = callNotificationAction1Icon;
        this.callNotificationAction1Text = callNotificationAction1Text;
        this.callNotificationAction2Container = callNotificationAction2Container;
        this.callNotificationAction2Icon = callNotificationAction2Icon;
        this.callNotificationAction2Text = callNotificationAction2Text;
        this.callNotificationAction3Container = callNotificationAction3Container;
        this.callNotificationAction3Text = callNotificationAction3Text;
        this.callNotificationCallName = callNotificationCallName;
        this.callNotificationLogo = callNotificationLogo;
        this.callNotificationStatus = callNotificationStatus;
        this.callNotificationTimer = callNotificationTimer;
        this.callNotificationTitle = callNotificationTitle;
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
     * Same object as getRoot, typed as LinearLayout so callers that need layout-specific methods
     * avoid a cast.
     */
    @NonNull
    public LinearLayout getRootLayout() {
        return this.rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout parameters from a container and is left
     * unattached.
     */
    @NonNull
    public static CallNotificationBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static CallNotificationBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        // Passing false here still lets a given parent supply layout parameters for the root,
        // while the method returns the layout root itself rather than the parent. That matters
        // because bind casts the returned view to LinearLayout.
        View view = layoutInflater.inflate(R.layout.call_notification, viewGroup, false);
        // Attaching is done by hand after inflation. With attachToParent true the parent must be
        // non-null, because addView is called on it directly.
        if (attachToParent) {
            viewGroup.addView(view);
        }
        return bind(view);
    }

    /**
     * Looks up each required child below the given root in a fixed order. It keeps the id of the
     * current lookup in id, so that a failure can report which view was missing.
     */
    @NonNull
    public static CallNotificationBinding bind(@NonNull View view) {
        // ViewBindings.findChildViewById searches the root's children, not the root itself, and
        // returns null when nothing matches. Each cast assumes the layout declares that id with
        // the named type; a different type throws ClassCastException instead of the missing-view
        // error.
        int id = R.id.callNotificationAction1Container;
        LinearLayout callNotificationAction1Container = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (callNotificationAction1Container != null) {
            id = R.id.callNotificationAction1Icon;
            ImageView callNotificationAction1Icon = (ImageView) ViewBindings.findChildViewById(view, id);
            if (callNotificationAction1Icon != null) {
                id = R.id.callNotificationAction1Text;
                TextView callNotificationAction1Text = (TextView) ViewBindings.findChildViewById(view, id);
                if (callNotificationAction1Text != null) {
                    id = R.id.callNotificationAction2Container;
                    LinearLayout callNotificationAction2Container = (LinearLayout) ViewBindings.findChildViewById(view, id);
                    if (callNotificationAction2Container != null) {
                        id = R.id.callNotificationAction2Icon;
                        ImageView callNotificationAction2Icon = (ImageView) ViewBindings.findChildViewById(view, id);
                        if (callNotificationAction2Icon != null) {
                            id = R.id.callNotificationAction2Text;
                            TextView callNotificationAction2Text = (TextView) ViewBindings.findChildViewById(view, id);
                            if (callNotificationAction2Text != null) {
                                id = R.id.callNotificationAction3Container;
                                FrameLayout callNotificationAction3Container = (FrameLayout) ViewBindings.findChildViewById(view, id);
                                if (callNotificationAction3Container != null) {
                                    id = R.id.callNotificationAction3Text;
                                    TextView callNotificationAction3Text = (TextView) ViewBindings.findChildViewById(view, id);
                                    if (callNotificationAction3Text != null) {
                                        id = R.id.callNotificationCallName;
                                        TextView callNotificationCallName = (TextView) ViewBindings.findChildViewById(view, id);
                                        if (callNotificationCallName != null) {
                                            id = R.id.callNotificationLogo;
                                            ImageView callNotificationLogo = (ImageView) ViewBindings.findChildViewById(view, id);
                                            if (callNotificationLogo != null) {
                                                id = R.id.callNotificationStatus;
                                                TextView callNotificationStatus = (TextView) ViewBindings.findChildViewById(view, id);
                                                if (callNotificationStatus != null) {
                                                    id = R.id.callNotificationTimer;
                                                    Chronometer callNotificationTimer = (Chronometer) ViewBindings.findChildViewById(view, id);
                                                    if (callNotificationTimer != null) {
                                                        id = R.id.callNotificationTitle;
                                                        TextView callNotificationTitle = (TextView) ViewBindings.findChildViewById(view, id);
                                                        if (callNotificationTitle != null) {
                                                            // Reached only when all thirteen lookups returned
                                                            // non-null views; only now is the root itself cast
                                                            // to LinearLayout.
                                                            return new CallNotificationBinding((LinearLayout) view, callNotificationAction1Container, callNotificationAction1Icon, callNotificationAction1Text, callNotificationAction2Container, callNotificationAction2Icon, callNotificationAction2Text, callNotificationAction3Container, callNotificationAction3Text, callNotificationCallName, callNotificationLogo, callNotificationStatus, callNotificationTimer, callNotificationTitle);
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
        // Reached as soon as any lookup returns null, with id still holding the id that failed.
        // For example, if every view except callNotificationTimer exists, the first eleven checks
        // pass and the twelfth fails. The message then ends with the resource name in the form
        // package:id/callNotificationTimer.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
