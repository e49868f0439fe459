package com.dravenex.secureline.ui.view.dravenex.gui.activity.call;

import android.os.Bundle;
import android.view.View;

import app.codec.VoiceCall;
import app.ui.binding.OutgoingCallBinding;
import app.wiring.ActiveCallActivity;

/**
 * The screen of a call in progress that this side placed (or answered): who is called, the state
 * and the call controls. The intent's CALL_ID names the call; -1 means the active call.
 */
public class CTOutgoingCallActivity extends ActiveCallActivity {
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
        setButtonLabels();
        if (sipCall != null) {
            updateCallDisplay();
        }
    }

    /** The keypad button opens the dial pad; its close button hides it again. */
    @Override
    public void onClick(View v) {
        if (v == binding.buttonKeypad.getRoot()) {
            binding.keypadContainer.setVisibility(View.VISIBLE);
            binding.callControlsContainer.setVisibility(View.GONE);
        } else if (v == binding.buttonCloseKeypad) {
            binding.keypadContainer.setVisibility(View.GONE);
            binding.callControlsContainer.setVisibility(View.VISIBLE);
        }
    }
}
