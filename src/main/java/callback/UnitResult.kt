package callback

/** The single "nothing" result that a callback without a value returns. */
object UnitResult
