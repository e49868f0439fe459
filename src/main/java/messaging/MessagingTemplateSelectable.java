/*
 * MessagingTemplate with a selection flag. The copy constructor takes every template field and
 * leaves the flag at its default of false.
 */
package messaging;

import androidx.annotation.NonNull;

public class MessagingTemplateSelectable extends MessagingTemplate {
    public boolean selected;

    public MessagingTemplateSelectable() {
        super();
        selected = false;
    }

    public MessagingTemplateSelectable(@NonNull MessagingTemplate other) {
        super(other);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
