/*
 * Top-level wrappers that take the value as their first argument and pass it, with the remaining
 * arguments, to the receiver-style helper of the same name, so each returns what that helper
 * returns. Both masking wrappers default hideSensitive to true.
 */
package app.phone

import app.data2.ContactsHelper

// The same helpers called with the value as the first argument, as several callers write them.

fun maskWithEllipsis(value: String?, hideSensitive: Boolean = true): String? = value.maskWithEllipsis(hideSensitive)

fun maybeMask(value: String?, hideSensitive: Boolean = true): String? = value.maybeMask(hideSensitive)

fun formatForDisplay(value: String?): String = value.formatForDisplay()

fun containsOnlyAllowedChars(value: String?): Boolean = value.containsOnlyAllowedChars()

fun matchesNumber(number: String, other: String): Boolean = number.matchesNumber(other)

internal fun <T> compareLists(list: List<T>, other: List<T>): ListsDiff<T> = list.compareLists(other)

/**
 * Being inline with a reified T, this can only be called from Kotlin, where T is known at the call
 * site.
 */
inline fun <reified T> haveSameElements(list: List<T>, other: List<T>): Boolean = list.haveSameElements(other)

fun parseNumberForMemberAccount(value: String?, currentMemberId: Long?, daoMemberAccount: ContactsHelper) =
    value.parseNumberForMemberAccount(currentMemberId, daoMemberAccount)
