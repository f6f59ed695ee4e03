/*
 * Stand-in for the AMap (Gaode) location SDK's error report carried by each AMapLocation: error code 0
 * means the fix is good, any other code means locating failed.
 */
package com.amap.api.location;

public class AMapLocException extends Exception {

    private static final long serialVersionUID = 1L;

    /** The fix is good. */
    public static final int ERROR_CODE_NONE = 0;
    /** Locating could not start or gave no fix (no permission, no such provider). */
    public static final int ERROR_CODE_FAILED = 1;

    private final int errorCode;

    public AMapLocException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
