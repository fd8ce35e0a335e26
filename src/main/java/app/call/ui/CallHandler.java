/*
 * A Handler that calls hangUp on the fragment's listener when it receives a message whose what is
 * 1114, and ignores every other message.
 */
package app.call.ui;

import android.os.Handler;
import android.os.Message;

public class CallHandler extends Handler{
    public final CallFragment fragment;
    public CallHandler(CallFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1114) {
            fragment.listener.hangUp();
        }
    }
}
