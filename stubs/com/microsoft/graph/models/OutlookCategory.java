// Stand-in for Microsoft Graph's OutlookCategory, with the SDK's obfuscated field names that the app reads.
package com.microsoft.graph.models;

public class OutlookCategory extends Entity {
    /** color. */
    public CategoryColor n;
    /** displayName. */
    public String p;
}
