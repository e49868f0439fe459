/*
 * A warning dialog that asks the user to confirm or cancel an action on a set of entity ids and
 * reports the answer to the host activity as a MultiSelectListener. Both factories store the
 * WarningType ordinal and a plural flag in the arguments, and one of them can also store the ids
 * as a long array. readArguments restores these values. setupButtons wires the first button to
 * onConfirm and the second to onCancel, each followed by b2(), and hides the third button.
 */
package dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public class MultiSelectDialog extends WarningDialogFragment2 {
    public static final String TAG = "w4";
    public static final String TARGET_DIALOG_EXTRA = "target_dialog_extra";
    public static final String ENTITY_IDS_EXTRA = "CORRESPOND_ENTITY_ID_ARRAY_EXTRA";

    public MultiSelectListener listener;
    /**
     * Stays null when no ids were passed, and onConfirm then receives null.
     */
    public long[] entityIds;

    public interface MultiSelectListener {
        void onConfirm(WarningType warningType, @Nullable long[] entityIds);
        void onCancel(WarningType warningType);
    }

    /**
     * No entity ids are stored, so the confirm callback receives null ids and the text uses the
     * singular form.
     */
    public static MultiSelectDialog newInstance(WarningType warningType) {
        MultiSelectDialog instance = new MultiSelectDialog();

        Bundle args = new Bundle();
        args.putInt(TARGET_DIALOG_EXTRA, warningType.ordinal());
        instance.setArguments(args);
        args.putBoolean("IS_PLURAL_ITEMS_BOOL_EXTRA", false);

        return instance;
    }

    /**
     * The ids are unboxed into a long array. The plural flag is set only for more than one id: [5,
     * 9] gives true and [5] gives false. A null list stores no ids key and false.
     */
    public static MultiSelectDialog newInstanceWithEntityIds(WarningType warningType,
                                                             @Nullable ArrayList<Long> entityIds) {
        MultiSelectDialog instance = new MultiSelectDialog();

        Bundle args = new Bundle();
        args.putInt(TARGET_DIALOG_EXTRA, warningType.ordinal());
        if (null != entityIds) {
            long[] selectedIds = new long[entityIds.size()];
            for (int i = 0; i < entityIds.size(); i++) {
                selectedIds[i] = entityIds.get(i);
            }
            args.putLongArray(ENTITY_IDS_EXTRA, selectedIds);
            args.putBoolean("IS_PLURAL_ITEMS_BOOL_EXTRA", entityIds.size() > 1);
        } else {
            args.putBoolean("IS_PLURAL_ITEMS_BOOL_EXTRA", false);
        }
        instance.setArguments(args);

        return instance;
    }

    /**
     * The ordinal is mapped back through WarningType.values(), so the enum's order must match
     * between the writer and this reader.
     */
    @Override
    public void readArguments(@NonNull Bundle args) {
        if (args.containsKey(TARGET_DIALOG_EXTRA)) {
            this.alertType = WarningType.values()[args.getInt(TARGET_DIALOG_EXTRA)];
        }
        if (args.containsKey(ENTITY_IDS_EXTRA)) {
            this.entityIds = args.getLongArray(ENTITY_IDS_EXTRA);
        }

        restorePluralItems(args);
    }

    @Override
    public void releaseListener() {
        this.listener = null;
    }

    /**
     * The fourth button is left untouched.
     */
    @Override
    public void setupButtons(Button firstButton, Button secondButton, Button thirdButton, Button fourthButton) {
        // Setup first button
        firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm(alertType, entityIds);
                b2();
            }
        });

        // Setup second button
        secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel(alertType);
                b2();
            }
        });

        // Hide third button
        thirdButton.setVisibility(View.GONE);
    }

    /**
     * The activity must implement MultiSelectListener, or the cast throws ClassCastException.
     */
    @Override
    public void attachListener(Activity activity) {
        this.listener = (MultiSelectListener) activity;
    }
}
