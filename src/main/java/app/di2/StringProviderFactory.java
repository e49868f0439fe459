/*
 * Dagger members injector for CTAppExtension. injectMembers takes a StringProvider from the stored
 * provider and writes it into the instance's appConfig field through injectStringProvider.
 */
package app.di2;

import app.base.StringProvider;

import com.dravenex.sl2_valritor.CTAppExtension;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.Provider;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class StringProviderFactory implements MembersInjector<CTAppExtension> {
  public final Provider<StringProvider> provider;

  public StringProviderFactory(Provider<StringProvider> provider) {
    this.provider = provider;
  }

  public static MembersInjector<CTAppExtension> create(Provider<StringProvider> provider) {
    return new StringProviderFactory(provider);
  }

  @InjectedFieldSignature("com.dravenex.sl2_valritor.CTAppExtension.stringProvider")
  public static void injectStringProvider(CTAppExtension instance, StringProvider stringProvider) {
    instance.appConfig = stringProvider;
  }

  @Override
  public void injectMembers(CTAppExtension instance) {
    // Each call asks the provider anew, so whether the same StringProvider comes back depends on
    // that binding's scope.
    injectStringProvider(instance, provider.get());
  }
}
