package app.net.tls;

import app.build.AppConfig;
import app.service.DeviceTaskService;

/**
 * Fetches the back office's certificate pins from the IDP. The answer reaches the listeners of
 * EVENT_CERT_PINS_RECEIVED, which store the pins and enable CertificateManager again.
 */
public class ConfigRefreshTask implements Runnable {
    public final int attempt;

    public ConfigRefreshTask(int attempt) {
        this.attempt = attempt;
    }

    @Override
    public void run() {
        DeviceTaskService.getInstance().performIdpTask(AppConfig.decodeUtf8(AppConfig.getIdpUrlBytes()));
    }
}
