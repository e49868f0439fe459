// Stand-in for the linphone SDK's org.linphone.core.Factory: the entry point that makes Cores, Addresses and AuthInfos and owns the LoggingService.
package org.linphone.core;

import android.content.Context;

public class Factory {
    private static Factory instance;

    private final LoggingService loggingService = new LoggingService();
    boolean debugMode;
    String debugTag;
    LogCollectionState logCollection = LogCollectionState.Disabled;

    private Factory() {
    }

    public static synchronized Factory instance() {
        if (instance == null) {
            instance = new Factory();
        }
        return instance;
    }

    /** A stopped Core (call start()); the config paths are kept but not read, the stand-in starts from defaults. */
    public Core createCore(String configPath, String factoryConfigPath, Context context) {
        return new Core(this, configPath, factoryConfigPath, context);
    }

    /** Parses "sip:user@domain:port" (see Address); null when the text is not a SIP address. */
    public Address createAddress(String address) {
        return Address.parse(address);
    }

    public AuthInfo createAuthInfo(String username, String userid, String passwd, String ha1, String realm, String domain) {
        return new AuthInfo(username, userid, passwd, ha1, realm, domain);
    }

    /** While on, every Core writes what it does to the LoggingService's listeners. */
    public void setDebugMode(boolean enable, String tag) {
        debugMode = enable;
        debugTag = tag;
    }

    public void enableLogCollection(LogCollectionState state) {
        logCollection = state;
    }

    public LoggingService getLoggingService() {
        return loggingService;
    }

    void log(LogLevel level, String message) {
        if (debugMode) {
            loggingService.write(level, message);
        }
    }
}
