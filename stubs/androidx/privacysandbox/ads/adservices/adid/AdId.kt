// Stand-in for androidx.privacysandbox.ads.adservices' AdId: the advertising id and whether ad tracking is limited.
package androidx.privacysandbox.ads.adservices.adid

class AdId(val adId: String, val isLimitAdTrackingEnabled: Boolean = false) {
    override fun equals(other: Any?): Boolean =
        other is AdId && adId == other.adId && isLimitAdTrackingEnabled == other.isLimitAdTrackingEnabled

    override fun hashCode(): Int = adId.hashCode() * 31 + isLimitAdTrackingEnabled.hashCode()

    override fun toString(): String = "AdId: adId=$adId, isLimitAdTrackingEnabled=$isLimitAdTrackingEnabled"
}
