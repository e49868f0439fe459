package model;

import android.content.Context;

import api.AttachedFile;

import app.model2.Contact2;
import app.model2.Conversation;

/**
 * The file details the player and preview screens read: the same data as app.model2.Contact2,
 * built from an attached file or from the first attachment of a message.
 */
public class MediaItem extends Contact2 {
    public MediaItem(AttachedFile file) {
        super(file);
    }

    public MediaItem(Context context, Conversation conversation) {
        super(context, conversation);
    }
}
