package names

import app.image.StringUtils

/** The first word of the text and the rest of it, for destructuring. */
fun String.splitIntoNameAndRest(): Pair<String, String> =
    StringUtils.splitIntoNameAndRest(this).let { Pair(it.first, it.second) }
