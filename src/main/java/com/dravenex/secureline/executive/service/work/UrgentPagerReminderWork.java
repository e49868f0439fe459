package com.dravenex.secureline.executive.service.work;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.async.ThreadManager;
import app.log.LogHelper;
import app.pager.PagerReminder;
import com.dravenex.secureline.ui.controller.manager.WorkScheduler;
import com.dravenex.sl2_valritor.CTAppExtension;

import j.o0_2;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import jt.r1_2;

import k0.f_2;

import v7.d0_2;
import v7.l_2;
import v7.v0_2;
import v7.w0_2;
import v7.x0_2;

public class UrgentPagerReminderWork extends Worker {
    public static final String logTag = UrgentPagerReminderWork.class.getSimpleName();
    public static final String uniqueWorkName = UrgentPagerReminderWork.class.getName();

    public UrgentPagerReminderWork(@o0_2 Context context, @o0_2 WorkerParameters params) {
        super(context, params);
    }

    /**
     * Runs the query off the calling thread, because queryReminderScheduled blocks on the future.
     */
    public static void checkReminderScheduledAsync(@o0_2 Consumer<Boolean> isScheduledConsumer) {
        ThreadManager.getInstance().execute(() ->
                UrgentPagerReminderWork.queryReminderScheduled(isScheduledConsumer));
    }

    @Deprecated
    public static boolean isReminderScheduled() {
        x0_2.a_2 queryBuilder = x0_2.a_2.e.d(Arrays.asList(uniqueWorkName));
        queryBuilder.b(
                Arrays.asList(
                        v0_2.c_2.ENQUEUED,
                        v0_2.c_2.RUNNING
                ));

        return !queryBuilder.e().b.isEmpty();
    }

    public static void scheduleReminder(long delay) {
        // Uniqueness comes only from the work name. REPLACE cancels a pending reminder and starts
        // the delay over.
        d0_2 request =
                new d0_2.a_2(UrgentPagerReminderWork.class, 0)
                        .s(delay, TimeUnit.MILLISECONDS)
                        .b();
        w0_2.a.b(CTAppExtension.getAppContext())
                .n(
                        uniqueWorkName,
                        l_2.REPLACE,
                        request
                );
    }

    public static void queryReminderScheduled(Consumer<Boolean> isScheduledConsumer) {
        x0_2.a_2 queryBuilder = x0_2.a_2.e.d(Arrays.asList(uniqueWorkName));
        // BLOCKED also counts as scheduled here, unlike in isReminderScheduled.
        queryBuilder.b(
                Arrays.asList(
                        v0_2.c_2.BLOCKED,
                        v0_2.c_2.ENQUEUED,
                        v0_2.c_2.RUNNING
                ));
        x0_2 query = queryBuilder.e();

        r1_2<List<v0_2>> future =
                w0_2.a.b(CTAppExtension.getAppContext())
                        .w(query);

        // The consumer is always notified, with false on any failure.
        boolean isScheduled = false;
        try {
            // Blocks until WorkManager answers the query.
            List<v0_2> urgentPagerWorks = (List<v0_2>) ((f_2.d_2) future).e.get();

            LogHelper.debugCategorized(WorkScheduler.class.getSimpleName(), null, "Received list of scheduled Pager Reminder works[" + (urgentPagerWorks != null ? urgentPagerWorks.size() : "NULL") + "]");
            isScheduled = urgentPagerWorks != null && !urgentPagerWorks.isEmpty();
        } catch (ExecutionException | InterruptedException e) {
            LogHelper.debugCategorized(WorkScheduler.class.getSimpleName(), null, "Getting Pager Reminder works exception: " + e.getMessage());
        } finally {
            // A runtime exception such as a failed cast still delivers false here before it
            // propagates.
            isScheduledConsumer.accept(isScheduled);
        }
    }

    public static void cancel() {
        Context context = CTAppExtension.getAppContext();
        w0_2.a.b(context).g(uniqueWorkName);
    }

    @o0_2
    @Override
    public Result doWork() {
        PagerReminder pagerReminder = PagerReminder.getInstance();
        // Notifying starts only when beep returns true. The result is always Success, so the
        // reminder runs again only through another scheduleReminder call.
        if (pagerReminder.beep(true)) {
            LogHelper.debugCategorized("PagerReminder", null, "Schedule[Work]");
            pagerReminder.startNotifying();
        }

        return new Result.Success();
    }
}
