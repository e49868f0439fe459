// Stand-in for Microsoft Graph's ClientException: a Graph request failed.
package com.microsoft.graph.core;

public class ClientException extends RuntimeException {
    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
