/*
 * Turns a stored provider number into its localized display name. The number is read as a
 * ContactProvider ordinal, and a when picks the string resource for that constant.
 */
package utils

import android.content.Context
import com.dravenex.sl2_valritor.R
import provider.ContactProvider

/**
 * The display name of a standard contact's provider, stored as a ContactProvider ordinal. A value
 * outside the enum counts as Native.
 */
fun getProviderName(context: Context, provider: Int): String {
    // getOrNull turns a negative or too-large number into Native instead of throwing, so -1 and 9
    // both yield Native's name.
    val contactProvider = ContactProvider.values().getOrNull(provider) ?: ContactProvider.Native
    return context.getString(
        when (contactProvider) {
            ContactProvider.Native -> R.string.standardContactProviderNative
            ContactProvider.Outlook -> R.string.standardContactProviderOutlook
            ContactProvider.SalesForce -> R.string.standardContactProviderSalesForce
            ContactProvider.Facebook -> R.string.standardContactProviderFacebook
            ContactProvider.LINE -> R.string.standardContactProviderLINE
            ContactProvider.WhatsApp -> R.string.standardContactProviderWhatsApp
            ContactProvider.WeChat -> R.string.standardContactProviderWeChat
            ContactProvider.At_t -> R.string.standardContactProviderAtt
            ContactProvider.MessageIntake -> R.string.standardContactProviderMessageIntake
        }
    )
}
