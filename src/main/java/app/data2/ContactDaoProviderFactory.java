package app.data2;

import f20.e_2;
import f20.h_2;
import f20.x_2;

@e_2
@f20.w_2
@x_2("javax.inject.Singleton")
public final class ContactDaoProviderFactory implements h_2 {
    public final DaoModule provider;

    public ContactDaoProviderFactory(DaoModule daoModule) {
        this.provider = daoModule;
    }

    public static ContactDaoProviderFactory create(DaoModule daoModule) {
        return new ContactDaoProviderFactory(daoModule);
    }

    /**
     * The module is asked on every call; sharing one instance depends on DaoModule.
     */
    public static ContactDao provideContactDao(DaoModule daoModule) {
        ContactDao instance = daoModule.contactDao();
        return instance;
    }

    public ContactDao getContactDao() {
        return provideContactDao(this.provider);
    }

    /**
     * Same as getContactDao, through the untyped provider interface.
     */
    @Override
    public Object get() {
        return provideContactDao(this.provider);
    }
}
