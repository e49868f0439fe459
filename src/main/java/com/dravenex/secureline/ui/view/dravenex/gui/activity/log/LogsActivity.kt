/*
 * Shows stored log entries in a list anchored at its newest end. An optional section comes from
 * the launch intent, and an optional level is picked from a drop-down popup. On create and on each
 * level change, entries are read from LogDao on the IO dispatcher, capped at LOG_LIMIT, and the
 * adapter contents are replaced on the main thread. Between reloads the activity listens on the
 * EventBus for added-log events, drops those outside the current filters, and appends the rest,
 * following the tail only when the last row was already visible. The subscription is turned off
 * around reloads and clears.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.log

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.annotation.Keep
import androidx.annotation.StringRes
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.async.ThreadManager
import app.ui.binding.CtLogsBinding
import app.ui.binding.LogsFilterPopupWindowBinding
import app.build.FeatureFlags
import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity
import com.dravenex.sl2_valritor.R
import com.microsoft.intune.mam.client.widget.MAMPopupWindow
import app.db.LogDao
import app.conversation.delete.EventBus
import app.conversation.delete.UiEventHandler
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.logs.LogAdapter
import app.model3.LogCategory
import app.model3.LogEntry
import app.model3.LogLevel2
import privacy.setDefaultTypeStyle

class LogsActivity : BaseActivity(), UiEventHandler {

    companion object {
        val TAG: String = LogsActivity::class.java.simpleName
        /**
         * Process-wide flag read through isActive; it is set at the end of onMAMCreate and cleared
         * in onMAMDestroy.
         */
        private val activeFlag = AtomicBoolean(false)

        /**
         * Maximum number of entries requested from LogDao on each reload.
         */
        const val LOG_LIMIT = 2000
        /**
         * Intent extra carrying the section as an int; when the extra is absent, -1 is passed to
         * LogCategory.fromValue.
         */
        const val SECTION_EXTRA_KEY = "LOG_SECTION_EXTRA"

        @JvmStatic
        fun isActive() = activeFlag.get()
    }

    private lateinit var viewBinding: CtLogsBinding
    private lateinit var mListLayoutManager: LinearLayoutManager
    private lateinit var mListAdapter: LogAdapter
    private var filterPopup: PopupWindow? = null

    /**
     * A null level means no level filter; it changes only through setLogLevel.
     */
    private var logLevelFilter: LogLevel2? = null
    /**
     * Set once in onMAMCreate from the intent; a null section accepts every section and shows the
     * All label.
     */
    private var sectionFilter: LogCategory? = null

    /**
     * Adds or removes this activity as listener for the one event name that onUiEvent handles;
     * clearLogs and retrieveLogsList turn it off and back on.
     */
    private fun setEventSubscribed(subscribe: Boolean) {
        val events = arrayOf(
            "EVENT_LOG_ITEM_ADDED"
        )
        if (subscribe) {
            EventBus.getInstance().addListeners(events, this)
        } else {
            EventBus.getInstance().removeListenersFor(events, this)
        }
    }

    private fun setupRecyclerView() {
        mListAdapter = LogAdapter()
        mListLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false).apply {
            // Anchors content to the bottom, so a freshly loaded list shows its last rows first.
            setStackFromEnd(true)
        }
        viewBinding.logsList.run {
            layoutManager = mListLayoutManager
            adapter = mListAdapter
        }
    }

    private fun setupClickListeners() {
        viewBinding.backButton.setOnClickListener(::onCloseClick)
        viewBinding.clearButton.setOnClickListener(::onClearMenuClick)
        viewBinding.scrollToOldest.setOnClickListener(::onOldestClick)
        viewBinding.scrollToNewest.setOnClickListener(::onNewestClick)
        viewBinding.filterButton.setOnClickListener(::onFilterMenuClick)
    }

    private fun updateTitle() {
        @StringRes
        val logLevelLabel: Int = when(logLevelFilter) {
            LogLevel2.DEBUG -> R.string.logsFilterDebug
            LogLevel2.INFO -> R.string.logsFilterInfo
            LogLevel2.WARNING -> R.string.logsFilterWarning
            LogLevel2.ERROR -> R.string.logsFilterError
            else -> R.string.logsFilterAll
        }
        // The title is the section label followed by the level label in the bracketed format; with
        // no filters, both All labels are used.
        viewBinding.activityTitle.text = getString(
            R.string.textAndBracketsWithText,
            getString(getSectionLabel((sectionFilter))),
            getString(logLevelLabel)
        )
        // Copies the same text to the window title.
        title = viewBinding.activityTitle.text
    }

    // region <<<<< menu click listeners >>>>>

    private fun onCloseClick(@Suppress("UNUSED_PARAMETER") view: View) {
        finish()
    }

    private fun onClearMenuClick(@Suppress("UNUSED_PARAMETER") view: View) {
        clearLogs()
    }

    private fun onOldestClick(@Suppress("UNUSED_PARAMETER") view: View) {
        scrollToTop()
    }

    private fun onNewestClick(@Suppress("UNUSED_PARAMETER") view: View) {
        scrollToBottom()
    }

    private fun onFilterMenuClick(view: View) {
        showFilterPopup(view)
    }

    private fun showFilterPopup(anchorViewToPinPopup: View) {
        // Any earlier popup is dismissed first, so filterPopup refers to at most the one being
        // shown.
        dismissFilterPopup()
        val popupView = LogsFilterPopupWindowBinding.inflate(layoutInflater, null, false)
        filterPopup = MAMPopupWindow(
            popupView.root,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).also { filterPopup ->
            filterPopup.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // With a transparent background and outside touches enabled, a tap outside the popup
            // closes it.
            filterPopup.isOutsideTouchable = true
            filterPopup.elevation = 20f
        }
        popupView.allLevel.setOnClickListener(::onAllLevelsMenuClick)
        popupView.infoLevel.setOnClickListener(::onInfoLevelClick)
        popupView.warningLevel.setOnClickListener(::onWarningLevelClick)
        popupView.errorLevel.setOnClickListener(::onErrorLevelClick)
        // The debug option is hidden, so the menu offers All, Info, Warning and Error.
        popupView.debugLevel.visibility = View.GONE
        filterPopup?.showAsDropDown(anchorViewToPinPopup)
    }

    private fun onAllLevelsMenuClick(@Suppress("UNUSED_PARAMETER") view: View) {
        setLogLevel(null)
    }

    private fun onInfoLevelClick(@Suppress("UNUSED_PARAMETER") view: View) {
        setLogLevel(LogLevel2.INFO)
    }
    private fun onWarningLevelClick(@Suppress("UNUSED_PARAMETER") view: View) {
        setLogLevel(LogLevel2.WARNING)
    }

    private fun onErrorLevelClick(@Suppress("UNUSED_PARAMETER") view: View) {
        setLogLevel(LogLevel2.ERROR)
    }

    /**
     * Closes the popup, stores the level, refreshes the title and reloads the list under the new
     * filter.
     */
    private fun setLogLevel(logLevel: LogLevel2?) {
        dismissFilterPopup()
        logLevelFilter = logLevel
        updateTitle()
        retrieveLogsList()
    }

    private fun clearLogs() {
        // Listening is paused while the stored logs matching the current filters are deleted and
        // the adapter is emptied, so no event is appended in between.
        setEventSubscribed(false)
        LogDao.deleteLogs(logLevelFilter, sectionFilter)
        mListAdapter.clearLogs()
        setEventSubscribed(true)
    }

    // endregion

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        viewBinding = CtLogsBinding.inflate(layoutInflater, null, false)
        setContentView(viewBinding.rootView)
        applyEdgeToEdgeTo(viewBinding.logsList, false)
        if (FeatureFlags.isNewUi) {
            viewBinding.scrollToNewest.setDefaultTypeStyle(bottom = true)
        }
        setupClickListeners()
        setupRecyclerView()
        // Read before updateTitle and retrieveLogsList so both of them use the section filter.
        sectionFilter = LogCategory.fromValue(intent.getIntExtra(SECTION_EXTRA_KEY, -1))
        updateTitle()
        retrieveLogsList()
        activeFlag.set(true)
    }

    override fun onMAMDestroy() {
        super.onMAMDestroy()
        activeFlag.set(false)
        // Removes the listener so later events no longer reach this activity.
        setEventSubscribed(false)
    }

    override fun onMAMPause() {
        super.onMAMPause()
        // Closes the popup when the activity leaves the foreground.
        dismissFilterPopup()
    }

    private fun dismissFilterPopup() {
        // Only a popup that is showing is dismissed and dropped; a hidden one keeps its reference
        // until the next call.
        if(filterPopup != null && filterPopup?.isShowing == true) {
            filterPopup?.dismiss()
            filterPopup = null
        }
    }

    @StringRes
    private fun getSectionLabel(section: LogCategory?) = when(section) {
        LogCategory.General -> R.string.logsSectionGeneral
        LogCategory.Message -> R.string.logsSectionMessage
        LogCategory.Network -> R.string.logsSectionNetwork
        LogCategory.Sync -> R.string.logsSectionSync
        LogCategory.Voice -> R.string.logsSectionVoice
        LogCategory.Valritor -> R.string.logsSectionValritor
        null -> R.string.logsSectionAll
    }

    // region <<<<< UiEventHandler implementation >>>>>

    override fun onUiEvent(name: String, data: Any) = when(name) {
        "EVENT_LOG_ITEM_ADDED" -> onLogEventReceived(data)
        else -> Unit
    }

    @Keep
    private fun onLogEventReceived(data: Any?) {
        // Event data that is not a LogEntry is ignored.
        val log = data as? LogEntry ?: return
        // Drops entries outside the current filters; a null filter accepts any level or section.
        if(logLevelFilter != null && logLevelFilter != log.level) return
        if(sectionFilter != null && sectionFilter != log.section) return
        // The append is posted to the main thread, where the adapter and RecyclerView are changed.
        ThreadManager.getInstance().postToMain {
            appendLogItem(log)
        }
    }

    // endregion

    private fun appendLogItem(log: LogEntry) {
        // Skips the append once the activity is finishing, since the posted work can run after
        // finish.
        if (isFinishing) return
        val lastVisibleItemPosition = mListLayoutManager.findLastVisibleItemPosition()
        // Auto-scroll happens only if the user was on the last row before the add. For example,
        // with 10 rows and row 9 visible, the new row 10 is added and scrolled to; with row 5 as
        // the last visible row, the list stays where it is.
        if (lastVisibleItemPosition == mListAdapter.logs.size - 1) {
            mListAdapter.addLog(log)
            viewBinding.logsList.scrollToPosition(mListAdapter.logs.size - 1)
        } else {
            mListAdapter.addLog(log)
        }
    }

    private fun retrieveLogsList() {
        // Live log events are ignored until the reloaded list is shown
        setEventSubscribed(false)
        viewBinding.initializeProgressBar.visibility = View.VISIBLE
        lifecycleScope.launch {
            // The query runs on the IO dispatcher with the current filters and LOG_LIMIT; the rest
            // of the coroutine resumes on the main thread in lifecycleScope.
            val logs = withContext(Dispatchers.IO) {
                LogDao.getLogs(true, logLevelFilter, sectionFilter, LOG_LIMIT)
            }
            // Replaces the adapter contents rather than adding to them.
            mListAdapter.clearLogs()
            mListAdapter.addLogs(logs)
            viewBinding.initializeProgressBar.visibility = View.GONE
            setEventSubscribed(true)
        }
    }

    private fun scrollToBottom() {
        // Both scroll helpers do nothing when the list is empty.
        if (mListAdapter.logs.size > 0) {
            viewBinding.logsList.scrollToPosition(mListAdapter.logs.size - 1)
        }
    }

    private fun scrollToTop() {
        if (mListAdapter.logs.size > 0) {
            viewBinding.logsList.scrollToPosition(0)
        }
    }
}
