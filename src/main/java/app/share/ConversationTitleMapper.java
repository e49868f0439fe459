/*
 * Adapts NewDistroConversationPresenter.toChannelType to a java.util.function.Function, mapping
 * from PhoneNumberProvisionedChannel; any other argument type fails the cast with
 * ClassCastException.
 */
package app.share;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.messaging.new_distro_conversation.NewDistroConversationPresenter;

import java.util.function.Function;

import app.phonenumber.model.PhoneNumberProvisionedChannel;

public final class ConversationTitleMapper implements Function {

    @Override
    public final Object apply(Object argument) {
        return NewDistroConversationPresenter.toChannelType((PhoneNumberProvisionedChannel) argument);
    }

}
