/*
 * Shows the current calls in a bottom sheet and sends the tapped one back to the parent fragment.
 * When the view is created, it subscribes to the EventBus call events, builds the list adapter and
 * starts the first load; the subscriptions are removed again in onDestroyView. Each load reads the
 * calls off the main thread, maps them to list rows and replaces the adapter's items. Picking a
 * row posts a fragment result under REQUEST_KEY and closes the sheet, and callers read that result
 * with getSelectedCallId.
 */
package app.clicks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.CallLogAdapter
import app.bridge.EventBus
import app.bridge.EventListener
import app.codec.VoiceCall
import app.model3.CallLogEntry
import app.ui.binding.ActiveCallsSelectionBinding
import app.ui.fragment.RecentCallsFragment as CallsFragment
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ActiveCallsBottomDialog : BottomSheetDialogFragment(), EventListener {
	var binding: ActiveCallsSelectionBinding? = null
	lateinit var callsAdapter: CallLogAdapter

	companion object {
		const val REQUEST_KEY = "ActiveCallsBottomDialog_REQUEST_KEY"

		const val TAG = "ActiveCallsBottomDialog"

		private const val SELECTED_CALL_ID_EXTRA = "SELECTED_CALL_ID_EXTRA"

		@JvmStatic
		fun create(): ActiveCallsBottomDialog {
			return ActiveCallsBottomDialog()
		}

		@JvmStatic
		fun getSelectedCallId(bundle: Bundle): Long? {
			// -1 marks "no selection", so a missing key and a stored -1 both give null.
			val callId = bundle.getLong(SELECTED_CALL_ID_EXTRA, -1)
			return if (callId != -1L) callId else null
		}
	}

	private fun updateEventSubscriptions(subscribe: Boolean) {
		if (subscribe) {
			EventBus.getInstance().subscribe("EVENT_CALL_UPDATED", this)
			EventBus.getInstance().subscribe("EVENT_CALL_DISCONNECTED", this)
		} else {
			EventBus.getInstance().unsubscribe("EVENT_CALL_UPDATED", this)
			EventBus.getInstance().unsubscribe("EVENT_CALL_DISCONNECTED", this)
		}
	}

	private fun sendSelectedCall(callId: Long) {
		// The value sent is the picked row's position converted to Long, not a separate call id.
		parentFragmentManager.setFragmentResult(REQUEST_KEY,
			bundleOf(SELECTED_CALL_ID_EXTRA to callId))
		dismiss()
	}

	private fun setupCallsList() {
		// Only onCallOpened acts on a tap; the other callbacks are left empty because this sheet
		// has no selection mode, empty state or long-press actions.
		callsAdapter = CallLogAdapter(activity, object : CallLogAdapter.CallItemListener {
			override fun onEmptyStateChanged(isEmpty: Boolean) {}
			override fun onSelectionChanged(isAllItemsSelected: Boolean) {}
			override fun onCallbackRequested(pickedItem: CallLogEntry) {}
			override fun onCallLongClick(pickedItem: CallLogEntry) {}
			override fun onCallOpened(pickedItem: CallLogEntry?) {
				if(pickedItem != null) {
					sendSelectedCall(pickedItem.position.toLong())
				}
			}
		}).apply {
			showOngoingDetails = false
		}
		binding?.let {
			it.callsList.layoutManager = LinearLayoutManager(activity, RecyclerView
				.VERTICAL, false)
			it.callsList.adapter = callsAdapter
		}
	}

	private suspend fun getActiveCalls(): List<CallLogEntry> {
		return withContext(Dispatchers.IO) {
			CallsFragment.mapToCallItems(VoiceCall.getNonSpecialCalls())
		}
	}

	fun onEventsListUpdated() {
		// Returns early once the fragment is detached, so no refresh is started for a sheet that
		// has already gone.
		if(!isAdded) return

		// Update the list of calls.
		this.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
			refreshCallsList()
		}
	}

	/**
	 * Reloads calls list in background and updates UI with retrieved list.
	 */
	fun refreshCallsList() {
		// Load active calls in background
		this.viewLifecycleOwner.lifecycleScope.launch {
			// The IO work happens inside getActiveCalls; this scope defaults to the main
			// dispatcher, so the adapter calls below run on the UI thread.
			val currentCalls: List<CallLogEntry> = getActiveCalls()

			// Display updated list of calls in list view (on UI thread)
			callsAdapter.reset()
			callsAdapter.onItemsReplaced(currentCalls)
		}
	}

	override fun onEvent(event: String?, origin: Any?, payload: Any?) {
		when(event) {
			"EVENT_CALL_UPDATED", "EVENT_CALL_DISCONNECTED" -> {
				onEventsListUpdated()
			}
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
							savedInstanceState: Bundle?): View?
	{
		super.onCreateView(inflater, container, savedInstanceState)

		binding = ActiveCallsSelectionBinding.inflate(inflater, container, false)
		return binding?.root
	}

	override fun onDestroyView() {
		super.onDestroyView()

		updateEventSubscriptions(false)

		binding = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Must run in step with the unsubscribe in onDestroyView; without it, an event after the
		// view is gone would still reach this listener.
		updateEventSubscriptions(true)

		setupCallsList()

		// Has to follow setupCallsList, because refreshCallsList uses the lateinit callsAdapter.
		refreshCallsList()
	}
}
