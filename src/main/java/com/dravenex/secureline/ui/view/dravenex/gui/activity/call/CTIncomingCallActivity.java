/*
 * Looks up the call named by the intent, or the active call, and stores it in sipCall from
 * ActiveCallActivity. Answer and decline are routed to this activity's onClick, and hang-up to the
 * shared listener. The caller's details are filled in only when a call was found.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.call;

import android.os.Bundle;
import android.view.View;

import app.codec.VoiceCall;
import app.navigation.IntentFactory;
import app.ui.binding.IncomingCallBinding;
import app.wiring.ActiveCallActivity;
import voice.VoiceManager2;

/**
 * The screen of an incoming call: who calls, with answer and decline. Answering moves on to the
 * call screen. The intent's ANSWER_CALL_ID names the call; -1 means the active call.
 */
public class CTIncomingCallActivity extends ActiveCallActivity {
    public IncomingCallBinding binding;

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        binding = IncomingCallBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        bindViews();
        int callId = getIntent().getIntExtra("ANSWER_CALL_ID", -1);
        // Either lookup may give null; the screen still opens, but updateCallDisplay is skipped.
        sipCall = callId != -1 ? VoiceCall.findById(callId) : VoiceCall.getActiveCall();
        binding.buttonAnswer.setOnClickListener(this);
        binding.buttonDecline.setOnClickListener(this);
        binding.buttonHangUp.setOnClickListener(hangUpClickListener);
        setButtonLabels();
        if (sipCall != null) {
            updateCallDisplay();
        }
    }

    @Override
    public void onClick(View v) {
        // Answering with no call found just closes the screen. Otherwise the call is answered
        // before the call screen for its id is opened, and this screen finishes in both cases.
        if (v == binding.buttonAnswer) {
            if (sipCall != null) {
                VoiceManager2.getInstance().answerCall2(sipCall);
                startActivity(IntentFactory.newCallIdIntent(this, sipCall.callId));
            }
            finish();
        } else if (v == binding.buttonDecline) {
            declineCall();
            finish();
        }
    }
}
