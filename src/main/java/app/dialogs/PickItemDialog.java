/*
 * Shows a full-screen, transparent dialog listing the actions allowed for one item and reports the
 * chosen action to the hosting activity. newInstance puts a PickItemConfig in the argument bundle,
 * onAttach reads it back into config, and onCreateView adds one tagged row per enabled action. A
 * row click reaches onClick, which maps the row's tag to a PickItemListener method called with
 * config.itemId and then calls b2. The config must be set before onCreateView runs, since its
 * flags are read there directly.
 */
package app.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.DialogFragment;

import java.io.Serializable;
import java.util.Objects;

public class PickItemDialog extends DialogFragment implements View.OnClickListener {

    public static final String logTag = "ci.n";
    public PickItemConfig config;

    /**
     * Row tags: addActionRow stores one of these on each row and dispatchAction matches the tag
     * against the same strings, so a new row tag needs a matching case there.
     */
    public final String deleteAction = "DELETE_ACTION";
    public final String editAction = "EDIT_ACTION";
    public final String disableAction = "DISABLE_ACTION";
    public final String enableAction = "ENABLE_ACTION";
    public final String cloneAction = "CLONE_ACTION";
    /**
     * Bundle key shared by newInstance, which writes the config, and onAttach, which reads it.
     */
    public static final String CONFIG_ARG_KEY = "CONFIG_ARG";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Reading on every attach lets a fragment rebuilt by the framework get its config back
        // from the kept arguments; with no arguments config is left as it was, null on a new
        // instance.
        Bundle args = getArguments();
        if (args != null) {
            config = (PickItemConfig) args.getSerializable(CONFIG_ARG_KEY);
        }
    }

    public static PickItemDialog newInstance(@NonNull PickItemConfig config) {
        PickItemDialog newInst = new PickItemDialog();

        Bundle args = new Bundle();
        args.putSerializable(CONFIG_ARG_KEY, config);
        newInst.setArguments(args);

        return newInst;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // configureWindow calls requestFeature, which a window accepts only before its content is
        // set, so it runs before this view becomes the dialog's content.
        configureWindow();
        View rootView = inflater.inflate(R.layout.dialog_pick_layout, null);

        LinearLayout itemsLayout = rootView.findViewById(R.id.itemsContainer);

        // Delete is always added first, then edit, clone and the toggle row in that order, so with
        // every flag on the dialog shows four rows.
        addActionRow(inflater, R.string.delete, deleteAction, itemsLayout);

        if (config.isEditable()) {
            addActionRow(inflater, R.string.edit, editAction, itemsLayout);
        }

        if (config.isCloneable()) {
            addActionRow(inflater, R.string.clone, cloneAction, itemsLayout);
        }

        if (config.isToggleable()) {
            // disabled=true adds the disable row, whose click calls onDisableAction;
            // disabled=false adds the enable row instead.
            if (config.isDisabled()) {
                addActionRow(inflater, R.string.disable, disableAction, itemsLayout);
            } else {
                addActionRow(inflater, R.string.enable, enableAction, itemsLayout);
            }
        }

        return rootView;
    }

    @Override
    public void onClick(View view) {

        // Only rows built by addActionRow carry the clickableArea id and a String tag; other views
        // skip dispatch, yet b2 runs after every click.
        if (view.getId() == R.id.clickableArea && view.getTag() instanceof String) {
            String actionString = (String) view.getTag();
            dispatchAction(actionString);
        }
        b2();
    }

    private void configureWindow() {
        // Makes the window fill the screen, untitled and centred, with a transparent background so
        // only the inflated layout shows; the dialog stays cancelable.
        WindowManager.LayoutParams windowParams = q2().getWindow().getAttributes();
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        q2().getWindow().setAttributes(windowParams);
        q2().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        q2().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        q2().getWindow().setGravity(Gravity.CENTER);
        q2().setCancelable(true);
    }

    private void dispatchAction(String actionString){
        // Without a PickItemListener host the click does nothing beyond the b2 call in onClick; a
        // tag that matches no case is ignored too.
        if (getActivity() instanceof PickItemListener){
            switch (actionString){
                case deleteAction:
                    ((PickItemListener) getActivity()).onDeleteAction(config.itemId);
                    break;
                case editAction:
                    ((PickItemListener) getActivity()).onEditAction(config.itemId);
                    break;
                case disableAction:
                    ((PickItemListener) getActivity()).onDisableAction(config.itemId);
                    break;
                case enableAction:
                    ((PickItemListener) getActivity()).onEnableAction(config.itemId);
                    break;
                case cloneAction:
                    ((PickItemListener) getActivity()).onCloneAction(config.itemId);
                    break;
            }
        }
    }

    private void addActionRow(LayoutInflater inflater,@StringRes int titleId, String tag,
                              LinearLayout layoutContainer){
        // Each row is a fresh inflation of the template; the inner clickableArea view gets the tag
        // and this fragment as listener, and only that view is added to the container.
        View parentView = inflater.inflate(R.layout.dialog_pick_item_content_center, null);
        View rowView = parentView.findViewById(R.id.clickableArea);
        SecureTextView itemTitle = parentView.findViewById(R.id.itemTitle);

        rowView.setTag(tag);
        rowView.setOnClickListener(this);
        itemTitle.setText(titleId);

        layoutContainer.addView(rowView);
    }

    /**
     * Implemented by the hosting activity; each method receives the itemId from the dialog's
     * config.
     */
    public interface PickItemListener{

        void onDeleteAction(long idArg);

        void onEditAction(long idArg);

        void onDisableAction(long idArg);

        void onEnableAction(long idArg);

        void onCloneAction(long idArg);
    }

    /**
     * Serializable so it fits in the argument bundle; every flag starts false, so an untouched
     * config shows only the delete row.
     */
    public static class PickItemConfig implements Serializable {

        // delete always
        public long itemId;
        /**
         * When true, one toggle row is shown, its label and action chosen by disabled.
         */
        public boolean toggleable;
        public boolean disabled;
        public boolean editable = false;
        public boolean cloneable = false;

        public long getItemId() {
            return itemId;
        }

        public boolean isToggleable() {
            return toggleable;
        }

        public boolean isCloneable() {
            return cloneable;
        }

        public boolean isEditable() {
            return editable;
        }

        public boolean isDisabled() {
            return disabled;
        }

        public void setItemId(long itemId) {
            this.itemId = itemId;
        }

        public void setToggleable(boolean toggleable) {
            this.toggleable = toggleable;
        }

        public void setCloneable(boolean cloneable) {
            this.cloneable = cloneable;
        }

        public void setEditable(boolean editable) {
            this.editable = editable;
        }

        public void setDisabled(boolean disabled) {
            this.disabled = disabled;
        }

        @Override
        public boolean equals(Object o) {
            // Requires the exact same class and compares all five fields; hashCode below hashes
            // the same five fields so equal configs hash alike.
            if (o == null || getClass() != o.getClass()) return false;
            PickItemConfig that = (PickItemConfig) o;
            return itemId == that.itemId &&
                    toggleable == that.toggleable &&
                    disabled == that.disabled &&
                    editable == that.editable &&
                    cloneable == that.cloneable;
        }

        @Override
        public int hashCode() {
            return Objects.hash(itemId, toggleable, disabled, editable, cloneable);
        }
    }

}
