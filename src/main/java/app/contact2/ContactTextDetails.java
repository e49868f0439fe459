/*
 * Contact record with an optional summary and a description that starts as an empty string rather
 * than null, so reading the description needs no null check.
 */
package app.contact2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ContactTextDetails extends ContactRecord {
   @Nullable
   public String summary = null;

   @NonNull
   public String description = "";

   @Nullable
   public String getSummary() {
      return this.summary;
   }

   @NonNull
   public String getDescription() {
      return this.description;
   }

   public void setSummary(@Nullable String summary) {
      this.summary = summary;
   }

   public void setDescription(@NonNull String description) {
      this.description = description;
   }
}
