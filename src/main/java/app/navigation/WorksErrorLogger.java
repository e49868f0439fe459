package app.navigation;

import com.dravenex.secureline.ui.controller.manager.WorkScheduler;

import java.util.function.Consumer;

import app.data.MessageDatabase;

/**
 * Logs each item through WorkScheduler.logWorkState, always under the fixed tag "WorksManager".
 */
public final class WorksErrorLogger implements Consumer<MessageDatabase> {
    public final String tag;
    public WorksErrorLogger(String tag) {
        this.tag = tag;
    }
    @Override
    public final void accept(MessageDatabase workInfo) {
        WorkScheduler.logWorkState("WorksManager", workInfo);
    }
}
