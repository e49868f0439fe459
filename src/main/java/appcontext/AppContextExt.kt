package appcontext

import android.content.Context
import app.build.PrefsStore

/** The id of the member signed in on this app context. */
fun Context.getAppContext(): Long = PrefsStore.getSyncStateTime(this)
