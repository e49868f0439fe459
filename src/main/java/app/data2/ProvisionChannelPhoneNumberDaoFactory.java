package app.data2;

import dagger.internal.Factory;

/**
 * Factory of the ProvisionChannelPhoneNumberDao binding, taken from the DaoModule.
 */
public final class ProvisionChannelPhoneNumberDaoFactory implements Factory<ProvisionChannelPhoneNumberDao> {
    public final DaoModule module;

    public ProvisionChannelPhoneNumberDaoFactory(DaoModule module) {
        this.module = module;
    }

    @Override
    public ProvisionChannelPhoneNumberDao get() {
        return provide(module);
    }

    public static ProvisionChannelPhoneNumberDao provide(DaoModule module) {
        return module.getProvisionChannelPhoneNumberDao();
    }
}
