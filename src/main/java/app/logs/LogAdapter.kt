/*
 * Shows log entries in a RecyclerView with level, tag, text and time, tinting each row by its
 * level. addLog, addLogs and clearLogs change the public logs list and send matching item-range
 * notifications. Changes made directly to logs send no notification, so the view only stays in
 * step when these methods are used.
 */
package app.logs

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.model3.LogEntry
import app.model3.LogLevel2
import app.ui.binding.LogListItemBinding
import com.dravenex.sl2_valritor.CTAppExtension
import com.dravenex.sl2_valritor.R

class LogAdapter : RecyclerView.Adapter<LogAdapter.LogViewHolder>() {
    val logs: MutableList<LogEntry> = mutableListOf()

    private val context by lazy {
        CTAppExtension.getAppContext()
    }
    private val redColor by lazy {
        context.getColor(R.color.otr_red)

    }
    private val yellowColor by lazy {
        context.getColor(R.color.otr_yellow)

    }
    private val greenColor by lazy {
        context.getColor(R.color.otr_green)

    }
    private val blueColor by lazy {
        context.getColor(R.color.holo_blue_light)

    }

    inner class LogViewHolder(val binding: LogListItemBinding) : RecyclerView.ViewHolder(binding.root)

    fun bindLog(vh: LogViewHolder, log: LogEntry){
        vh.binding.apply {
            applyLevelBackground(rowContainer, log.level)
            // The level's name is displayed as the level text.
            logLevel.text = log.level.name
            logTag.text = log.tag
            logText.text = log.log
            // Two arguments are passed: the ISO creation time first, then the locale-formatted
            // time.
            logTime.text = context.getString(R.string.logItemTimeFormatUi, log.createdTimeIso, log.createdTimeLocale)
        }
    }

    /**
     * This locks only addLog against concurrent addLog calls on the same adapter; addLogs and
     * clearLogs do not take the lock.
     */
    @Synchronized
    fun addLog(item: LogEntry) {
        // The size is read before the add, so it equals the index of the new entry.
        val count = itemCount
        logs.add(item)
        notifyItemInserted(count)
    }

    fun addLogs(newItems: List<LogEntry>){
        val count = itemCount
        logs.addAll(newItems)
        notifyItemRangeInserted(count, newItems.size)
    }

    fun clearLogs(){
        // The size is captured before clearing; with 10 entries this reports removal of range (0,
        // 10).
        val sizeBeforeClearing = logs.size
        logs.clear()
        notifyItemRangeRemoved(0, sizeBeforeClearing)
    }

    fun applyLevelBackground(logItemRoot: View, logLevel: LogLevel2){
        // Only these four levels set a colour; any other level leaves the row's existing
        // background.
        when (logLevel) {
            LogLevel2.DEBUG -> {
                logItemRoot.setBackgroundColor(greenColor)
            }
            LogLevel2.ERROR -> {
                logItemRoot.setBackgroundColor(redColor)
            }
            LogLevel2.INFO -> {
                logItemRoot.setBackgroundColor(blueColor)
            }
            LogLevel2.WARNING -> {
                logItemRoot.setBackgroundColor(yellowColor)
            }
        }
    }

    override fun getItemCount(): Int {
        return logs.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogViewHolder {
        return LogViewHolder(LogListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: LogViewHolder, position: Int) {
        val log = logs[position]
        bindLog(holder, log)
    }
}
