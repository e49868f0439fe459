/*
 * Wraps VoiceManager2.setupDnsServers() in a Runnable so it can be scheduled.
 */
package voice;

public final class StopVoiceRunnable implements Runnable {

    @Override
    public void run() {
        VoiceManager2.setupDnsServers();
    }
}
