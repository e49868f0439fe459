// Stand-in for the linphone SDK's org.linphone.core.Account: a SIP account of a Core. Once added and while its params enable registration on a started Core, it registers: None -> Progress -> Ok, or Failed when the params lack identity/server, no AuthInfo matches or the network is unreachable; disabling or removing it gives Cleared. Each change reaches its AccountListeners and the Core's listeners on Core#iterate.
package org.linphone.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Account {
    final Core core;
    AccountParams params;
    RegistrationState state = RegistrationState.None;
    private Object userData;
    private final List<AccountListener> listeners = new CopyOnWriteArrayList<>();
    final ProxyConfig proxyConfig;

    Account(Core core, AccountParams params) {
        this.core = core;
        this.params = params.clone();
        this.proxyConfig = new ProxyConfig(this);
    }

    public AccountParams getParams() {
        return params;
    }

    /** Takes the new params; (re)registers when registration got enabled or the addresses changed, unregisters when it got disabled. */
    public void setParams(AccountParams newParams) {
        AccountParams old = params;
        params = newParams.clone();
        if (!core.hasAccount(this)) {
            return;
        }
        if (params.registerEnabled && (!old.registerEnabled || !old.sameAddresses(params))) {
            core.register(this);
        } else if (!params.registerEnabled && old.registerEnabled) {
            core.unregister(this);
        }
    }

    /** Registers again now, when registration is enabled. */
    public void refreshRegister() {
        if (params.registerEnabled && core.hasAccount(this)) {
            core.register(this);
        }
    }

    public RegistrationState getState() {
        return state;
    }

    public Object getUserData() {
        return userData;
    }

    public void setUserData(Object userData) {
        this.userData = userData;
    }

    public void addListener(AccountListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(AccountListener listener) {
        listeners.remove(listener);
    }

    void changeState(RegistrationState newState, String message) {
        state = newState;
        core.log("Account " + proxyConfig.getDomain() + " registration " + newState + ": " + message);
        for (AccountListener listener : listeners) {
            listener.onRegistrationStateChanged(this, newState, message);
        }
        core.fireRegistration(this, newState, message);
    }
}
