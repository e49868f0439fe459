/*
 * Drops each contact's cached avatar, keyed by uid; contacts with a null uid are skipped.
 */
package com.dravenex.secureline.executive.service.sync.exchange

import avatar.AvatarLoader2
import exchange.ExchangeContact

private fun avatarCacheCleanup(contacts: List<ExchangeContact>) = contacts.mapNotNull { it.contact.uid }.forEach {
    AvatarLoader2.getInstance().evictKey(it)
}
