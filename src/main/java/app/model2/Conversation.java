/*
 * Message2 subclass that adds list UI state (expanded, pinned, archived), two name orderings, a
 * transport type and a transient weak cache for a decoded Movie. The ContentValues constructor
 * lets Message2 load the row, then derives the transport from the message type by ordinal. Display
 * and full names are formatted from the creation time on first request and cached in their fields;
 * the alternate name is formatted on every call. Equality matches any Message2 with the same id or
 * message id.
 */
package app.model2;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Movie;

import app.image.TimeFormatter;

import app.model3.ChatItemType;
import app.model3.Message2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Objects;

import na.ConversationStatus;
import na.ConversationType;

public class Conversation extends Message2 implements Serializable {

  public String firstLastName;
  public String lastFirstName;
  public ChatItemType transport;
  /**
   * Transient, so it is null after Java deserialization, and weak, so the Movie can be collected;
   * callers must check both the reference and its get() result.
   */
  public transient WeakReference<Movie> movieCache;
  public boolean expanded;
  public boolean pinned;
  public boolean archived;
  public String fullName;
  public String displayName;

  public Conversation() {
    movieCache = null;
    expanded = false;
    pinned = false;
    archived = false;
  }

  public Conversation(ContentValues result) {
    super(result);
    // Must follow super(result), since getType() reads the values Message2 loaded.
    initTransport();
    movieCache = null;
    expanded = false;
  }

  public ChatItemType getTransport() {
    return transport;
  }

  /**
   * Returns false unless the status is Open and the conversation is neither muted nor hidden.
   * One-to-one: true only when the sender is the current member. Group or conference group: true
   * when memberId or the sender id matches the current member, or sender is set; for example,
   * Open, memberId different, sender true gives true. Other types: the same as groups, but without
   * the sender flag. type is compared against ConversationType ordinals.
   */
  public boolean isOpenToUser(boolean muted, boolean hidden, @NonNull ConversationStatus status, boolean blocked, int type, @Nullable Long memberId, boolean sender) {
    boolean accessible = status == ConversationStatus.Open && !muted && !hidden;
    boolean ex = false;

    if (accessible) {
      if (type == ConversationType.OneToOne.ordinal()) {
        return Objects.equals(getSenderParticipantId(), getCurrentMemberId());
      } else if (type == ConversationType.Group.ordinal() || type == ConversationType.ConferenceGroup.ordinal()) {
        ex = Objects.equals(memberId, getCurrentMemberId()) || sender || Objects.equals(getSenderParticipantId(), getCurrentMemberId());
      } else {
        ex = Objects.equals(memberId, getCurrentMemberId()) || Objects.equals(getSenderParticipantId(), getCurrentMemberId());
      }
    }

    return ex;
  }

  public boolean isPinned() {
    return pinned;
  }

  public boolean isExpanded() {
    return expanded;
  }

  public boolean isArchived() {
    return archived;
  }

  public void setFirstLastName(String firstLastName) {
    this.firstLastName = firstLastName;
  }

  public void setLastFirstName(String lastFirstName) {
    this.lastFirstName = lastFirstName;
  }

  public void setPinned(boolean ignore) {
    this.pinned = ignore;
  }

  public void setMovieCache(WeakReference<Movie> movieCache) {
    this.movieCache = movieCache;
  }

  public void setExpanded(boolean ignore) {
    this.expanded = ignore;
  }

  public void setArchived(boolean ignore) {
    this.archived = ignore;
  }

  public void setFullName(String fullName) {
    this.fullName = fullName;
  }

  public void setTransport(ChatItemType transport) {
    this.transport = transport;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof Message2) {
      Message2 right = (Message2) o;

      // Two objects match when ids are equal, or when both message ids are non-null and equal; the
      // argument may be any Message2, not only a Conversation.
      if (right.getId() == getId() || (right.getMessageId() != null && getMessageId() != null && right.getMessageId().equals(getMessageId()))) {
        return true;
      }
    }
    return false;
  }

  public final void initTransport() {
    // getType() must be a valid ChatItemType ordinal, otherwise ArrayIndexOutOfBoundsException is
    // thrown.
    transport = ChatItemType.values()[getType()];
  }

  /** The sender's address: the phone number stored for an outside sender of the conversation; null when there is none. */
  @Nullable
  public String getSenderAddress() {
    // The lookup is skipped when there is no sender participant id and otherwise uses both that id
    // and the conversation id.
    app.model3.Contact2 sender = senderParticipantId == null ? null
        : app.data2.ContactDao.getInstance().getExternalStandardContact(senderParticipantId, conversationId);
    return sender == null ? null : sender.getPhoneNumber();
  }

  public String getFirstLastName() {
    return firstLastName;
  }

  public String getLastFirstName() {
    return lastFirstName;
  }

  public String getDisplayName(Context context) {
    if (displayName == null) {
      // Cached after the first call, so later calls return the same string whatever context is
      // passed; a value preset through the field also suppresses formatting.
      displayName = TimeFormatter.formatTimestamp(context, getCreatedTime(), 5);
    }

    return displayName;
  }

  @NonNull
  public String getAlternateName(@NonNull Context context) {
    // Not cached, unlike getDisplayName and getFullName.
    return TimeFormatter.formatTimestamp(context, getCreatedTime(), 7);
  }

  public WeakReference<Movie> getMovieCache() {
    return movieCache;
  }

  public String getFullName(Context context) {
    // A value set through setFullName is returned as is, and no formatting takes place.
    if (fullName == null) {
      fullName = TimeFormatter.formatTimestamp(context, getCreatedTime(), 4);
    }

    return fullName;
  }
}
