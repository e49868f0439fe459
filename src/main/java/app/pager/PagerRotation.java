/*
 * Ordered chain of Pager stages with a cursor on the current one. rotate counts a use and moves to
 * the next stage once the current one is used up.
 */
package app.pager;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.List;

public class PagerRotation {

    @NonNull
    public final List<Pager> pagers;

    @NonNull
    public Pager current;


    /**
     * An empty list throws IllegalArgumentException. The given Pager objects are linked in place,
     * with each one's next set to its successor.
     */
    public PagerRotation(@NonNull List<Pager> pagers){
        if (pagers.isEmpty()){
            throw new IllegalArgumentException("List of pages must contain 1 or more pagers");
        }

        this.pagers = pagers;
        if (pagers.size() > 1){
            for(int n = 0; n < pagers.size() - 1; n++){
                pagers.get(n).setNext(pagers.get(n + 1));
            }
        }
        current = pagers.get(0);
    }

    public PagerRotation(Pager... pagers){
        this(Arrays.asList(pagers));
    }

    //GET
    public long getRemainingTime() {
        return current.getIntervalMillis();
    }

    //SET
    public void rotate() {
        current = current.advance().getNext();
    }

    /**
     * Returns to the first pager and clears the count of every pager.
     */
    public void reset(){
        for (Pager pager : pagers){
            pager.reset();
        }
        current = pagers.get(0);
    }


}
