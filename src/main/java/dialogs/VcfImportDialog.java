/*
 * Loads a vCard attachment from a conversation, decodes it as UTF-8, parses it and hands the
 * parsed contact to a contact editor activity, with a progress view shown meanwhile. newInstance
 * stores the conversation id, file id and file name; onAttach reads them back; onCreateView binds
 * the views, disables both buttons and starts the file load, whose parseCallback receives either
 * an error or the bytes. Depending on the parser's status, the dialog opens the editor, with a
 * warning toast when the name is missing or the numbers are invalid, or shows a read error. Once a
 * load completes while attached, every branch ends in dismiss. The helpers fill the fields, remove
 * phone rows and submit validated numbers through ContactManager, working on phoneNumbersContainer
 * and vCard.
 */
package dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dravenex.sl2_valritor.R;

import app.filecache.FileDownloadInfo;
import app.filecache.FileLoader;
import app.filecache.TextExportCallback;
import app.image.StringUtils;
import app.log.LogHelper;
import app.navigation.IntentFactory;
import app.request.StandardContactsRequest;
import app.service.ContactManager;
import vcard.ContactEntity;
import vcard.VCardParser;
import messaging2.MessageEventDispatcher;

import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * DialogFragment for viewing/editing vcf.
 */
public class VcfImportDialog extends BaseContactEditorFragment {
    public static final String TAG = "y";

    public static final String CONVERSATION_ID_ARGS = "CONVERSATION_ID_ARGS";
    public static final String FILE_ID_ARGS = "FILE_ID_ARGS";
    public static final String FILE_NAME_ARGS = "FILE_NAME_ARGS";    
    
    /**
     * Copied from the arguments in onAttach and used to identify the file in startVcfParsing.
     */
    public long conversationId;
    public long fileId;
    public String fileName;

    /**
     * Holds one row per phone number; populateFields inserts rows, and removePhoneNumberRow and
     * submitPhoneNumbers walk them by index.
     */
    public LinearLayout phoneNumbersContainer;

    /**
     * Set only when the parser returns a non-null entity; openContactEditor, submitPhoneNumbers
     * and importVCardContacts all read it.
     */
    public ContactEntity vCard;

    // ------------------------------------------------------------------------
    // ui

    public View.OnClickListener clickListener = this::onButtonClick;

    /**
     * Visible while the file loads and hidden once the editor is opened.
     */
    public View progressView;
    /**
     * Hidden during loading.
     */
    public View fieldsContainer;

    // ------------------------------------------------------------------------
    // initialisation
    
    public static VcfImportDialog newInstance(final long conversationId, final long fileId, final String fileName) {
        final VcfImportDialog dialog = new VcfImportDialog();

        final Bundle args = new Bundle();
        args.putLong(CONVERSATION_ID_ARGS, conversationId);
        args.putLong(FILE_ID_ARGS, fileId);
        args.putString(FILE_NAME_ARGS, fileName);
        dialog.setArguments(args);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupFullScreenDialog();

        // Inflated without a parent, so layout params of the root come from the dialog rather than
        // a container.
        final View view = inflater.inflate(R.layout.add_unsecure_vcf_contact_dialog, null);

        bindViews(view);
        bindButtons(view);
        cancelButton.setOnClickListener(clickListener);
        doneButton.setOnClickListener(clickListener);

        // Both buttons start disabled while the file loads.
        cancelButton.setEnabled(false);
        doneButton.setEnabled(false);

        // Must run after bindButtons, because it uses progressView and fieldsContainer.
        startVcfParsing();

        return view;
    }

    @Override
    public void bindButtons(View view) {
        // The base class binds its fields first; the views this dialog adds are looked up
        // afterwards.
        super.bindButtons(view);

        phoneNumbersContainer = view.findViewById(R.id.phoneNumbersList);

        progressView = view.findViewById(R.id.readingVcfProgress);

        fieldsContainer = view.findViewById(R.id.fieldsContainer);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        final Bundle args = getArguments();
        // Without arguments the ids stay 0 and the name stays null.
        if (args != null) {
            conversationId = args.getLong(CONVERSATION_ID_ARGS);
            fileId = args.getLong(FILE_ID_ARGS);
            fileName = args.getString(FILE_NAME_ARGS);
        }
    }

    @Override
    public void setupFullScreenDialog() {
        super.setupFullScreenDialog();
        // Back and outside touches cannot close the dialog while the file loads.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
    }

    public final void startVcfParsing() {
        progressView.setVisibility(View.VISIBLE);
        fieldsContainer.setVisibility(View.GONE);

        // The file is identified by conversation id, file id and name, and requested as a Document
        // attachment.
        final FileDownloadInfo.Builder builder = FileDownloadInfo.builder();
        builder.setIds(conversationId, fileId);
        builder.setName(fileName);
        builder.setType(MessageEventDispatcher.AttachmentType.Document);

        FileLoader.getInstance().loadFileBytes(
                getContext(),
                builder.build(),
                parseCallback
        );
    }

