package app.contact2;

import app.model3.MetadataType.PhoneType;
import app.model3.ValueType;

import j.o0_2;
import j.q0_2;

/**
 * Base record for a contact.
 */
public class ContactRecord {
   /**
    * Phone number of the contact.
    */
   @q0_2
   public String phoneNumber;

   /**
    * First name of the contact.
    */
   @q0_2
   public String firstName;

   /**
    * Email address of the contact.
    */
   @q0_2
   public String emailAddress;

   /**
    * Last name of the contact.
    */
   @q0_2
   public String lastName;

   /**
    * Additional notes of the contact.
    */
   @q0_2
   public String notes;

   @q0_2
   public String thumbnail;

   /**
    * Title of the contact.
    */
   @q0_2
   public String title;

   /**
    * Display format, long by default.
    */
   @o0_2
   public ValueType displayFormat;

   /**
    * Kind of the contact, phone by default.
    */
   @o0_2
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
   @q0_2
   public String getPhoneNumber() {
      // Getters return stored values unchanged, with no trimming or formatting.
      return this.phoneNumber;
   }

   /**
    * Returns the first name of the contact if available.
    */
   @q0_2
   public String getFirstName() {
      return this.firstName;
   }

   /**
    * Returns the email address of the contact if available.
    */
   @q0_2
   public String getEmailAddress() {
      return this.emailAddress;
   }

   /**
    * Returns the last name of the contact.
    */
   @q0_2
   public String getLastName() {
      return this.lastName;
   }

   /**
    * Returns the notes of the contact if available.
    */
   @q0_2
   public String getNotes() {
      return this.notes;
   }

   /**
    * Returns the title of the contact if available.
    */
   @q0_2
   public String getTitle() {
      return this.title;
   }

   /**
    * Returns the display format of the contact.
    */
   @o0_2
   public ValueType getDisplayFormat() {
      return this.displayFormat;
   }

   /**
    * Returns the contact kind.
    */
   @o0_2
   public PhoneType getContactKind() {
      return this.contactKind;
   }

   /**
    * Sets the phone number.
    */
   public void setPhoneNumber(@q0_2 String phoneNumber) {
      // Passing null clears the field; none of the string setters check their input.
      this.phoneNumber = phoneNumber;
   }

   /**
    * Sets the first name.
    */
   public void setFirstName(@q0_2 String firstName) {
      this.firstName = firstName;
   }

   /**
    * Sets the email address
    */
   public void setEmailAddress(@q0_2 String emailAddress) {
      this.emailAddress = emailAddress;
   }

   /**
    * Sets the last name.
    */
   public void setLastName(@q0_2 String lastName) {
      this.lastName = lastName;
   }

   /**
    * Sets the notes.
    */
   public void setNotes(@q0_2 String notes) {
      this.notes = notes;
   }

   /**
    * Sets the title.
    */
   public void setTitle(@q0_2 String title) {
      this.title = title;
   }

   /**
    * Sets the display format.
    */
   public void setDisplayFormat(@o0_2 ValueType displayFormat) {
      // Callers must not pass null here: getDisplayFormat returns this value as is, and the field
      // starts non-null.
      this.displayFormat = displayFormat;
   }

   /**
    * Sets the contact kind.
    */
   public void setContactKind(@o0_2 PhoneType contactKind) {
      // Callers must not pass null here: getContactKind returns this value as is, and the field
      // starts non-null.
      this.contactKind = contactKind;
   }
}
