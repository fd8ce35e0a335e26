// Stand-in for the Facebook SDK (login screen and Graph servers cannot be reached here): FacebookCallback.
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
