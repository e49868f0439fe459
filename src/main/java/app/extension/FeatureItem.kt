package app.extension

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Data class representing a feature item that can be displayed in the feature overview screen.
 */
data class FeatureItem(
    val implementedInVersionCode: Int,
    val implementedInVersionName: String,
    @DrawableRes val imageResourceId: Int,
    @StringRes val title: Int,
    @StringRes val description: Int,
    val learnMoreUrl: String? = null,
    val isComingSoon: Boolean = false
)
