// Stand-in for Microsoft Graph's OutlookCategory: the fields the app reads.
package com.microsoft.graph.models;

public class OutlookCategory extends Entity {
    public CategoryColor color;
    public String displayName;
}
