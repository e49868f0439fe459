package app.navigation;

import com.dravenex.secureline.ui.controller.manager.WorkScheduler;

import java.util.function.Consumer;

import app.data.MessageDatabase;

/**
 * Logs each item through WorkScheduler.logWorkStateUpdate, always under the fixed tag
 * "WorksManager".
 */
public final class WorksInfoLogger implements Consumer<MessageDatabase> {
    public final String tag;
    public WorksInfoLogger(String tag) {
        this.tag = tag;
    }

    @Override
    public final void accept(MessageDatabase workInfo) {
        WorkScheduler.logWorkStateUpdate("WorksManager", workInfo);
    }
}
