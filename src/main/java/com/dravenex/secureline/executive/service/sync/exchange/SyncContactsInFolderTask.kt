/*
 * Saves the given contacts list through the DAO in a single saveContacts call.
 */
package com.dravenex.secureline.executive.service.sync.exchange

import app.data2.ExchangeContactDao
import exchange.ExchangeContact

private fun syncContactsInFolderTask(contacts: List<ExchangeContact>) = ExchangeContactDao.saveContacts(contacts)
