package app.image

/** This number in its display form, as StringUtils.formatPhoneNumber gives it. */
@JvmName("formatPhoneNumberOf")
fun String?.formatPhoneNumber(): String = StringUtils.formatPhoneNumber(this)

/** The number in its display form, as StringUtils.formatPhoneNumber gives it. */
fun formatPhoneNumber(value: String?): String = StringUtils.formatPhoneNumber(value)
