/*
 * Tells whether an error object is Android's ForegroundServiceStartNotAllowedException; null and
 * all other types give false.
 */
package service;

import android.app.ForegroundServiceStartNotAllowedException;

public final class ForegroundServiceUtil
{
    public static boolean isForegroundStartNotAllowed(Object error)
    {
        return error instanceof ForegroundServiceStartNotAllowedException;
    }
}
