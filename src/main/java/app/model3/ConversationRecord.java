package app.model3;

/**
 * A contact row as the checked-contact and status adapters hold it: a Contact2 under the name
 * those adapters use.
 */
public class ConversationRecord extends Contact2 {
}
