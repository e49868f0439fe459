/*
 * Mutable per-organization record holding missed message, call and voicemail counters, a list
 * position and a default-selection flag. memberId starts at UNSET until assigned. Equality and
 * hashing consider only organizationName, defaultSelect and position, so counter or member changes
 * leave an instance's hash unchanged inside hashed collections.
 */
package app.model2;

import java.util.Objects;

public class Domain {
  /**
   * Sentinel meaning no member id has been assigned; the constructor starts every instance with
   * it.
   */
  public static final long UNSET = -1;
  /**
   * Kept apart from missedVoiceMailsCounter; neither value is added to the other anywhere here.
   */
  @Deprecated
  public int missedLegacyVoiceMailsCounter = 0;
  public int missedMessagesCounter = 0;
  public int missedCallsCounter = 0;
  public int missedVoiceMailsCounter = 0;
  public boolean defaultSelect;
  public int position;
  public long memberId;

  public String organizationName;

  public Domain() {
    this.memberId = UNSET;
  }

  public long getMemberId() {
    return memberId;
  }

  public int getMissedCallsCounter() {
    return missedCallsCounter;
  }

  @Deprecated
  public int getMissedLegacyVoiceMailsCounter() {
    return missedLegacyVoiceMailsCounter;
  }

  public int getMissedMessagesCounter() {
    return missedMessagesCounter;
  }

  public int getMissedVoiceMailsCounter() {
    return missedVoiceMailsCounter;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Exact class comparison, so an instance of a subclass never equals a plain Domain.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Domain domain = (Domain) o;
    // Counters and memberId are deliberately not compared, matching hashCode.
    if (defaultSelect != domain.defaultSelect) {
      return false;
    }
    if (position != domain.position) {
      return false;
    }
    return Objects.equals(organizationName, domain.organizationName);
  }

  public String getOrganizationName() {
    return organizationName;
  }

  public int getPosition() {
    return position;
  }

  public boolean isDefaultSelect() {
    return defaultSelect;
  }

  @Override
  public int hashCode() {
    // Combines the same three fields with multiplier 31; for example, a null name, defaultSelect
    // true and position 2 give (0 * 31 + 1) * 31 + 2 = 33.
    int result = organizationName != null ? organizationName.hashCode() : 0;
    result = 31 * result + (defaultSelect ? 1 : 0);
    result = 31 * result + position;
    return result;
  }

  public void setDefaultSelect(boolean defaultSelect) {
    this.defaultSelect = defaultSelect;
  }

  public void setMemberId(long memberId) {
    this.memberId = memberId;
  }

  public void setMissedCallsCounter(int missedCallsCounter) {
    this.missedCallsCounter = missedCallsCounter;
  }

  @Deprecated
  public void setMissedLegacyVoiceMailsCounter(int missedLegacyVoiceMailsCounter) {
    this.missedLegacyVoiceMailsCounter = missedLegacyVoiceMailsCounter;
  }

  public void setMissedMessagesCounter(int missedMessagesCounter) {
    this.missedMessagesCounter = missedMessagesCounter;
  }

  public void setMissedVoiceMailsCounter(int missedVoiceMailsCounter) {
    this.missedVoiceMailsCounter = missedVoiceMailsCounter;
  }

  public void setOrganizationName(String organizationName) {
    this.organizationName = organizationName;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  @Override
  public String toString() {
    // Prints every field, including those ignored by equals.
    return "Domain{" +
        "organizationName='" + organizationName + '\'' +
        ", defaultSelect=" + defaultSelect +
        ", position=" + position +
        ", memberId=" + memberId +
        ", missedMessagesCounter=" + missedMessagesCounter +
        ", missedCallsCounter=" + missedCallsCounter +
        ", missedVoiceMailsCounter=" + missedVoiceMailsCounter +
        ", missedLegacyVoiceMailsCounter=" + missedLegacyVoiceMailsCounter +
        '}';
  }
}
