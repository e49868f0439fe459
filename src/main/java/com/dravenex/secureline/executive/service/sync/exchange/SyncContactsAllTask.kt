/*
 * Hands off to the DAO's clearExchangeContactData, passing nothing and checking no result.
 */
package com.dravenex.secureline.executive.service.sync.exchange

import app.data2.ExchangeContactDao

private fun syncContactsAllTask() = ExchangeContactDao.clearExchangeContactData()
