/*
 * Implements PlayerControlsView as a voicemail player row: it inflates its binding into itself and
 * hands the bound views to whatever drives playback through the getters. The driver switches
 * between a loading state, where showControls hides play/pause and shows the progress view, and
 * the playing or paused states set by hideControls and resetControls. The seek bar and the
 * elapsed-time text are refreshed through updateProgress and updateTimer. The layout has no
 * download or more button, so those getters return null and setMoreButtonVisible changes nothing.
 */
package com.dravenex.secureline.ui.view.dravenex.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import app.image.TimeFormatter
import app.ui.binding.VoiceMailPlayAudioWidgetBinding
import xf.TouchFilteredLinearLayout
import com.dravenex.secureline.ui.view.dravenex.component.ctwidget.SecureTextView
import com.dravenex.sl2_valritor.R

class VoiceMailPlayAudioWidget : TouchFilteredLinearLayout, PlayerControlsView {

    /**
     * Assigned in each constructor, so every getter below can rely on it being initialized.
     */
    private lateinit var viewBinding: VoiceMailPlayAudioWidgetBinding

    constructor(context: Context) : super(context) {
        initViewBinding(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViewBinding(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViewBinding(context, attrs)
    }

    private fun initViewBinding(context: Context, attrs: AttributeSet?) {
        // Passing true attaches the inflated layout as children of this view; attrs is not used.
        viewBinding = VoiceMailPlayAudioWidgetBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * This layout has no download button, so callers must handle null.
     */
    override fun getDownloadButton(): ImageView? = null

    override fun getMoreButton(): ImageView? = null

    override fun getPlaybackSpeedButton(): ImageView = viewBinding.speedButton

    override fun getOutputButton(): ImageView? = viewBinding.outputButton

    override fun getPlayPauseButton(): ImageView = viewBinding.playPauseButton

    override fun getProgressView(): View = viewBinding.downloadProgress

    override fun getScrollBackButton(): ImageView = viewBinding.scrollBackButton

    override fun getScrollForwardButton(): ImageView = viewBinding.scrollForwardButton

    override fun getSeekBar(): SeekBar = viewBinding.seekBar

    override fun getTimerTextView(): SecureTextView = viewBinding.currentPositionSeconds

    override fun getTotalDurationTextView(): SecureTextView = viewBinding.totalDurationSeconds

    /**
     * Puts the button in its playing state: pause icon and pause description, button visible,
     * progress view hidden.
     */
    override fun hideControls() {
        getPlayPauseButton().setImageResource(R.drawable.round_pause_24)
        getPlayPauseButton().setContentDescription(context.getString(R.string.pause))
        getPlayPauseButton().visibility = VISIBLE
        getProgressView().visibility = INVISIBLE
    }

    override fun resetControls() {
        getPlayPauseButton().setImageResource(R.drawable.round_play_arrow_24)
        getPlayPauseButton().setContentDescription(context.getString(R.string.play))
        getPlayPauseButton().visibility = VISIBLE
        getProgressView().visibility = INVISIBLE
    }

    override fun setMoreButtonVisible(makeVisible: Boolean) {
        getMoreButton()?.visibility = if (makeVisible) VISIBLE else GONE
    }

    override fun setOutputButtonVisible(isVisible: Boolean) {
        getOutputButton()?.visibility = if (isVisible) VISIBLE else GONE
    }

    override fun setTimerVisible(makeVisible: Boolean) {
        getTimerTextView().visibility = if (makeVisible) VISIBLE else GONE
    }

    override fun setTotalDurationVisible(makeVisible: Boolean) {
        // INVISIBLE rather than GONE keeps the space of the duration text in the layout while it
        // is hidden.
        getTotalDurationTextView().visibility = if (makeVisible) VISIBLE else INVISIBLE
    }

    override fun showControls() {
        getPlayPauseButton().visibility = INVISIBLE
        getProgressView().visibility = VISIBLE
    }

    /**
     * Each argument is applied only when non-null, so a caller can change one property; for
     * example updateProgress(50, null, null) moves the thumb and leaves the buffered progress and
     * the enabled state as they were.
     */
    override fun updateProgress(primaryProgress: Int?, secondaryProgress: Int?, isEnabled: Boolean?) {
        primaryProgress?.let { getSeekBar().progress = it }
        secondaryProgress?.let { getSeekBar().secondaryProgress = it }
        isEnabled?.let { getSeekBar().isEnabled = it }
    }

    override fun updateTimer(millis: Long) {
        // Only the elapsed-position text is updated here; the total duration text is left
        // unchanged.
        getTimerTextView().text = TimeFormatter.formatDuration(context, millis)
    }
}
