/*
 * Shows the third-party notices screen: inflates its layout, applies edge-to-edge insets to the
 * scroll view holding the notices, and closes when the back button is tapped.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.settings;

import android.os.Bundle;
import android.view.View;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;

import app.ui.binding.ThirdPartyNoticeBinding;

public class SetThirdPartyNoticeScreen extends BaseActivity {

    public ThirdPartyNoticeBinding binding;

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        binding = ThirdPartyNoticeBinding.inflate(getLayoutInflater(), null, false);
        setContentView(binding.rootView);
        // Edge-to-edge insets go to the scroll view, which holds the notices.
        applyEdgeToEdgeTo(binding.scrollView,false);
        bindClickListeners();
    }

    private void bindClickListeners() {
        binding.backButton.setOnClickListener(this::onCloseClicked);
    }

    /**
     * Only finishes this screen; nothing is saved or returned to the caller.
     */
    private void onCloseClicked(View view) {
        finish();
    }

}
