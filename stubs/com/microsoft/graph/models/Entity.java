// Stand-in for Microsoft Graph's Entity: an item with an id (k) and the extra response properties (e), such as "@removed".
package com.microsoft.graph.models;

import java.util.HashMap;
import java.util.Map;

public class Entity {
    /** id. */
    public String k;
    /** Additional data. */
    public final Map<String, Object> e = new HashMap<>();
}
