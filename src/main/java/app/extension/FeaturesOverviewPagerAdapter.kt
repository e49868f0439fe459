/*
 * Builds one ViewPager page per FeatureItem: each page inflates a layout, stores its child views
 * in the adapter's fields, then fills them from the item. The page key is the inflated view
 * itself, which isViewFromObject matches and destroyItem removes. The version label on every page
 * comes from one text computed when the adapter is constructed.
 */
package app.extension

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView
import com.dravenex.sl2_valritor.CTAppExtension
import com.dravenex.sl2_valritor.R
import app.device.DeviceUtils

/**
 * Adapter for the features overview pager.
 * Displays feature pages with title, description, screenshot, and version info.
 */
class FeaturesOverviewPagerAdapter(
    private val context: Context,
    private val featuresList: List<FeatureItem>,
    @Suppress("UNUSED_PARAMETER") private val isLightMode: Boolean
) : PagerAdapter() {

    /** The features shown, one per page. */
    val features: List<FeatureItem> get() = featuresList

    /**
     * These view fields are shared by all pages and overwritten for each new page, so they only
     * hold the page currently being bound.
     */
    private lateinit var vTitle: SecureTextView

    private lateinit var vDescription: SecureTextView

    private lateinit var vImage: ImageView

    private lateinit var vAppVersion: SecureTextView

    private lateinit var vLearnMore: SecureTextView

    override fun getCount(): Int = featuresList.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Passing false returns the page view itself, which is then added to the container once
        // and used as the page key.
        val itemView = LayoutInflater.from(context).inflate(R.layout.fragment_what_is_new_page, container, false)

        // bindViews must run before bindFeature, which reads the fields it sets.
        bindViews(itemView)
        bindFeature(featuresList[position])

        container.addView(itemView)
        return itemView
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // The identity check holds because instantiateItem returns the view as the page key.
        return view === `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getPageTitle(position: Int): String {
        // The title is resolved through the application context, not the adapter's context.
        return CTAppExtension.getAppContext().getString(featuresList[position].title)
    }

    private fun bindViews(view: View) {
        vTitle = view.findViewById(R.id.featureName)
        vDescription = view.findViewById(R.id.description)
        vImage = view.findViewById(R.id.screenshotImage)
        vAppVersion = view.findViewById(R.id.appVersion)
        vLearnMore = view.findViewById(R.id.learnMore)
    }

    private fun bindFeature(feature: FeatureItem) {
        vTitle.setText(feature.title)
        vDescription.setText(feature.description)
        vImage.setImageResource(feature.imageResourceId)

        // Coming-soon features show a generic label instead of the version
        val version = if (feature.isComingSoon) {
            context.getString(R.string.versionFeaturesComingSoon)
        } else {
            // Every non-coming-soon page shows the same appVersionText rather than its own version
            // name.
            context.getString(R.string.versionFeaturesOverview, appVersionText)
        }
        vAppVersion.setText(version)

        // Learn more link
        vLearnMore.visibility = if (feature.learnMoreUrl != null) View.VISIBLE else View.GONE
        vLearnMore.setOnClickListener {
            feature.learnMoreUrl?.also { url ->
                try {
                    // Launch failures, such as no app that can open the URL, are caught and
                    // ignored.
                    context.startActivity(
                        Intent(Intent.ACTION_VIEW).apply {
                            data = Uri.parse(url)
                        }
                    )
                } catch (exception: Exception) {
                    // Do nothing
                }
            }
        }
    }

    // Version name of the newest feature, or the installed app version if there is none
    private val appVersionText: String = kotlin.run{
        // For items with codes 120 and 125, the name from 125 is used; with no items, the
        // installed app version is used.
        val versionName = featuresList.maxByOrNull {
            it.implementedInVersionCode
        }?.implementedInVersionName
        versionName ?: DeviceUtils.getApplicationVersion(context)
    }
}
