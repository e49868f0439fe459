package app.contact2;

import app.model3.MetadataType.PhoneType;
import app.model3.ValueType;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Base record for a contact.
 */
public class ContactRecord {
   /**
    * Phone number of the contact.
    */
   @Nullable
   public String phoneNumber;

   /**
    * First name of the contact.
    */
   @Nullable
   public String firstName;

   /**
    * Email address of the contact.
    */
   @Nullable
   public String emailAddress;

   /**
    * Last name of the contact.
    */
   @Nullable
   public String lastName;

   /**
    * Additional notes of the contact.
    */
   @Nullable
   public String notes;

   @Nullable
   public String thumbnail;

   /**
    * Title of the contact.
    */
   @Nullable
   public String title;

   /**
    * Display format, long by default.
    */
   @NonNull
   public ValueType displayFormat;

   /**
    * Kind of the contact, phone by default.
    */
   @NonNull
   public PhoneType contactKind;

   /**
    * Default constructor.
    */
   public ContactRecord() {
      // These defaults make contactKind and displayFormat non-null before any setter runs; all the
      // string fields start as null.
      this.contactKind = PhoneType.Phone;
      this.displayFormat = ValueType.Long;
   }

   /**
    * Returns the phone number of the contact if available.
    */
   @Nullable
   public String getPhoneNumber() {
      // Getters return stored values unchanged, with no trimming or formatting.
      return this.phoneNumber;
   }

   /**
    * Returns the first name of the contact if available.
    */
   @Nullable
   public String getFirstName() {
      return this.firstName;
   }

   /**
    * Returns the email address of the contact if available.
    */
   @Nullable
   public String getEmailAddress() {
      return this.emailAddress;
   }

   /**
    * Returns the last name of the contact.
    */
   @Nullable
   public String getLastName() {
      return this.lastName;
   }

   /**
    * Returns the notes of the contact if available.
    */
   @Nullable
   public String getNotes() {
      return this.notes;
   }

   /**
    * Returns the title of the contact if available.
    */
   @Nullable
   public String getTitle() {
      return this.title;
   }

   /**
    * Returns the display format of the contact.
    */
   @NonNull
   public ValueType getDisplayFormat() {
      return this.displayFormat;
   }

   /**
    * Returns the contact kind.
    */
   @NonNull
   public PhoneType getContactKind() {
      return this.contactKind;
   }

   /**
    * Sets the phone number.
    */
   public void setPhoneNumber(@Nullable String phoneNumber) {
      // Passing null clears the field; none of the string setters check their input.
      this.phoneNumber = phoneNumber;
   }

   /**
    * Sets the first name.
    */
   public void setFirstName(@Nullable String firstName) {
      this.firstName = firstName;
   }

   /**
    * Sets the email address
    */
   public void setEmailAddress(@Nullable String emailAddress) {
      this.emailAddress = emailAddress;
   }

   /**
    * Sets the last name.
    */
   public void setLastName(@Nullable String lastName) {
      this.lastName = lastName;
   }

   /**
    * Sets the notes.
    */
   public void setNotes(@Nullable String notes) {
      this.notes = notes;
   }

   /**
    * Sets the title.
    */
   public void setTitle(@Nullable String title) {
      this.title = title;
   }

   /**
    * Sets the display format.
    */
   public void setDisplayFormat(@NonNull ValueType displayFormat) {
      // Callers must not pass null here: getDisplayFormat returns this value as is, and the field
      // starts non-null.
      this.displayFormat = displayFormat;
   }

   /**
    * Sets the contact kind.
    */
   public void setContactKind(@NonNull PhoneType contactKind) {
      // Callers must not pass null here: getContactKind returns this value as is, and the field
      // starts non-null.
      this.contactKind = contactKind;
   }
}
