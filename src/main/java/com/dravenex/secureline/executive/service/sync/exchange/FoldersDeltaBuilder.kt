package com.dravenex.secureline.executive.service.sync.exchange

import app.data2.ExchangeContactDao
import exchange.ExchangeElriNia
import app.exchange.ContactsFoldersDeltaResponse

/**
 * Wraps each returned folder in an ExchangeElriNia before saving them together.
 */
private fun foldersDeltaBuilder(response: ContactsFoldersDeltaResponse) = ExchangeContactDao.saveFolders(response.folders.map {
    ExchangeElriNia(folder = it)
})
