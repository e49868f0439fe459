/*
 * Stores the ref's current, possibly null, delta link as the delta for the folder's id.
 */
package com.dravenex.secureline.executive.service.sync.exchange

import app.data2.ExchangeContactDao
import exchange.ExchangeElriNia
import kotlin.jvm.internal.Ref

private fun syncContactsWithKeyTask(folder: ExchangeElriNia, deltaLink: Ref.ObjectRef<String?>) = ExchangeContactDao.updateFolderDelta(folder.folder.id, deltaLink.element)
