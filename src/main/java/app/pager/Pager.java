/*
 * One stage of a repeating schedule: a wait in milliseconds, a use limit and a link to the
 * following stage.
 */
package app.pager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.TimeUnit;

public class Pager {

    public final int maxCount;
    public final long intervalMillis;

    public int count;

    public @Nullable Pager next;


    public Pager(int maxCount, long duration, @NonNull TimeUnit timeUnit){
        this.maxCount = maxCount;
        this.intervalMillis = timeUnit.toMillis(duration);

        this.count = 0;
    }

    //GET
    public long getIntervalMillis(){
        return intervalMillis;
    }

    /**
     * After maxCount advance calls (2 for maxCount 2), next is returned. A stage without next
     * never counts, so it repeats forever.
     */
    public @NonNull Pager getNext(){
        return next != null && count >= maxCount ? next : this;
    }

    public @Nullable Pager advance(){
        if (next != null) {
            this.count += 1;
        }
        return this;
    }

    //SET
    public void reset(){
        this.count = 0;
    }

    public void setNext(@Nullable Pager next){
        this.next = next;
    }
}
