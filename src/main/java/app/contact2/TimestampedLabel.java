/*
 * Contact record carrying a timestamp that stays zero until set and an optional label; the setters
 * store values without any validation.
 */
package app.contact2;

import androidx.annotation.Nullable;

public class TimestampedLabel extends ContactRecord {
   public long timestamp;

   @Nullable
   public String label;

   public long getTimestamp() {
      return this.timestamp;
   }

   @Nullable
   public String getLabel() {
      return this.label;
   }

   public void setTimestamp(long timestamp) {
      this.timestamp = timestamp;
   }

   public void setLabel(@Nullable String label) {
      this.label = label;
   }
}
