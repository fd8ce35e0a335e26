/*
 * Caps the bitrate of every encoding on the client's local video sender. Nothing happens without a
 * connection or a video sender, or once an error is recorded; a rejected update is only logged,
 * and the sender keeps its old parameters.
 */
package app.call;

import android.util.Log;

import app.webrtc.peer.PeerConnectionClient;

import org.webrtc.RtpParameters;

/**
 * Caps the bitrate of the local video sender; the cap is given in kbps.
 */
public class SetVideoMaxBitrateRunnable implements Runnable {
    public final PeerConnectionClient client;
    public final int maxBitrateKbps;

    public SetVideoMaxBitrateRunnable(PeerConnectionClient client, int maxBitrateKbps) {
        this.client = client;
        this.maxBitrateKbps = maxBitrateKbps;
    }

    @Override
    public void run() {
        if (client.peerConnection == null || client.localVideoSender == null || client.isError) {
            return;
        }
        RtpParameters parameters = client.localVideoSender.getParameters();
        for (RtpParameters.Encoding encoding : parameters.encodings) {
            // RtpParameters takes bits per second, so the kbps value is multiplied by 1000: 800
            // kbps becomes 800000 bps.
            encoding.maxBitrateBps = maxBitrateKbps * 1000;
        }
        if (!client.localVideoSender.setParameters(parameters)) {
            Log.e("PCRTCClient", "RtpSender.setParameters failed.");
        }
    }
}
