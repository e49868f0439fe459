/*
 * Function used in stream mapping to wrap each MessagingTemplate in a new
 * MessagingTemplateSelectable; both constructors are empty and the int argument is ignored.
 */
package app.template;

import java.util.function.Function;

import messaging.MessagingTemplate;
import messaging.MessagingTemplateSelectable;

public final class ItemMapper implements Function<MessagingTemplate, MessagingTemplateSelectable> {
    public ItemMapper() {
    }

    @Override
    public final MessagingTemplateSelectable apply(MessagingTemplate template) {
        return new MessagingTemplateSelectable(template);
    }

    public ItemMapper(int i) {
    }
}
