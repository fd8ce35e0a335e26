// Stand-in for the Facebook SDK (login screen and Graph servers cannot be reached here): FacebookException.
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
