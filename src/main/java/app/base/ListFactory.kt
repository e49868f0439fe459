package app.base

import android.content.Context

/** A [StringProvider] reading the texts from the given context's resources. */
class ListFactory(appContext: Context) : ResourceStringProvider(appContext)
