/*
 * Timer task that moves each poll onto the client's executor, so getStats is called there rather
 * than on the Timer thread. It reads peerConnection once into a local, skips the poll when it is
 * null or the client has flagged an error, and logs when getStats returns false.
 */
package app.webrtc.peer;

import android.util.Log;

import java.util.TimerTask;

import org.webrtc.PeerConnection;

public class StatsPollTask extends TimerTask {
    private static final String TAG = "PCRTCClient";

    public final PeerConnectionClient client;

    public StatsPollTask(PeerConnectionClient client) {
        this.client = client;
    }

    public void run() {
        this.client.executor.execute( new Runnable() {
            public void run() {
                PeerConnection peerConnection = client.peerConnection;
                if (peerConnection != null && !client.isError) {
                    if (!peerConnection.getStats(new StatsCallback(client), null)) {
                        Log.e(TAG, "getStats() returns false!");
                    }
                }
            }
        });
    }
}
