/*
 * A stateless Kotlin Function0 whose invoke() returns whatever CTAppExtension.getAppContext()
 * returns, typed as Object.
 */
package app.injection;

import com.dravenex.sl2_valritor.CTAppExtension;

import kotlin.jvm.functions.Function0;

public final class CtAppExtensionProvider implements Function0 {

	public CtAppExtensionProvider() {}

	// The argument is not used.
	public CtAppExtensionProvider(int i) {}

	@Override
	public final Object invoke() {
        Object context = CTAppExtension.getAppContext();
		return context;
	}
}
