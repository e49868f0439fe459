package app.configuration

import android.content.Context
import app.config2.CallFeature
import app.config2.getLicenseName
import com.dravenex.sl2_valritor.R

/**
 * Texts shown for licenses.
 */
object LicenseFormatter {
    /** The license's feature name; the unknown text for a feature this app doesn't know. */
    @JvmStatic
    fun getTypeName(type: CallFeature.CallFeatureType?, context: Context): String =
        type?.getLicenseName(context) ?: context.getString(R.string.unknown)
}
