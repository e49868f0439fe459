package com.dravenex.secureline.executive.service.sync.exchange

import app.data2.ExchangeContactDao
import kotlin.jvm.internal.Ref

// Stores the folders delta link under the DAO's own folders key
private fun syncFolderNameTask(deltaLink: Ref.ObjectRef<String?>) = ExchangeContactDao.updateFolderDelta(ExchangeContactDao.excludedFolderId, deltaLink.element)
