package com.dravenex.secureline.ui.view.dravenex.gui.activity.call;

import android.os.Bundle;
import android.view.View;

import app.async.ThreadManager;
import app.bridge.EventBus;
import app.bridge.EventListener;
import app.build.PrefsStore;
import app.client.VoiceManager;
import app.codec.VoiceCall;
import app.data2.ConversationService;
import app.image.CallHelper;
import app.image.UiHelper;
import app.navigation.IntentFactory;
import app.ui.binding.OutgoingCallBinding;
import app.ui.listeners.CallTransferDialog;
import app.wiring.ActiveCallActivity;

/**
 * The screen of a call in progress that this side placed (or answered): who is called, the state
 * and the call controls. The intent's CALL_ID names the call; -1 means the active call. It shows
 * Calling until the call connects (CallEventHandler posts EVENT_CALL_UPDATED with the call's id).
 */
public class CTOutgoingCallActivity extends ActiveCallActivity implements EventListener {
    public OutgoingCallBinding binding;

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        binding = OutgoingCallBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bindViews();
        int callId = getIntent().getIntExtra("CALL_ID", -1);
        sipCall = callId != -1 ? VoiceCall.findById(callId) : VoiceCall.getActiveCall();
        binding.buttonHangUp.setOnClickListener(hangUpClickListener);
        binding.buttonMute.getRoot().setOnClickListener(muteClickListener);
        binding.buttonHold.getRoot().setOnClickListener(holdClickListener);
        binding.buttonAudio.getRoot().setOnClickListener(audioClickListener);
        binding.buttonKeypad.getRoot().setOnClickListener(this);
        binding.buttonCloseKeypad.setOnClickListener(this);
        binding.buttonTransfer.getRoot().setOnClickListener(this);
        binding.buttonAddParticipant.getRoot().setOnClickListener(this);
        setButtonLabels();
        if (sipCall != null) {
            updateCallDisplay();
            if (userData != null) updateCallState(userData.isSecure, sipCall.state);
        }
        EventBus.getInstance().subscribe("EVENT_CALL_UPDATED", this);
    }

    @Override
    public void onMAMDestroy() {
        super.onMAMDestroy();
        EventBus.getInstance().unsubscribe("EVENT_CALL_UPDATED", this);
    }

    @Override
    public void onEvent(String event, Object source, Object callId) {
        runOnMainThreadWith(this::onCallUserDataUpdated, callId);
    }

    /**
     * The keypad button opens the dial pad; its close button hides it again. Transfer opens the
     * transfer dialog, Add participant starts the conference of the call's conversation, and the
     * avatar of a conference call (updateCallDisplay listens on it) opens the conference's profile.
     */
    @Override
    public void onClick(View v) {
        if (v == binding.buttonKeypad.getRoot()) {
            binding.keypadContainer.setVisibility(View.VISIBLE);
            binding.callControlsContainer.setVisibility(View.GONE);
        } else if (v == binding.buttonCloseKeypad) {
            binding.keypadContainer.setVisibility(View.GONE);
            binding.callControlsContainer.setVisibility(View.VISIBLE);
        } else if (sipCall == null) {
            return;
        } else if (v == binding.buttonTransfer.getRoot()) {
            UiHelper.showDialog(this, CallTransferDialog.TAG, CallTransferDialog.Companion.newInstance(sipCall.callId));
        } else if (v == binding.buttonAddParticipant.getRoot()) {
            startConference();
        } else if (v == userAvatar) {
            startActivity(IntentFactory.newConferenceCallProfileIntent(this, sipCall.callId));
        }
    }

    /**
     * The conference of the conversation the call belongs to: its own for a conference call, else the
     * one-to-one conversation with the member called. CallHelper checks the licence first; the result
     * is shown as for any call.
     */
    public void startConference() {
        final long accountId = PrefsStore.getSyncStateTime(this);
        final long conferenceId = userData != null ? userData.conferenceId : -1L;
        final long memberId = userData != null ? userData.memberId : -1L;
        ThreadManager.getInstance().execute(() -> {
            Long conversationId = conferenceId != -1L ? Long.valueOf(conferenceId)
                    : ConversationService.getInstance().findMemberConversationId(accountId, memberId);
            VoiceManager.VoiceResult result = CallHelper.startConferenceCall(accountId, null,
                    conversationId != null ? conversationId : -1L, false);
            CallHelper.displayVoiceCallError(this, result);
        });
    }
}
