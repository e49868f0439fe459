/*
 * Shows a warning message with a button that opens a system settings screen and a cancel button,
 * and reports the choice to a host activity implementing WarningListener along with the caller's
 * request code. The factory methods store the resolved message text, the request code and the
 * ordinal of a WarningTarget in the arguments; onAttach restores them and onCreateView shows the
 * message and the button labels. For the full-screen-intent target, the first button tries two
 * settings pages in turn and falls back to notification settings.
 */
package dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravenex.sl2_valritor.R;

import app.build.FeatureFlags;
import app.log.LogHelper;
import app.navigation.IntentFactory;
import voice.ExceptionLogger;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

/**
 * Basic dialog with 1 message and 2 buttons(OK/Cancel).
 * For usage with request code use {@link #newInstanceWithRequestCode(Context, int, int)} generation method.
 *
 * In containing Activity should implement {@link WarningListener} for handling user interactions.
 */

public class WarningDialog2 extends MessageDialogFragment {

    public static final String TAG = "z3";

    public static final String REQUEST_CODE_EXTRA = "REQUEST_CODE_EXTRA";
    public static final String TARGET_EXTRA = "TARGET_EXTRA";

    /**
     * Message text resolved by createInstance and shown by onCreateView.
     */
    public String message;
    /**
     * Returned unchanged to the listener; -1 when no code was given.
     */
    public int requestCode;
    /**
     * Chooses which settings screen the first button opens.
     */
    public WarningTarget target;

    @Override
    public void onFirstButtonClick() {
        switch (target) {
            case NOTIF_SETTINGS:
                startActivity(IntentFactory.newAppNotificationSettingsIntent(getHostContext()));
                break;
            case FULL_SCREEN_INTENT_ALLOWED:
                // Throwing when the flag is off sends control to the catch, which logs and moves
                // on to the second attempt; a successful launch breaks out and skips the
                // fallbacks.
                try {
                    if (!FeatureFlags.FULL_SCREEN_INTENT_SUPPORTED
                    ) {
                        throw new RuntimeException("buildFullScreenIntentSettingsIntent is not available by API level");
                    }

                    startActivity(IntentFactory.newFullScreenPermissionIntent(requireContext()));
                    break;
                } catch (Exception ex) {
                    ExceptionLogger.logException(ex, new StringBuilder("Error buildFullScreenIntentSettingsIntent:"), TAG, null);
                }

                // Second attempt with the same guard, so when the flag is off both attempts fail
                // and the notification settings launch below runs.
                try {
                    if (!FeatureFlags.FULL_SCREEN_INTENT_SUPPORTED
                    ) {
                        throw new RuntimeException("buildFullScreenIntentSettingsIntent2 is not available by API level");
                    }
                    startActivity(IntentFactory.newFullScreenSettingsIntent(requireContext()));
                    break;
                } catch (Exception ex) {
                    LogHelper.debugCategorized(TAG, null, "Error buildFullScreenIntentSettingsIntent2:" + ex.getMessage());
                }

                // Last resort when neither full-screen page could be started.
                startActivity(IntentFactory.newAppNotificationSettingsIntent(requireContext()));
                break;
            case SETTINGS:
            // SETTINGS and any other value open the app details screen.
            default:
                startActivity(IntentFactory.newAppDetailsSettingsIntent(getHostContext()));
        }

        // The listener is told after the settings screen is launched, with no result data.
        if (getActivity() instanceof WarningListener) {
            ((WarningListener) getActivity()).onResult(requestCode, null);
        }
    }

    @Override
    public void onSecondButtonClick() {
        // Cancel reports only the request code.
        if (getActivity() instanceof WarningListener) {
            ((WarningListener) getActivity()).onCancelled(requestCode);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle extras = getArguments();
        if (extras != null) {
            if (extras.containsKey("MESSAGE_DIALOG_EXTRA")) {
                message = extras.getString("MESSAGE_DIALOG_EXTRA");
            }
            if (extras.containsKey(REQUEST_CODE_EXTRA)) {
                requestCode = extras.getInt(REQUEST_CODE_EXTRA);
            }
            if (extras.containsKey(TARGET_EXTRA)) {
                // Maps back the ordinal written by createInstance, so the order of WarningTarget
                // constants must match between writing and reading.
                target = WarningTarget.values()[extras.getInt(TARGET_EXTRA)];
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.warning_dialog_layout, null);
        initView(view);
        setMessage(message);

        showFirstButton(R.string.goToAppSettings);
        showSecondButton(R.string.cancel);
        return view;
    }

    public interface WarningListener {
        /**
         * This method will be called when user finished working with dialog.
         *
         * @param requestCode the request code that was set during creation.
         * @param resultData  used for returning some results.
         */
        void onResult(int requestCode, @Nullable Bundle resultData);

        /**
         * Called when user cancelled a dialog.
         *
         * @param requestCode that was set during creation
         */
        void onCancelled(int requestCode);
    }

    /**
     * @return Dialog with given message.
     *
     * @param context     the context.
     * @param messageResId message string resource.
     */
    public static WarningDialog2 newInstance(Context context, @StringRes int messageResId) {
        // Uses the app settings target and -1 as the request code.
        return createInstance(context, messageResId, WarningTarget.SETTINGS, -1);
    }

    public static WarningDialog2 newInstanceWithRequestCode(Context context, @StringRes int messageResId, int requestCode) {
        return createInstance(context, messageResId, WarningTarget.SETTINGS, requestCode);
    }

    public static WarningDialog2 createInstance(Context context, @StringRes int messageResId,
                                                @NonNull WarningTarget target, int requestCode) {
        WarningDialog2 dialog = new WarningDialog2();
        Bundle extras = new Bundle();
        // The text is resolved here, so the dialog keeps the string rather than the resource id.
        extras.putString("MESSAGE_DIALOG_EXTRA", context.getString(messageResId));
        extras.putInt(REQUEST_CODE_EXTRA, requestCode);
        extras.putInt(TARGET_EXTRA, target.ordinal());
        dialog.setArguments(extras);
        return dialog;
    }

    /**
     * Stored by ordinal in the arguments, so the position of each constant carries meaning.
     */
    public enum WarningTarget {
        SETTINGS, NOTIF_SETTINGS, FULL_SCREEN_INTENT_ALLOWED
    }
}
