package app.base;

import com.microsoft.intune.mam.client.app.MAMApplication;

/**
 * Root of the application class: an Intune-managed application whose start work runs in
 * onMAMCreate.
 */
public abstract class BaseApplication extends MAMApplication {
}
