// Stand-in for the Facebook SDK (login screen and Graph servers cannot be reached here): FacebookCallback.
package c.e;

public interface j<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(l error);
}
