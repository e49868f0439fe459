/*
 * Converts the app's Contact2 model into a VcfContact by turning phones, relations, e-mails,
 * addresses and web links into lists of label and value pairs. A contact without a first name
 * yields null. Otherwise each list starts with the primary field, where there is one, then adds
 * the item lists, skipping blank values and dropping later duplicates. Item kinds and subtypes are
 * stored as ints and compared with enum ordinals, so reordering those enums changes how items are
 * labelled. URLs keep only work and home web pages, deduplicated ignoring case.
 */
package vcard

import app.log.debugCategorized
import app.model3.Contact2
import app.model3.MetadataType
import app.contact3.MbnType2

/**
 * Both Phone and Mobile map to WORK; only ResidentPhone gets HOME.
 */
fun MetadataType.PhoneType.toPhoneKind(): LabelKind.TelSubType {
    return when (this) {
        MetadataType.PhoneType.Phone -> LabelKind.TelSubType.WORK
        MetadataType.PhoneType.Mobile -> LabelKind.TelSubType.WORK
        MetadataType.PhoneType.ResidentPhone -> LabelKind.TelSubType.HOME
    }
}

fun Contact2.toVcfContact(): VcfContact? {
    return if (this.firstName.isNullOrBlank()) {
        debugCategorized(
            VcfContact::class.java.simpleName,
            null,
            "Error parsing ContactsBean to VcfContact: firstName is Null or empty"
        )
        null
    } else {
        // displayName is the first name alone when the last name is blank, otherwise first and
        // last name joined by one space, e.g. "John Doe".
        VcfContact(
            firstName = this.firstName!!,
            lastName = this.lastName,
            displayName = if (this.lastName.isNullOrBlank()) {
                (this.firstName!!)
            } else {
                "${this.firstName} ${this.lastName}"
            },
            title = this.title,
            organization = this.company,
            phoneNumbers = buildList {

                // phoneNumber is added first. distinctBy keeps the first entry for each exact number
                // string, so a duplicate in phones keeps the WORK label.
                if (this@toVcfContact.phoneNumber.isNullOrBlank().not()) {
                    add(Pair(LabelKind.TelSubType.WORK, this@toVcfContact.phoneNumber))
                }

                // Each item's int type is converted through fromValue before it is mapped to a
                // telephone label.
                this@toVcfContact.phones?.filter { it.value.isNullOrBlank().not() }?.forEach {
                    add(
                        Pair(
                            MetadataType.PhoneType.fromValue(it.type).toPhoneKind(), it.value
                        )
                    )
                }
            }.distinctBy { it.second },
            mbns = buildList {
                // Every relation with a non-blank mbn gets WORK first, then VOICE and/or TEXT by
                // its type, e.g. VoiceAndMessaging gives [WORK, VOICE, TEXT]; an unmatched type
                // leaves only WORK.
                this@toVcfContact.relations?.filter { it.mbn.isNullOrBlank().not() }?.forEach {
                    add(Pair(mutableListOf<LabelKind.TelSubType>().apply {
                        add(LabelKind.TelSubType.WORK)
                        when(it.type) {
                            MbnType2.VoiceAndMessaging.ordinal -> {
                                addAll(listOf(LabelKind.TelSubType.VOICE, LabelKind.TelSubType.TEXT))
                            }
                            MbnType2.MessagingOnly.ordinal -> {
                                add(LabelKind.TelSubType.TEXT)
                            }
                            MbnType2.VoiceOnly.ordinal -> {
                                add(LabelKind.TelSubType.VOICE)
                            }
                        }
                    }, it.mbn))
                }
            }.distinctBy { it.second },
            emails = buildList {
                // The primary e-mail comes first with WORK. After every value is lowercased,
                // distinctBy drops any item that is equal to it apart from case.
                if (this@toVcfContact.email.isNullOrBlank().not()) {
                    add(Pair(LabelKind.EmailSubType.WORK, email))
                }

                this@toVcfContact.internetItems?.filter { it.value.isNullOrBlank().not() }
                    ?.forEach {
                        // Only items of the Internet kind are considered here; subtypes other than
                        // the three e-mail ones, such as web pages, add nothing to this list.
                        when (it.kind) {
                            MetadataType.Internet.ordinal -> {
                                when (it.type) {
                                    MetadataType.InternetSubType.HomeEmail.ordinal -> {
                                        add(Pair(LabelKind.EmailSubType.HOME, it.value))
                                    }
                                    MetadataType.InternetSubType.WorkEmail.ordinal -> {
                                        add(Pair(LabelKind.EmailSubType.WORK, it.value))
                                    }
                                    MetadataType.InternetSubType.OtherEmail.ordinal -> {
                                        // Other e-mails are listed as work e-mails
                                        add(Pair(LabelKind.EmailSubType.WORK, it.value))
                                    }
                                }
                            }
                        }
                    }
            }.map { Pair(it.first, it.second.lowercase()) }.distinctBy { it.second },
            addresses = this.addresses?.filter { it.value.isNullOrBlank().not() }?.map {
                // Addresses are deduplicated ignoring case but keep their original text, whereas
                // e-mails are stored lowercased.
                Pair(
                    when (it.type) {
                        // Only Resident addresses become HOME; every other type, including
                        // unmatched ones, becomes WORK.
                        MetadataType.AddressSubType.Resident.ordinal -> LabelKind.AddressSubType.HOME
                        else -> LabelKind.AddressSubType.WORK
                    }, it.value
                )
            }?.distinctBy { it.second?.lowercase() } ?: listOf(),
            urls = this.internetItems?.filter { it.value.isNullOrBlank().not() }
                ?.filter { it.kind == MetadataType.Internet.ordinal && (it.type == MetadataType.InternetSubType.WorkWebPage.ordinal || it.type == MetadataType.InternetSubType.HomeWebPage.ordinal) }
                ?.map { it.value }?.distinctBy { it?.lowercase() } ?: listOf(),
            photo = this.avatarData
        )
    }
}
