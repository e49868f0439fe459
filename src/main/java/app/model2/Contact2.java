/*
 * Serializable value holder filled either from an attached file or from a conversation. The
 * conversation constructor first delegates to the file constructor with the conversation's first
 * attachment, then sets the name fields and copies the summary and subtitle from the
 * conversation's cached, formatted creation-time strings. Getters and setters expose every field
 * without checks.
 */
package app.model2;

import android.content.Context;

import app.contacts.NameFormat;
import app.data2.ContactsHelper;

import api.AttachedFile;

import androidx.annotation.Nullable;

import java.io.Serializable;

import messaging2.MessageEventDispatcher.AttachmentType;

public class Contact2 implements Serializable {
  public long contactId;
  public long sourceId;

  @Nullable
  public String lastFirstName;

  @Nullable
  public String firstLastName;

  @Nullable
  public String phoneNumber;

  @Nullable
  public String subtitle;

  @Nullable
  public String summary;

  @Nullable
  public String email;

  @Nullable
  public AttachmentType kind;

  public Contact2() {

  }

  public Contact2(Context context, Conversation conversation) {
    // Only the first attachment is used; a null or empty list passes null, leaving ids at 0 and
    // the file-derived fields null.
    this(conversation.getAttachments() != null && !conversation.getAttachments().isEmpty() ? conversation.getAttachments().get(0) : null);

    // For outgoing conversations both name orders are formatted through ContactsHelper from the
    // sender participant id; otherwise they are copied as stored on the conversation.
    if (conversation.isOutgoing()) {
      firstLastName = ContactsHelper.getInstance().formatDisplayName(conversation.getSenderParticipantId(), NameFormat.FIRST_LAST);
      lastFirstName = ContactsHelper.getInstance().formatDisplayName(conversation.getSenderParticipantId(), NameFormat.LAST_FIRST);
    } else {
      firstLastName = conversation.getFirstLastName();
      lastFirstName = conversation.getLastFirstName();
    }

    // Both values come from Conversation getters that format the creation time once and then reuse
    // the cached string.
    summary = conversation.getDisplayName(context);
    subtitle = conversation.getFullName(context);
  }

  public Contact2(@Nullable AttachedFile object) {
    this();

    // With no file the object stays as the no-argument constructor left it.
    if (object == null) {
      return;
    }

    // File id, conversation id, content type and file name are stored in contactId, sourceId,
    // phoneNumber and email respectively.
    contactId = object.getFileId();
    sourceId = object.getConversationId();
    phoneNumber = object.getContentType();
    email = object.getFileName();
    // Ordinal lookup: a file type outside 0 to values().length - 1 throws
    // ArrayIndexOutOfBoundsException.
    kind = AttachmentType.values()[object.getFileType()];
  }

  public long getSourceId() {
    return sourceId;
  }

  public long getContactId() {
    return contactId;
  }

  @Nullable
  public String getPhoneNumber() {
    return phoneNumber;
  }

  @Nullable
  public String getEmail() {
    return email;
  }

  @Nullable
  public AttachmentType getKind() {
    return kind;
  }

  @Nullable
  public String getSummary() {
    return summary;
  }

  @Nullable
  public String getSubtitle() {
    return subtitle;
  }

  @Nullable
  public String getFirstLastName() {
    return firstLastName;
  }

  @Nullable
  public String getLastFirstName() {
    return lastFirstName;
  }

  public void setSourceId(long sourceId) {
    this.sourceId = sourceId;
  }

  public void setContactId(long contactId) {
    this.contactId = contactId;
  }

  public void setPhoneNumber(@Nullable String phoneNumber) {
    this.phoneNumber = phoneNumber;
  }

  public void setEmail(@Nullable String email) {
    this.email = email;
  }

  public void setKind(@Nullable AttachmentType kind) {
    this.kind = kind;
  }

  public void setSummary(@Nullable String summary) {
    this.summary = summary;
  }

  public void setSubtitle(@Nullable String subtitle) {
    this.subtitle = subtitle;
  }

  public void setFirstLastName(@Nullable String firstLastName) {
    this.firstLastName = firstLastName;
  }

  public void setLastFirstName(@Nullable String lastFirstName) {
    this.lastFirstName = lastFirstName;
  }
}
