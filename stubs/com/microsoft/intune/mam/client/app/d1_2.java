// Stand-in for Intune MAM's obfuscated service base (d1_2), the same as MAMService.
package com.microsoft.intune.mam.client.app;

public abstract class d1_2 extends MAMService {
}
