// Stand-in for Fast Android Networking (not served): the error handed to onError.
package com.androidnetworking.error;

public class ANError extends Exception {
    /**
     * There is no getErrorCode here, unlike the library.
     */
    private final String errorBody;

    /** errorDetail: "connectionError", "requestCancelledError" or "responseFromServerError". */
    public ANError(String errorBody, String errorDetail, Throwable cause) {
        super(errorDetail, cause);
        this.errorBody = errorBody;
    }

    public ANError(Throwable cause) {
        this(null, null, cause);
    }

    /** Body of an error answer; null for a connection error. */
    public String getErrorBody() { return errorBody; }
}
