/*
 * Holds a voice server core version (default -1) and a flag.
 */
package app.calllog

public data class VoiceServerInfo(
    @JvmField var coreVersion: Int = -1,
    @JvmField var visualVMEnabled: Boolean = false,
)
