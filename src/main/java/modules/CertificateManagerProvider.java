/*
 * Dagger factory for CertificateManager: get and the static provideDependency both return
 * SdkServiceModule.INSTANCE.provideEncryptor() on each call, with nothing cached here.
 */
package modules;

import dagger.internal.Factory;

import app.net.tls.CertificateManager;

/**
 * Factory of the CertificateManager binding: SdkServiceModule's CertificateManager.
 */
public final class CertificateManagerProvider implements Factory<CertificateManager> {
    @Override
    public CertificateManager get() {
        return provideDependency();
    }

    public static CertificateManager provideDependency() {
        return SdkServiceModule.INSTANCE.provideEncryptor();
    }
}
