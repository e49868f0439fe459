/*
 * Shows a conversation inside a compact bubble header with a chat name, a group profile button, an
 * info button and a call button. It binds these views on top of the base conversation screen and
 * routes header clicks to opening conversation info or starting a call. Scrolling does not hide or
 * show anything, and several base callbacks are left as no-ops. The pending conversation id is
 * kept in IdStateTracker's B slot, and the open conversation id is added to the tracker on create
 * and removed on destroy.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import app.image.IdStateTracker;

import com.dravenex.secureline.ui.view.dravenex.component.HideOnScrollListener;
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView;
import com.dravenex.sl2_valritor.R;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

public class ConversationBubbleActivity extends CTConversationActivity {

    public RelativeLayout headerLayout;

    public SecureTextView chatNameView;

    public ImageButton groupProfileButton;

    public ImageButton chatInfoButton;

    public ImageButton callButton;

    @Override
    public void bindViews() {
        // The base views are bound first; the header fields stay null until this runs, and the
        // setters and bindClickListeners below dereference them.
        super.bindViews();
        headerLayout = (RelativeLayout) findViewById(R.id.bubbleMessagesListHeader);
        chatNameView = (SecureTextView) findViewById(R.id.bubbleChatName);
        groupProfileButton = (ImageButton) findViewById(R.id.bubbleGroupLorriDexButton);
        chatInfoButton = (ImageButton) findViewById(R.id.bubbleChatInfoButton);
        callButton = (ImageButton) findViewById(R.id.bubbleCallButton);
    }

    @Override
    public void setChatName(@Nullable String name) {
        chatNameView.setText(name);
    }

    @Override
    public void setChatNameColor(@ColorInt int color) {
        chatNameView.setTextColor(color);
    }

    @Override
    public void setGroupProfileVisibility(int visibility) {
        groupProfileButton.setVisibility(visibility);
    }

    @Override
    public void setGroupProfileIcon(@Nullable Drawable icon) {
        groupProfileButton.setImageDrawable(icon);
    }

    @Override
    public void bindClickListeners() {
        super.bindClickListeners();
        // The group profile button and the info button both open the same conversation info
        // screen.
        groupProfileButton.setOnClickListener(this::onInfoClicked);
        chatInfoButton.setOnClickListener(this::onInfoClicked);
        // The call button always passes false to startCall.
        callButton.setOnClickListener(this::onCallClicked);
    }

    @Override
    public void setChatInfoVisibility(int visibility) {
        chatInfoButton.setVisibility(visibility);
    }

    @Override
    public void setCallVisibility(int visibility) {
        callButton.setVisibility(visibility);
    }

    @Override
    public void setCallEnabled(boolean enable) {
        callButton.setEnabled(enable);
    }

    @Override
    public void initScrollListener() {
        // Both callbacks are empty, so scrolling the message list never hides or reveals the
        // header here.
        scrollListener = new HideOnScrollListener() {

            @Override
            public void onHide() {
                //Do nothing
            }


            @Override
            public void onShow() {
                //Do nothing
            }
        };
    }

    @Override
    public void setCallIcon(int resourceId) {
        callButton.setImageResource(resourceId);
    }

    @Override
    public void clearPendingState() {
        // Pending state for this screen lives only in the tracker's B slot; getPendingId and
        // setPendingState use the same slot.
        IdStateTracker.clearPendingB();
    }

    @Nullable
    @Override
    public Long getPendingId() {
        // This may return null, which callers must handle.
        return IdStateTracker.getPendingValueB();
    }

    @Override
    public void setPendingState() {
        IdStateTracker.setPendingB(conversationId);
    }

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        // The id is added after base creation, and onMAMDestroy removes the same id, so each
        // created screen adds exactly one tracker entry and removes it on destroy.
        IdStateTracker.addId(conversationId);
    }

    @Override
    public void onMAMDestroy() {
        super.onMAMDestroy();
        IdStateTracker.removeId(conversationId);
    }

    private void onInfoClicked(View view) {
        openConversationInfo();
    }

    private void onCallClicked(View view) {
        startCall(false);
    }

    @Override
    public void resetCallState() {
    }

    @Override
    public void showHeader() {
        headerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        //Do nothing
    }

    @Override
    public void onCallButtonClickable(boolean clickable) {
        // This changes only whether the button takes clicks; the enabled state set through
        // setCallEnabled is left as it is.
        callButton.setClickable(clickable);
    }

    @Override
    public void onHeaderCleared() {
        //Do nothing
    }

    @Override
    public void onConversationLoaded() {
        //Do nothing
    }

    @Override
    public void onStateCleared() {
        //Do nothing
    }
}
