package app.data2;

import dagger.internal.Factory;

/**
 * Factory of the ModuleLastSyncDao binding, taken from the DaoModule.
 */
public final class ModuleLastSyncDaoFactory implements Factory<ModuleLastSyncDao> {
    public final DaoModule module;

    public ModuleLastSyncDaoFactory(DaoModule module) {
        this.module = module;
    }

    @Override
    public ModuleLastSyncDao get() {
        return provide(module);
    }

    public static ModuleLastSyncDao provide(DaoModule module) {
        return module.getModuleLastSyncDao();
    }
}
