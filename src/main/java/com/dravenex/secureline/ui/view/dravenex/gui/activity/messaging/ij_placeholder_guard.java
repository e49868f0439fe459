package com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging;

/**
 * The type of the conversation guard that BaseMessagingActivity.forwardMessageFiles takes. That
 * method doesn't use it (it throws UnsupportedOperationException), so it declares no members.
 */
public final class ij_placeholder_guard {
}
