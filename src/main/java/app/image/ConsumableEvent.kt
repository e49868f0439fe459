package app.image

/**
 * A generic container class for the "event bus" pattern;
 * Ensures that the data inside was consumed only once.
 */
class ConsumableEvent<out T>(private val content: T?) {

    private var consumed = false

    /**
     * The first call returns the content, which may itself be null; every later call returns null.
     */
    fun consume(): T? {
        return if (consumed) {
            null
        } else {
            consumed = true
            content
        }
    }
}
