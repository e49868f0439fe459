// Stand-in for Microsoft Graph's PhysicalAddress: the fields the app reads.
package com.microsoft.graph.models;

public class PhysicalAddress {
    public String street;
    public String city;
    public String state;
    public String countryOrRegion;
    public String postalCode;
}
