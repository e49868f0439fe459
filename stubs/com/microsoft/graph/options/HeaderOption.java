// Stand-in for Microsoft Graph's HeaderOption: a request header.
package com.microsoft.graph.options;

public class HeaderOption implements Option {
    private final String name;
    private final Object value;

    public HeaderOption(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Object getValue() {
        return value;
    }
}
