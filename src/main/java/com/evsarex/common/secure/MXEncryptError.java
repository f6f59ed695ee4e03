/*
 * Checked exception type that carries a message, a cause, or both, and adds no fields or behavior
 * beyond Exception.
 */
package com.evsarex.common.secure;

public class MXEncryptError extends Exception {
    
    public MXEncryptError(String exceptionMessage) {
        super(exceptionMessage);
    }
    
    public MXEncryptError(String exceptionMessage, Throwable reason) {
        super(exceptionMessage, reason);
    }
    
    public MXEncryptError(Throwable cause) {
        super(cause);
    }
}
