/*
 * Shows a paged onboarding walkthrough and then leaves for the screen built by
 * IntentFactory.newShortUlaIntent. onMAMCreate inflates the binding, then setupViewPager creates
 * the adapter from every OnboardingScreen entry and wires the circle indicator, then
 * setupListeners attaches the two buttons. The adapter must exist before any click or page change,
 * since both read its page count. Next advances one page at a time, and on the last page it and
 * Skip both call navigateToLogin.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.login

import android.os.Bundle
import android.view.View

import androidx.viewpager.widget.ViewPager

import app.adapter.OnboardingPagerAdapter
import app.ui.binding.ActivityOnboardingBinding
import app.contacts.OnboardingScreen
import app.image.UiHelper
import app.navigation.IntentFactory

import com.dravenex.secureline.ui.view.dravenex.component.CirclePageIndicator
import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity
import com.dravenex.sl2_valritor.R

class CTOnBoardingActivity : BaseActivity() {
    private lateinit var viewBinding: ActivityOnboardingBinding
    private lateinit var adapter: OnboardingPagerAdapter

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        backgroundEnabled = false
        viewBinding = ActivityOnboardingBinding.inflate(layoutInflater, null, false)
        setContentView(viewBinding.root)
        setupViewPager()
        setupListeners()
        if (!isNightMode) {
            applyRootBackground()
        }
    }

    private fun setupViewPager() {
        adapter = OnboardingPagerAdapter(this, OnboardingScreen.entries.toTypedArray(), isNightMode)
        viewBinding.viewPager.adapter = adapter
        val indicator: CirclePageIndicator = viewBinding.indicator
        indicator.setViewPager(viewBinding.viewPager)
        val countOnBoardingScreens = resources.getInteger(R.integer.quantityOnBoardingScreens)
        // Keeps this many pages on each side of the current one alive. The count comes from a
        // resource, not from the adapter.
        viewBinding.viewPager.setOffscreenPageLimit(countOnBoardingScreens)
        val indicatorRadius = resources.getInteger(R.integer.roundIndicatorRadius).toFloat()
        // The radius resource is an integer, converted to float and scaled for screen density
        // before use.
        viewBinding.indicator.setRadius(UiHelper.scaleByDensity(indicatorRadius, this))
        // Reads the Next label's color once at setup, so the filled dot matches that text.
        viewBinding.indicator.setFillColor(viewBinding.textNext.currentTextColor)

        viewBinding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit
            override fun onPageScrollStateChanged(state: Int) = Unit
            override fun onPageSelected(position: Int) {
                // On the last page the buttons lead to sign-in; otherwise they offer skipping or advancing.
                if (position == adapter.getCount() - 1) {
                    viewBinding.textInButtonSkip.setText(R.string.textYoureAllSet)
                    viewBinding.textNext.setText(R.string.title_activity_ct__login)
                } else {
                    viewBinding.textInButtonSkip.setText(R.string.textSkipToSignIn)
                    viewBinding.textNext.setText(R.string.btn_next)
                }
            }
        })
    }

    private fun setupListeners() {
        viewBinding.buttonNext.setOnClickListener { view: View ->
            onNextClicked(view)
        }
        viewBinding.buttonSkip.setOnClickListener { view: View ->
            onSkipClicked(view)
        }
    }

    fun onSkipClicked(view: View?) {
        navigateToLogin()
    }

    fun onNextClicked(view: View?) {
        val currentItem = viewBinding.viewPager.getCurrentItem()
        // With three pages, items 0 and 1 move forward one page, while item 2 leaves for sign-in.
        if (currentItem < adapter.getCount() - 1) {
            viewBinding.viewPager.setCurrentItem(viewBinding.viewPager.getCurrentItem() + 1)
        } else {
            navigateToLogin()
        }
    }

    fun onDoneClicked(view: View?) {
        navigateToLogin()
    }

    fun navigateToLogin() {
        startActivity(IntentFactory.newShortUlaIntent(this))
        // Finishing removes this activity from the back stack, so pressing back on the next screen
        // does not return to onboarding.
        finish()
    }
}
