/*
 * Full-screen dialog that offers a single Delete action for the message template whose id is in
 * its arguments. newInstance stores the id, onAttach reads it back into templateId, and
 * onCreateView sets up the window and inflates one item whose tag holds the action string. A click
 * on that item goes through handleAction, which tells a Listener host activity and then returns
 * the action and id to any target fragment via onActivityResult. Every click then calls b2().
 */
package app.template;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.log.LogHelper;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public class ActionPickerDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Used as the log category when there is no target fragment to receive the result.
     */
    public static final String TAG = "ai.d";

    /**
     * The same key is used for the argument bundle and for the id in the result extras.
     */
    public static final String ARG_TEMPLATE_ID = "MSG_TEMPLATE_ID";

    public static final String ARG_ACTION = "ACTION";
    public static final String ACTION_DELETE = "DELETE_ACTION";

    public long templateId;

    public static ActionPickerDialog newInstance(long templateId) {
        ActionPickerDialog actionPickerDialog = new ActionPickerDialog();
        Bundle arguments = new Bundle();
        // putSerializable boxes the id to a Long; getLong in onAttach still reads it back because
        // the stored object is a Long.
        arguments.putSerializable(ARG_TEMPLATE_ID, templateId);
        actionPickerDialog.setArguments(arguments);
        return actionPickerDialog;
    }

    private void configureWindow(){
        // The window fills the screen in both directions; the attributes object is a
        // WindowManager.LayoutParams, which the cast in setAttributes depends on.
        ViewGroup.LayoutParams params = q2().getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        q2().getWindow().setAttributes((android.view.WindowManager.LayoutParams) params);
        // requestFeature must be called before the window's content is set, which is why
        // configureWindow runs at the start of onCreateView before the view is returned.
        q2().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        q2().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        q2().getWindow().setGravity(Gravity.CENTER);
        q2().setCancelable(true);
    }

    public final void addItem(LayoutInflater inflater, @StringRes int titleResId, String action, LinearLayout layout){
        View itemView = inflater.inflate(R.layout.dialog_pick_item_content_center, null);
        View clickableLayout = itemView.findViewById(R.id.clickableArea);
        SecureTextView itemTitle = itemView.findViewById(R.id.itemTitle);
        // The action string rides on the view's tag, so a single onClick can route every item
        // without a separate listener for each.
        clickableLayout.setTag(action);
        clickableLayout.setOnClickListener(this);
        itemTitle.setText(titleResId);
        layout.addView(clickableLayout);
    }

    public final void returnResult(@NonNull String action, long templateId) {
        // With no target fragment the result is only logged; the Listener activity may still have
        // been told by handleAction.
        Fragment targetFragment = getTargetFragment();
        if (targetFragment != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString(ARG_ACTION, action);
            bundle.putLong(ARG_TEMPLATE_ID, templateId);
            intent.putExtras(bundle);
            // Calls the target fragment's onActivityResult directly, with its request code,
            // RESULT_OK and extras holding the action and the template id.
            targetFragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        } else {
            LogHelper.debugCategorized(TAG, null, "TargetFragment is not provided. Nowhere to return result.");
        }
    }

    public final void handleAction(String action) {
        // Only ACTION_DELETE has a case, so any other action string does nothing. onClick never
        // passes null, because instanceof fails on a null tag.
        switch (action){
            case ACTION_DELETE:
                // The host activity is told first, then the target fragment, so both can hear of
                // the same delete.
                if(getActivity() instanceof Listener)
                    ((Listener) getActivity()).onTemplateDeleted(templateId);
                returnResult(action, this.templateId);
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Without arguments, templateId keeps its default of 0.
            templateId = arguments.getLong(ARG_TEMPLATE_ID);
        }
    }

    @Override
    public void onClick(View view) {
        // Both the view id and a String tag must match before an action is handled.
        if(view.getId()==R.id.clickableArea && view.getTag() instanceof String) {
            handleAction((String) view.getTag());
        }
        // b2() runs on every click, whether or not an action was handled.
        b2();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureWindow();
        View view = inflater.inflate(R.layout.dialog_pick_layout, null);

        // The delete item is the only entry added to the container.
        addItem(inflater, R.string.delete, ACTION_DELETE, view.findViewById(R.id.itemsContainer));

        return view;
    }

    /**
     * Implemented by a host activity that wants to hear the id of a template chosen for deletion.
     */
    public interface Listener {
        void onTemplateDeleted(long templateId);
    }
}
