package app.extension

import android.content.Context
import androidx.lifecycle.ViewModel
import app.build.PrefsStore
import com.dravenex.sl2_valritor.CTAppExtension

class WhatsNewViewModel : ViewModel() {

    private val appContext: Context by lazy { CTAppExtension.getAppContext() }

    /**
     * Runs when the ViewModel is cleared. Storing 127 and clearing the flag make later
     * getFeaturesToShow calls return an empty list until both are set again.
     */
    override fun onCleared() {
        // Record that the features overview has been displayed for the current version
        PrefsStore.setCurrentAppVersionCode(appContext, 127)
        PrefsStore.setAppUpgradedFeaturesOverviewRequired(appContext, false)
    }

    /**
     * Retrieves the features that are new since the previously recorded version or that are coming soon and must be displayed.
     */
    fun getFeaturesToShow(): List<FeatureItem> {
        val isFeaturesOverviewRequired = PrefsStore.isAppUpgradedFeaturesOverviewRequired(appContext)
        val previousAppVersionCode = PrefsStore.getCurrentAppVersionCode(appContext)
        if(isFeaturesOverviewRequired)
        {
            // A missing stored version code, or one already at 127 or higher, shows nothing.
            if(previousAppVersionCode != null && previousAppVersionCode < 127) {
                return FeatureProducer(
                    previousVersionCode = previousAppVersionCode,
                    actualVersionCode = 127
                ).getNewFeatures(appContext)
            }
        }
        return arrayListOf()
    }
}
