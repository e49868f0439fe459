/*
 * Defines the contract that a media player screen uses to drive its controls: update the timer and
 * seek progress, reset, show or hide the control set, and reach the underlying widgets. Non-null
 * getters return widgets that every implementation must supply. Nullable getters let a layout
 * leave out the duration label and the speed, skip, download, output or more buttons.
 */
package com.dravenex.secureline.ui.view.dravenex.component

import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView

interface PlayerControlsView {

    /**
     * The value is in milliseconds.
     */
    fun updateTimer(millis: Long)

    /**
     * Each argument is nullable; what a null means is left to the implementing view.
     */
    fun updateProgress(primaryProgress: Int?, secondaryProgress: Int?, isEnabled: Boolean?)

    fun resetControls()

    fun showControls()

    fun hideControls()

    fun getSeekBar(): SeekBar

    fun getPlayPauseButton(): ImageView

    fun getTimerTextView(): SecureTextView

    fun getProgressView(): View

    /**
     * Returns null when the layout has no total-duration label.
     */
    fun getTotalDurationTextView(): SecureTextView?

    fun getPlaybackSpeedButton(): View?

    fun getScrollForwardButton(): View?

    fun getScrollBackButton(): View?

    fun getDownloadButton(): ImageView?

    fun setTotalDurationVisible(isVisible: Boolean)

    /**
     * Sets whether the running timer is shown.
     */
    fun setTimerVisible(isVisible: Boolean)

    fun getOutputButton(): ImageView?

    fun setOutputButtonVisible(isVisible: Boolean)

    /**
     * Sets whether the more button is shown; getMoreButton may return null when the layout has no
     * such button.
     */
    fun setMoreButtonVisible(isVisible: Boolean)

    fun getMoreButton(): ImageView?
}
