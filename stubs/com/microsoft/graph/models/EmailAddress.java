// Stand-in for Microsoft Graph's EmailAddress, with the SDK's obfuscated field names that the app reads.
package com.microsoft.graph.models;

public class EmailAddress {
    /** address. */
    public String k;
    /** name. */
    public String n;
}
