// Stand-in for Microsoft Graph's GraphErrorResponse: the error body of a failed response (e holds the error).
package com.microsoft.graph.http;

import graphcore.MbnInfo;

public class GraphErrorResponse {
    public final MbnInfo e;

    public GraphErrorResponse(MbnInfo error) {
        this.e = error;
    }
}
