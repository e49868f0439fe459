package app.extension

import android.content.Context
import com.dravenex.sl2_valritor.R

/**
 * Provides feature items for app version updates.
 */
class FeatureProducer(
    val previousVersionCode: Int,
    val actualVersionCode: Int
) {
    /**
     * Returns all available features with their metadata.
     */
    private fun getAllFeatures(context: Context): List<FeatureItem> {
        return listOf(
            FeatureItem(
                implementedInVersionCode = 0, //TODO: Should have no sense as it coming soon
                implementedInVersionName = "", //TODO: Should have no sense as it coming soon
                imageResourceId = R.drawable.vc_coming_soon_f1_image,
                title = R.string.vc_coming_soon_f1_title,
                description = R.string.vc_coming_soon_f1_description,
                isComingSoon = true
            )
        )
    }

    /**
     * Determines which features are new to the user based on their previous version.
     */
    fun getNewFeatures(context: Context): List<FeatureItem> {
        // Keeps features implemented after the previous version, up to and including the actual
        // one, plus every coming-soon item. Previous 120 and actual 127 give 121..127. If previous
        // is not below actual, the range is empty.
        return getAllFeatures(context).filter {
            (previousVersionCode + 1..actualVersionCode).contains(it.implementedInVersionCode) || it.isComingSoon
        }
    }
}
