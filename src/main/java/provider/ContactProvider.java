package provider;

/** Where a standard contact came from; stored as its ordinal, so the order is fixed. */
public enum ContactProvider {
    Native,
    Outlook,
    SalesForce,
    Facebook,
    LINE,
    WhatsApp,
    WeChat,
    At_t,
    MessageIntake
}
