/*
 * Lets the user choose which voice codecs to use from the full Codec enum, with the current choice
 * pre-marked from CodecController. Every tap either saves the adapter's selection or, when nothing
 * is left selected, resets the controller and rebuilds the list; VoiceManager is then asked to
 * apply it. On success the controller returns to settings; on each listed failure a toast is shown
 * and the list is rebuilt from the controller's codecs. The controller is created once per
 * activity and reattached before every rebuild, and the adapter's listener is cleared on destroy.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.adapter.CodecListAdapter;
import app.codec.Codec;
import app.conversation.delete.UiEventHandler;
import app.ui.binding.CtAudioCodecActivityBinding;

import app.codecconfig.CodecController;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.sl2_valritor.R;

import voice.VoiceManager;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Displays the {@link Codec Codecs} supported by LinphoneCore in a list that allows a user to select
 * which codecs they want to use/try for call negotiations (see config).
 */
public class SetAudioCodecActivity extends BaseActivity implements UiEventHandler, CodecListAdapter.CodecClickListener {

    public static final String TAG = SetAudioCodecActivity.class.getSimpleName();

    public CtAudioCodecActivityBinding binding;
    public CodecListAdapter adapter;

    /**
     * Created in onMAMCreate and shared by every click and reload; it supplies the pre-selected
     * codecs and receives the saved selection.
     */
    public CodecController codecController;

    // region Android Lifecycle Methods ________________________________________________________________________________________________

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);

        // Framework setup
        binding = CtAudioCodecActivityBinding.inflate(getLayoutInflater(), null, false);
        setContentView(binding.getRoot());
        applyEdgeToEdgeTo(binding.audioCodecList, false);
        setupListeners();

        codecController = new CodecController(0);
        // The controller is attached before initCodecList asks it for the current codecs.
        codecController.attachActivity(this);
        initCodecList();
    }

    @Override
    public void onMAMDestroy() {
        super.onMAMDestroy();
        // The adapter is only assigned in initCodecList, so the check covers a destroy that
        // happens before the list is built.
        if (adapter != null) {
            // The adapter was given this activity as its click listener, and clearing it drops
            // that reference once the screen is gone.
            adapter.clearListener();
        }
    }

    // endregion
    // region UiEventHandler Methods ____________________________________________________________________________________________________

    @Override
    public void onUiEvent(String event, Object data) {
        // No UI events are handled by this screen.
    }

    // endregion
    // region CodecListAdapter.CodecClickListener Methods ____________________________________________________________________________________________________

    @Override
    public void onCodecClicked(Codec codec) {
        // An empty selection is never saved: the controller is reset and the list is rebuilt from
        // its current codecs, so at least the controller's codecs are shown selected again.
        if (adapter.getSelectedCount() == 0) {
            codecController.resetSelection();
            initCodecList();
        } else {
            codecController.saveSelection(adapter.getSelectedCodecs());
        }

        // Only the four listed results are handled; any other value leaves the screen open and
        // unchanged.
        switch (VoiceManager.getInstance().getCallFeature(codecController)) {
            case CONFIG_SUCCESS: {
                codecController.returnToSettings(this);
                break;
            }
            case CONFIG_FAILURE_CALL_IN_PROGRESS: {
                Toast.makeText(this, R.string.voiceAudioCodecCallInProgressError, Toast.LENGTH_SHORT).show();
                // Rebuilding from the controller puts the visible checks back in line with what
                // the controller holds after the failed apply.
                reloadCodecs();
                break;
            }
            case CONFIG_FAILURE_LINPHONE_MANAGER_IS_NULL: {
                Toast.makeText(this, R.string.voiceAudioCodecManagerIsNotInstantiatedError, Toast.LENGTH_SHORT).show();
                reloadCodecs();
                break;
            }
            case CONFIG_FAILURE_LINPHONE_CORE_ERROR: {
                Toast.makeText(this, R.string.voiceAudioCodecError, Toast.LENGTH_SHORT).show();
                reloadCodecs();
                break;
            }
        }
    }

    // endregion
    // region Initialization Methods ____________________________________________________________________________________________________

    private void setupListeners() {
        binding.backButton.setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View ignored) {
        finish();
    }

    public final void initCodecList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        binding.audioCodecList.setLayoutManager(linearLayoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(getDrawable(R.drawable.horizontal_divider));
        binding.audioCodecList.addItemDecoration(divider);
        // Codec.values() is copied into a new ArrayList, so the adapter gets its own list in enum
        // declaration order.
        ArrayList<Codec> codecs = new ArrayList<>(Arrays.asList(Codec.values()));
        // The adapter is built from all codecs plus the controller's current codecs, which mark
        // the initial selection, and it reports taps back to onCodecClicked.
        adapter = new CodecListAdapter(codecs, codecController.getCurrentCodecs(), this);
        binding.audioCodecList.setAdapter(adapter);
    }

    public final void reloadCodecs() {
        // The controller is reattached before the rebuild, just as in onMAMCreate.
        codecController.attachActivity(this);
        initCodecList();
    }

    // endregion
}
