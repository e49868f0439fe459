/*
 * Tracks device connectivity through a lazily created singleton, which registers a
 * ConnectivityManager callback for a default NetworkRequest and then syncs its state from
 * NetworkUtils. Callback events add or remove network hash codes in pendingNetworks and then call
 * updateNetworkState. That method recomputes connected, writes the fresh availability into
 * connectedState (the source of connectedLiveData) and calls AppInit.refresh. When the user is
 * logged in and voice is ready, it also broadcasts changed, gained or lost events through
 * CoreNotifier. connected stays true while any pending network remains, even if NetworkUtils
 * reports none.
 */
package app.net.tls;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import androidx.lifecycle.d1_2;
import androidx.lifecycle.e2_2;
import androidx.lifecycle.LiveData;

import com.dravenex.sl2_valritor.CTAppExtension;

import app.build.NetworkUtils;
import app.build.PrefsStore;
import app.client.DebugLog;
import app.di2.AppLifecycle;
import app.events2.CoreNotifier;
import app.init.AppInit;
import app.log.LogHelper;
import app.model3.LogCategory;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class NetworkMonitor
{
    public static final String TAG = "f";


    /**
     * A list used as a set with synchronized access. addNetworkId skips ids already present, so
     * each id appears at most once.
     */
    public static class NetworkIdSet
    {
        public final List<Long> networkIds = new ArrayList<>();

        public synchronized void addNetworkId(long networkId) {

            if (!networkIds.contains(networkId)) {
                this.networkIds.add(networkId);
            }
        }

        public synchronized void removeNetworkId(long networkId) {
            // The long argument boxes to a Long, so this calls remove(Object) and deletes the
            // value, not an index.
            this.networkIds.remove(networkId);
        }

        public synchronized boolean hasNetworks() {
            return !this.networkIds.isEmpty();
        }
    }

    /**
     * Seeded with the availability NetworkUtils reports when the monitor is created. It is later
     * written from fresh NetworkUtils queries in queryConnected, updateNetworkState and
     * onCapabilitiesChanged.
     */
    @NonNull
    public final d1_2<Boolean> connectedState = new d1_2<>(NetworkUtils.instance.isNetworkAvailable(), 0);
    @NonNull
    public final LiveData<Boolean> connectedLiveData = e2_2.f(connectedState);

    /**
     * Networks reported available and not lost since.
     */
    @NonNull
    public final NetworkIdSet pendingNetworks = new NetworkIdSet();



    /**
     * Created once in registerCallback and reused if that method runs again.
     */
    public ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Differs from connectedState in that it stays true while pendingNetworks is non-empty.
     */
    public boolean connected;

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built monitor.
     */
    public static volatile NetworkMonitor instance;

    /**
     * The callback is registered before the first sync, so callback events can arrive while
     * syncState runs.
     */
    public NetworkMonitor() {
        registerCallback();
        syncState();
    }

    /**
     * Passes isNetworkChanged as true. For a logged-in, voice-ready app with a network available,
     * only a changed event is sent. With no network and no pending ids, a changed event and then a
     * lost event are sent.
     */
    public final synchronized void syncState() {
        connected = NetworkUtils.instance.isNetworkAvailable();
        updateNetworkState(connected, true);
    }

    /**
     * The unlocked read is the fast path. The second read under the class lock ensures only one
     * monitor, and so only one registered callback, is ever created.
     */
    public static NetworkMonitor getInstance()
    {
        NetworkMonitor result = instance;

        if (result == null) {
            synchronized (NetworkMonitor.class) {
                result = instance;
                if (result == null) {
                    instance = result = new NetworkMonitor();
                }
            }
        }
        return result;
    }

    @NonNull
    public LiveData<Boolean> getConnectedLiveData()
    {
        return connectedLiveData;
    }

    public boolean isConnected()
    {
        // Returns the cached value without querying NetworkUtils.
        return connected;
    }

    /**
     * Checks the current connection state, updates it, and returns the result.
     *
     * @return true when connected
     */
    public boolean queryConnected()
    {
        // Updates connectedState only. The connected field and pendingNetworks stay as they are,
        // so isConnected can still return a different answer.
        boolean isConnected = NetworkUtils.instance.isNetworkAvailable();
        connectedState.o(isConnected);
        return isConnected;
    }

    public boolean isDisconnected()
    {
        return !queryConnected();
    }

    public final synchronized void onNetworkChanged() {

        LogHelper.infoCategorized(TAG,LogCategory.Network,"netChanged: CHANGED NETWORK SERVICES");
        // The event name strings are what CoreNotifier listeners match on. These three notifiers
        // share the monitor lock with syncState.
        CoreNotifier.getInstance().notifyListeners("EVENT_NET_CONN_CHANGED", null, null, null);
    }

    public final synchronized void onNetworkLost() {

        LogHelper.infoCategorized(TAG,LogCategory.Network,"netTurnedOff: LOST NETWORK SERVICES");
        CoreNotifier.getInstance().notifyListeners("EVENT_NET_CONN_LOST", null, null, null);
    }

    public final synchronized void onNetworkGained() {

        LogHelper.infoCategorized(TAG,LogCategory.Network,"netTurnedOn: STARTING NETWORK SERVICES");
        CoreNotifier.getInstance().notifyListeners("EVENT_NET_CONN_GAINED", null, null, null);
    }

    /**
     *
     * @param isActiveNetworkAvailable whether a network is currently available
     * @param isNetworkChanged whether the active network may have changed
     */
    public final void updateNetworkState(boolean isActiveNetworkAvailable, boolean isNetworkChanged) {

        // Must be computed from the old connected value before the next line overwrites it.
        boolean stillConnected = connected && isActiveNetworkAvailable;

        connected = isActiveNetworkAvailable || pendingNetworks.hasNetworks();


        // Takes a fresh NetworkUtils query rather than connected, so it can be false while pending
        // networks keep connected true.
        connectedState.o(NetworkUtils.instance.isNetworkAvailable());
        // Runs on every update, whether or not the user is logged in.
        AppInit.refresh();

        if (PrefsStore.isUserLoggedIn(CTAppExtension.appContext)
                && AppLifecycle.isVoiceReady())
        {

            // Example: a new network appears while already connected, so stillConnected is true
            // and only the changed event is sent. The same id reported again gives
            // isNetworkChanged false, so the gained event is broadcast instead.
            if (isNetworkChanged) {
                onNetworkChanged();
                if (stillConnected) {
                    return;
                }
            }

            if (connected) {
                onNetworkGained();
            } else {
                onNetworkLost();
            }
        }
    }

    /**
     * An inner class, so the callbacks can reach pendingNetworks and updateNetworkState.
     * lastNetworkId belongs to this callback instance.
     */
    public class NetworkCallbackImpl extends ConnectivityManager.NetworkCallback
    {
        public NetworkCallbackImpl()
        {
        }
        public long lastNetworkId = -1;

        @Override
        public void onAvailable(Network network)
        {
            // The hashCode serves as the network id, both here and in onLost, so the two must
            // derive it the same way.
            long networkIdHash = network.hashCode();
            String SOURCE = TAG;
            LogCategory category = null;
            LogHelper.debugCategorized(SOURCE, category,"onAvailable:NetworkIdHash=" + networkIdHash);

            // Starting lastNetworkId at -1 makes the first onAvailable normally count as a change.
            boolean isNetworkChanged = lastNetworkId != networkIdHash;

            lastNetworkId = networkIdHash;
            pendingNetworks.addNetworkId(lastNetworkId);

            updateNetworkState(true, isNetworkChanged);

            super.onAvailable(network);
        }

        @Override
        public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities networkCapabilities)
        {
            String SOURCE = TAG;
                LogCategory category = null;
            LogHelper.debugCategorized(SOURCE, category,"onCapabilitiesChanged:NetworkIdHash=" + network.hashCode());

            // Refreshes connectedState only. No pending ids change and no events are sent.
            connectedState.o(NetworkUtils.instance.isNetworkAvailable());
            super.onCapabilitiesChanged(network, networkCapabilities);
        }

        @Override
        public void onLosing(Network network, int maxMsToLive)
        {
            String SOURCE = TAG;
                LogCategory category = null;
            LogHelper.debugCategorized(SOURCE, category,"onLosing:NetworkIdHash=" + network.hashCode());

            // onLosing logs and takes no other action.
            DebugLog.log("onLosing:maxMsToLive=", maxMsToLive, TAG, null);

            super.onLosing(network, maxMsToLive);
        }

        @Override
        public void onLost(Network network)
        {
            String SOURCE = TAG;
                LogCategory category = null;
            LogHelper.debugCategorized(SOURCE, category,"onLost:NetworkIdHash=" + network.hashCode());

            // The id is removed before the check, so the flag is true only if other networks
            // remain, and it is passed as both arguments. Example: with networks A and B, losing A
            // leaves B, giving update(true, true), a changed event and an early return. Losing the
            // last network gives update(false, false) and a lost event.
            pendingNetworks.removeNetworkId(network.hashCode());
            boolean isLostNetworkActive = pendingNetworks.hasNetworks();
            updateNetworkState(isLostNetworkActive, isLostNetworkActive);

            super.onLost(network);
        }

        @Override
        public void onUnavailable()
        {
            String SOURCE = TAG;
                LogCategory category = null;
            LogHelper.debugCategorized(SOURCE, category,"Connection is unavailable");

            super.onUnavailable();
        }
    }

    /**
     * If the connectivity service is missing, this logs and returns, and the monitor then gets no
     * live updates.
     */
    public final void registerCallback() {
        if (this.networkCallback == null) {
            this.networkCallback = new NetworkMonitor.NetworkCallbackImpl();
        }

        ConnectivityManager conMgr = (ConnectivityManager)
                CTAppExtension.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (conMgr == null) {
            LogCategory category = null;
            LogHelper.errorCategorized(TAG, category,"FAILED TO REGISTER NetworkMonitor");
            return;
        }

        conMgr.registerNetworkCallback(
                (new NetworkRequest.Builder()).build(),
                this.networkCallback);

        LogCategory category1 = null;
        LogHelper.debugCategorized(TAG, category1,"registered Network Callback");
    }
}
