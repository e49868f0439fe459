/*
 * Abstract confirmation dialog whose message comes from a WarningType and whose four buttons are
 * set up by a subclass. On attach, the subclass reads the arguments and binds its listener to the
 * host activity. In onCreateView the window is configured, the warning layout is inflated, the
 * views are bound, the message is built from alertType and pluralItems, and the buttons are handed
 * to setupButtons. Detach and destroy both clear the host context and call releaseListener.
 */
package dialogs;

import android.app.Activity;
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
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

public abstract class WarningDialogFragment2 extends DialogFragment {

    public View dialogView;

    public SecureTextView messageView;

    public Button firstButton;
    public Button secondButton;
    public Button thirdButton;
    public Button fourthButton;

    public Context hostContext;

    /**
     * Must be set before onCreateView, for example in readArguments; buildMessage switches on it,
     * and switching on a null enum throws NullPointerException.
     */
    public WarningType alertType;

    /**
     * Chooses plural wording in buildMessage; it is filled only when a subclass calls
     * restorePluralItems.
     */
    public boolean pluralItems;

    public static final String PLURAL_ITEMS_KEY = "IS_PLURAL_ITEMS_BOOL_EXTRA";

    /**
     * Read once in configureWindow and passed to f3, so changing it after onCreateView has no
     * effect there.
     */
    public boolean suppressDismiss = false;

