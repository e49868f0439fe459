/*
 * Deprecated class with no members or behavior of its own.
 */
package app.biometric;

@Deprecated
public class LegacyMarker {
}
