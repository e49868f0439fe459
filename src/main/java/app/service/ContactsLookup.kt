/*
 * Wraps three contact queries (directory lookup, folder listing and contact listing) and forwards
 * each one to the object returned by ComponentRegistry's getCrashHandler(). Every method follows
 * the same shape: it checks isAvailable() from BaseService, forwards the request, and on any
 * Exception logs it under the Network category and returns null.
 */
package app.service

import api.bems.BEMSListContactsResponse
import app.quatavex.directory.BEMSDirectoryContactsLookupResponse as DirectoryContactsLookupResponse
import app.client.ComponentRegistry
import app.log.LogHelper
import app.model3.LogCategory
import elrinia.ListContactFoldersResponse
import hideHeader.ChatMessage2
import hideHeader.RecordCallback
import hideHeader.ResultModel

class ContactsLookup : BaseService() {
    /**
     * Log tag taken from the class's simple name and shared by all three methods.
     */
    private val tag = ContactsLookup::class.java.simpleName

    fun directoryContactsLookup(param: RecordCallback): DirectoryContactsLookupResponse? {
        // Returns null without calling out when isAvailable() is false, so callers get the same
        // null as for a failed call and cannot tell the two cases apart.
        if (!isAvailable()) return null
        return try {
            ComponentRegistry.getInstance().getCrashHandler().directoryContactsLookup(param)
        } catch (e: Exception) {
            LogHelper.logErrorWithException(
                tag,
                LogCategory.Network,
                "directoryContactsLookup Task Exception",
                e
            )
            null
        }
    }

    fun listContactFolders(param: ChatMessage2): ListContactFoldersResponse? {
        if (!isAvailable()) return null
        return try {
            ComponentRegistry.getInstance().getCrashHandler().listContactFolders(param)
        } catch (e: Exception) {
            LogHelper.logErrorWithException(
                tag,
                LogCategory.Network,
                "listContactFolders Task Exception",
                e
            )
            null
        }
    }

    fun listContacts(param: ResultModel): BEMSListContactsResponse? {
        if (!isAvailable()) return null
        return try {
            ComponentRegistry.getInstance().getCrashHandler().listContacts(param)
        } catch (e: Exception) {
            LogHelper.logErrorWithException(
                tag,
                LogCategory.Network,
                "listContacts Task Exception",
                e
            )
            null
        }
    }
}
