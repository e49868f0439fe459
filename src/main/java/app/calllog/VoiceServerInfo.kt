package app.calllog

/**
 * Defaults until set: coreVersion -1, visualVMEnabled false.
 */
public data class VoiceServerInfo(
    var coreVersion: Int = -1,
    var visualVMEnabled: Boolean = false,
)
