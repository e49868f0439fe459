/*
 * Carries one login outcome as published under EVENT_LOGIN_SERVICE_RESULT: a success flag, the
 * error code naming the stage that failed and a user-facing message, where the shown callers pass
 * null for both on success.
 */
package com.dravenex.secureline.executive.service;

public class LoginResult {
    public boolean success;
    public ErrorCode error;
    public String message;

    public LoginResult(boolean success, ErrorCode error, String message) {
        this.success = success;
        this.error = error;
        this.message = message;
    }

    public enum ErrorCode {
        GETTING_BB_TOKEN_FAILED,
        LOGIN_API_FAILED,
        REGISTER_DEVICE_FAILED,
        FCM_TOKEN_NOT_EXISTS,
        UPDATE_FCM_TOKEN_FAILED,
        CERTIFICATE_PINS_RECEIVING_FAILURE
    }
}
