/*
 * Each fetch method takes the first directory server from ServerDirectoryLookup and copies its
 * label and the last stored query onto the caller's request object. It then passes the server's
 * address and that request to a new DirectoryFacade and returns the facade's nullable response.
 * The three methods differ only in the request type and which facade call they make. With no
 * server, both the address and the label are null, yet the facade call is still made.
 */
package app.client

import api.bems.BEMSListContactsResponse
import app.quatavex.directory.BEMSDirectoryContactsLookupResponse as DirectoryContactsLookupResponse
import elrinia.ListContactFoldersResponse
import app.directory.DirectoryFacade
import app.navigation.FeatureFlags
import bems.ServerDirectoryLookup
import requestparams.LookupUserParam as CallDetailsRequest
import requestparams.GetFolderParam as ContactsRequest
import requestparams.GetContactParam as VoiceMailRequest

class CallRequestFactory {

    fun fetchCallDetails(param: CallDetailsRequest): DirectoryContactsLookupResponse? {
        val server = ServerDirectoryLookup.getFirstServer()
        val serverAddress = server?.address
        val serverLabel = server?.label
        // The label is written even when it is null, which replaces any label the caller had
        // already set on the request.
        param.serverLabel = serverLabel
        // The warning fires only when a server exists but its label is null or blank. A missing
        // server skips it, and in both cases the request still goes out.
        if (server != null && serverLabel.isNullOrBlank()) {
            ServerDirectoryLookup.serverLabelMissingWarning()
        }
        param.query = FeatureFlags.lastQuery
        return DirectoryFacade().lookupUser(serverAddress, param)
    }

    fun fetchContacts(param: ContactsRequest): ListContactFoldersResponse? {
        val server = ServerDirectoryLookup.getFirstServer()
        val serverAddress = server?.address
        val serverLabel = server?.label
        param.serverLabel = serverLabel
        if (server != null && serverLabel.isNullOrBlank()) {
            ServerDirectoryLookup.serverLabelMissingWarning()
        }
        param.query = FeatureFlags.lastQuery
        return DirectoryFacade().getFolder(serverAddress, param)
    }

    fun fetchVoiceMail(param: VoiceMailRequest): BEMSListContactsResponse? {
        val server = ServerDirectoryLookup.getFirstServer()
        val serverAddress = server?.address
        val serverLabel = server?.label
        param.serverLabel = serverLabel
        if (server != null && serverLabel.isNullOrBlank()) {
            ServerDirectoryLookup.serverLabelMissingWarning()
        }
        param.query = FeatureFlags.lastQuery
        return DirectoryFacade().getContact(serverAddress, param)
    }
}
