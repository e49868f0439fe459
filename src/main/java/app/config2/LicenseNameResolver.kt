/*
 * Maps each call feature type to its license display name, read from Android string resources so
 * the text follows the app's localized strings.
 */
package app.config2

import android.content.Context
import com.dravenex.sl2_valritor.R

/**
 * The when is an expression with no else branch, so each new feature type must be mapped here
 * before the code compiles.
 */
fun CallFeature.CallFeatureType.getLicenseName(context: Context): String = when(this) {
    CallFeature.CallFeatureType.DraveNexSL2 -> context.getString(R.string.DraveNexSL2LicenseName)
    CallFeature.CallFeatureType.SL2O365 -> context.getString(R.string.SL2O365LicenseName)
    CallFeature.CallFeatureType.SL2Teams -> context.getString(R.string.SL2MSTeams)
    CallFeature.CallFeatureType.SL2ConferenceCall -> context.getString(R.string.SL2ConferenceCall)
    CallFeature.CallFeatureType.SL2Docs -> context.getString(R.string.SL2DocsLicenseName)
}
