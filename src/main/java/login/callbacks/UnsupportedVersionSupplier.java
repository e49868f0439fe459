/*
 * Returns, on each invoke, whatever CTUnsupportedAppVersionActivity.noOpCallback returns, so
 * Kotlin code expecting a Function0 can call that static method.
 */
package login.callbacks;

import com.dravenex.secureline.ui.view.dravenex.gui.activity.login.CTUnsupportedAppVersionActivity;

import kotlin.jvm.functions.Function0;

// Интерфейс: Function0
public final class UnsupportedVersionSupplier implements Function0 {
    public UnsupportedVersionSupplier() {}

    @Override
    public final Object invoke() {
        return CTUnsupportedAppVersionActivity.noOpCallback();
    }

    public UnsupportedVersionSupplier(int i) {}
}