    /**
     * Arguments are read before attachListener, so a subclass can use them while binding its
     * listener.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        Bundle arguments = getArguments();
        if (arguments != null) {
            readArguments(arguments);
        }
        hostContext = context;
        // A failed cast in attachListener surfaces as a new ClassCastException naming the host
        // context.
        try {
            attachListener(context);
        }catch (ClassCastException cce){
            throw new ClassCastException(context.toString()+" must implement DialogListener");
        }
    }

    /**
     * Expected to cast the activity to the subclass's listener type; a cast failure propagates out
     * of onAttach.
     */
    public abstract void attachListener(Activity context) throws ClassCastException;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window setup comes before inflation because requestFeature has to precede adding
        // content.
        configureWindow();
        // Inflated without a parent, so the root's XML layout params are not applied; sizing comes
        // from configureWindow instead.
        View view = inflater.inflate(R.layout.warning_dialog_layout, null);
        bindViews(view);
        messageView.setText(buildMessage());
        setupButtons(firstButton, secondButton, thirdButton, fourthButton);
        return view;
    }

    private void configureWindow() {
        WindowManager.LayoutParams layoutParams = q2().getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        q2().getWindow().setAttributes(layoutParams);
        q2().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        q2().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        q2().getWindow().setGravity(Gravity.CENTER);
        f3(suppressDismiss);
        q2().setCanceledOnTouchOutside(false);
    }


    public abstract void setupButtons(Button firstButton, Button secondButton, Button thirdButton, Button fourthButton);

    private void bindViews(View view) {
        dialogView = view.findViewById(R.id.dialogViewContainer);
        messageView = view.findViewById(R.id.message);
        firstButton = view.findViewById(R.id.buttonFirst);
        secondButton = view.findViewById(R.id.buttonSecond);
        thirdButton = view.findViewById(R.id.buttonThird);
        fourthButton = view.findViewById(R.id.buttonFourth);
    }

    public String buildMessage() {
        // plurality becomes 2 only when pluralItems is true and the type has a plural resource;
        // otherwise it stays 1. getQuantityString maps 1 to the singular form and 2 to a plural
        // form. Example: DELETE_MESSAGE with pluralItems true reads removeMessageAlert at quantity
        // 2. Types backed by a plain string ignore pluralItems.
        int plurality = 1;
        switch (alertType) {
            case RECENT_CALLS:
                if (pluralItems) plurality = 2;
                return getResources().getQuantityString(R.plurals.removeCallLogItemsAlert, plurality);
            case GROUPS:
                if (pluralItems) plurality = 2;
                return getResources().getQuantityString(R.plurals.removeGroupAlert, plurality);
            case DELETE_CONTACTS:
                if (pluralItems) plurality = 2;
                return getResources().getQuantityString(R.plurals.removeContactAlert, plurality);
            case GROUP_CONTACT:
                if (pluralItems) plurality = 2;
                return getResources().getQuantityString(R.plurals.removeGroupContactAlert, plurality);
            case GROUP_LAST_CONTACT:
                return getString(R.string.removeGroupLastContactAlert);
            case CONVERSATION_CONTACT:
                if (pluralItems) plurality = 2;
                return getResources().getQuantityString(R.plurals.removeConversaionContactAlert, plurality);
            case DELETE_CONVERSATION:
                if (pluralItems) plurality = 2;
                return getResources().getQuantityString(R.plurals.deleteConversationsAlert, plurality);
            case REMOVE_CONVERSATION:
                if (pluralItems) plurality = 2;
                return getResources().getQuantityString(R.plurals.removeConversationsAlert, plurality);
            case LEAVE_CONVERSATION:
                return getString(R.string.leaveConversationsAlert);
            case CLOSE_CONVERSATION:
                return getString(R.string.closeConversationAlert);
            case OPEN_CONVERSATION:
                return getString(R.string.openConversationAlert);
            case VOICE_MAIL:
                // Voice mail reuses the same plural resource as REMOVE_CONVERSATION.
                if (pluralItems) plurality = 2;
                return getResources().getQuantityString(R.plurals.removeConversationsAlert, plurality);
            case DELETE_MESSAGE:
                if (pluralItems) plurality = 2;
                return getResources().getQuantityString(R.plurals.removeMessageAlert, plurality);
            case LEAVE_EMPTY_CONVERSATION:
                return getString(R.string.leaveEmptyConversationAlert);
            case ENABLE_LOCATION_FROM_SETTINGS:
                return getString(R.string.locationDisabledAlert);
            case DELETE_SCHEDULED_MESSAGE:
                return getString(R.string.removeScheduledMessageAlert);
            case LEAVE_SCHEDULED_MESSAGE:
                return getString(R.string.cancelSchedMessage);
            case REMOVE_BACKGROUND_WALLPAPER:
                return getString(R.string.removeImportedWallpaperImageAlert);
            case RESET_DEFAULT_MEMBER_ID_FOR_INTENTS:
                return getString(R.string.resetDefaultOrgUnitSelectionAlert);
            case REMOVE_PHONE_NUMBER_PROVISIONED_CHANNEL:
                return getString(R.string.removeChannelAlert);
            case SIGN_OUT_FROM_MS_ACCOUNT:
                return getString(R.string.signOutFromExchangeAlert);
            case RE_SYNC_EXCHANGE_CONTACT:
                return getString(R.string.reSyncExchangeContactsWithServerAlert);
            // Every current constant has its own case, so this branch matters only if a constant
            // is added without one.
            default:
                return "";
        }
    }

    /**
     * releaseListener runs in both onDetach and onDestroy, so implementations must tolerate being
     * called again after the listener is already released.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        this.hostContext = null;
        releaseListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.hostContext = null;
        releaseListener();
    }

    public abstract void releaseListener();

    public abstract void readArguments(@NonNull Bundle args);

    /**
     * Writes the flag that restorePluralItems reads back; a missing key reads as false.
     */
    public static void putPluralItems(Bundle fragmentArgs, boolean pluralItems) {
        fragmentArgs.putBoolean(PLURAL_ITEMS_KEY, pluralItems);
    }

    /**
     * Not called by this class; a subclass's readArguments has to call it for pluralItems to take
     * effect.
     */
    public void restorePluralItems(Bundle fragmentArgs) {
        pluralItems = fragmentArgs.getBoolean(PLURAL_ITEMS_KEY);
    }

    public enum WarningType {
        RECENT_CALLS, GROUPS, DELETE_CONTACTS, GROUP_CONTACT, GROUP_LAST_CONTACT, CONVERSATION_CONTACT, VOICE_MAIL,
        DELETE_CONVERSATION, REMOVE_CONVERSATION, LEAVE_CONVERSATION, CLOSE_CONVERSATION, OPEN_CONVERSATION, DELETE_MESSAGE,
        LEAVE_EMPTY_CONVERSATION, ENABLE_LOCATION_FROM_SETTINGS, DELETE_SCHEDULED_MESSAGE, LEAVE_SCHEDULED_MESSAGE,
        REMOVE_BACKGROUND_WALLPAPER, RESET_DEFAULT_MEMBER_ID_FOR_INTENTS, REMOVE_PHONE_NUMBER_PROVISIONED_CHANNEL, SIGN_OUT_FROM_MS_ACCOUNT,
        RE_SYNC_EXCHANGE_CONTACT;

        /**
         * Builds a new array on each call, listing the constants in declaration order. A constant
         * added to the enum must also be added here and given a case in buildMessage.
         */
        public static WarningType[] allTypes() {
            return new WarningType[]{RECENT_CALLS, GROUPS, DELETE_CONTACTS, GROUP_CONTACT, GROUP_LAST_CONTACT, CONVERSATION_CONTACT,
                VOICE_MAIL, DELETE_CONVERSATION, REMOVE_CONVERSATION, LEAVE_CONVERSATION,
                CLOSE_CONVERSATION, OPEN_CONVERSATION, DELETE_MESSAGE, LEAVE_EMPTY_CONVERSATION, ENABLE_LOCATION_FROM_SETTINGS,
                DELETE_SCHEDULED_MESSAGE, LEAVE_SCHEDULED_MESSAGE, REMOVE_BACKGROUND_WALLPAPER, RESET_DEFAULT_MEMBER_ID_FOR_INTENTS, REMOVE_PHONE_NUMBER_PROVISIONED_CHANNEL,
                SIGN_OUT_FROM_MS_ACCOUNT, RE_SYNC_EXCHANGE_CONTACT};
        }

    }
}
