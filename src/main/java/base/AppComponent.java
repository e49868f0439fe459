package base;

import app.di2.ExtensionInjector;

/**
 * The application's root component as the application sees it: the component that fills the
 * application's injected fields.
 */
public interface AppComponent extends ExtensionInjector {
}
