/*
 * Kotlin Function0 that, on each invoke, reads the sync state time from PrefsStore, using the
 * context held by the wrapped ForwardCallViewModel.
 */
package app.audio2;

import app.build.PrefsStore;

public final class ComponentSupplier implements kotlin.jvm.functions.Function0 {

  public final ForwardCallViewModel component;

  public ComponentSupplier(ForwardCallViewModel component) {
    this.component = component;
  }

  @Override
  public final Object invoke() {
    return PrefsStore.getSyncStateTime(this.component.context);
  }
}
