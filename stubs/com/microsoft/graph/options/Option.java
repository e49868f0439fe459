// Stand-in for Microsoft Graph's Option: a named request option.
package com.microsoft.graph.options;

public interface Option {
    String getName();

    Object getValue();
}
