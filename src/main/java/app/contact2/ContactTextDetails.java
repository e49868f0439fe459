package app.contact2;

import j.o0_2;
import j.q0_2;

/**
 * Text details for a contact: summary starts as null, description as an empty string.
 */
public class ContactTextDetails extends ContactRecord {
   @q0_2
   public String summary = null;

   @o0_2
   public String description = "";

   @q0_2
   public String getSummary() {
      return this.summary;
   }

   @o0_2
   public String getDescription() {
      return this.description;
   }

   public void setSummary(@q0_2 String summary) {
      this.summary = summary;
   }

   public void setDescription(@o0_2 String description) {
      this.description = description;
   }
}
