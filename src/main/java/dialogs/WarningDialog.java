/*
 * Warning dialog about a NotificationAlert that offers to open the matching settings screen.
 * newInstance stores the alert's description, built with the given context, together with the
 * alert itself in the arguments; onAttach reads both back, and onCreateView inflates the layout,
 * shows the text and labels two buttons. The first button starts the intent that
 * NotificationChannels.getSettingsIntent returns for that alert.
 */
package dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravenex.sl2_valritor.R;

import app.notification2.NotificationAlert;
import app.notification2.NotificationChannels;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Warning dialog for an issue described by {@link NotificationAlert}, offering to open the related settings.
 */
public class WarningDialog extends MessageDialogFragment implements View.OnClickListener {

    public static final String TAG = "sh.s3";

    public static WarningDialog newInstance(Context context, @NonNull NotificationAlert issue) {
        WarningDialog frag = new WarningDialog();
        Bundle args = new Bundle();
        // The text is resolved once at creation and kept in the arguments, so a recreated dialog
        // shows the same string without describing the alert again.
        args.putString("MESSAGE_DIALOG_EXTRA", issue.describeAlert(context));
        args.putSerializable(NOTIFICATION_ISSUE_ARG, issue);
        frag.setArguments(args);
        return frag;
    }

    public static final String NOTIFICATION_ISSUE_ARG = "NOTIFICATION_ISSUE_EXTRA";

    public String messageText;
    public NotificationAlert issue;

    @Override
    public void onFirstButtonClick() {
        startActivity(NotificationChannels.getSettingsIntent(getHostContext(), issue));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        Bundle args = getArguments();
        if (args != null) {
            // Each value is read only when present, leaving the field null otherwise; setMessage
            // and getSettingsIntent then receive null.
            if (args.containsKey("MESSAGE_DIALOG_EXTRA"))
                messageText = args.getString("MESSAGE_DIALOG_EXTRA");
            if (args.containsKey(NOTIFICATION_ISSUE_ARG))
                issue = (NotificationAlert) args.getSerializable(NOTIFICATION_ISSUE_ARG);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.warning_dialog_layout, null);
        initView(view);
        setMessage(messageText);
        // Only the first button's action is overridden in this class, through onFirstButtonClick.
        showFirstButton(R.string.goToAppSettings);
        showSecondButton(R.string.ignore);
        return view;
    }
}
