// Stand-in for Microsoft Graph's GraphErrorResponse: the error body of a failed response (e holds the error).
package com.microsoft.graph.http;

public class GraphErrorResponse {
    public final GraphError e;

    public GraphErrorResponse(GraphError error) {
        this.e = error;
    }
}
