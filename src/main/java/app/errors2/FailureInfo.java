/*
 * Pairs a failed Operation with the Throwable that caused it, and offers text views of both for
 * listeners and logs. The cause's message comes from the Throwable itself, and its stack trace and
 * summary come from ThrowableUtils.
 */
package app.errors2;

import util.ThrowableUtils;

import java.io.Serializable;

import operations.Operation;

/**
 * FailureInfo contains information about an operation failure.
 */
public class FailureInfo implements Serializable {

    public static final long SERIAL_VERSION=1L;

    /**
     * What operation failed?
     */
    public final Operation target;

    /**
     * The cause of the failure
     */
    public final Throwable cause;

    public FailureInfo(Operation target, Throwable cause) {
        this.cause=cause;
        this.target=target;
    }

    public Operation getTarget() {
        return target;
    }

    public Throwable getCause() {
        return cause;
    }

    public String getCauseMessage() {
        return this.getCause().getMessage();
    }

    public String getTargetName() { return target.getName(); }

    public String getCauseStackTrace() {
        return ThrowableUtils.getStackTrace(this.getCause());
    }

    public String getCauseSummary() {
        return ThrowableUtils.getSummary(this.getCause());
    }

    @Override
    public String toString() {
        // Reads both the target's name and the cause's message, so a null target or cause makes
        // this throw a NullPointerException.
        return getTargetName() + ": " + cause.getMessage();
    }
}
