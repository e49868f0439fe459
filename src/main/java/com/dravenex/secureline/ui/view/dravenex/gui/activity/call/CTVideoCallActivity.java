/*
 * Shows a video-call screen for the current account. onMAMCreate loads the account's MemberRecord
 * for the id from PrefsStore.getSyncStateTime and wraps it in a Contact2. bindViews then fills the
 * name and phone views from that contact, wires the five control buttons to onClick and applies
 * the avatar badge setting.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.call;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import app.build.PrefsStore;
import app.contact3.MemberRecord;
import app.data2.SecureDataStore;
import app.model3.Contact2;

import avatar.AvatarLoader2;

import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity;
import com.dravenex.sl2_valritor.R;

public class CTVideoCallActivity extends BaseActivity implements View.OnClickListener {
    public Contact2 contact;

    public FrameLayout buttonArrows;
    public FrameLayout buttonVideo;
    public FrameLayout buttonMessage;
    public FrameLayout buttonMicrophone;
    public FrameLayout buttonPhone;
    public ImageView userAvatar;
    public SecureTextView userName;
    public SecureTextView userPhone;

    /**
     * Reads contact, so it must run after onMAMCreate has set contact and after setContentView has
     * inflated the views; otherwise the lookups or getDisplayName would fail.
     */
    private void bindViews() {
        userName = findViewById(R.ViewIds.userName);
        userPhone = findViewById(R.ViewIds.userPhone);

        buttonArrows = findViewById(R.ViewIds.buttonArrows);
        buttonVideo = findViewById(R.ViewIds.buttonVideo);
        buttonMessage = findViewById(R.ViewIds.buttonMessage);
        buttonMicrophone = findViewById(R.ViewIds.buttonMicrophone);
        buttonPhone = findViewById(R.ViewIds.buttonPhone);
        userAvatar = findViewById(R.ViewIds.userAvatar);

        buttonArrows.setOnClickListener(this);
        buttonVideo.setOnClickListener(this);
        buttonMessage.setOnClickListener(this);
        buttonMicrophone.setOnClickListener(this);
        buttonPhone.setOnClickListener(this);

        userName.setText(contact.getDisplayName());
        userPhone.setText(contact.getPhoneNumber());
        loadUserAvatar();
    }


    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        // Set before super.onMAMCreate, so the flag is already in place when the base class runs
        // its create logic.
        setBackgroundEnabled(false);
        super.onMAMCreate(savedInstanceState);
        setContentView(R.layout.activity_video_call);

        // Loaded synchronously on the calling thread; the record for the current member id becomes
        // the Contact2 shown on screen.
        MemberRecord memberRecord = SecureDataStore.getInstance().loadAccountRecord(PrefsStore.getSyncStateTime(this));
        contact = new Contact2(memberRecord);

        bindViews();
    }

    public final void loadUserAvatar() {
        // Only sets the badge flag to false on userAvatar; contact is not used here.
        AvatarLoader2.getInstance().setBadged(userAvatar, false);
    }

    @Override
    public void onClick(View v) {
        // Each of the five button ids shows its own short toast; any other id does nothing.
        int id = v.getId();

        if (id == R.ViewIds.buttonArrows) {
            Toast.makeText(this, "click button Arrows", Toast.LENGTH_SHORT).show();
        } else if (id == R.ViewIds.buttonVideo) {
            Toast.makeText(this, "click button Video", Toast.LENGTH_SHORT).show();
        } else if (id == R.ViewIds.buttonMessage) {
            Toast.makeText(this, "click button Message", Toast.LENGTH_SHORT).show();
        } else if (id == R.ViewIds.buttonMicrophone) {
            Toast.makeText(this, "click button Microphone", Toast.LENGTH_SHORT).show();
        } else if (id == R.ViewIds.buttonPhone) {
            Toast.makeText(this, "click button Phone", Toast.LENGTH_SHORT).show();
        }
    }

}
