/*
 * Shows a contact screen with a back button and a send button that opens an email to support. A
 * tap on send builds an ACTION_SEND intent with the support address, a subject and a body that
 * lists the app version and the signed-in account's name, email and organization. The intent is
 * started through a chooser from the application context, and the screen closes straight away. If
 * launching fails, the error is logged and nothing is shown to the user.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.settings;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.build.PrefsStore;
import app.contact3.MemberRecord;
import app.data2.ContactsHelper;
import app.image.DeviceInfo;
import app.log.LogHelper;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.sl2_valritor.CTAppExtension;
import com.dravenex.sl2_valritor.R;

public class SetContactUsScreen extends BaseActivity implements View.OnClickListener {

    public static final String TAG = SetContactUsScreen.class.getSimpleName();

    /**
     * Both views are set by findViews, and setupListeners dereferences them, so findViews must run
     * first.
     */
    public View backButton;
    public View sendButton;

    // region Android Lifecycle Methods ________________________________________________________________________________________________

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);

        setContentView(R.layout.set_contact_us_screen);

        // Extract views
        findViews();
        setupListeners();
    }

    // endregion
    // region Listener Methods ____________________________________________________________________________________________________

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so the view id decides the action; other ids are
        // ignored.
        final int id = v.getId();
        if (id == R.id.backButton) {
            finish();
        } else if (id == R.id.send_btn) {
            sendSupportEmail();
            // The screen closes whether or not the chooser opened, because failures inside
            // sendSupportEmail are only logged.
            finish();
        }
    }

    // endregion
    // region Initialization Methods ____________________________________________________________________________________________________

    private void findViews() {
        backButton = findViewById(R.id.backButton);
        sendButton = findViewById(R.id.send_btn);
    }

    private void setupListeners() {
        backButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
    }

    // endregion
    // region Other Methods ______________________________________________________________________________________________________________

    public final void sendSupportEmail() {
        try {
            String supportEmail = getString(R.string.supportEmailAddress);
            String subject = getString(R.string.contactUsSubject);
            String body = buildEmailBody();

            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            // The message/rfc822 type narrows the chooser to apps that handle email messages.
            emailIntent.setType("message/rfc822"); // Content type
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(Intent.EXTRA_TEXT, body);
            // EXTRA_EMAIL expects a String array of recipients, even for a single address.
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {supportEmail});

            Intent chooser = Intent.createChooser(emailIntent, getString(R.string.sendEmailChooser));
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, and
            // the chooser is launched from the application context.
            chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CTAppExtension.getAppContext().startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            LogHelper.logErrorWithException(TAG, null, "Email Not Configured Error: ", e);
        } catch (Exception e) {
            LogHelper.logErrorWithException(TAG, null, "Error Emailing Logs: ", e);
        }
    }

    public final String buildEmailBody() {
        String version = DeviceInfo.getAppVersionName();
        // The value from PrefsStore.getSyncStateTime is used as the account id for the member
        // record lookup.
        long accountId = PrefsStore.getSyncStateTime(this);

        String firstName, lastName, email, organization;
        MemberRecord memberRecord = ContactsHelper.getInstance().loadAccountRecord(accountId);
        if (memberRecord != null) {
            firstName = memberRecord.firstName;
            lastName = memberRecord.lastName;
            email = memberRecord.email;
            organization = memberRecord.organization;
        } else {
            // Without a record, all four fields are null, and StringBuilder.append writes each one
            // as the text "null", giving a line such as "User: null null".
            firstName = lastName = email = organization = null;
        }

        // The body has four labelled lines (version, first and last name separated by a space,
        // email, organization) followed by a blank line.
        StringBuilder stringBuilder = new StringBuilder().append("Application version: ").append(version).append("\nUser: ").append(firstName).append(" ").append(lastName)
                                                         .append("\nUser Email: ").append(email).append("\nOrganization: ").append(organization).append("\n\n");

        return stringBuilder.toString();
    }

    // endregion
}
