package sync.exchange;

import com.dravenex.secureline.executive.service.sync.exchange.ExchangeSyncService;

import kotlin.jvm.functions.Function0;

/**
 * Adapts the static ExchangeSyncService.syncRunningLiveData() call to Supplier2, calling it again on every invoke().
 */
public final class ExchangeSyncInvoker implements Function0 {

    public ExchangeSyncInvoker() {
    }

    @Override
    public final Object invoke() {
        return ExchangeSyncService.syncRunningLiveData();
    }

    public ExchangeSyncInvoker(int ignored) {
    }
}
