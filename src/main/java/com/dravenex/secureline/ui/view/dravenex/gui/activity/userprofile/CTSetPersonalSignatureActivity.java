/*
 * Lets the user view, change and clear a personal signature kept on the server for the member id
 * read at creation. When online, the screen subscribes to six disclaimer events on the EventBus
 * and asks MemberService for the current text; when offline, it shows an empty editor at once.
 * Update and remove requests disable the controls and show a progress bar. The matching success or
 * failure event reaches a main-thread handler through onUiEvent, which re-enables the controls and
 * shows a toast. The subscription is removed in onMAMDestroy.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.userprofile;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import app.build.NetworkUtils;
import app.build.PrefsStore;
import app.conversation.delete.EventBus;
import app.conversation.delete.UiEventHandler;
import app.model3.ProfileSettings;
import app.request.UpdateMemberDisclaimerRequest;
import app.service.MemberService;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureAppCompatEditText;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.secureline.ui.view.dravenex.component.DebouncedClickListener;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.sl2_valritor.R;
import com.google.android.material.textfield.TextInputLayout;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

public class CTSetPersonalSignatureActivity extends BaseActivity implements View.OnClickListener, UiEventHandler
{
	public static final String TAG = "CTSetPersonalSignatureActivity";

	/**
	 * Used only for the characters-left counter. It is set in onMAMCreate after setListeners but
	 * before any text is set.
	 */
	private int maxCharacters;
	/**
	 * Sent with every load, update and delete request. It is read from PrefsStore.getSyncStateTime
	 * in onMAMCreate.
	 */
	private long memberId;

	private View initProgressBar;
	private View updateProgressBar;
	private SecureAppCompatEditText signatureInput;
	private SecureTextView charactersLeftView;
	private AppCompatButton updateButton;
	private AppCompatButton removeButton;
	private View backButton;
	private View container;
	private TextInputLayout signatureInputLayout;

	/**
	 * Handles only the update and remove buttons; the back button goes to this activity's onClick
	 * instead.
	 */
	private final DebouncedClickListener clickListener = new DebouncedClickListener()
	{
		@Override
		public void onDebouncedClick(final View view)
		{
			final int id = view.getId();
			if (id == R.id.updateSignatureButton)
				requestUpdateSignature();
			else if (id == R.id.removeSignatureButton)
				requestRemoveSignature();
		}
	};

	@Override
	public void onMAMCreate(final Bundle savedInstanceState)
	{
		super.onMAMCreate(savedInstanceState);
		setContentView(R.layout.ct_set_personal_signature_activity);

		bindViews();
		setListeners();

		// Read before showSignature sets any text, so the first run of the text watcher already
		// sees the real limit.
		maxCharacters = getResources().getInteger(R.integer.personalSignatureMaxCharacters);
		memberId = PrefsStore.getSyncStateTime(this);

		// Shows the full limit as remaining before any text is loaded. The watcher recomputes it
		// once showSignature fills the input.
		updateCharactersLeft();

		// When offline, no event subscription is made and the editor is revealed empty right away
		// instead of waiting for a load.
		if (NetworkUtils.connectivityChecker.isConnected(this))
			loadSignature();
		else
		{
			NetworkUtils.connectivityChecker.showNoConnectionMessage(this);
			showSignature(null);
		}
	}

	@Override
	public void onMAMDestroy()
	{
		super.onMAMDestroy();
		setDisclaimerSubscription(false);
	}

	private void bindViews()
	{
		initProgressBar = findViewById(R.id.initializeProgressBar);
		updateProgressBar = findViewById(R.id.updateRemoveSignatureProgressBar);
		updateButton = findViewById(R.id.updateSignatureButton);
		removeButton = findViewById(R.id.removeSignatureButton);
		backButton = findViewById(R.id.backButton);
		container = findViewById(R.id.container);
		signatureInput = findViewById(R.id.personalSignatureInput);
		signatureInputLayout = findViewById(R.id.personalSignatureInputLayout);
		charactersLeftView = findViewById(R.id.charactersLeft);
	}

	private void setListeners()
	{
		backButton.setOnClickListener(this);
		updateButton.setOnClickListener(clickListener);
		removeButton.setOnClickListener(clickListener);
		signatureInput.addTextChangedListener(textWatcher);
	}

	private void updateCharactersLeft()
	{
		// The quantity and both format arguments are all maxCharacters. With a limit of 100, the
		// plural picks its form for 100 and shows 100 in both placeholders.
		charactersLeftView.setText(getResources().getQuantityString(R.plurals.personalSignatureCharactersLeft, maxCharacters,
				maxCharacters, maxCharacters));
	}

	private void setDisclaimerSubscription(final boolean add)
	{
		// The same six names are used for adding and removing, so each unsubscribe matches the
		// subscribe. The strings must match the cases in onUiEvent.
		final String[] eventNames = new String[]
			{
				"EVENT_PROFILE_GET_MEMBER_DISCLAIMER_TEXT",
				"EVENT_PROFILE_GET_MEMBER_DISCLAIMER_TEXT_FAILURE",
				"EVENT_PROFILE_UPDATE_MEMBER_DISCLAIMER_TEXT_SUCCESS",
				"EVENT_PROFILE_UPDATE_MEMBER_DISCLAIMER_TEXT_FAILURE",
				"EVENT_PROFILE_DELETE_MEMBER_DISCLAIMER_TEXT_SUCCESS",
				"EVENT_PROFILE_DELETE_MEMBER_DISCLAIMER_TEXT_FAILURE"
			};

		if (add)
		{
			EventBus.getInstance().addListeners(eventNames, this);
		}
		else
		{
			EventBus.getInstance().removeListenersFor(eventNames, this);
		}
	}

	@Override
	public void onUiEvent(final String eventName, final Object event)
	{
		// Each known event is passed with its payload to its @MainThread handler through
		// runOnMainThreadWith. Names not listed match no case and are ignored.
		switch (eventName)
		{
			case "EVENT_PROFILE_GET_MEMBER_DISCLAIMER_TEXT":
			{
				runOnMainThreadWith(this::onSignatureLoaded, event);
				break;
			}
			case "EVENT_PROFILE_GET_MEMBER_DISCLAIMER_TEXT_FAILURE":
			{
				runOnMainThreadWith(this::onSignatureLoadFailed, event);
				break;
			}
			case "EVENT_PROFILE_UPDATE_MEMBER_DISCLAIMER_TEXT_SUCCESS":
			{
				runOnMainThreadWith(this::onSignatureUpdated, event);
				break;
			}
			case "EVENT_PROFILE_UPDATE_MEMBER_DISCLAIMER_TEXT_FAILURE":
			{
				runOnMainThreadWith(this::onSignatureUpdateFailed, event);
				break;
			}
			case "EVENT_PROFILE_DELETE_MEMBER_DISCLAIMER_TEXT_SUCCESS":
			{
				runOnMainThreadWith(this::onSignatureRemoved, event);
				break;
			}
			case "EVENT_PROFILE_DELETE_MEMBER_DISCLAIMER_TEXT_FAILURE":
			{
				runOnMainThreadWith(this::onSignatureRemoveFailed, event);
				break;
			}
		}
	}

	private void loadSignature()
	{
		// Subscribes before scheduling so that this activity is already listening when the result
		// event is posted.
		setDisclaimerSubscription(true);
		MemberService.getInstance().scheduleGetMemberDisclaimer(memberId);
	}

	private boolean isInputEmpty()
	{
		// The text is trimmed, so input of only spaces counts as empty and keeps the update button
		// disabled.
		return TextUtils.isEmpty(signatureInput.getText().toString().trim());
	}

	private void showSignature(@Nullable final String current)
	{
		// Null becomes an empty string. setText fires the text watcher, which refreshes the
		// counter and the update button.
		signatureInput.setText(current == null ? "" : current);
		container.setVisibility(View.VISIBLE);
		initProgressBar.setVisibility(View.GONE);
		signatureInput.requestFocus();
	}

	@MainThread
	private void onSignatureLoaded(@Nullable final Object event)
	{
		// Results can arrive after the user has left the screen; a finishing activity skips all
		// view work.
		if (isFinishing())
			return;

		final String signature;
		// Any payload that is not ProfileSettings returns without calling showSignature, so the
		// load progress bar stays visible.
		if (event instanceof ProfileSettings)
			signature = ((ProfileSettings) event).getDisclaimerText();
		else
			return;

		showSignature(signature);
	}

	@MainThread
	private void onSignatureLoadFailed(@Nullable final Object event)
	{
		if (isFinishing())
			return;

		showSignature(null);

		// The payload is used as the message only if it is a non-empty String; otherwise the
		// generic server error text is shown.
		String err = event instanceof String ? (String) event : null;
		if (TextUtils.isEmpty(err))
			err = getString(R.string.unknownServerErrorErrMsg);
		Toast.makeText(this, err, Toast.LENGTH_SHORT).show();
	}

	@MainThread
	private void onSignatureUpdated(@Nullable final Object event)
	{
		if (isFinishing())
			return;

		// Re-enables the controls disabled in requestUpdateSignature and hides the progress bar;
		// the input keeps the submitted text.
		setControlsEnabled(true);
		Toast.makeText(this, getString(R.string.personalSignatureUpdated), Toast.LENGTH_SHORT).show();
	}

	@MainThread
	private void onSignatureUpdateFailed(@Nullable final Object event)
	{
		if (isFinishing())
			return;

		setControlsEnabled(true);
		String err = event instanceof String ? (String) event : null;
		if (TextUtils.isEmpty(err))
			err = getString(R.string.unknownServerErrorErrMsg);
		Toast.makeText(this, err, Toast.LENGTH_SHORT).show();
	}

	@MainThread
	private void onSignatureRemoved(@Nullable final Object event)
	{
		if (isFinishing())
			return;

		setControlsEnabled(true);
		// Runs after setControlsEnabled(true). Clearing the input then runs the watcher, which
		// resets the counter to the full limit and disables the update button because the text is
		// empty.
		showSignature(null);
		Toast.makeText(this, getString(R.string.personalSignatureRemoved), Toast.LENGTH_SHORT).show();
	}

	@MainThread
	private void onSignatureRemoveFailed(@Nullable final Object event)
	{
		if (isFinishing())
			return;

		setControlsEnabled(true);
		String err = event instanceof String ? (String) event : null;
		if (TextUtils.isEmpty(err))
			err = getString(R.string.unknownServerErrorErrMsg);
		Toast.makeText(this, err, Toast.LENGTH_SHORT).show();
	}

	private void setControlsEnabled(final boolean enabled)
	{
		// Update stays off while the trimmed input is empty, even when enabling; remove has no
		// such check.
		updateButton.setEnabled(enabled && !isInputEmpty());
		removeButton.setEnabled(enabled);
		signatureInput.setEnabled(enabled);
		// The progress bar is only hidden here; callers show it themselves before disabling.
		if (enabled)
			updateProgressBar.setVisibility(View.GONE);
	}

	private void requestUpdateSignature()
	{
		if (!NetworkUtils.connectivityChecker.isConnected(this))
		{
			NetworkUtils.connectivityChecker.showNoConnectionMessage(this);
			return;
		}
		updateProgressBar.setVisibility(View.VISIBLE);
		setControlsEnabled(false);

		// Sends the trimmed text, so "  hi " becomes "hi". The outcome comes back only through the
		// update success or failure event.
		final UpdateMemberDisclaimerRequest request = new UpdateMemberDisclaimerRequest(signatureInput.getText().toString().trim());
		request.memberId = memberId;

		MemberService.getInstance().scheduleUpdateMemberDisclaimerText(request);
	}

	private void requestRemoveSignature()
	{
		if (!NetworkUtils.connectivityChecker.isConnected(this))
		{
			NetworkUtils.connectivityChecker.showNoConnectionMessage(this);
			return;
		}
		updateProgressBar.setVisibility(View.VISIBLE);
		setControlsEnabled(false);
		MemberService.getInstance().scheduleDeleteMemberDisclaimerText(memberId);
	}

	private final TextWatcher textWatcher = new TextWatcher()
	{
		@Override
		public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
		{
			//noop
		}

		@Override
		public void onTextChanged(final CharSequence s, final int start, final int before, final int count)
		{
			//noop
		}

		@Override
		public void afterTextChanged(final Editable s)
		{
			// Counts untrimmed characters. With a limit of 100 and 30 typed, len is 70, which
			// selects the plural form and fills the first placeholder; the limit fills the second.
			final int len = maxCharacters - signatureInput.getText().length();
			charactersLeftView.setText(getResources().getQuantityString(R.plurals.personalSignatureCharactersLeft, len,
					len, maxCharacters));
			updateButton.setEnabled(!isInputEmpty());
		}
	};

	@Override
	public void onClick(final View view)
	{
		final int id = view.getId();
		// Closes the screen without sending anything, so edits not yet submitted are dropped.
		if (id == R.id.backButton)
			finish();
	}
}
