/*
 * Dagger factory whose get, newHelper and createHelper each build a new MemberSwitchUseCase on
 * every call, so no instance is shared between callers.
 */
package app.dashboard;

import dagger.internal.DaggerGenerated;

import dagger.internal.Factory;

import dagger.internal.QualifierMetadata;

import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class ExtensionFactory implements Factory {
    public ExtensionFactory() {
    }

    @Override
    public final Object get() {
        return new MemberSwitchUseCase();
    }

    public final MemberSwitchUseCase newHelper() {
        return new MemberSwitchUseCase();
    }

    public static final MemberSwitchUseCase createHelper() {
        return new MemberSwitchUseCase();
    }

    public static final ExtensionFactory getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialization makes that creation happen once.
     */
    public static final class Holder {
        public static final ExtensionFactory INSTANCE = new ExtensionFactory();
    }
}
