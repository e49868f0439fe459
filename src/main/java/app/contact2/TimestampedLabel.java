package app.contact2;

import j.q0_2;

/**
 * Contact record that adds a timestamp and a label; the label may be null.
 */
public class TimestampedLabel extends ContactRecord {
   public long timestamp;

   @q0_2
   public String label;

   public long getTimestamp() {
      return this.timestamp;
   }

   @q0_2
   public String getLabel() {
      return this.label;
   }

   public void setTimestamp(long timestamp) {
      this.timestamp = timestamp;
   }

   public void setLabel(@q0_2 String label) {
      this.label = label;
   }
}
