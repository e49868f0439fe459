package app.biometric;

/**
 * Marker for the deprecated legacy bottom sheet (LegacyBottomSheetFragment); it declares no members.
 */
@Deprecated
public interface ActionHandler {
}