    /**
     * Receives the outcome of loadFileBytes: onError on failure, or writeStream with the file
     * bytes.
     */
    public TextExportCallback parseCallback = new TextExportCallback() {
        @Override
        public void onError(@Nullable String errorMsg) {
            // A detached fragment has no context for toasts, so nothing is shown.
            if (!isAdded()) {
                return;
            }

            // Shows the loader's message when it is non-blank, otherwise a generic loading error.
            if (errorMsg != null && !errorMsg.trim().isEmpty()) {
                Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getContext(), R.string.fileLoadingError, Toast.LENGTH_SHORT).show();
            }

            dismiss();
        }

        @Override
        public void writeStream(ByteArrayOutputStream byteArrayOutputStream) {
            // When detached, the stream is still closed here because readVcfContent will not run.
            if (!isAdded()) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    // ignore
                }
                return;
            }

            final String vcfContent = readVcfContent(byteArrayOutputStream);

            // A null result means an IOException occurred while decoding.
            if (vcfContent == null) {
                LogHelper.warnCategorized(TAG, null, "Failed to get VCF file content");
                dismiss();
                Toast.makeText(getContext(), R.string.errorReadingVcf, Toast.LENGTH_SHORT).show();
                return;
            }

            final ContactEntity vCard = new VCardParser().parseCard(vcfContent);

            // parse status: 0 ok, 1 name missing, 2 invalid phone numbers, 3 read error
            int parseStatus = 3;
            if (vCard != null) {
                VcfImportDialog.this.vCard = vCard;
                parseStatus = vCard.getParseStatus();
            } else {
                LogHelper.warnCategorized(TAG, null, "Error reading vcard content. Parser returned NULL entity.");
            }

            // Status 0 opens the editor and returns, because openContactEditor already dismisses.
            // Statuses 1 and 2 show a warning and still open the editor. Status 3 only shows the
            // error. Any other value reaches dismiss with no toast.
            switch (parseStatus) {
                case 0:
                    openContactEditor();
                    progressView.setVisibility(View.GONE);
                    return;
                case 3:
                    Toast.makeText(getContext(), R.string.errorReadingVcf, Toast.LENGTH_LONG).show();
                    break;
                case 1:
                    Toast.makeText(getContext(), R.string.nameIsNotPresentInVcard, Toast.LENGTH_LONG).show();
                    openContactEditor();
                    progressView.setVisibility(View.GONE);
                    break;
                case 2:
                    Toast.makeText(getContext(), R.string.phoneNumbersFromVcfAreInvalid, Toast.LENGTH_LONG).show();
                    openContactEditor();
                    progressView.setVisibility(View.GONE);
                    break;
            }

            dismiss();
        }
    };

    @Nullable
    public final String readVcfContent(final ByteArrayOutputStream byteArrayOutputStream) {
        ByteArrayInputStream tmpBufferStream = null;
        InputStreamReader reader = null;
        String vcfContent = null;

        try {
            // Decode the collected bytes as UTF-8 text
            tmpBufferStream = new ByteArrayInputStream(byteArrayOutputStream.toByteArray());

            final char[] chunk = new char[1024];
            final StringBuilder buffer = new StringBuilder();
            int readCount;

            reader = new InputStreamReader(tmpBufferStream, "UTF-8");
            while ((readCount = reader.read(chunk, 0, chunk.length)) >= 0) {
                buffer.append(chunk, 0, readCount);
            }

            vcfContent = buffer.toString();
            // The content is passed through StringUtils.normalizeWithDefaults before it is logged.
            LogHelper.debugCategorized(TAG, null, "VCF content=" + StringUtils.normalizeWithDefaults(vcfContent));
        } catch (final IOException e) {
            LogHelper.errorCategorized(TAG, null, "readVcfFileData", e);
        } finally {
            try {
                byteArrayOutputStream.close();
            } catch (final IOException e) {
                // ignore
            }

            if (tmpBufferStream != null) {
                try {
                    tmpBufferStream.close();
                } catch (final IOException e) {
                    // ignore
                }
            }

            if (reader != null) {
                try {
                    reader.close();
                } catch (final IOException e) {
                    // ignore
                }
            }
        }

        return vcfContent;
    }
    
    // ------------------------------------------------------------------------
    // ui stuff

    public final void onButtonClick(final View view) {
        // Cancel hides the keyboard and closes the dialog, done submits the numbers, and remove
        // deletes the clicked phone row.
        final int viewId = view.getId();
        if (viewId == R.id.cancel_btn) {
            hideKeyboard();
            dismiss();
        } else if (viewId == R.id.done_btn) {
            submitPhoneNumbers();
        } else if (viewId == R.id.removePhoneNumber) {
            removePhoneNumberRow(view);
        }
    }

    public final void populateFields(final ContactEntity contactData) {
        // A null contact leaves every field unchanged.
        if (contactData == null) {
            return;
        }

        firstNameField.setText(contactData.getFirstName());
        lastNameField.setText(contactData.getLastName());
        middleNameField.setText(contactData.getMiddleName());

        if (contactData.getPhoneEntries() != null && !contactData.getPhoneEntries().isEmpty()) {
            final LayoutInflater inflater = (LayoutInflater) getContext()
                    .getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            for (final ContactEntity.PhoneEntry phone : contactData.getPhoneEntries()) {
                final View phoneNumberItem = inflater.inflate(R.layout.add_standard_contact_phone_item, phoneNumbersContainer, false);

                final EditText phoneNumberField = phoneNumberItem.findViewById(R.id.phoneNumberItem);
                // The watcher is attached before setText, so the initial number also passes
                // through it.
                phoneNumberField.addTextChangedListener(phoneNumberWatcher);
                phoneNumberField.setText(phone.getNumber());
                // The row's field and its remove button carry the same PhoneEntry, which lets
                // removePhoneNumberRow find the row with equals.
                phoneNumberField.setTag(phone);

                final View phoneNumberDeleteBtn = phoneNumberItem.findViewById(R.id.removePhoneNumber);
                phoneNumberDeleteBtn.setOnClickListener(clickListener);
                phoneNumberDeleteBtn.setTag(phone);

                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );

                // Each row is inserted at index 0, so rows appear in reverse entry order: entries
                // A then B show as B above A.
                phoneNumbersContainer.addView(phoneNumberItem, 0, params);
            }
        }

        emailField.setText(contactData.getEmail());
        companyNameField.setText(contactData.getCompanyName());
    }

    public final void removePhoneNumberRow(final View view) {
        // Refuses to remove the last remaining row.
        if (phoneNumbersContainer.getChildCount() == 1) {
            LogHelper.debugCategorized(TAG, null, "At least one phone number must be present");
            return;
        }

        final ContactEntity.PhoneEntry phoneEntry = (ContactEntity.PhoneEntry) view.getTag();

        // Delete field from structure
        for (int i = 0; i < phoneNumbersContainer.getChildCount(); i++) {
            final View phoneNumberItem = phoneNumbersContainer.getChildAt(i);
            final EditText phoneNumberField = phoneNumberItem.findViewById(R.id.phoneNumberItem);

            final ContactEntity.PhoneEntry phone = (ContactEntity.PhoneEntry) phoneNumberField.getTag();
            if (phone.equals(phoneEntry)) {
                phoneNumberField.removeTextChangedListener(phoneNumberWatcher);
                phoneNumbersContainer.removeViewAt(i);
                return;
            }
        }
    }

    /**
     * Checks every row rather than stopping at the first failure, so each invalid field shows its
     * own error. The rebuilt list keeps each entry's type with the formatting stripped from the
     * number. It replaces the vCard numbers only when all rows are valid, and the dialog closes
     * only when adding the numbers succeeds and the sync result is accepted.
     */
    private void submitPhoneNumbers() {
        boolean isOk = true;
        final ArrayList<ContactEntity.PhoneEntry> rawPhones = new ArrayList<>();
        for (int i = 0; i < phoneNumbersContainer.getChildCount(); i++) {
            final View phoneNumberItem = phoneNumbersContainer.getChildAt(i);
            final EditText phoneNumberField = phoneNumberItem.findViewById(R.id.phoneNumberItem);
            final ContactEntity.PhoneEntry tag = (ContactEntity.PhoneEntry) phoneNumberField.getTag();
            if (!StringUtils.isValidPhoneNumber(phoneNumberField.getText().toString())) {
                phoneNumberField.setError(getString(R.string.phoneNumberNotValid));
                isOk = false;
            }

            rawPhones.add(new ContactEntity.PhoneEntry(tag.getType(), StringUtils.stripPhoneFormatting(phoneNumberField.getText().toString())));
        }

        if (isOk) {
            vCard.setPhoneEntries(rawPhones);
            final StandardContactsRequest request = new StandardContactsRequest(startTime);
            request.statusCode = 3;
            if (request.addPhoneNumbers(vCard) && isAllowedToAdd(ContactManager.getInstance().addContact(request))) {
                dismiss();
            }
        }
    }

    /**
     * True only for SUCCESS; NO_INTERNET_CONNECTION also shows the no-network toast.
     */
    public final boolean isAllowedToAdd(app.notify.SyncResult result) {
        return com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity.handleConnectionResult(requireContext(), result);
    }

    /**
     * Passes the parsed vCard to the editor activity, then closes this dialog.
     */
    public final void openContactEditor() {
        startActivity(IntentFactory.newVcfContactIntent(requireActivity(), vCard));
        dismiss();
    }
    
    /**
     * Sends the parsed numbers unchanged. If none are accepted, it shows a toast and closes; if
     * the sync result is rejected, the dialog stays open.
     */
    public final void importVCardContacts() {
        final StandardContactsRequest request = new StandardContactsRequest(startTime);
        request.statusCode = 3;

        if (request.addPhoneNumbers(vCard)) {
            if (isAllowedToAdd(ContactManager.getInstance().addContact(request))) {
                Toast.makeText(getContext(), R.string.vCardIsImported, Toast.LENGTH_SHORT).show();
                dismiss();
            }
        } else {
            LogHelper.debugCategorized(TAG, null, "any phone number from VCF is not valid. Original numbers and with DialPlan.");
            Toast.makeText(getContext(), R.string.phoneNumbersFromVcfAreInvalid, Toast.LENGTH_SHORT).show();
            dismiss();
        }
    }
}
