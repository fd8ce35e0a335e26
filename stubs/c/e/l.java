// Stand-in for the Facebook SDK (login screen and Graph servers cannot be reached here): FacebookException.
package c.e;

public class l extends RuntimeException {

    public l(String message) {
        super(message);
    }
}
