// Stand-in for the linphone SDK's org.linphone.core.MediaEncryption: the media encryption a Core asks for.
package org.linphone.core;

public enum MediaEncryption {
    None, SRTP
}
