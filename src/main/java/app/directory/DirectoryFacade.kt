/*
 * Passes each directory call straight to a newly created DirectoryClient and returns its result
 * unchanged, including null on any failure. Because DirectoryClient keeps only a log tag, a fresh
 * instance per call shares no state between requests.
 */
package app.directory

import requestparams.GetContactParam
import requestparams.GetFolderParam
import requestparams.LookupUserParam
import api.bems.BEMSListContactsResponse
import app.quatavex.directory.BEMSDirectoryContactsLookupResponse as DirectoryContactsLookupResponse
import elrinia.ListContactFoldersResponse

class DirectoryFacade {
    fun lookupUser(serverAddress: String?, params: LookupUserParam): DirectoryContactsLookupResponse? {
        val client = DirectoryClient()
        return client.lookupUser(serverAddress, params)
    }

    fun getFolder(serverAddress: String?, params: GetFolderParam): ListContactFoldersResponse? {
        val client = DirectoryClient()
        return client.getFolder(serverAddress, params)
    }

    fun getContact(serverAddress: String?, params: GetContactParam): BEMSListContactsResponse? {
        val client = DirectoryClient()
        return client.getContact(serverAddress, params)
    }
}
