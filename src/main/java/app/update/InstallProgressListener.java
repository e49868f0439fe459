/*
 * Receives download byte counts and a completion signal during an in-app update.
 */
package app.update;

public interface InstallProgressListener {
    public void onProgress(long bd, long tbtd);
    public void onDownloadComplete();
}
