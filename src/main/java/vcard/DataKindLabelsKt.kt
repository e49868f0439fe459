/*
 * Maps each label subtype to an Android string resource id, so a caller can show a localized label
 * for an address, e-mail or telephone entry.
 */
package vcard

import com.dravenex.sl2_valritor.R

import androidx.annotation.StringRes

@StringRes
fun LabelKind.AddressSubType.phoneLabelRes(): Int {
    return when (this) {
        LabelKind.AddressSubType.WORK -> R.string.dataKindsPhoneWork
        LabelKind.AddressSubType.HOME -> R.string.dataKindsPhoneHome
    }
}

@StringRes
fun LabelKind.EmailSubType.emailLabelRes(): Int {
    return when (this) {
        LabelKind.EmailSubType.WORK -> R.string.dataKindsPhoneWork
        LabelKind.EmailSubType.HOME -> R.string.dataKindsPhoneHome
    }
}

/**
 * Telephone subtypes have four cases: TEXT and VOICE get their own strings, while WORK and HOME
 * use the same resources as the other two mappings.
 */
@StringRes
fun LabelKind.TelSubType.messageKindLabelRes(): Int {
    return when (this) {
        LabelKind.TelSubType.WORK -> R.string.dataKindsPhoneWork
        LabelKind.TelSubType.HOME -> R.string.dataKindsPhoneHome
        LabelKind.TelSubType.TEXT -> R.string.text
        LabelKind.TelSubType.VOICE -> R.string.voiceText
    }
}
