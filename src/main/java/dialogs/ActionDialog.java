/*
 * Confirmation-style dialog built on WarningDialogFragment2 that reports one of two choices to its
 * host activity. A factory stores the WarningType ordinal, an optional entity id and a plural flag
 * in the arguments, and readArguments turns them back into alertType and entityId. attachListener
 * casts the activity to ActionListener and releaseListener drops it, so button clicks must come
 * between those two calls. The first button forwards the type and id through onEntityAction, the
 * second forwards only the type through onTargetAction, and each then calls b2().
 */
package dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Action dialog whose chosen action is delivered to the hosting activity through {@link ActionListener}.
 */
public class ActionDialog extends WarningDialogFragment2 {

    public static final String TAG = "s4";
    public static final String TARGET_DIALOG_EXTRA = "target_dialog_extra";
    public static final String CORRESPONDING_ENTITY_ID_EXTRA = "CORRESPOND_ENTITY_ID_EXTRA";

    /**
     * Receives the action chosen for the given {@link WarningType}, optionally with the related entity id.
     */
    public interface ActionListener {
        void onEntityAction(WarningType type, @Nullable Long entityId);
        void onTargetAction(WarningType type);
    }

    public ActionListener listener;
    public Long entityId;

    @Override
    public void readArguments(@NonNull Bundle args) {

        if (args.containsKey(TARGET_DIALOG_EXTRA))
            alertType = WarningType.values()[args.getInt(TARGET_DIALOG_EXTRA)];

        if (args.containsKey(CORRESPONDING_ENTITY_ID_EXTRA))
            entityId = args.getLong(CORRESPONDING_ENTITY_ID_EXTRA, -1);

        restorePluralItems(args);
    }

    public static ActionDialog newInstance(WarningType warningType, @Nullable Long entityId, boolean pluralItems) {
        ActionDialog frag = new ActionDialog();
        Bundle args = new Bundle();
        args.putInt(TARGET_DIALOG_EXTRA, warningType.ordinal());
        // A null id is left out of the bundle, and readArguments treats the missing key as no
        // entity.
        if (entityId != null) {
            args.putLong(CORRESPONDING_ENTITY_ID_EXTRA, entityId);
        }
        args.putBoolean("IS_PLURAL_ITEMS_BOOL_EXTRA", pluralItems);
        frag.setArguments(args);
        return frag;
    }

    public static ActionDialog newInstanceNoEntity(WarningType warningType, boolean pluralItems) {
        ActionDialog frag = new ActionDialog();
        Bundle args = new Bundle();
        args.putInt(TARGET_DIALOG_EXTRA, warningType.ordinal());
        args.putBoolean("IS_PLURAL_ITEMS_BOOL_EXTRA", pluralItems);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void releaseListener() {
        listener = null;
    }

    @Override
    public void setupButtons(Button button1, Button button2, Button button3, Button button4) {
        button1.setOnClickListener(this::onConfirm);
        button2.setOnClickListener(this::onOtherAction);
        // Only two actions exist, so the third button is hidden; button4 is left as the base class
        // set it up.
        button3.setVisibility(View.GONE);
    }

    private void onConfirm(View v) {
        // Relies on attachListener having set listener before the click; alertType comes from
        // readArguments.
        listener.onEntityAction(alertType, entityId);
        b2();
    }

    private void onOtherAction(View v) {
        listener.onTargetAction(alertType);
        b2();
    }

    @Override
    public void attachListener(Activity activity) {
        listener = (ActionListener) activity;
    }
}
