// Stand-in for Fast Android Networking (not served): one text field of a multipart request.
package com.androidnetworking.model;

public class MultipartStringBody {
    public final String value;
    public final String contentType;

    public MultipartStringBody(String value, String contentType) {
        this.value = value;
        this.contentType = contentType;
    }
}
