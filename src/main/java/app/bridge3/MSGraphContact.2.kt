package app.bridge3

import app.model3.MetadataType.PhoneType

/**
 * Tries the first email, then the mobile phone, then the first business phone. Returns null only
 * when all three are absent.
 */
fun MSGraphContact.getPrimaryAddress(): String? = emailAddresses.firstOrNull()?.second ?: mobilePhone ?: businessPhones.firstOrNull()

/**
 * A blank photoUrl falls back to the uid.
 */
fun MSGraphContact.getAvatarUri(): String? = toAvatarUri(photoUrl?.takeIf { it.isNotBlank() } ?: uid)

fun MSGraphContact.getEmailAddress(): String? = emailAddresses.firstOrNull()?.second

/**
 * Order is mobile, then business, then home. Blank numbers are dropped.
 */
fun MSGraphContact.getPhoneEntries(): ArrayList<Pair<PhoneType, String>> {
    val contactPhones = arrayListOf<Pair<PhoneType, String>>()

    mobilePhone?.let {
        if (it.isNotBlank()) contactPhones.add(Pair(PhoneType.Mobile, it))
    }

    contactPhones.addAll(businessPhones.mapNotNull { if (it.isNotBlank()) Pair(PhoneType.Phone, it) else null })
    contactPhones.addAll(homePhones.mapNotNull { if (it.isNotBlank()) Pair(PhoneType.ResidentPhone, it) else null })

    return contactPhones
}

fun MSGraphContact.getDisplayAddress(): String? {
    return if (displayName.isNullOrBlank()) getPrimaryAddress() else displayName
}

fun toAvatarUri(uid: String?): String? = if (uid != null) "msgraphavatarsl2:$uid" else null

/**
 * 17 is the length of "msgraphavatarsl2:", so this returns the uid that toAvatarUri wrapped.
 */
fun extractUid(uri: String) = if (uri.startsWith("msgraphavatarsl2:")) uri.substring(17) else null

@Deprecated("old adapter")
fun MSGraphContact?.isSameContact(other: MSGraphContact?): Boolean {
    return this == other
}

@Deprecated("old adapter")
fun MSGraphContact?.isSameAvatar(other: MSGraphContact?): Boolean {
    return this?.uid == other?.uid
}
