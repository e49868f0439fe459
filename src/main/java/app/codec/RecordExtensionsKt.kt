/*
 * Looks up the call summary for an action event by its number.
 */
package app.codec

public fun ActionEvent.toSummary(): VoiceCall? = VoiceCall.findByNumber(number)
