package app.contact2;

import j.o0_2;
import androidx.annotation.Nullable;

/**
 * Text details for a contact: summary starts as null, description as an empty string.
 */
public class ContactTextDetails extends ContactRecord {
   @Nullable
   public String summary = null;

   @o0_2
   public String description = "";

   @Nullable
   public String getSummary() {
      return this.summary;
   }

   @o0_2
   public String getDescription() {
      return this.description;
   }

   public void setSummary(@Nullable String summary) {
      this.summary = summary;
   }

   public void setDescription(@o0_2 String description) {
      this.description = description;
   }
}
