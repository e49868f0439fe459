/*
 * Extends LegacyBase, passing 0 to the base's int constructor.
 */
package app.biometric;

public class LegacyDefaultBase extends LegacyBase {
    public LegacyDefaultBase() {
        super(0);
    }
}
