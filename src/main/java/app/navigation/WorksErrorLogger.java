/*
 * Consumer that hands each WorkInfo to WorkScheduler.logWorkState under the fixed label
 * "WorksManager". The tag given to the constructor is kept in a final field.
 */
package app.navigation;

import com.dravenex.secureline.ui.controller.manager.WorkScheduler;

import java.util.function.Consumer;

import androidx.work.WorkInfo;

public final class WorksErrorLogger implements Consumer<WorkInfo> {
    public final String tag;
    public WorksErrorLogger(String tag) {
        this.tag = tag;
    }
    @Override
    public final void accept(WorkInfo workInfo) {
        WorkScheduler.logWorkState("WorksManager", workInfo);
    }
}
