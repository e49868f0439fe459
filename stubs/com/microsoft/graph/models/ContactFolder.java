// Stand-in for Microsoft Graph's ContactFolder, with the SDK's obfuscated field names that the app reads.
package com.microsoft.graph.models;

public class ContactFolder extends Entity {
    /** parentFolderId. */
    public String n;
    /** displayName. */
    public String p;
}
