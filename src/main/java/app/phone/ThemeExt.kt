package app.phone

import android.content.Context
import android.content.res.Configuration
import app.contacts.AppTheme
import app.image.UserSettings

/**
 * Whether the app shows its light theme: the theme saved in [settingsContext]'s settings, and for
 * the system theme the night mode of [uiContext]'s configuration.
 */
fun isLightTheme(settingsContext: Context, uiContext: Context): Boolean =
    when (UserSettings.getAppTheme(settingsContext)) {
        AppTheme.LIGHT -> true
        AppTheme.DARK -> false
        else -> (uiContext.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO
    }
