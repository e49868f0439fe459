/*
 * Same shape as NewMessagePresenterHolder: a string naming the NewMessageViewModel class,
 * annotated so shrinking can rewrite it, and a static field whose type is kept.
 */
package messaging.newmessage;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.new_message.NewMessageViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.IdentifierNameString;
import dagger.internal.KeepFieldType;

@DaggerGenerated
@IdentifierNameString
public final class NewMessagePresenterHolderAlt {
    public static String presenterClassName = "com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.contacts_members_selection.new_message.NewMessageViewModel";
    @KeepFieldType
    public static NewMessageViewModel presenter;
}
