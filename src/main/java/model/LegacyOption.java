package model;

/**
 * The old choice of logs type, kept in the settings by constant name. B is the default.
 */
@Deprecated
public enum LegacyOption {
    A,
    B
}
