// Stand-in for Microsoft Graph's PhysicalAddress, with the SDK's obfuscated field names that the app reads.
package com.microsoft.graph.models;

public class PhysicalAddress {
    /** street. */
    public String r;
    /** city. */
    public String k;
    /** state. */
    public String q;
    /** countryOrRegion. */
    public String n;
    /** postalCode. */
    public String p;
}
