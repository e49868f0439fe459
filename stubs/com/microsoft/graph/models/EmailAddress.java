// Stand-in for Microsoft Graph's EmailAddress: the fields the app reads.
package com.microsoft.graph.models;

public class EmailAddress {
    public String address;
    public String name;
}
