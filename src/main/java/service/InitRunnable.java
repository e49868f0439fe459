/*
 * Wraps the static VoicePushHandler.processPendingIncoming call in a Runnable, invoking it once on
 * each run.
 */
package service;

import app.logging2.VoicePushHandler;

/**
 * @see VoicePushHandler#processPendingIncoming()
 */
public final class InitRunnable implements Runnable
{
    @Override
    public final void run ()
    {
        VoicePushHandler.processPendingIncoming();
    }
}
