// Stand-in for Play Billing (not served): the shared StringBuilder helper the billing callables use.
package app.billing.util;

public final class StringBuilderUtil {

    private StringBuilderUtil() {
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }
}
