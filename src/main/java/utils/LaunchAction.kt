package utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.dravenex.sl2_valritor.R

/** Starts the action; when no installed app can handle it, a toast says so instead. */
fun launchAction(context: Context, action: Intent) {
    try {
        context.startActivity(action)
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(context, R.string.thereAreNoAppsToPerformThisAction, Toast.LENGTH_SHORT).show()
    }
}
