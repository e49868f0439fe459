/*
 * Maps a call result to its call summary by looking up its number.
 */
@file:JvmName("ParamExtensionsKt")

package app.codec

public fun CallResult.toSummary(): VoiceCall? =
    VoiceCall.findByNumber(this.number)
