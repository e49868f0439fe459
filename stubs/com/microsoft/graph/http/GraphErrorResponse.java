// Stand-in for Microsoft Graph's GraphErrorResponse: the error body of a failed response.
package com.microsoft.graph.http;

public class GraphErrorResponse {
    public final GraphError error;

    public GraphErrorResponse(GraphError error) {
        this.error = error;
    }
}
