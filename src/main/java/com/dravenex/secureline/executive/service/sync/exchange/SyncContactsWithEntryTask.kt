/*
 * Records the response's deltaVal as the delta for the folder's id, through the DAO's
 * updateFolderDelta.
 */
package com.dravenex.secureline.executive.service.sync.exchange

import app.data2.ExchangeContactDao
import exchange.ExchangeElriNia
import app.exchange.MSGraphContactsDeltaResponse

private fun syncContactsWithEntryTask(folder: ExchangeElriNia, response: MSGraphContactsDeltaResponse) = ExchangeContactDao.updateFolderDelta(folder.folder.id, response.deltaVal)
