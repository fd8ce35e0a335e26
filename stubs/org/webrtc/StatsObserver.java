// Stand-in for WebRTC (native, not served): receiver of PeerConnection.getStats results.
package org.webrtc;

public interface StatsObserver {
    void onComplete(StatsReport[] reports);
}
