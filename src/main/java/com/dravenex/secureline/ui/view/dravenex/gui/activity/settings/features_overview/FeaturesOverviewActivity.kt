package com.dravenex.secureline.ui.view.dravenex.gui.activity.settings.features_overview

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager

import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity
import com.dravenex.sl2_valritor.R

import app.extension.FeaturesOverviewPagerAdapter
import app.extension.WhatsNewViewModel
import app.image.UiHelper
import app.ui.binding.WhatIsNewBinding

class FeaturesOverviewActivity
    : BaseActivity() {

    private val pageChangeListener_ = object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
            // Ignore
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            // Ignore
        }

        override fun onPageSelected(position: Int) {
            updatePageControls(position, adapter.features.size)
        }

    }

    private lateinit var viewModel: WhatsNewViewModel

    lateinit var viewBinding: WhatIsNewBinding
    lateinit var adapter: FeaturesOverviewPagerAdapter

    private fun setupClickListeners() {
        viewBinding.buttonNext.setOnClickListener {
            // With 3 features, presses at positions 0 and 1 advance and the press at position 2
            // closes the screen.
            if (viewBinding.viewPager.currentItem < adapter.features.size - 1) {
                viewBinding.viewPager.currentItem += 1
            } else {
                finish()
            }
        }
        viewBinding.buttonSkip.setOnClickListener { finish() }
    }

    /**
     * Sets up the "What's new" feature.
     */
    private fun setupPager() {

        // If there are no features to show, finish() this Activity, and do not perform any further action.
        val firstSlideIndex = viewModel.getFeaturesToShow()

        // If there are no features to advertise, do not show anything to the user.
        if (firstSlideIndex.isEmpty()) {
            finish()
            // finish() does not stop this method, so the return keeps the adapter from being built
            // for an empty list.
            return
        }

        adapter =
            FeaturesOverviewPagerAdapter(
                this,
                firstSlideIndex,
                isNightMode
            )

        // If there is only a single page, perform all the following updates.
        if (adapter.features.size <= 1) {
            // The page listener only reacts to page changes, so a single page would otherwise keep
            // the layout's initial Skip and Next state.
            updatePageControls(0, adapter.features.size)
            viewBinding.indicator.visibility = View.GONE
        }

        // Setup the pager.
        viewBinding.viewPager.adapter = adapter
        viewBinding.indicator.setViewPager(viewBinding.viewPager)
        viewBinding.indicator.setRadius(
            UiHelper.scaleByDensity(
                resources.getInteger(R.integer.roundIndicatorRadius).toFloat(),
                this
            )
        )
        viewBinding.viewPager.addOnPageChangeListener(pageChangeListener_)
    }

    /**
     * Changes the state of the "Next" and "Skip" buttons based on the current position in the pager.
     * @param currPos The position in the pager we are currently at.
     * @param totalPages The total number of slides in the pager.
     */
    fun updatePageControls(currPos: Int, totalPages: Int) {
        // Using >= makes position 0 count as last when there are 0 or 1 pages; with 3 pages,
        // position 2 is last.
        val onLastSlide = currPos >= totalPages - 1

        viewBinding.buttonSkip.visibility = if (onLastSlide) View.INVISIBLE else View.VISIBLE

        viewBinding.textNext.setText(if (onLastSlide) R.string.finish else R.string.next)
    }

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        viewBinding = WhatIsNewBinding.inflate(layoutInflater, null, false)
        setContentView(viewBinding.rootView)

        viewModel = ViewModelProvider(this).get(WhatsNewViewModel::class.java)

        setupClickListeners()
        // Runs after setupClickListeners; the click handlers read adapter only when pressed, by
        // which time setupPager has set it or finished the screen.
        setupPager()
    }
}
