/*
 * Two display styles, each tied to a string resource for its label.
 */
package app.contact2;

import com.dravenex.sl2_valritor.R;

import androidx.annotation.StringRes;
import androidx.annotation.Nullable;

public enum DisplayStyle {
   SHORT(R.string.shortStr),
   LONG(R.string.longStr);

   @StringRes
   public int labelRes;

   private DisplayStyle(@StringRes int labelRes) {
      this.labelRes = labelRes;
   }

   public static DisplayStyle[] allValues() {
      return new DisplayStyle[]{SHORT, LONG};
   }

   @Nullable
   public static DisplayStyle fromIndex(int index) {
      // Returns null for out-of-range indexes: -1 or 2 give null, 0 gives SHORT and 1 gives LONG.
      return index >= 0 && index < values().length ? values()[index] : null;
   }
}
