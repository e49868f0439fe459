package enums;

/** How far a sent message got with its recipients; stored as its ordinal, so the order is fixed. */
public enum DeliveryStatus {
    Offline,
    Receipt,
    Opened
}
