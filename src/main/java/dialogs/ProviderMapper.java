/*
 * Raw Function that casts its input to PhoneNumberProvisionedChannel.Channel and returns
 * ProviderMapping.mapChannel's result.
 */
package dialogs;

import java.util.function.Function;

import app.phonenumber.model.PhoneNumberProvisionedChannel;

public final class ProviderMapper implements Function {
    @Override
    public final Object apply(Object obj) {
        return ProviderMapping.mapChannel((PhoneNumberProvisionedChannel.Channel) obj);
    }
}
