package blocking;

/** What a block rule stops; stored and sent as its ordinal, so the order is fixed. */
public enum BlockType {
    SmsAndCall,
    SmsOnly,
    CallOnly
}
