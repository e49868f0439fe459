package app.image

import app.model3.ContactNumber

/** Sorts these numbers in place, in the order UiHelper.sortDescriptors gives. */
fun List<ContactNumber>.sortDescriptors() = UiHelper.sortDescriptors(this)
