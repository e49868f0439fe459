// Stand-in for Microsoft Graph's Entity: an item with an id and the extra response properties, such as "@removed"
// (the SDK hands those out through additionalDataManager()).
package com.microsoft.graph.models;

import java.util.HashMap;
import java.util.Map;

public class Entity {
    public String id;
    public final Map<String, Object> additionalDataManager = new HashMap<>();
}
