/*
 * Holds one contact entry (a typed title and detail with an optional priority, label, primary flag
 * and modification time) as a Serializable bean with public fields and matching accessors, plus
 * two nested enums for entry kinds and phone labels.
 */
package app.contact3;

import java.io.Serializable;

public class ContactDetail implements Serializable {

    public long lastModified;

    public ContactType type;

    public String title;

    public String detail;

    /**
     * Boxed so it can be null; the four-argument constructor always fills it from an int, while
     * the empty constructor leaves it null.
     */
    public Integer priority;

    public String label;

    public boolean primary = false;

    public ContactDetail() {
    }

    /**
     * Leaves lastModified at 0, label null and primary false.
     */
    public ContactDetail(String title, String detail, int priority, ContactType type) {
        this.title = title;
        this.detail = detail;
        this.priority = priority;
        this.type = type;
    }

    public ContactType getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public long getLastModified() {
        return lastModified;
    }

    public String getLabel() {
        return label;
    }

    /**
     * May return null after the empty constructor or after setPriority(null).
     */
    public Integer getPriority() {
        return priority;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setType(ContactType type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    public enum PhoneLabel {
        Mobile, Home, Work;

        /**
         * Returns a new array on each call, so callers may change it without affecting the enum.
         */
        public static PhoneLabel[] all() {
            return new PhoneLabel[]{Mobile, Home, Work};
        }

        /**
         * Returns the label at the given index, or {@link #Mobile} when the index is out of range.
         */
        public static PhoneLabel fromIndex(int i) {
            if (i >= 0 && i < PhoneLabel.values().length) {
                return PhoneLabel.values()[i];
            }
            return Mobile;
        }
    }

    public enum ContactType {
        Phone, Email, Im, Address;

        /**
         * Same order as the declaration, e.g. index 0 is Phone and index 3 is Address.
         */
        public static ContactType[] all() {
            return new ContactType[]{Phone, Email, Im, Address};
        }
    }
}
