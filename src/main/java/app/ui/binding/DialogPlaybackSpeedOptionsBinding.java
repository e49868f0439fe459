/*
 * Binds the dialog_playback_speed_options layout: a LinearLayout root with six options. Each
 * option is a LinearLayout container plus an ImageView icon, found under the IDs c_0_5, c_0_75,
 * c_1, c_1_25, c_1_5 and c_2, with the icons taking a _icon suffix. inflate builds the tree
 * unattached, optionally adds it to a parent and passes it to bind. bind fetches the twelve
 * children in a fixed order and either returns the binding or throws a NullPointerException naming
 * the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.sl2_valritor.R;

public final class DialogPlaybackSpeedOptionsBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    /**
     * Field names drop the underscores of the IDs: speed05Container holds the view with ID c_0_5,
     * and speed125Icon the one with c_1_25_icon.
     */
    @NonNull
    public final LinearLayout speed05Container;

    @NonNull
    public final ImageView speed05Icon;

    @NonNull
    public final LinearLayout speed075Container;

    @NonNull
    public final ImageView speed075Icon;

    @NonNull
    public final LinearLayout speed1Container;

    @NonNull
    public final LinearLayout speed125Container;

    @NonNull
    public final ImageView speed125Icon;

    @NonNull
    public final LinearLayout speed15Container;

    @NonNull
    public final ImageView speed15Icon;

    /**
     * Declared, passed and looked up after speed15Icon rather than next to speed1Container.
     * Constructor callers must therefore give it as the eleventh argument.
     */
    @NonNull
    public final ImageView speed1Icon;

    @NonNull
    public final LinearLayout speed2Container;

    @NonNull
    public final ImageView speed2Icon;

    /**
     * Thirteen arguments of mostly two types, so swapping a container or icon still compiles. bind
     * passes each one from its matching ID in the declared order.
     */
    public DialogPlaybackSpeedOptionsBinding(
            @NonNull final LinearLayout rootView,
            @NonNull final LinearLayout speed05Container,
            @NonNull final ImageView speed05Icon,
            @NonNull final LinearLayout speed075Container,
            @NonNull final ImageView speed075Icon,
            @NonNull final LinearLayout speed1Container,
            @NonNull final LinearLayout speed125Container,
            @NonNull final ImageView speed125Icon,
            @NonNull final LinearLayout speed15Container,
            @NonNull final ImageView speed15Icon,
            @NonNull final ImageView speed1Icon,
            @NonNull final LinearLayout speed2Container,
            @NonNull final ImageView speed2Icon
    ) {
        this.rootView = rootView;
        this.speed05Container = speed05Container;
        this.speed05Icon = speed05Icon;
        this.speed075Container = speed075Container;
        this.speed075Icon = speed075Icon;
        this.speed1Container = speed1Container;
        this.speed125Container = speed125Container;
        this.speed125Icon = speed125Icon;
        this.speed15Container = speed15Container;
        this.speed15Icon = speed15Icon;
        this.speed1Icon = speed1Icon;
        this.speed2Container = speed2Container;
        this.speed2Icon = speed2Icon;
    }

    @NonNull
    public LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    public @NonNull View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPlaybackSpeedOptionsBinding bind(
            @NonNull final View rootView) {
        // Final local assigned on the one branch that found a null view. Every path that does not
        // return sets it before the lookup at the end.
        final int missingId;

        // Lookups go container, then icon, per option. For example, with c_0_75 and c_2_icon both
        // absent, the message names only c_0_75.
        final LinearLayout speed05Container = ViewBindings.findChildViewById(rootView, R.id.c_0_5);
        if (speed05Container == null) {
            missingId = R.id.c_0_5;
        } else {
            final ImageView speed05Icon = ViewBindings.findChildViewById(rootView, R.id.c_0_5_icon);
            if (speed05Icon == null) {
                missingId = R.id.c_0_5_icon;
            } else {
                final LinearLayout speed075Container = ViewBindings.findChildViewById(rootView, R.id.c_0_75);
                if (speed075Container == null) {
                    missingId = R.id.c_0_75;
                } else {
                    final ImageView speed075Icon = ViewBindings.findChildViewById(rootView, R.id.c_0_75_icon);
                    if (speed075Icon == null) {
                        missingId = R.id.c_0_75_icon;
                    } else {
                        final LinearLayout speed1Container = ViewBindings.findChildViewById(rootView, R.id.c_1);
                        if (speed1Container == null) {
                            missingId = R.id.c_1;
                        } else {
                            final LinearLayout speed125Container = ViewBindings.findChildViewById(rootView, R.id.c_1_25);
                            if (speed125Container == null) {
                                missingId = R.id.c_1_25;
                            } else {
                                final ImageView speed125Icon = ViewBindings.findChildViewById(rootView, R.id.c_1_25_icon);
                                if (speed125Icon == null) {
                                    missingId = R.id.c_1_25_icon;
                                } else {
                                    final LinearLayout speed15Container = ViewBindings.findChildViewById(rootView, R.id.c_1_5);
                                    if (speed15Container == null) {
                                        missingId = R.id.c_1_5;
                                    } else {
                                        final ImageView speed15Icon = ViewBindings.findChildViewById(rootView, R.id.c_1_5_icon);
                                        if (speed15Icon == null) {
                                            missingId = R.id.c_1_5_icon;
                                        } else {
                                            // c_1_icon is searched here, after c_1_5_icon,
                                            // matching its field position. A layout missing both
                                            // c_1_icon and c_2 reports c_1_icon.
                                            final ImageView speed1Icon = ViewBindings.findChildViewById(rootView, R.id.c_1_icon);
                                            if (speed1Icon == null) {
                                                missingId = R.id.c_1_icon;
                                            } else {
                                                final LinearLayout speed2Container = ViewBindings.findChildViewById(rootView, R.id.c_2);
                                                if (speed2Container == null) {
                                                    missingId = R.id.c_2;
                                                } else {
                                                    final ImageView speed2Icon = ViewBindings.findChildViewById(rootView, R.id.c_2_icon);
                                                    if (speed2Icon == null) {
                                                        missingId = R.id.c_2_icon;
                                                    } else {
                                                        // The root cast happens only after all twelve
                                                        // lookups succeed; a root that is not a LinearLayout
                                                        // then throws ClassCastException.
                                                        return new DialogPlaybackSpeedOptionsBinding((LinearLayout) rootView, speed05Container,
                                                                speed05Icon,
                                                                speed075Container,
                                                                speed075Icon,
                                                                speed1Container,
                                                                speed125Container,
                                                                speed125Icon,
                                                                speed15Container,
                                                                speed15Icon,
                                                                speed1Icon,
                                                                speed2Container,
                                                                speed2Icon);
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
        // Reached only on failure. getResourceName turns missingId into its package:id/entry name
        // for the exception text.
        final String missingResourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingResourceName));
    }

    @NonNull
    public static DialogPlaybackSpeedOptionsBinding inflate(
            @NonNull final LayoutInflater inflater) {
        // Convenience overload: no parent, so nothing is attached and the root's XML layout
        // parameters are not resolved.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPlaybackSpeedOptionsBinding inflate(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent,
            final boolean attachToParent
    ) {
        // Inflated detached; a true attachToParent requires a non-null parent for the separate
        // addView call.
        final View root = inflater.inflate(R.layout.dialog_playback_speed_options, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
