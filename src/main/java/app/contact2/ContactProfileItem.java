/*
 * Copies a Contact2's values into the ContactRecord fields once, in the constructor; setProfile
 * later swaps only the stored profile and does not recopy any field.
 */
package app.contact2;

import androidx.annotation.NonNull;

import app.model3.Contact2;

public class ContactProfileItem extends ContactRecord {
   @NonNull
   public Contact2 profile;

   public ContactProfileItem(@NonNull Contact2 profile) {
      this.profile = profile;
      this.setFirstName(profile.getFirstName());
      // The mapping is not by name: last name goes to emailAddress, middle name to lastName,
      // company to notes and email to phoneNumber.
      this.setEmailAddress(profile.getLastName());
      this.setLastName(profile.getMiddleName());
      this.setNotes(profile.getCompany());
      this.setPhoneNumber(profile.getEmail());
      // The record keeps the phone number under title (see the screen's onSaveClick).
      this.setTitle(profile.getPhoneNumber());
      // A null phone type leaves the record's default Phone kind.
      if (profile.getPhoneType() != null) {
         this.setContactKind(profile.getPhoneType());
      }

      this.setDisplayFormat(profile.getPhoneCodeType());
   }

   @NonNull
   public Contact2 getProfile() {
      return this.profile;
   }

   public void setProfile(@NonNull Contact2 profile) {
      this.profile = profile;
   }
}
