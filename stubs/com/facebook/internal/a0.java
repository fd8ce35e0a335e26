// Stand-in for the Facebook SDK (login screen and Graph servers cannot be reached here): Validate.
package com.facebook.internal;

public final class a0 {

    private a0() {
    }

    /** notNull */
    public static void c(Object arg, String name) {
        if (arg == null) {
            throw new NullPointerException("Argument '" + name + "' cannot be null");
        }
    }
}
