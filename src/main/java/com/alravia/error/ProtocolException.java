/*
 * A checked exception for protocol errors, carrying a message and, optionally, the exception that
 * caused it.
 */
package com.alravia.error;

public class ProtocolException extends Exception {

    public ProtocolException(String detailMessage) {
        super(detailMessage);
    }

    public ProtocolException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
