/*
 * Clears the service's syncing flag by passing false to setSyncing.
 */
package com.dravenex.secureline.executive.service.sync.exchange

private fun startSyncFlagReset() = ExchangeSyncService.setSyncing(false)
