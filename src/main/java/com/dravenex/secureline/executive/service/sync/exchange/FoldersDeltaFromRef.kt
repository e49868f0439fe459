/*
 * Saves every folder from the response the ref holds at call time, each wrapped in an
 * ExchangeElriNia first.
 */
package com.dravenex.secureline.executive.service.sync.exchange

import app.data2.ExchangeContactDao
import exchange.ExchangeElriNia
import app.exchange.ContactsFoldersDeltaResponse
import kotlin.jvm.internal.Ref

private fun foldersDeltaFromRef(responseRef: Ref.ObjectRef<ContactsFoldersDeltaResponse>) = ExchangeContactDao.saveFolders(responseRef.element.folders.map {
    ExchangeElriNia(folder = it)
})
