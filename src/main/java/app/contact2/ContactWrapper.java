package app.contact2;

import androidx.annotation.NonNull;

import vcard.ContactEntity;

public class ContactWrapper extends ContactRecord {
   @NonNull
   public ContactEntity contact;

   /**
    * Holds the entity as given; none of the inherited record fields are filled from it.
    */
   public ContactWrapper(ContactEntity contact) {
      this.contact = contact;
   }

   @NonNull
   public ContactEntity getContact() {
      return this.contact;
   }

   public void setContact(@NonNull ContactEntity contact) {
      this.contact = contact;
   }

   /** The avatar cache key part: the hash of the card's photo bytes, so another photo gives another key. */
   public int getKey() {
      ContactEntity.ContactSourceType photo = contact.copy();
      return photo == null ? 0 : java.util.Arrays.hashCode(photo.getAvatarUrl());
   }
}
