// Stand-in for Microsoft Graph's GraphServiceException: the service answered with an error status.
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

    public int getResponseCode() {
        return responseCode;
    }

    /** The response message: here the service error's message, as the constructor gives it to ClientException. */
    public String getResponseMessage() {
        return error.error.message;
    }

    public GraphErrorResponse getError() {
        return error;
    }
}
