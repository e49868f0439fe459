/*
 * Builds one RecentCallsFragment page per CallsTab value, so page count and order follow the
 * enum's declaration order.
 */
package app.adapter

import androidx.fragment.app.FragmentActivity
import app.ui.fragment.RecentCallsFragment as CallsFragment
import app.ui.fragment.RecentCallsFragment.CallsTab
import pager.PagerAdapterBase

class TabPagerAdapter(
    fa: FragmentActivity
) : PagerAdapterBase(
    fa
) {
    override fun getCount(): Int {
        return CallsTab.values().size
    }

    override fun getItem(
        position: Int
    ): CallsFragment {
        // position must be within 0 until getCount(), or the values() lookup throws.
        return CallsFragment.newInstance(
            CallsTab.values()[position]
        )
    }
}
