/*
 * Shows the messaging templates screen: after the superclass's create step runs, it inflates the
 * generated binding with no parent view and makes that binding's root view the activity's content.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.messaging_templates;

import android.os.Bundle;

import app.ui.binding.ActivityMessagingTemplatesBinding;

import app.templates.MessagingTemplatesHiltActivity;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class MessagingTemplatesActivity extends MessagingTemplatesHiltActivity {

    public ActivityMessagingTemplatesBinding binding;

    @Override
    public void onMAMCreate(Bundle savedInstanceState) {
        super.onMAMCreate(savedInstanceState);
        binding = ActivityMessagingTemplatesBinding.inflate(getLayoutInflater(), null, false);
        setContentView(binding.rootView);
    }

}
