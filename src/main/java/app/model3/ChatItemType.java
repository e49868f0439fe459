/*
 * Plain list of chat item kinds with no data attached; allValues returns a new array of all ten
 * constants in declaration order.
 */
package app.model3;

public enum ChatItemType {
    IP,
    SMS,
    MMS,
    EMAIL,
    FILE,
    SYSTEM_MSG,
    ACTION,
    CALL,
    DAY_DIVIDER,
    UNREAD_MSGS_DIVIDER;

    public static ChatItemType[] allValues() {
        return new ChatItemType[]{
                IP,
                SMS,
                MMS,
                EMAIL,
                FILE,
                SYSTEM_MSG,
                ACTION,
                CALL,
                DAY_DIVIDER,
                UNREAD_MSGS_DIVIDER
        };
    }
}
