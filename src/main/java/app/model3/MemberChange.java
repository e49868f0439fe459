/*
 * Lists the two member-change events, each tied to a string resource that getLabel resolves
 * through a Context; listAll returns both in declaration order.
 */
package app.model3;

import android.content.Context;

import androidx.annotation.StringRes;

import com.dravenex.sl2_valritor.R;

public enum MemberChange {

    ADDED(R.string.presenceAddedToChat),
    LEFT(R.string.presenceLeftChat);

    public final int labelRes;

    MemberChange(@StringRes int labelRes) {
        this.labelRes = labelRes;
    }

    public static MemberChange[] listAll(){
        return new MemberChange[]{ADDED, LEFT};
    }

    public String getLabel(Context ctx){
        return ctx.getString(labelRes);
    }

}
