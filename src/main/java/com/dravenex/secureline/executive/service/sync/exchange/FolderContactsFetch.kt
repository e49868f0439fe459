/*
 * Requests the contacts delta page after the given response, giving null whenever graphClient()
 * returns null.
 */
package com.dravenex.secureline.executive.service.sync.exchange

import app.exchange.MSGraphContactsDeltaResponse

private suspend fun ExchangeSyncService.folderContactsFetch(response: MSGraphContactsDeltaResponse): MSGraphContactsDeltaResponse? = graphClient()
    ?. fetchNextContactsDeltaPage(response)
