/*
 * Deprecated empty base class; its int constructor ignores its argument.
 */
package app.biometric;

@Deprecated
public class LegacyBase {
    public LegacyBase() {
    }

    public LegacyBase(int i) {
    }
}
