/*
 * Holds the quick_links_popup_window layout, a CardView root with five entries for call, contact,
 * group, message and settings. Each entry is found by id and wrapped in its own
 * QuickLinksPopupWindowItemBinding, so callers reach an entry's inner views through that nested
 * binding rather than through this class. Inflating the layout and binding an existing tree both
 * end in bind, which raises a NullPointerException naming the first entry it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dravenex.sl2_valritor.R;

public final class QuickLinksPopupWindowBinding implements ViewBinding {
    @NonNull
    public final CardView rootView;

    /**
     * All five entry fields share one binding type; each instance wraps a different child found
     * under its own id.
     */
    @NonNull
    public final QuickLinksPopupWindowItemBinding callContainer;

    @NonNull
    public final QuickLinksPopupWindowItemBinding contactContainer;

    @NonNull
    public final QuickLinksPopupWindowItemBinding groupContainer;

    @NonNull
    public final QuickLinksPopupWindowItemBinding messageContainer;

    @NonNull
    public final QuickLinksPopupWindowItemBinding settingsContainer;

    /**
     * Takes nested bindings that are already built; bind builds them in the same order as the
     * fields.
     */
    public QuickLinksPopupWindowBinding(@NonNull CardView rootView,
            @NonNull QuickLinksPopupWindowItemBinding callContainer,
            @NonNull QuickLinksPopupWindowItemBinding contactContainer,
            @NonNull QuickLinksPopupWindowItemBinding groupContainer,
            @NonNull QuickLinksPopupWindowItemBinding messageContainer,
            @NonNull QuickLinksPopupWindowItemBinding settingsContainer) {
        this.rootView = rootView;
        this.callContainer = callContainer;
        this.contactContainer = contactContainer;
        this.groupContainer = groupContainer;
        this.messageContainer = messageContainer;
        this.settingsContainer = settingsContainer;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public CardView getRootView() {
        return rootView;
    }

    /**
     * No parent and no attachment, so the root CardView gets no parent-derived layout params.
     */
    @NonNull
    public static QuickLinksPopupWindowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QuickLinksPopupWindowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only shapes layout params. Attachment uses addView, so a true attachToParent
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.quick_links_popup_window, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a CardView because of the cast at the end. Each entry is searched and then
     * bound at once, before the next search. So if groupContainer is absent, the call and contact
     * entries have already been bound when the exception naming groupContainer is thrown, and
     * those bindings are dropped.
     */
    @NonNull
    public static QuickLinksPopupWindowBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.callContainer;
            // Held as a plain View; its concrete type is left to the nested bind.
            View callContainer = ViewBindings.findChildViewById(rootView, id);
            if (callContainer == null) {
                break missingId;
            }
            QuickLinksPopupWindowItemBinding binding_callContainer = QuickLinksPopupWindowItemBinding.bind(callContainer);
            id = R.id.contactContainer;
            View contactContainer = ViewBindings.findChildViewById(rootView, id);
            if (contactContainer == null) {
                break missingId;
            }
            QuickLinksPopupWindowItemBinding binding_contactContainer = QuickLinksPopupWindowItemBinding.bind(contactContainer);
            id = R.id.groupContainer;
            View groupContainer = ViewBindings.findChildViewById(rootView, id);
            if (groupContainer == null) {
                break missingId;
            }
            QuickLinksPopupWindowItemBinding binding_groupContainer = QuickLinksPopupWindowItemBinding.bind(groupContainer);
            id = R.id.messageContainer;
            View messageContainer = ViewBindings.findChildViewById(rootView, id);
            if (messageContainer == null) {
                break missingId;
            }
            QuickLinksPopupWindowItemBinding binding_messageContainer = QuickLinksPopupWindowItemBinding.bind(messageContainer);
            id = R.id.settingsContainer;
            View settingsContainer = ViewBindings.findChildViewById(rootView, id);
            if (settingsContainer == null) {
                break missingId;
            }
            QuickLinksPopupWindowItemBinding binding_settingsContainer = QuickLinksPopupWindowItemBinding.bind(settingsContainer);
            return new QuickLinksPopupWindowBinding((CardView) rootView, binding_callContainer, binding_contactContainer, binding_groupContainer, binding_messageContainer, binding_settingsContainer);
        }
        // id still holds the entry whose search returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
