package app.model2;

import android.content.Context;

import app.contacts.NameFormat;
import app.data2.ContactsHelper;

import api.AttachedFile;

import j.q0_2;

import java.io.Serializable;

import messaging2.MessageEventDispatcher.AttachmentType;

/**
 * Built from a conversation or from an attached file. For files, phoneNumber holds the content
 * type and email holds the file name.
 */
public class Contact2 implements Serializable {
  public long contactId;
  public long sourceId;

  @q0_2
  public String lastFirstName;

  @q0_2
  public String firstLastName;

  @q0_2
  public String phoneNumber;

  @q0_2
  public String subtitle;

  @q0_2
  public String summary;

  @q0_2
  public String email;

  @q0_2
  public AttachmentType kind;

  public Contact2() {

  }

  public Contact2(Context context, Conversation conversation) {
    // Only the first attachment is used. With a null or empty list, the file fields stay at 0 and
    // null.
    this(conversation.getAttachments() != null && !conversation.getAttachments().isEmpty() ? conversation.getAttachments().get(0) : null);

    // For outgoing conversations, names come from the sender participant through ContactsHelper.
    // Otherwise the names stored on the conversation are used.
    if (conversation.isOutgoing()) {
      firstLastName = ContactsHelper.getInstance().formatDisplayName(conversation.getSenderParticipantId(), NameFormat.FIRST_LAST);
      lastFirstName = ContactsHelper.getInstance().formatDisplayName(conversation.getSenderParticipantId(), NameFormat.LAST_FIRST);
    } else {
      firstLastName = conversation.getFirstLastName();
      lastFirstName = conversation.getLastFirstName();
    }

    // Both values are the conversation's cached timestamp strings built from its created time.
    summary = conversation.getDisplayName(context);
    subtitle = conversation.getFullName(context);
  }

  public Contact2(@q0_2 AttachedFile object) {
    this();

    // A null file leaves every field at its default.
    if (object == null) {
      return;
    }

    contactId = object.getFileId();
    sourceId = object.getConversationId();
    phoneNumber = object.getContentType();
    email = object.getFileName();
    // getFileType is used as an ordinal into AttachmentType, so a value outside its range throws
    // ArrayIndexOutOfBoundsException.
    kind = AttachmentType.values()[object.getFileType()];
  }

  public long getSourceId() {
    return sourceId;
  }

  public long getContactId() {
    return contactId;
  }

  @q0_2
  public String getPhoneNumber() {
    return phoneNumber;
  }

  @q0_2
  public String getEmail() {
    return email;
  }

  @q0_2
  public AttachmentType getKind() {
    return kind;
  }

  @q0_2
  public String getSummary() {
    return summary;
  }

  @q0_2
  public String getSubtitle() {
    return subtitle;
  }

  @q0_2
  public String getFirstLastName() {
    return firstLastName;
  }

  @q0_2
  public String getLastFirstName() {
    return lastFirstName;
  }

  public void setSourceId(long sourceId) {
    this.sourceId = sourceId;
  }

  public void setContactId(long contactId) {
    this.contactId = contactId;
  }

  public void setPhoneNumber(@q0_2 String phoneNumber) {
    this.phoneNumber = phoneNumber;
  }

  public void setEmail(@q0_2 String email) {
    this.email = email;
  }

  public void setKind(@q0_2 AttachmentType kind) {
    this.kind = kind;
  }

  public void setSummary(@q0_2 String summary) {
    this.summary = summary;
  }

  public void setSubtitle(@q0_2 String subtitle) {
    this.subtitle = subtitle;
  }

  public void setFirstLastName(@q0_2 String firstLastName) {
    this.firstLastName = firstLastName;
  }

  public void setLastFirstName(@q0_2 String lastFirstName) {
    this.lastFirstName = lastFirstName;
  }
}
