// Stand-in for Microsoft Graph's GraphError: an error code, its message and the inner error (a GraphInnerError
// in the SDK, which carries a code and its own innererror the same way).
package com.microsoft.graph.http;

public class GraphError {
    public final String code;
    public final String message;
    public final GraphError innererror;

    public GraphError(String code, String message, GraphError innererror) {
        this.code = code;
        this.message = message;
        this.innererror = innererror;
    }
}
