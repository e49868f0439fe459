/*
 * Holds one conversation-related record on top of ContactResult: a numeric code and position plus
 * title and description strings, reachable both as public fields and through getters and setters.
 */
package app.filesync;

import app.model4.ContactResult;

/**
 * Overrides nothing, so any serialization it gets comes from ContactResult.
 */
public class ConversationEntry extends ContactResult {

    // region Members

    public long code;
    public String description;
    public long position;
    public String title;

    // endregion Members

    public ConversationEntry() {
    }

    // region Getters

    public long getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public long getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    // endregion Getters

    // region Setters

    public void setPosition(long position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCode(long code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    // endregion Setters

    // The argument is unused.
    public ConversationEntry(int i) {
    }
}
