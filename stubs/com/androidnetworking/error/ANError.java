// Stand-in for Fast Android Networking (not served): the error handed to onError.
package com.androidnetworking.error;

public class ANError extends Exception {
    private final int errorCode;
    private final String errorBody;
    private final String errorDetail;

    public ANError(int errorCode, String errorBody, String errorDetail, Throwable cause) {
        super(errorDetail, cause);
        this.errorCode = errorCode;
        this.errorBody = errorBody;
        this.errorDetail = errorDetail;
    }

    /** HTTP status of an error answer; 0 for a connection error. */
    public int getErrorCode() { return errorCode; }

    /** Body of an error answer; null for a connection error. */
    public String getErrorBody() { return errorBody; }

    /** "connectionError", "requestCancelledError" or "responseFromServerError". */
    public String getErrorDetail() { return errorDetail; }
}
