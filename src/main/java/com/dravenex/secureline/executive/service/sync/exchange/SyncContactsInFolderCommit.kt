/*
 * Passes the whole contacts list to the DAO's saveContacts in one call.
 */
package com.dravenex.secureline.executive.service.sync.exchange

import app.data2.ExchangeContactDao
import exchange.ExchangeContact

private fun syncContactsInFolderCommit(contacts: List<ExchangeContact>) = ExchangeContactDao.saveContacts(contacts)
