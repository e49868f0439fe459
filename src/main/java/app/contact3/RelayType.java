package app.contact3;

/** Where calls to an MBN are relayed, stored and sent as the ordinal. */
public enum RelayType {
    SL2,
    Teams;

    public static RelayType getDefault() {
        return SL2;
    }

    public static RelayType defaultValue() {
        return getDefault();
    }

    /** The type with this ordinal, or null when there is none. */
    public static RelayType fromInt(int value) {
        return value >= 0 && value < values().length ? values()[value] : null;
    }

    /** The type with this ordinal; an unknown value gives the default. */
    public static RelayType fromValue(int value) {
        RelayType type = fromInt(value);
        return type != null ? type : getDefault();
    }
}
