/*
 * Shows event history entries in a RecyclerView, one row per event with its type, details and
 * formatted time. Each row's background colour is chosen from the exact event type string. Entries
 * can only be appended, through addEvents, which reports the insertion as a range at the end. The
 * colours and context are loaded lazily on first use.
 */
package app.logs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model3.EventLog
import app.ui.binding.HistoryListItemBinding
import com.dravenex.sl2_valritor.CTAppExtension
import com.dravenex.sl2_valritor.R

class EventHistoryAdapter :
    RecyclerView.Adapter<EventHistoryAdapter.EventViewHolder>() {
    /**
     * This list only grows through addEvents, and positions index straight into it.
     */
    private val events: MutableList<EventLog> = mutableListOf()

    private val context by lazy {
        CTAppExtension.getAppContext()
    }

    private val redColor by lazy {
        context.getColor(R.color.otr_red)
    }

    private val greenColor by lazy {
        context.getColor(R.color.otr_green)
    }

    private val blueColor by lazy {
        context.getColor(R.color.holo_blue_light)
    }

    private val yellowColor by lazy {
        context.getColor(R.color.otr_yellow)
    }


    inner class EventViewHolder( internal val binding: HistoryListItemBinding) : RecyclerView.ViewHolder(binding.root)

    fun addEvents(items: List<EventLog>){
        /**
         * The old size is captured before adding, so the range starts at the first new row. For
         * example, 5 existing rows plus 3 new ones gives an inserted range of (5, 3).
         */
        val count = itemCount
        events.addAll(items)

        notifyItemRangeInserted(count, items.size)
    }

    private fun bindEvent(vh: EventViewHolder, eventLog: EventLog){
        vh.binding.apply {
            val bkgView = container
            setEventBackground(bkgView, eventLog.eventType)
            eventType.text = eventLog.eventType
            eventDetails.text = eventLog.eventDetails
            // The format resource receives two arguments, the ISO timestamp first and the local
            // time second.
            eventTime.text = context.getString(R.string.logItemTimeFormatUi, eventLog.timeInIso, eventLog.localTime)
        }
    }


    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        val eventLog = events[position]
        bindEvent(holder, eventLog)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
        val binding = HistoryListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return EventViewHolder(binding)
     }

    /**
     * Matching is exact and case-sensitive. For a type not listed here no colour is set, so the
     * view keeps whatever background it already had, which may come from a recycled row.
     */
    private fun setEventBackground(view: View, historyEventType: String){
        when {
            historyEventType.equals("LOGOUT") -> {
                view.setBackgroundColor(blueColor)
            }
            historyEventType.equals("LOGIN FAILURE") -> {
                view.setBackgroundColor(redColor)
            }
            historyEventType.equals("LOGIN") -> {
                view.setBackgroundColor(greenColor)
            }
            historyEventType.equals("PUSH TOKEN UPDATE") -> {
                view.setBackgroundColor(yellowColor)
            }
            historyEventType.equals("PUSH TOKEN UPDATE_FAILED") -> {
                view.setBackgroundColor(redColor)
            }
            historyEventType.equals("PUSH TOKEN REGISTRATION") -> {
                view.setBackgroundColor(yellowColor)
            }
        }
    }

    override fun getItemCount(): Int {
        return events.size
    }

}
