/*
 * Wraps VoiceManager2.setupDnsOnAccountCreate() in a Runnable so it can be scheduled.
 */
package voice;

public final class StartVoiceRunnable implements Runnable {

    @Override
    public void run() {
        VoiceManager2.setupDnsOnAccountCreate();
    }
}
