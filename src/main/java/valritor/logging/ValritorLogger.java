/*
 * Maps each MSAL level to the LogHelper call of the same severity. Every entry is logged under the
 * fixed tag MSAL_VALRITOR and LogCategory.Valritor, whatever tag MSAL passed in.
 */
package valritor.logging;

import com.microsoft.identity.client.ILoggerCallback;
import com.microsoft.identity.client.Logger;

import app.log.LogHelper;
import app.model3.LogCategory;

/**
 * Routes MSAL log callbacks into the app log under the Valritor category. Each message is prefixed
 * with its tag.
 */
public class ValritorLogger implements ILoggerCallback {
    public ValritorLogger() {
    }

    public ValritorLogger(int i) {
    }

    @Override
    public void log(String tag, Logger.LogLevel level, String s, boolean b) {
        switch (level) {
            case ERROR:
                LogHelper.logError("MSAL_VALRITOR", LogCategory.Valritor, tag + ": " + s);
                break;
            case WARNING:
                LogHelper.logWarning("MSAL_VALRITOR", LogCategory.Valritor, tag + ": " + s);
                break;
            case INFO:
                LogHelper.logInfo("MSAL_VALRITOR", LogCategory.Valritor, tag + ": " + s);
                break;
            // Any level not matched above lands here and is logged as debug.
            default:
                LogHelper.logDebug("MSAL_VALRITOR", LogCategory.Valritor, tag + ": " + s);
        }
    }
}
