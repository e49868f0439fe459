package app.contact3;

/** How calls to an MBN are routed, stored as the ordinal. */
public enum RouteType {
    NORMAL,
    SIM_CALLING;

    public static RouteType getDefault() {
        return NORMAL;
    }

    /** The type with this ordinal; an unknown value gives the default. */
    public static RouteType fromValues(int value) {
        return value >= 0 && value < values().length ? values()[value] : getDefault();
    }
}
