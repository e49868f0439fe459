// Stand-in for Microsoft Graph's GraphServiceException: the service answered with an error status.
// g is the response code, j the message and c the error body.
package com.microsoft.graph.http;

import com.microsoft.graph.core.ClientException;

public class GraphServiceException extends ClientException {
    private final int responseCode;
    private final GraphErrorResponse error;

    public GraphServiceException(int responseCode, GraphError error) {
        super(error.message, null);
        this.responseCode = responseCode;
        this.error = new GraphErrorResponse(error);
    }

    /** getResponseCode. */
    public int g() {
        return responseCode;
    }

    /** getMessage of the service error. */
    public String j() {
        return error.e.message;
    }

    /** getServiceError. */
    public GraphErrorResponse c() {
        return error;
    }
}
