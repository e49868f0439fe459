/*
 * The warning text is built by filling the backgroundRestrictedWarnMessage format with the app
 * name. It travels in the arguments under MESSAGE_DIALOG_EXTRA and is read back in onAttach, which
 * runs before onCreateView sets it on the layout. The first button opens the app's details
 * settings screen. The second button shows the ignore label.
 */
package dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravenex.sl2_valritor.R;

import app.navigation.IntentFactory;

import androidx.annotation.Nullable;

/**
 * Warns that the app is restricted from running in the background and offers to open its settings.
 */
public class WarningDialogFragment extends MessageDialogFragment implements View.OnClickListener {
    public static final String TAG = "a";
    public String message;

    /**
     * The framework re-creates fragments through a no-argument constructor, which is why the state
     * goes through arguments instead.
     */
    public WarningDialogFragment() {
        //Default constructor
    }

    public static WarningDialogFragment newInstance(Context context) {
        WarningDialogFragment warningDialogFragment = new WarningDialogFragment();
        Bundle args = new Bundle();
        // String.format puts the app_name string into the format's placeholder.
        String msg = String.format(context.getResources().getString(R.string.backgroundRestrictedWarnMessage),
                context.getResources().getString(R.string.app_name));
        args.putString("MESSAGE_DIALOG_EXTRA", msg);
        warningDialogFragment.setArguments(args);
        return warningDialogFragment;
    }

    @Override
    public void onFirstButtonClick() {
        this.startActivity(IntentFactory.newAppDetailsSettingsIntent(getHostContext()));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle args = getArguments();
        // When the argument is missing, message stays null and setMessage receives null.
        if (args != null && args.containsKey("MESSAGE_DIALOG_EXTRA"))
            message = args.getString("MESSAGE_DIALOG_EXTRA");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned by super.onCreateView is not used. warning_dialog_layout is inflated
        // and handed to initView before the message and buttons are set.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.warning_dialog_layout, null);
        initView(view);
        setMessage(message);
        showFirstButton(R.string.goToAppSettings);
        showSecondButton(R.string.ignore);
        return view;
    }
}
