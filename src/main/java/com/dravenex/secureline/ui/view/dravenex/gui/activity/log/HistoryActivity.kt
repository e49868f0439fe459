/*
 * Shows a scrollable list of logged events with a back button. On create it inflates the binding,
 * applies edge-to-edge handling to the list, wires the back button and attaches a vertical list
 * with an adapter. Every resume reloads all events from EventLogDao on the IO dispatcher and
 * installs a fresh adapter back on the main thread.
 */
package com.dravenex.secureline.ui.view.dravenex.gui.activity.log

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ActivityCtHistoryBinding
import com.dravenex.secureline.ui.view.dravenex.gui.activity.BaseActivity
import app.db.EventLogDao
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.logs.EventHistoryAdapter

class HistoryActivity : BaseActivity() {
    lateinit var mListAdapter: EventHistoryAdapter

    private lateinit var viewBinding: ActivityCtHistoryBinding

    override fun onMAMCreate(savedInstanceState: Bundle?) {
        super.onMAMCreate(savedInstanceState)
        // The setup calls below read viewBinding, so it must be inflated first.
        viewBinding = ActivityCtHistoryBinding.inflate(layoutInflater, null, false)
        setContentView(viewBinding.root)
        applyEdgeToEdgeTo(viewBinding.historyList, false)
        setupClickListeners()
        setupRecyclerView()
    }

    override fun onMAMResume() {
        super.onMAMResume()
        // Reloading on every resume means events logged while the screen was hidden appear on
        // return.
        loadItems()
    }

    private fun setupRecyclerView() {
        mListAdapter = EventHistoryAdapter()
        with(LinearLayoutManager(this, RecyclerView.VERTICAL, false)) {
            isSmoothScrollbarEnabled = true
            viewBinding.historyList.layoutManager = this
        }
        viewBinding.historyList.adapter = mListAdapter
    }

    private fun setupClickListeners() {
        viewBinding.backButton.setOnClickListener {
            finish()
        }
    }

    // Reads the stored events off the main thread, then hands them to the adapter.
    fun loadItems() {
        lifecycleScope.launch {
            // withContext returns the events to the main-thread coroutine, and run exposes them as
            // this.
            withContext(Dispatchers.IO) { EventLogDao.getAllEvents() }.run {
                // A new adapter per load means addEvents never runs twice on one instance, so
                // earlier results are not carried over.
                mListAdapter = EventHistoryAdapter()
                viewBinding.historyList.adapter = mListAdapter
                mListAdapter.addEvents(this)
            }
        }
    }
}
