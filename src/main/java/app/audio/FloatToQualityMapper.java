/*
 * Kotlin Function1 that casts its argument to Float and maps it through
 * NetworkQualityMonitor.scoreToQuality; null gives null.
 */
package app.audio;

public final class FloatToQualityMapper  implements kotlin.jvm.functions.Function1 {
    @Override
    public final Object invoke(Object o) {
        Float score = (Float) o;
        return NetworkQualityMonitor.scoreToQuality(score);
    }
}
