package app.exchange

/**
 * The name BEMSContactsHelper and ContactsDataSource use for the contact folders delta response.
 */
typealias ContactFoldersDeltaResponse = ContactsFoldersDeltaResponse
