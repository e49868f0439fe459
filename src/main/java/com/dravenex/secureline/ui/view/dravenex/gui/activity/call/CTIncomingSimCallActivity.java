package com.dravenex.secureline.ui.view.dravenex.gui.activity.call;

import android.os.Bundle;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;

import app.ui.binding.IncomingSimCallBinding;

/**
 * Tells that a call comes in through the device's SIM while the app is in front: the caller's
 * name (intent extra CALLER_NAME) and a button to dismiss the notice.
 */
public class CTIncomingSimCallActivity extends BaseActivity {
    public IncomingSimCallBinding binding;

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        binding = IncomingSimCallBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        String callerName = getIntent().getStringExtra("CALLER_NAME");
        binding.callerName.setText(callerName != null ? callerName : "");
        binding.dismissButton.setOnClickListener(v -> finish());
    }
}
